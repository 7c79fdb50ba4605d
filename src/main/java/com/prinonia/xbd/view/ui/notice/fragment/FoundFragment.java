/*
 * A screen of discovery entries: it shows the user's points and today's sign-in state, and a
 * rotating image banner. Its buttons open a points sign-in page, in-app web pages, a separately
 * installed shop app (or a download page if that app is absent) and a WeChat mini program.
 * initListeners reads the arguments and the saved banner config before it builds the banner.
 * requestUserInfo posts to the server and stores the returned user info in the local LitePal
 * tables, and refreshSignInState redraws the points and sign-in badge from those tables. The
 * fragment calls that redraw on resume, when it is shown again, and after the request completes.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.BdqBean;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.ui.post.bean.HttpConfigResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.NoticeSettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.post.ui.PointsSignInActivity;
import com.prinonia.xbd.view.ui.post.ui.WebVueActivity;
import com.prinonia.xbd.view.widget.RatioLayout;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import app.gson.CommonUtils;
import app.util.DateFormatter;
import app.util.AppInstallChecker;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class FoundFragment extends BaseFragment {

    //是否隐藏导航栏
    private boolean hideNac;//是否隐藏导航栏
    /**
     * The same key is written by newInstanceWithHideNac and read back in initListeners.
     */
    public static final String HIDE_NAC_ARG_KEY = "ARGS_IS_HIDE_NAC";

    @BindView(R.id.fl_head)
    public FrameLayout flHead;

    @BindView(R.id.fragment_found_tv_points)
    public TextView tvPoints;

    @BindView(R.id.fragment_found_rl_signed_bg)
    public RatioLayout rlSignedBg;

    @BindView(R.id.found_banner)
    public Banner found_banner;
    /**
     * The banner's image sources in display order; banner position i shows entry i.
     */
    private List<String> bannerImages;

    private String wxAppId = "YOUR_WECHAT_APP_ID";//微信appid
    /**
     * This package name is used both for the install check and for fetching the app's launch
     * intent.
     */
    private String bdqPackageName = "com.dravedex.bdq";//要启动的应用包名

    /**
     * The banner library uses this loader to create each page's ImageView and to load the page's
     * entry from bannerImages into it through Glide.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public ImageView createImageView(Context context) {
            return new ImageView(context);
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * All configuration calls come before start(), which displays the banner with these settings.
     * The method relies on bannerImages having been filled in initListeners; if no config was
     * saved, the list is empty.
     */
    private void setupBanner() {
        found_banner.setVisibility(View.VISIBLE);

        found_banner.setBannerStyle(1);
        found_banner.setImageLoader(new GlideImageLoader());
        found_banner.setImages(bannerImages);
        found_banner.setBannerAnimation(Transformer.FlipHorizontal);
        found_banner.isAutoPlay(true);
        // The banner flips to the next page every 3500 milliseconds.
        found_banner.setDelayTime(3500);
        found_banner.setIndicatorGravity(6);

        // 点击第二张轮播图时打开活动网页
        found_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Only position 1 opens a page; clicks on position 0 or on any later position do
                // nothing.
                switch (position) {
                    case 0:

                        break;
                    case 1:
                        Intent intent = new Intent(getHostActivity(), WebUrlActivity.class);
                        intent.putExtra("url", "https://app.example/h5newhd/");
                        intent.putExtra("title", "优选活动");
                        getHostActivity().startActivity(intent);
                        break;
                }
            }
        });

        found_banner.start();
    }


    /**
     * The plain factory; it is equivalent to passing false, so the head stays visible.
     */
    public static FoundFragment newInstance() {
        return newInstanceWithHideNac(false);
    }

    /**
     * 创建含隐藏导航栏参数的Fragment
     */
    public static FoundFragment newInstanceWithHideNac(boolean hideNavigationBar) {
        // The flag travels in the arguments Bundle, which Android keeps when it recreates the
        // fragment; a field set directly would be lost.
        FoundFragment foundFragment = new FoundFragment();
        Bundle args = new Bundle();
        args.putBoolean(HIDE_NAC_ARG_KEY, hideNavigationBar);
        foundFragment.setArguments(args);
        return foundFragment;
    }

    private void refreshSignInState() {
        String signTime = BaseActivity.getSignTime();
        // The isEmpty check comes first and short-circuits, so parseLong never receives a null or
        // empty value. The badge shows only when the saved sign-in time falls on the current day.
        if (!TextUtils.isEmpty(signTime) && DateFormatter.isToday(Long.parseLong(signTime))) {
            rlSignedBg.setVisibility(View.VISIBLE);
        } else {
            rlSignedBg.setVisibility(View.GONE);
        }

        // The points come from the first stored user row; if there is none, the text keeps its
        // previous value.
        UserInfoLitepal userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
        if (userInfoLitepal != null) {
            tvPoints.setText(userInfoLitepal.getScore() + " 积分");
        }
    }

    /**
     * 刷新签到状态和积分
     */
    public static void refreshFragment(FoundFragment fragment) {
        // It gives outside code, and the request callback, access to the private redraw.
        fragment.refreshSignInState();
    }

    @Override
    public View createRootView() {
        // The layout is inflated with no parent, so the root view is not attached here; the base
        // fragment decides what happens to it.
        return LayoutInflater.from(this.getContext()).inflate(R.layout.fragment_found2, null, false);
    }

    @Override
    public void initListeners() {
        //隐藏头部
        Bundle argumentBundle = getArguments();
        // Without arguments, for example when the fragment was created directly, hideNac keeps its
        // default of false and the head stays visible.
        if (argumentBundle != null) {
            hideNac = argumentBundle.getBoolean(HIDE_NAC_ARG_KEY, false);
        }
        if (hideNac)
            flHead.setVisibility(View.GONE);

        // A fresh list each time means a second call replaces the previous images rather than
        // appending to them.
        bannerImages = new ArrayList<>();
        HttpConfigResult.BannerConfig bannerConfig = com.prinonia.xbd.view.ui.post.bean.litepal.BannerConfigLiteapl.getBannerConfig();
        if (bannerConfig != null) {
            List<HttpConfigResult.BannerInfo> list = bannerConfig.getFind();
            if (list != null) {
                bannerImages.clear();
                // This keeps the order of the config's find entries, taking only each entry's
                // image, so banner positions match list indices.
                for (int i = 0; i < list.size(); i++) {
                    bannerImages.add(list.get(i).getImg());
                }
            }
        }

        setupBanner();//创建banner(广告栏)
    }

    /**
     * 请求用户信息
     */
    public void requestUserInfo() {
        // The tag serves both as the request's cancel key and as its URL path.
        final String tag = "user/info";
        // Cancelling any in-flight request with the same tag first means that showing the fragment
        // repeatedly leaves only the latest request running.
        HttpRequest.cancelByTag(tag);
        HttpSubscriber<com.prinonia.xbd.view.ui.post.bean.HttpUserResult> callback = new HttpSubscriber<com.prinonia.xbd.view.ui.post.bean.HttpUserResult>(getHostActivity()) {
            @Override
            public void onSuccessView() {

            }

            @Override
            public void showResult(HttpResult<com.prinonia.xbd.view.ui.post.bean.HttpUserResult> result) {
                // Nothing is stored unless the response has data with a non-empty token; otherwise
                // the method skips straight to the redraw.
                if (result != null && result.getData() != null && !StringUtils.isEmpty(result.getData().getToken())) {

                    if (result.getData().getInfo() != null) {
                        UserInfoLitepal userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
                        // With no stored user yet, a new object is filled from the response; with
                        // an existing row, that row is overwritten and updated by its id.
                        if (userInfoLitepal == null) {
                            userInfoLitepal = new UserInfoLitepal();
                            userInfoLitepal.copyUserInfo(result.getData().getInfo());
                        } else {
                            userInfoLitepal.copyValue(result.getData().getInfo());
                            // This update runs asynchronously. refreshFragment below reads the
                            // user row from the database again and does not wait for it, so
                            // onFinish redraws once the update has landed, unless the fragment
                            // has gone (its views are unbound in onDestroy).
                            userInfoLitepal.updateAsync(userInfoLitepal.getBaseId()).listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int i) {
                                    if (isAdded()) {
                                        refreshFragment(FoundFragment.this);
                                    }
                                }
                            });
                        }
                    }

                    // The notice settings are copied into a new NoticeSettingLitepal each time;
                    // this method stores nothing of its own for them.
                    if (result.getData().getNotice_setting() != null) {
                        NoticeSettingLitepal noticeSettingLitepal = new NoticeSettingLitepal();
                        noticeSettingLitepal.copyNotice(result.getData().getNotice_setting());
                    }
                }

                // This runs for every result, including null, and redraws from whatever the
                // database holds at this moment.
                refreshFragment(FoundFragment.this);
            }

            @Override
            public void showError(int code, String message) {

            }

            @Override
            public com.prinonia.xbd.view.ui.post.bean.HttpUserResult parseData(String jsonString) {
                // A null or empty body yields null; otherwise the lenient Gson parses it into
                // HttpUserResult.
                if (!StringUtils.isEmpty(jsonString)) {
                    java.lang.reflect.Type type = new TypeToken<com.prinonia.xbd.view.ui.post.bean.HttpUserResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(jsonString, type);
                }
                return null;
            }
        };

        // The request sends is_new=1 as its only parameter.
        Map<String, Object> map = new HashMap<>();
        map.put("is_new", 1);
        // Binding the request to this fragment's lifecycle ties the callback to the fragment's
        // life, on top of the manual cancel by tag.
        new HttpRequest.Builder()
                .setBaseUrl("https://app.example/newapi/mobile/")
                .setTag(tag)
                .addParams(map)
                .setPost()
                .setPath(tag)
                .setLifecycle(this)
                .build()
                .execute(callback);
    }

    /**
     * 取消签到请求
     */
    @Override
    public void cancelRequest() {
        // This cancels only requests tagged for sign-in; the user/info request is cancelled
        // separately in requestUserInfo.
        final String tag = "score/sign";
        HttpRequest.cancelByTag(tag);
    }

    @OnClick({R.id.fragment_found_rl_points, R.id.fragment_found_rl_shopCenter, R.id.fragment_found_rl_invite, R.id.fragment_found_rl_xbd, R.id.fragment_found_yz_xdp})
    public void onClick(View v) {
        // The five ids handled here match the @OnClick list, and the view binding wires all five
        // to this method.
        switch (v.getId()) {
            case R.id.fragment_found_rl_shopCenter:
                // If the shop app is installed, it is launched with a JSON-encoded BdqBean; if
                // not, a toast appears and a download page opens in a browser.
                if (AppInstallChecker.isAppInstalled(getHostActivity(), bdqPackageName)) {
                    BdqBean bdqBean = new BdqBean(2, "");
                    //启动已安装的应用
                    Intent intent = getHostActivity().getPackageManager().getLaunchIntentForPackage(bdqPackageName);


                    Gson gson = CommonUtils.getGson();


                    // getLaunchIntentForPackage can return null when the package has no launcher
                    // activity; in that case nothing is started.
                    if (intent != null) {
                        intent.putExtra("bdq", gson.toJson(bdqBean));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    // The same JSON is posted on the "bdq" event channel whether or not the launch
                    // intent was found.
                    com.jeremyliao.liveeventbus.LiveEventBus.get("bdq").post(gson.toJson(bdqBean));
                } else {
                    showToast("商城应用未安装");
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse("http://download.example/biz/download"));
                    startActivity(intent);
                }
                break;
            case R.id.fragment_found_yz_xdp://打开微信小程序
                // The API object is created again on every click, and the request asks for the
                // release build of the mini program.
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), wxAppId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                break;

            case R.id.fragment_found_rl_xbd:
                // This opens the same page and title as banner position 1.
                Intent intents = new Intent(getContext(), WebUrlActivity.class);
                intents.putExtra("url", "https://app.example/h5newhd/");
                intents.putExtra("title", "优选活动");
                startActivity(intents);
                break;

            case R.id.fragment_found_rl_points:
                startActivity(new Intent(getHostActivity(), PointsSignInActivity.class));
                break;
            case R.id.fragment_found_rl_invite:
                Intent intent = new Intent(getHostActivity(), WebVueActivity.class);
                intent.putExtra("page", "/Found/Activity");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible triggers a fresh user-info request and an immediate redraw from local
        // data; the request's callback redraws again when it returns.
        if (!hidden) {
            requestUserInfo();
            refreshSignInState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming only redraws from local data; unlike onHiddenChanged, it sends no network
        // request.
        refreshSignInState();
    }

}
