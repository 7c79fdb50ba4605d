/*
 * Builds the work home screen: a four-column grid of twelve feature tiles, an auto-playing image
 * banner read from stored banner config, six count TextViews handed to WorkIndexPresenter through
 * getTextView, and a row of shortcut buttons. initListeners creates the presenter, the grid and
 * the banner; initData posts a user-info request. onResume reloads the work index, registers with
 * EventBus and posts a banner event that this same fragment handles by reloading the banner. Grid
 * taps go through openFunction by tile title, shortcut taps through onClick by view id, and some
 * routes first pass checkRealNameVerified. A one-time guide overlay is shown over the first tile
 * until its button stores SHOW_GUIDE_COVER.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.FunctionEntity;
import com.prinonia.xbd.view.adapters.WorkFuncAdapter;
import com.prinonia.xbd.view.ui.CallPhoneActivity;
import com.prinonia.xbd.view.ui.CallPhoneActivity2;
import com.prinonia.xbd.view.ui.Preview.PreviewScanSMS2Activity;
import com.prinonia.xbd.view.ui.Preview.PreviewScanSMS3Activity;
import com.prinonia.xbd.view.ui.Preview.PreviewScanSMS3NoteActivity;
import com.prinonia.xbd.view.ui.Preview.PreviewSheetRecordActivity2;
import com.prinonia.xbd.view.ui.ScanMobileActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.ui.notice.DraftBoxActivity;
import com.prinonia.xbd.view.ui.notice.LongSearchActivity2;
import com.prinonia.xbd.view.ui.notice.SendNotifyActivity;
import com.prinonia.xbd.view.ui.notice.TakeManageActivity2;
import com.prinonia.xbd.view.ui.notice.bean.event.WorkEvent;
import com.prinonia.xbd.view.ui.notice.customer.CustomerManageActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpConfigResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.BannerConfigLiteapl;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.post.ui.CustomServiceActivity;
import com.prinonia.xbd.view.ui.post.ui.PostStationActivity;
import com.prinonia.xbd.view.ui.post.ui.TemplateManageActivity2;
import com.prinonia.xbd.view.ui.post.ui.ThirdScanActivity;
import com.prinonia.xbd.view.ui.post.ui.TutorialActivity;
import com.prinonia.xbd.view.ui.post.ui.WeChatNoticeActivity;
import com.prinonia.xbd.view.ui.post.ui.WelfareActivity;
import com.prinonia.xbd.view.ui.send.ui.SendRecordActivity2;
import com.prinonia.xbd.view.ui.verify.ui.VerifyListActivity;
import com.prinonia.xbd.view.ui.verify.utils.DialogUtils;
import com.prinonia.xbd.view.widget.SpaceDecoration;
import com.prinonia.xbd.view.widget.image.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import app.AppConstants;
import app.gson.CommonUtils;
import app.util.SpHelper;
import app.util.ScreenUtils;
import i.n.a.r.g.b.MessageCountApi;
import app.main.core.base.net.http.request.HttpRequestBuilder;
import app.net.callback.HttpSubscriber;
import app.post.pull.WorkIndexPresenter;
import app.view.PagerView;
import app.reminder.ReminderKeys;
import app.ui.main.common.util.StringUtils;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class WorkFragment extends BaseFragment implements PagerView, OnBannerListener {

    /**
     * Preferences under AppConstants.PREFS_NAME, set in initListeners; onClick reads the scan-call
     * flags from it, so taps before initListeners would hit null.
     */
    private SharedPreferences prefs;
    /**
     * Holds the twelve tiles built in initFunctionGrid; onFunctionClick and refreshPrivacyTip read
     * it, so both need initFunctionGrid to have run.
     */
    private WorkFuncAdapter funcAdapter;
    /**
     * Kept index-for-index with the banner's image list by loadBanner, so a banner click position
     * selects the matching url and title here.
     */
    private List<HttpConfigResult.BannerInfo> bannerInfos;
    /**
     * At most one overlay is kept: showGuideCover dismisses a showing one before replacing it, and
     * the guide view's button dismisses the current one.
     */
    public guide.GuideOverlay guideOverlay;
    private static boolean firstLaunch = true;

    /**
     * The inflated tips view is the overlay's only way out (the overlay is built non-cancelable);
     * its button dismisses the overlay and stores SHOW_GUIDE_COVER = true, which stops both the
     * automatic first-tile click and the guide branch in onFunctionClick.
     */
    private View createGuideView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View guideView = inflater.inflate(R.layout.tips_view, null);
        guideView.findViewById(R.id.ivIsee)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click before any overlay exists does nothing, and the flag is not
                        // stored in that case.
                        if (guideOverlay != null) {
                            guideOverlay.dismiss();
                            SpHelper.getDefault().setBoolean("SHOW_GUIDE_COVER", true);
                        }
                    }
                });
        return guideView;
    }

    /**
     * Tile order matters: position 0 must be the privacy-SMS title, because clickFirstItem clicks
     * position 0 to trigger the guide, and openFunction matches tiles by these exact title
     * strings, so renaming one here without changing openFunction makes its tap do nothing.
     */
    private void initFunctionGrid() {
        List<FunctionEntity> functionList = new ArrayList<>();
        functionList.add(new FunctionEntity("隐私号发短信", "支持拍照", R.drawable.home_grid_yinsi));
        functionList.add(new FunctionEntity("草稿定时", R.drawable.home_grid_timing));
        functionList.add(new FunctionEntity("模版管理", R.drawable.home_grid_mbgl));
        functionList.add(new FunctionEntity("查件", "超长查询", R.drawable.home_grid_cj));
        functionList.add(new FunctionEntity("扫码留存", R.drawable.home_grid_smck));
        functionList.add(new FunctionEntity("扫码记录", R.drawable.home_grid_scan_record));
        functionList.add(new FunctionEntity("客户管理", R.drawable.home_grid_khgl));
        functionList.add(new FunctionEntity("取件管理", R.drawable.home_grid_qjgl));
        functionList.add(new FunctionEntity("微信通知", R.drawable.home_grid_wx));
        functionList.add(new FunctionEntity("使用教程", R.drawable.home_grid_tutorial));
        functionList.add(new FunctionEntity("福利", R.drawable.home_grid_welfare));
        functionList.add(new FunctionEntity("驿站", R.drawable.home_grid_station));

        funcAdapter = new WorkFuncAdapter(functionList);
        // Four columns over twelve tiles gives three full rows.
        rvDataList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvDataList.setAdapter(funcAdapter);
        int leftRightSpacing = ScreenUtils.dp2px(getContext(), 12);
        int topBottomSpacing = ScreenUtils.dp2px(getContext(), 4);
        // Only the second decoration argument, 12 dp, is passed as spacing; the 4 dp value is
        // computed but not handed to the decoration.
        SpaceDecoration gridDecoration = new SpaceDecoration(0, leftRightSpacing, 0, 0);
        rvDataList.addItemDecoration(gridDecoration);
        // The lambda forwards to onFunctionClick, which bounds-checks the position before reading
        // a tile.
        funcAdapter.setOnItemClickListener((adapter, view, position)-> {
                onFunctionClick(adapter,view,position);
        });
    }


    /**
     * Configures the banner before the first loadBanner(false), which sets images and starts
     * playback; later loads come through the banner event and call update instead.
     */
    private void initBanner() {
        banner.setVisibility(View.VISIBLE);
        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader()); // 设置图片加载器
        banner.setBannerAnimation(Transformer.FlipHorizontal);
        banner.isAutoPlay(true);
        // Auto-play advances every 3000 ms.
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
        banner.setOnBannerListener(this); // 添加点击事件

        int padding = ScreenUtils.dp2px(getContext(), 16);
        int screenWidth = ScreenUtils.getScreenWidth(getContext()); // 获取屏幕宽度
        // Width minus 16 dp on each side, times 5/16. Example: with a 1080 px screen and 48 px
        // padding, (1080 - 96) * 0.3125 = 307.5, truncated by the int cast to 307 px.
        int desiredHeight = (int) ((screenWidth - (padding * 2)) * 0.3125f); // 16:5比例

        // The cast needs the banner's parent in fragment_work2 to be a LinearLayout; any other
        // parent throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams(); // 获取Banner的布局参数
        params.height = desiredHeight; // 设置计算后的高度
        banner.setLayoutParams(params); // 应用新的布局参数
        loadBanner(false);

    }

    /**
     * Non-static so displayImage can call the fragment's getContext(); the private constructor
     * means only WorkFragment creates it, as initBanner does.
     */
    public class GlideImageLoader extends ImageLoader {

        private GlideImageLoader() {
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

            // The 6 dp corner radius matches the one set on the RoundedImageView in
            // createImageView, so the bitmap and the view clip to the same corners.
            RoundedCorners roundedCorners = new RoundedCorners((int) context.getResources().getDimension(R.dimen.dp_6));
            // Glide is bound to the fragment's context rather than the context passed in by the
            // banner.
            RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load(path);
            new RequestOptions();
            RequestOptions options = RequestOptions.bitmapTransform(roundedCorners)
                    .placeholder(R.mipmap.bg_banner_placeholder)
                    .error(R.mipmap.bg_banner_placeholder);
            // Both callbacks return false, which leaves Glide to set the image or error drawable
            // on the target as usual.
            RequestListener<Drawable> mRequestListener = new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                    return false;
                }
            };
            // Fades each loaded image in over 300 ms.
            DrawableTransitionOptions transition = DrawableTransitionOptions.withCrossFade(
                    new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build());
            requestBuilder
                    .apply(options)
                    .listener(mRequestListener)
                    .transition(transition)
                    .into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            RoundedImageView imageView = new RoundedImageView(context);
            float radius = context.getResources().getDimension(R.dimen.dp_6);
            imageView.setCornerRadius(radius);
            imageView.setOval(false);
            return imageView;
        }
    }

    @Override
    public View createRootView() {
        // Inflated without a parent; the fragment's base class receives this as its root view.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_work2, null, false);
    }

    @Override
    public void initListeners() {
        // The presenter must exist before onResume and onHiddenChanged call loadWorkIndex, which
        // is why it is created first here.
        workIndexPresenter = new WorkIndexPresenter(this, this);
        workIndexPresenter.setRefreshListener();
        // Loaded before any tap can reach onClick, which reads the scan-call flags from it.
        prefs = getContext().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        initFunctionGrid();
        initBanner();

        // 检查是否已经显示过引导遮罩
        if (!SpHelper.getDefault().getBoolean("SHOW_GUIDE_COVER")){
            // Posted so the click runs after the RecyclerView has laid out its first row; calling
            // it directly would usually find no view holder yet.
            rvDataList.post(this::clickFirstItem);
        }
    }

    /**
     * Simulates a tap on tile 0 so onFunctionClick shows the guide over it; if no holder exists
     * yet for position 0, nothing happens and the guide waits for a real tap.
     */
    private void clickFirstItem() {
        RecyclerView.ViewHolder viewHolder = rvDataList.findViewHolderForAdapterPosition(0);
        if (viewHolder != null) {
            viewHolder.itemView.performClick();
        }
    }

    /**
     * Posted one second after an SMS tap to re-enable the button that onClick disabled, so a
     * double tap within that second cannot open the screen twice.
     */
    private void enableSmsButton() {
        llSms.setEnabled(true);
    }

    /**
     * Same one-second re-enable as enableSmsButton, for the call button.
     */
    private void enableCallButton() {
        llCall.setEnabled(true);
    }


    /**
     * Posts user/info with is_new = 1; the callback's success and error hooks do nothing, and
     * showResult returns early on a null result, null data or empty token.
     */
    public void requestUserInfo() {
        HttpSubscriber<HttpUserResult> mCallback = new HttpSubscriber<HttpUserResult>(getHostActivity()) {
            @Override
            public void onSuccessView() {

            }
            @Override
            public HttpUserResult parseData(String data) {
                // An empty or null body parses to null; otherwise lenient Gson builds an
                // HttpUserResult from the JSON.
                if (!StringUtils.isEmpty(data)) {
                    Type userResult = new TypeToken<HttpUserResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, userResult);
                }
                return null;
            }

            @Override
            public void showResult(HttpResult<HttpUserResult> result) {
                if (result == null) return;
                if (result.getData() == null) return;
                if (StringUtils.isEmpty(result.getData().getToken())) return;

                result.getData().getInfo();
            }

            @Override
            public void showError(int code, String message) {
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("is_new", 1);

        new HttpRequestBuilder()
                .setBaseUrl("https://mobile-api.example/newapi/mobile/")
                .setTag("user/info")
                .addParams(map)
                .setPost()
                .setPath("user/info")
                .setLifecycle(this)
                .build()
                .execute(mCallback);
    }

    //region XmlBinder

    @BindView(R.id.fragment_layout)
    public FrameLayout fragment_layout;

    /**
     * Returned by getRefreshLayout for the presenter's pull-to-refresh.
     */
    @BindView(R.id.fragment_work_srl_refresh)
    public SmartRefreshLayout srlRefresh;

    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;

    @BindView(R.id.banner)
    public Banner banner;

    @BindView(R.id.fragment_work_ll_call)
    public LinearLayout llCall;
    @BindView(R.id.fragment_work_ll_sms)
    public LinearLayout llSms;

    /**
     * The order of these ids fixes the indices getTextView accepts.
     */
    @BindViews({
            R.id.fragment_work_tv_sendNum,
            R.id.fragment_work_tv_scanNum,
            R.id.fragment_work_tv_fail,
            R.id.fragment_work_tv_reply,
            R.id.fragment_work_tv_unpull,
            R.id.fragment_work_tv_successNum
    })
    public List<TextView> textViews;
    //endregion


    private WorkIndexPresenter workIndexPresenter;

    @Override
    public TextView getTextView(int index) {
        // index is the position in textViews, in @BindViews order: 0 sendNum, 1 scanNum, 2 fail, 3
        // reply, 4 unpull, 5 successNum. Values outside 0..5 throw.
        return textViews.get(index);
    }

    /**
     * Positions come from the banner; both the empty-list check and the range check return
     * quietly, so a click during a reload that cleared bannerInfos opens nothing.
     */
    @Override
    public void OnBannerClick(int position) {
        if (bannerInfos == null || bannerInfos.isEmpty()) {
            return;
        }
        if (position < 0 || bannerInfos.size() <= position) {
            return;
        }

        String url = bannerInfos.get(position).getUrl();
        // Url and title come from the same BannerInfo, whose index matches the image because
        // loadBanner fills both lists together.
        CommonUtils.openUrlOrPage(getHostActivity(), url,bannerInfos.get(position).getTitle());
    }

    @Override
    public void refreshPrivacyTip(int count) {
        // Throws if called before initFunctionGrid has created funcAdapter.
        funcAdapter.refreshPrivacyTip(count);
    }

    @Override
    public BaseActivity getParent() {
        // Throws ClassCastException if the host activity is not a BaseActivity.
        return (BaseActivity) getHostActivity();
    }

    @Override
    public void initData() {
        super.initData();
        // Posted on llCall so the request is sent from the main thread after the current frame,
        // once views are bound.
        llCall.post(this::requestUserInfo);
    }

    @OnClick({
            R.id.fragment_work_ll_sms,
            R.id.fragment_work_ll_call,
            R.id.fragment_work_ll_successNum,
            R.id.fragment_work_ll_fail,
            R.id.fragment_work_ll_reply,
            R.id.fragment_work_ll_received,
            R.id.fragment_work_ll_unpull,
            R.id.fragment_work_ll_scanNum,
            R.id.fragment_work_ll_sendNum,
            R.id.fragment_work_ll_scan_call,
            R.id.fragment_work_ll_titleRecord,
            R.id.fragment_work_ll_customeService
    })
    public void onClick(View view) {
        // Each case either sets intent, launches directly and returns, or leaves it null; only a
        // non-null intent is started at the end.
        Intent intent = null;
        switch (view.getId()) {
            // The button is disabled before the checks and re-enabled one second later whether or
            // not the check passed, and onResume also re-enables it.
            case R.id.fragment_work_ll_sms:
                //短信通知
                llSms.setEnabled(false);

                // 从数据库获取用户的实名认证信息
                UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
                // With no user row, both values are null, which checkRealNameVerified treats as
                // not verified.
                String idNum = userInfo != null ? userInfo.getIdNum() : null;
                String idName = userInfo != null ? userInfo.getIdName() : null;

                // 获取账号类型
                SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                // A missing settings row defaults to account type 1, the only type
                // checkRealNameVerified ever prompts.
                int accountType = setting != null ? setting.getAccountType() : 1;

                // 默认要求实名认证
                if (checkRealNameVerified(true, idNum, idName, accountType)) {
                    intent = new Intent(getHostActivity(), SendNotifyActivity.class);
                    // The SMS route passes sendType 1; the call route below passes 2 to the same
                    // activity.
                    intent.putExtra("sendType", 1); // sendType  1 短信通知 2 电话通知
                }
                llSms.postDelayed(this::enableSmsButton, 1000);
                break;
            case R.id.fragment_work_ll_call:
                //电话通知

                llCall.setEnabled(false);
                // 从数据库获取用户的实名认证信息
                UserInfoLitepal user = LitePal.findFirst(UserInfoLitepal.class);
                String idNum2 = user != null ? user.getIdNum() : null;
                String idName2 = user != null ? user.getIdName() : null;


                SettingLitepal setting2 = LitePal.findFirst(SettingLitepal.class);
                int accountType2 = setting2 != null ? setting2.getAccountType() : 1;

                // 默认要求实名认证
                if (checkRealNameVerified(true, idNum2, idName2, accountType2)) {
                    intent = new Intent(getHostActivity(), SendNotifyActivity.class);
                    intent.putExtra("sendType", 2);
                }
                // Re-enables the call button after one second, mirroring the SMS case.
                llCall.postDelayed(this::enableCallButton,1000);
                break;
            // Both the success and received shortcuts open the send records on tab 2.
            case R.id.fragment_work_ll_successNum:
            case R.id.fragment_work_ll_received:
                //成功
                intent = new Intent(getHostActivity(), SendRecordActivity2.class);
                intent.putExtra("index", 2);
                break;
            case R.id.fragment_work_ll_fail:
                //失败
                intent = new Intent(getHostActivity(), SendRecordActivity2.class);
                intent.putExtra("index", 3);
                break;
            case R.id.fragment_work_ll_reply:
                //回复
                intent = new Intent(getHostActivity(), SendRecordActivity2.class);
                intent.putExtra("index", 4);
                break;
            case R.id.fragment_work_ll_unpull:
                //未取件通知
                intent = new Intent(getHostActivity(), TakeManageActivity2.class);
                intent.putExtra("index", 1);
                break;
            case R.id.fragment_work_ll_scanNum:
                //扫码记录
                intent = new Intent(getHostActivity(), PreviewSheetRecordActivity2.class);
                break;
            case R.id.fragment_work_ll_sendNum:
                //全部记录
                intent = new Intent(getHostActivity(), SendRecordActivity2.class);
                intent.putExtra("index", 0);
                break;
            // With scan-call disabled, CallPhoneActivity2 opens and the method returns before the
            // shared start at the end.
            case R.id.fragment_work_ll_scan_call:
                //扫码呼叫
                if (!prefs.getBoolean(AppConstants.SCAN_CALL_ENABLED_KEY, false)) {
                    startActivity(new Intent(getHostActivity(), CallPhoneActivity2.class));
                    return;
                }
                int providerSetting = prefs.getInt("call_settings", 0);
                // Provider settings 0, 3 and 4 open CallPhoneActivity; 0 is also the default when
                // call_settings is unset, so an unset value lands here. Any other value opens
                // ScanMobileActivity.
                if (providerSetting == 3 || providerSetting == 4 || providerSetting == 0) {
                    intent = new Intent(getHostActivity(), CallPhoneActivity.class);
                    UserInfoLitepal userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
                    // isOpen is true only when a user row exists and its voice switch is 1; a
                    // missing row gives false.
                    if (userInfoLitepal != null && userInfoLitepal.getVoice_switch() == 1){
                        intent.putExtra("isOpen", true);
                    }else {
                        intent.putExtra("isOpen", false);
                    }
                } else {
                    intent = new Intent(getHostActivity(), ScanMobileActivity.class);
                }
                break;
            // Reuses the grid route by title instead of building the intent here, so this shortcut
            // and the grid tile open the same screen.
            case R.id.fragment_work_ll_titleRecord:
                //查件
                openFunction("查件");
                break;
            case R.id.fragment_work_ll_customeService:
                //点击客服
                intent = new Intent(getHostActivity(), CustomServiceActivity.class);
                break;

        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding only cancels work/index. Showing reloads the work index and the message count.
        if (hidden) {
            if (workIndexPresenter != null) {
                workIndexPresenter.cancelRequests();
            }
        } else {
            //显示的时候
            if (workIndexPresenter != null) {
                workIndexPresenter.loadWorkIndex();
            }
            // requireActivity throws if the fragment is detached, and the cast needs a
            // BaseActivity host.
            MessageCountApi.fetchMessageCount((BaseActivity) requireActivity());
        }
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public BaseFragment getBaseFragment() {
        return this;
    }

    /**
     * 基础检查函数，用于验证用户是否进行了实名认证
     * @param forceCheck 是否强制要求实名验证
     * @param idNum 用户身份证号
     * @param idName 用户真实姓名
     * @param accountType 用户账号类型
     * @return 如果验证通过或不需要验证，则返回true
     */
    private boolean checkRealNameVerified(boolean forceCheck, String idNum, String idName, int accountType) {
        // 是否要求实名验证
        boolean realNameRequired = isRealNameRequired();

        // 如果强制验证但实名验证不被要求，直接返回true
        if (forceCheck && !realNameRequired) {
            return true;
        }

        // 获取共享偏好设置
        SpHelper prefs = SpHelper.getInstance(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        // 检查用户是否已显示过实名验证提示
        final boolean hasShowVerifyReminder = prefs.getBoolean(ReminderKeys.getReminderVerifyKey(), false);

        // 检查用户是否进行了实名验证
        if (TextUtils.isEmpty(idNum) || TextUtils.isEmpty(idName)) {
            // 账号类型为1且需要强制验证或未提示过时，提示用户实名验证
            if (accountType == 1 && (forceCheck || !hasShowVerifyReminder)) {
                // 非强制时记录已提示
                if (!forceCheck) {
                    // Only a non-forced check records the reminder, so a forced check can show the
                    // dialog on every tap.
                    prefs.setBoolean(ReminderKeys.getReminderVerifyKey(), true, true);
                }

                // 显示实名验证提示弹窗
                DialogUtils.showConfirmDialog(getContext(),
                        "为更好的保护你的账号安全，请实名认证信息后使用软件。",
                        "稍后实名", "去实名", DialogUtils.DialogStyle.WHITE_BLUE_CENTER,
                        this::openVerifyList, null);

                return false;
            }
        }

        // Reached when verification is present or no prompt applies.
        return true;
    }

    /**
     * Fixed at false, which makes the early return in checkRealNameVerified apply whenever
     * forceCheck is true.
     */
    private boolean isRealNameRequired() {
        return false;
    }

    private void openVerifyList() {
        startActivity(new Intent(getHostActivity(), VerifyListActivity.class));
    }
    /**
     * Taps on the privacy-SMS tile show the guide instead of opening the feature until
     * SHOW_GUIDE_COVER is stored; every other tile, and that tile afterwards, goes to
     * openFunction.
     */
    private void onFunctionClick(BaseQuickAdapter adapter, View view, int position) {
        // Rejects positions outside the adapter's current data, such as a stale NO_POSITION of -1.
        if (position < 0 || position >= funcAdapter.getData().size()) return;
        if ("隐私号发短信".equals(funcAdapter.getData().get(position).getTitle()) && !SpHelper.getDefault().getBoolean("SHOW_GUIDE_COVER")) {
            // The cast assumes the tile's item view is a ViewGroup.
            showGuideCover((ViewGroup) view);
        } else {
            openFunction(funcAdapter.getData().get(position).getTitle());
        }
    }

    /**
     * Titles not matched below, and an empty title, leave intent null so nothing starts.
     */
    private void openFunction(String title) {
        if (TextUtils.isEmpty(title)) return;
        Intent intent = null;

        if ("隐私号发短信".equals(title)) {
            // 从数据库获取用户的实名认证信息
            UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
            String idNum = userInfo != null ? userInfo.getIdNum() : null;
            String idName = userInfo != null ? userInfo.getIdName() : null;

            // 获取账号类型
            SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
            int accountType = setting != null ? setting.getAccountType() : 1;

            // 默认要求实名认证
            if (checkRealNameVerified(true, idNum, idName, accountType)) {
                // The privacy-SMS tile opens ThirdScanActivity only after the real-name check
                // passes.
                intent = new Intent(getHostActivity(), ThirdScanActivity.class);
            }
        } else if ("草稿定时".equals(title)) {
            intent = new Intent(getHostActivity(), DraftBoxActivity.class);
        } else if ("模版管理".equals(title)) {
            intent = new Intent(getHostActivity(), TemplateManageActivity2.class);
        } else if ("查件".equals(title)) {
            intent = new Intent(getHostActivity(), LongSearchActivity2.class);
        } else if ("扫码留存".equals(title)) {
            SharedPreferences prefs = getHostActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
            // Unset flags default to false, so a fresh install opens the note screen first; once
            // the note flag is true, the old-version flag chooses between the two scan screens.
            if (!prefs.getBoolean("kKeyIsScanPullNote", false)) {
                intent = new Intent(getHostActivity(), PreviewScanSMS3NoteActivity.class);
            } else if (prefs.getBoolean("kKeyIsScanPullUseOldversion", false)) {
                intent = new Intent(getHostActivity(), PreviewScanSMS2Activity.class);
            } else {
                intent = new Intent(getHostActivity(), PreviewScanSMS3Activity.class);
            }
            // Every branch above assigns intent, so the index extra is always set for this tile.
            intent.putExtra("index", 0);
        } else if ("扫码记录".equals(title)) {
            intent = new Intent(getHostActivity(), PreviewSheetRecordActivity2.class);
        } else if ("客户管理".equals(title)) {
            intent = new Intent(getHostActivity(), CustomerManageActivity.class);
        } else if ("取件管理".equals(title)) {
            intent = new Intent(getHostActivity(), TakeManageActivity2.class);
            // Same destination and tab as the unpull shortcut in onClick.
            intent.putExtra("index", 1);
        } else if ("微信通知".equals(title)) {
            intent = new Intent(getHostActivity(), WeChatNoticeActivity.class);
        } else if ("使用教程".equals(title)) {
            intent = new Intent(getHostActivity(), TutorialActivity.class);
        } else if ("福利".equals(title)) {
            intent = new Intent(getHostActivity(), WelfareActivity.class);
        } else if ("驿站".equals(title)) {
            // 从数据库获取用户的实名认证信息
            UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
            String idNum = userInfo != null ? userInfo.getIdNum() : null;
            String idName = userInfo != null ? userInfo.getIdName() : null;

            // 获取账号类型
            SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
            int accountType = setting != null ? setting.getAccountType() : 1;

            // 默认要求实名认证
            if (checkRealNameVerified(true, idNum, idName, accountType)) {
                // The station tile uses the same real-name check as the privacy-SMS tile.
                intent = new Intent(getHostActivity(), PostStationActivity.class);
            }
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 显示引导遮罩
     *
     * @param targetView 被圈圈的视图
     */
    private void showGuideCover(ViewGroup targetView) {
        int[] location = new int[2];
        // Screen coordinates of the tapped tile; location[1] is its top edge.
        targetView.getLocationOnScreen(location);

        View guideView = createGuideView();
        
        // 如果已经有一个遮罩在显示，先关闭它
        if (guideOverlay != null && guideOverlay.isShowing()) {
            guideOverlay.dismiss();
        }
        
        // 创建一个新的引导遮罩
        guideOverlay = new guide.GuideOverlay.Builder(getHostActivity())
                .addHighLight(targetView, 1)
                .addGuideView(guideView, 0, targetView.getHeight() + location[1], new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                .setCancelable(false)
                .build();

        // 注册状态变化监听
        guideOverlay.setOnStateChangedListener(new guide.OnStateChangedListener() {
            // All three state callbacks are empty; SHOW_GUIDE_COVER is stored only by the guide
            // view's button.
            @Override
            public void onShow() {
            }

            @Override
            public void onHighLightClick(View view) {
            }

            @Override
            public void onDismiss() {
            }
        });
        
        // 显示引导遮罩
        guideOverlay.show();
    }

    /**
     * 加载横幅
     *
     * @param refresh 是否刷新
     */
    private void loadBanner(boolean refresh) {
        // The list object is reused and cleared rather than replaced, and refilled below alongside
        // the images.
        if (bannerInfos != null) {
            bannerInfos.clear();
        } else {
            bannerInfos = new ArrayList<>();
        }
        List<Object> images = new ArrayList<>();
        HttpConfigResult.BannerConfig bannerConfig = BannerConfigLiteapl.getBannerConfig();
        // With no stored config, or an empty index list, both lists stay empty and the banner is
        // given no images.
        if (bannerConfig != null) {
            if (bannerConfig.getIndex() != null && !bannerConfig.getIndex().isEmpty()) {
                for (HttpConfigResult.BannerInfo bannerInfo : bannerConfig.getIndex()) {

                    images.add(bannerInfo.getImg());
                    bannerInfos.add(bannerInfo);
                }
            }
        }
        // A refresh swaps images into the running banner; the first load sets them and starts
        // playback.
        if (refresh) {
            banner.update(images);
        } else {
            banner.setImages(images);
            banner.start();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on pause stops WorkEvents reaching a paused fragment; onResume registers
        // again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes any disable left by a tap whose one-second re-enable had not yet run when the
        // fragment left the screen.
        llSms.setEnabled(true);
        llCall.setEnabled(true);
        // workIndexPresenter is created in initListeners, which must run before the first onResume.
        workIndexPresenter.loadWorkIndex();

        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registration must come before the post below, or this fragment's own subscriber
            // would miss the banner event.
            EventBus.getDefault().register(this);
        }

        // The first activity banner's image, or null when there is none or its image is empty.
        String frontImg = null;
        HttpConfigResult.BannerConfig bannerConfig = BannerConfigLiteapl.getBannerConfig();
        if (bannerConfig != null && bannerConfig.getActivity() != null && bannerConfig.getActivity().size() > 0) {
            HttpConfigResult.BannerInfo bannerInfo = bannerConfig.getActivity().get(0);
            if (bannerInfo != null) {
                String img = bannerInfo.getImg();
                if (!StringUtils.isEmpty(img)) {
                    frontImg = bannerInfo.getImg();
                }
            }
        }
        // Posted from the main thread, this reaches onWorkEventMainThread and reloads the banner
        // on each resume.
        EventBus.getDefault().post(new WorkEvent(BANNER_EVENT_WHAT, frontImg));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEventMainThread(WorkEvent event) {
        // Only events carrying BANNER_EVENT_WHAT are handled; any other code is ignored.
        if (event == null) return;
        if (event.getWhat() == BANNER_EVENT_WHAT) {
            loadBanner(true);
        }
    }

    /**
     * The what code this fragment both posts in onResume and listens for in onWorkEventMainThread.
     */
    public static final int BANNER_EVENT_WHAT = 18;
}
