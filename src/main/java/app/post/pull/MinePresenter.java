/*
 * Drives the user's profile page: it fills the header from locally stored user, setting and app
 * rows, builds a grid of account shortcuts and a vertical list of functions, and sends every tap
 * through onFunctionClick, which either opens an activity or runs an action here. initMine must
 * run before the header, grid or web-login dialog work, because it loads userInfo, settingInfo and
 * appInfo from LitePal. fetchUserInfo and syncCustomers fetch data from the server, write it into
 * the local LitePal tables and then refresh the page or hide the loading indicator. The view,
 * lifecycle provider and stored rows are shared state for all the handlers.
 */
package app.post.pull;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.FunctionEntity;
import com.prinonia.xbd.model.ShareBean;
import com.prinonia.xbd.utils.SwitchUtils;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Dialog.ShareBottomDialog;
import com.prinonia.xbd.view.adapters.Mine2GridAdapter;
import com.prinonia.xbd.view.adapters.MineFuncAdapter;
import com.prinonia.xbd.view.mine.ConsumeStatActivity;
import com.prinonia.xbd.view.mine.SubAccountManageActivity;
import com.prinonia.xbd.view.mine.UploadFailListActivity;
import com.prinonia.xbd.view.mvp.help.ScanTicketHelper;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.bean.HttpCustomerLiteaplResult;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.prinonia.xbd.view.ui.post.bean.MineBean;
import com.prinonia.xbd.view.ui.post.bean.litepal.AppInfoLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.NoticeSettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.post.ui.ExpressInquiryActivity;
import com.prinonia.xbd.view.ui.post.ui.OperaListActivity;
import com.prinonia.xbd.view.ui.post.ui.QuickSettingsActivity;
import com.prinonia.xbd.view.ui.post.ui.SettingActivity;
import com.prinonia.xbd.view.ui.post.ui.ShowCodeActivity;
import com.prinonia.xbd.view.ui.post.ui.WebVueActivity;
import com.prinonia.xbd.view.ui.recharge.ui.RechargeActivity;
import com.prinonia.xbd.view.ui.setting.ui.NetworkCheckActivity;
import com.prinonia.xbd.view.ui.verify.ui.VerifyListActivity;
import com.prinonia.xbd.view.ui.verify.utils.DialogUtils;
import com.prinonia.xbd.view.widget.ColorDividerItemDecoration;

import com.bumptech.glide.Glide;
import app.AppConstants;
import app.gson.CommonUtils;
import app.mobile.core.util.CircleTransform;
import app.util.AppUtils;
import app.mobile.core.util.DimenUtils;
import app.util.ScreenUtils;
import app.view.ImageGridView;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.base.BasePresenter;
import app.mobile.core.ui.widget.dialog.HintDialog;
import app.main.core.ui.base.mvp.LifecycleView;
import app.ui.main.common.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Presenter for the profile page; the view supplies the activity, text slots, image slots and
 * lists that are filled here.
 */
public class MinePresenter extends BasePresenter<ImageGridView, LifecycleView> {
    /**
     * Last user row read from LitePal. refreshUserInfoView and initMine both re-read it, and
     * onFunctionClick reads it for the photo-quota branch.
     */
    private UserInfoLitepal userInfo;
    private SettingLitepal settingInfo;
    /**
     * Server-provided app row. It may be null, in which case the web-login dialog is skipped and
     * shareApp keeps its built-in defaults.
     */
    private AppInfoLitepal appInfo;
    private Intent intent;
    private MineFuncAdapter funcAdapter;

    public MinePresenter(ImageGridView view, LifecycleView provider) {
        super(view, provider);
    }


    /**
     * Opens the list page and passes the guide's string-array resource id as the "resId" extra.
     */
    private void openUserGuide() {
        Intent intent = new Intent(getView().getActivity(), OperaListActivity.class);
        intent.putExtra("resId", R.array.vue_useGuide);
        getView().getActivity().startActivity(intent);
    }

    /**
     * Fills the header from the first stored UserInfoLitepal row. A row must exist, because its
     * getters are called without a null check.
     */
    @SuppressLint("SetTextI18n")
    private void refreshUserInfoView() {
        // Avatar corner radius of 25dp, converted to pixels for the current screen density.
        int round = DimenUtils.dp2px(getView().getActivity(), 25);
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        String avatar = userInfo.getAvatar();
        // Glide is only started while the activity is alive, so a load never targets a finishing
        // activity. With an empty avatar the view keeps whatever image it already has.
        if (!StringUtils.isEmpty(avatar) && getView().getActivity() != null
                && !getView().getActivity().isFinishing()) {
            Glide.with(getView().getActivity())
                    .asBitmap()
                    .load(userInfo.getAvatar() + "?" + AppUtils.getCacheBuster())
                    .transform(new CircleTransform(getView().getActivity(), round))
                    .placeholder(R.drawable.ic_mine_avatar) //加载图之前显示图
                    .into(getView().getAvatarView());
        }
        // The four text slots, in order, are nickname, current account, SMS amount and photo
        // count. The numbers are turned into strings by concatenating with "".
        getView().getItemText(0).setText(userInfo.getNickname()); //昵称
        getView().getItemText(1).setText(BaseActivity.getCurrentAccount());
        getView().getItemText(2).setText(userInfo.getSms_amount() + "");
        getView().getItemText(3).setText(userInfo.getPic_num() + "");


        //通过pic_level显示对应的图标
        int packageNum = 0;
        // Picks one of seven package icons for pic_level 1 to 7. Any other level leaves packageNum
        // at 0, and setBackgroundResource(0) clears the background; for example, level 0 or 8
        // shows no icon.
        switch (userInfo.getPic_level()) {
            case 1:
                packageNum = R.drawable.icon_package1;
                break;
            case 2:
                packageNum = R.drawable.icon_package2;
                break;
            case 3:
                packageNum = R.drawable.icon_package3;
                break;
            case 4:
                packageNum = R.drawable.icon_package4;
                break;
            case 5:
                packageNum = R.drawable.icon_package5;
                break;
            case 6:
                packageNum = R.drawable.icon_package6;
                break;
            case 7:
                packageNum = R.drawable.icon_package7;
                break;
        }
        getView().getImageView(0).setBackgroundResource(packageNum);

        //通过bdq_level显示对应的图标
        String bdq = userInfo.getBdq_level();
        ImageView imageView3 = getView().getLevelView();
        // A null or empty level and any text other than the three listed values both fall back to
        // the normal badge.
        if (StringUtils.isEmpty(bdq)) {
            imageView3.setImageResource(R.mipmap.bg_vip_normal);
        } else {
            if (bdq.equals("铜扁担")) {
                imageView3.setImageResource(R.mipmap.bg_vip_tong);
            } else if (bdq.equals("银扁担")) {
                imageView3.setImageResource(R.mipmap.bg_vip_yin);
            } else if (bdq.equals("金扁担")) {
                imageView3.setImageResource(R.mipmap.bg_vip_jin);
            } else {
                imageView3.setImageResource(R.mipmap.bg_vip_normal);
            }
        }
    }

    /**
     * Shows the web-version address with an HTML font tag that colours the URL, and a confirm
     * button that copies it.
     */
    private void showWebLoginDialog() {
        if (appInfo == null)
            return;
        final String webUrl = appInfo.getWebUrl();
        final MessageDialog dialog = new MessageDialog(getView().getActivity());
        dialog.showMessage("", "快递员通知宝网页版登录网址<font color=\"#617ff4\">" + webUrl + "</font>", "取消", "复制网页",
                new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object data) { //复制
                        // An empty address is not copied; the user gets a toast instead.
                        if (StringUtils.isEmpty(webUrl)) {
                            getView().showToast("链接为空");
                        } else {
                            ClipboardManager cm = (ClipboardManager) getView().getActivity().getSystemService(
                                    Context.CLIPBOARD_SERVICE);
                            // Replaces the system clipboard's primary clip with the address as
                            // plain text.
                            cm.setPrimaryClip(ClipData.newPlainText("链接", webUrl));
                            getView().showToast("网址复制成功");
                        }
                    }
                }, null, webUrl);
    }

    /**
     * Static entry point used by the HTTP callbacks in fetchUserInfo to redraw the header on a
     * given presenter.
     */
    public static void refreshPage(MinePresenter minePresenter) {
        minePresenter.refreshUserInfoView(); //显示用户信息
    }

    /**
     * Turns a tap on the function list into its title and dispatches it. Taps outside the
     * adapter's current data range are ignored.
     */
    private void onFuncItemClick(BaseQuickAdapter adapter,
                                 View view, int position) {

        if (position < 0 || position >= funcAdapter.getData().size()) {
            return;
        }
        FunctionEntity functionEntity = funcAdapter.getData().get(position);
        String title = functionEntity.getTitle();
        this.onFunctionClick(title);
    }

    /**
     * Grid taps with no data or a negative position are ignored. Three titles are passed on
     * unchanged, while "邀请好友" is routed to the "软件推荐" action, which opens the share sheet. Other
     * titles do nothing.
     */
    private void onGridItemClick(Mine2GridAdapter adapter, View child, int position) {
        if (adapter.getData() == null) {
            return;
        }
        if (position < 0) {
            return;
        }
        MineBean item = adapter.getData().get(position);
        String title = item.name;
        switch (title) {
            case "网页版":
            case "员工管理":
            case "实名认证":
                this.onFunctionClick(title);
                break;
            case "邀请好友":
                this.onFunctionClick("软件推荐");
                break;
        }

    }

    /**
     * 分享APP
     */
    public void shareApp() {

        // Built-in text and links are used unless appInfo has a non-empty slogan or download URL,
        // which replace them one by one.
        ShareBean shareBean = new ShareBean();
        String content = "快递员最省心省钱的通知取件APP";
        String url = "https://service.example/download.html";
        String logoUrl = "https://service.example/logo.png";

        if (appInfo != null) {
            if (!StringUtils.isEmpty(appInfo.getApp_slogan()))
                content = appInfo.getApp_slogan();
            if (!StringUtils.isEmpty(appInfo.getApp_download_url()))
                url = appInfo.getApp_download_url();
        }
        // Appends "#" plus the current time in milliseconds, so each call produces a different
        // image URL string.
        logoUrl += "#" + new Date().getTime();
        shareBean.setTitle("快递员通知宝");
        shareBean.setArticleUrl(url);
        shareBean.setImgUrl(logoUrl);
        shareBean.setContent(content);
        final ShareBottomDialog dialog = new ShareBottomDialog(getView().getActivity(), shareBean);

        // All four callbacks act the same way: they close the sheet and toast the message given by
        // the dialog.
        dialog.setListener(new ShareBottomDialog.ShareMessageListener() {
            @Override
            public void showInfo(String message) {
                dialog.dismiss();
                getView().showToast(message);
            }

            @Override
            public void onCancel2(String message) {
                dialog.dismiss();
                getView().showToast(message);
            }

            @Override
            public void onError(String message) {
                dialog.dismiss();
                getView().showToast(message);
            }

            @Override
            public void onSuccess(String message) {
                dialog.dismiss();
                getView().showToast(message);
            }
        });
        dialog.show();

    }

    /**
     * Cancels any pending request tagged with the user-info path. It sends no request of its own.
     */
    public void prefetchUserInfo() {
        String URL_USER_INFO = "user/info";

        HttpRequest.cancelByTag(URL_USER_INFO);
    }


    /**
     * Opens the store listing for this package through the market scheme. Any exception, such as
     * no app being able to handle the intent, is caught and only printed.
     */
    public void rateApp() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getView().getActivity().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getView().getActivity().startActivity(goToMarket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 同步客户列表
     */
    public void syncCustomers(final BaseActivity context) {
        // The loading indicator stays up until onSuccessView, showResult or showError hides it.
        getView().showLoading("更新数据中...", false, false);
        String URL_CUSTOMER_LIST = "customer/fbyCusList";
        // Any earlier request with the same tag is cancelled first, and the new request later gets
        // this path as its tag, so only one customer sync runs at a time.
        HttpRequest.cancelByTag(URL_CUSTOMER_LIST);

        // The app's private preferences hold the time of the last sync, which is sent so the
        // server can return only the changes since then.
        final SharedPreferences sp = context.getSharedPreferences(
                AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        HttpSubscriber<HttpCustomerLiteaplResult> subscriber = new HttpSubscriber<HttpCustomerLiteaplResult>(context) {
            @Override
            public void onSuccessView() {
                // Hiding is skipped once the activity is finishing.
                if (getView().getActivity().isFinishing())
                    return;
                getView().hideLoading();
            }

            @Override
            public HttpCustomerLiteaplResult parseData(String s) {
                if (!StringUtils.isEmpty(s)) {
                    return CommonUtils.getLenientGson().fromJson(s, HttpCustomerLiteaplResult.class);
                }
                return null;
            }

            @Override
            public void showResult(HttpResult<HttpCustomerLiteaplResult> result) {
                getView().hideLoading();
                // Nothing is written for a null, failed or data-less result.
                if (result == null || !result.isSuccessfully() || result.getData() == null)
                    return;
                if (result.getData().list != null && result.getData().list.size() > 0) {
                    for (HttpCustomerLiteaplResult.Customer customer : result.getData().list) {
                        // Status 0 removes the local customer with the same cid. If no local row
                        // matches, there is nothing to delete.
                        if (customer.status == 0) {
                            CustomerLiteapl customerLiteapl = LitePal.where("cid=?", customer.cid).findFirst(CustomerLiteapl.class);
                            // 本地没有该客户时无需删除
                            if (customerLiteapl != null) {
                                customerLiteapl.delete();
                            }
                        }
                        // Status 1 upserts by cid: a new row is saved if none exists, otherwise
                        // the existing row is updated by its base id. An empty gid is stored as
                        // "0" in both paths. Other status values are skipped.
                        if (customer.status == 1) {
                            CustomerLiteapl customerLiteapl = LitePal.where("cid=?", customer.cid).findFirst(CustomerLiteapl.class);
                            if (customerLiteapl == null) {
                                customerLiteapl = new CustomerLiteapl();

                                customerLiteapl.setCid(customer.cid);
                                customerLiteapl.setGid(TextUtils.isEmpty(customer.gid) ? "0" : customer.gid);
                                customerLiteapl.setNick_name(customer.nick_name);
                                customerLiteapl.setRemark(customer.remark);
                                customerLiteapl.setMobile(customer.mobile);
                                customerLiteapl.setGroup_name(customer.group_name);
                                customerLiteapl.save();
                            } else {
                                long customerLiteaplBaseId = customerLiteapl.getBaseId();
                                customerLiteapl.setCid(customer.cid);
                                customerLiteapl.setGid(TextUtils.isEmpty(customer.gid) ? "0" : customer.gid);
                                customerLiteapl.setNick_name(customer.nick_name);
                                customerLiteapl.setRemark(customer.remark);
                                customerLiteapl.setMobile(customer.mobile);
                                customerLiteapl.setGroup_name(customer.group_name);
                                customerLiteapl.update(customerLiteaplBaseId);
                            }
                        }
                    }
                    // The server time is stored synchronously, and only when the list was
                    // non-empty, so an empty reply leaves the last sync time unchanged.
                    sp.edit().putInt(AppConstants.LAST_CUSTOMER_TIME, result.getData().time).commit();
                }
            }

            @Override
            public void showError(int errno, String msg) {
                if (getView().getActivity().isFinishing())
                    return;
                getView().hideLoading();
            }
        };
        Map<String, Object> params = new HashMap<>();
        // On the first sync there is no stored time, so 0 is sent.
        params.put("time", sp.getInt(AppConstants.LAST_CUSTOMER_TIME, 0));
        // Posts to the customer-list path with the request bound to the passed activity's
        // lifecycle.
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag(URL_CUSTOMER_LIST)
                .setParams(params)
                .setPost()
                .setPath(URL_CUSTOMER_LIST)
                .setLifecycle(context)
                .build()
                .execute(subscriber);
    }

    /**
     * 获取用户信息
     */
    public void fetchUserInfo() {
        final String URL_USER_INFO = "user/info";
        HttpRequest.cancelByTag(URL_USER_INFO);

        // Errors and onSuccessView are left empty, so a failed fetch leaves the page as it was.
        HttpSubscriber<HttpUserResult> subscriber = new HttpSubscriber<HttpUserResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {

            }

            @Override
            public HttpUserResult parseData(String s) {
                if (!StringUtils.isEmpty(s)) {
                    // A TypeToken is used to build the reflection Type that Gson parses into.
                    Type type = new TypeToken<HttpUserResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(s, type);
                }
                return null;
            }

            @Override
            public void showResult(HttpResult<HttpUserResult> result) {
                // Local data is only touched when the reply carries a non-empty token.
                if (result != null && result.getData() != null &&
                        !StringUtils.isEmpty(result.getData().getToken())) {
                    if (result.getData().getInfo() != null) {
                        // Updates only the nickname stored for the current account; the two nulls
                        // and -1 go together with the UPDATE_NICKNAME mode.
                        SwitchUtils.saveAccount(BaseActivity.getCurrentAccount(), null, null, result.getData().getInfo().getNickname(), -1, SwitchUtils.EditMode.UPDATE_NICKNAME);
                        UserInfoLitepal userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
                        // With no stored row, a new object is filled and the page redrawn. With an
                        // existing row, it is updated in the background and the page is redrawn
                        // when the update finishes.
                        if (userInfoLitepal == null) {
                            userInfoLitepal = new UserInfoLitepal();
                            userInfoLitepal.copyUserInfo(result.getData().getInfo());
                            refreshPage(MinePresenter.this);
                        } else {
                            userInfoLitepal.copyValue(result.getData().getInfo());
                            userInfoLitepal.updateAsync(userInfoLitepal.getBaseId()).listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {
                                    refreshPage(MinePresenter.this);
                                }
                            });
                        }
                    }
                    if (result.getData().getNotice_setting() != null) {
                        NoticeSettingLitepal noticeSettingLitepal = new NoticeSettingLitepal();
                        noticeSettingLitepal.copyNotice(result.getData().getNotice_setting());
                    }
                }
                // The header is redrawn whatever the result, including a null or tokenless reply.
                refreshPage(MinePresenter.this);
            }

            @Override
            public void showError(int errno, String msg) {

            }

        };
        Map<String, Object> params = new HashMap<>();
        // Sent as form parameters with is_new set to 1, and bound to the presenter's lifecycle
        // provider.
        params.put("is_new", 1);
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/newapi/mobile/")
                .setTag(URL_USER_INFO)
                .setFormParams(params)
                .setPost()
                .setPath(URL_USER_INFO)
                .setLifecycle(getLifecycleProvider())
                .build()
                .execute(subscriber);
    }


    /**
     * Builds the ten-item function list in a fixed order. Item taps go through onFuncItemClick by
     * position.
     */
    public void initFuncList(RecyclerView rv) {
        java.util.List<FunctionEntity> functionEntities = new ArrayList<>();
        functionEntities.add(new FunctionEntity("消费统计", R.drawable.icon_mine_consume_stat));
        functionEntities.add(new FunctionEntity("系统设置", R.drawable.icon_mine_system_setting));
        functionEntities.add(new FunctionEntity("意见反馈", R.drawable.icon_mine_feedback));
        functionEntities.add(new FunctionEntity("软件推荐", R.drawable.icon_mine_share_software));
        functionEntities.add(new FunctionEntity("给个好评", R.drawable.icon_mine_praise));

        functionEntities.add(new FunctionEntity("上传图片", R.drawable.icon_mine_upload_image));
        functionEntities.add(new FunctionEntity("同步数据", R.drawable.icon_mine_sync_data));
        functionEntities.add(new FunctionEntity("网络检测", R.drawable.icon_mine_net_check));
        functionEntities.add(new FunctionEntity("快递查询", R.drawable.icon_mine_express_query));
        functionEntities.add(new FunctionEntity("快捷入口", R.drawable.icon_mine_quick_entrance));
        funcAdapter = new MineFuncAdapter(functionEntities);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), RecyclerView.VERTICAL,
                false));
        rv.setAdapter(funcAdapter);
        // A 1dp divider in a light grey is drawn between rows.
        rv.addItemDecoration(new ColorDividerItemDecoration(Color.parseColor("#f5f5f5")
                , ScreenUtils.dp2px(rv.getContext(), 1)));
        funcAdapter.setOnItemClickListener((adapter, view, position) ->
                onFuncItemClick(adapter, view, position));
        // Only the question icon inside an item reacts to child clicks; it shows an explanation
        // dialog about re-uploading failed photos.
        funcAdapter.setOnChildClickListener((position, view) -> {
            if (R.id.iv_question == view.getId()) {
                DialogUtils.showConfirmDialog(rv.getContext(), "    对于因网络等原因上传失败的照片，可以点击重新上传。",
                        null, "我知道了", DialogUtils.DialogStyle.WHITE_BLUE_LEFT, null, null);
            }
        });

    }

    /**
     * Loads the three stored rows and draws the header. settingInfo must exist, because its
     * account type is read without a null check.
     */
    public void initMine() {
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        settingInfo = LitePal.findFirst(SettingLitepal.class);
        appInfo = LitePal.findFirst(AppInfoLitepal.class);
        refreshUserInfoView();

        RecyclerView rv = getView().getRecyclerView();
        // Four columns, so a main account (type 1) fills one row with four shortcuts and any other
        // type shows two.
        rv.setLayoutManager(new GridLayoutManager(getView().getActivity(), 4));
        //设置不同账户类型的图标显示
        ArrayList<MineBean> mineBeans = new ArrayList<>();
        // Only account type 1 gets the staff-management and verification shortcuts, and they come
        // before the two shared entries.
        if (settingInfo.getAccountType() == 1) {
            getView().getAccountTypeView().setImageResource(R.mipmap.ic_account_main);
            mineBeans.add(new MineBean(R.drawable.icon_employee_orange, "员工管理"));
            mineBeans.add(new MineBean(R.drawable.icon_verify_green, "实名认证"));
        } else {
            getView().getAccountTypeView().setImageResource(R.mipmap.ic_account_sub);
        }
        mineBeans.add(new MineBean(R.drawable.icon_web_version, "网页版"));
        mineBeans.add(new MineBean(R.drawable.icon_invite_orange, "邀请好友"));


        Mine2GridAdapter adapter = new Mine2GridAdapter(getView().getActivity(), mineBeans);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((child, position) -> {
            onGridItemClick(adapter, child, position);
        });
    }

    /**
     * Central dispatcher keyed by title text. Titles not listed here, a null activity or an empty
     * title do nothing.
     */
    public void onFunctionClick(String title) {
        Activity mContext = getView().getActivity();
        Intent intent = null;
        if (mContext == null || TextUtils.isEmpty(title))
            return;
        if ("扁担码".equals(title)) {
            intent = new Intent(mContext, ShowCodeActivity.class);
        } else if ("充值".equals(title)) {
            intent = new Intent(mContext, RechargeActivity.class);
        } else if ("拍照次数".equals(title)) {
            // Without a loaded user the status is -1, so a status of zero or less opens the VIP
            // purchase screen and a positive one opens the VIP detail screen.
            int pic_status = userInfo == null ? -1 : userInfo.getPic_status();
            if (pic_status <= 0) {
                ScanTicketHelper.openScanTicketVip(mContext, false, null, 0);
            } else {
                ScanTicketHelper.openVipDetail(mContext, null);
            }
        } else if ("员工管理".equals(title)) {
            intent = new Intent(mContext, SubAccountManageActivity.class);
        } else if ("实名认证".equals(title)) {
            intent = new Intent(mContext, VerifyListActivity.class);
        } else if ("网页版".equals(title)) {
            showWebLoginDialog();
        } else if ("邀请好友".equals(title)) { //直接对话框显示“敬请期待”
            HintDialog.create(mContext, "敬请期待", 0, null, false).show();
        } else if ("消费统计".equals(title)) {
            intent = new Intent(mContext, ConsumeStatActivity.class);
        } else if ("系统设置".equals(title)) {
            intent = new Intent(mContext, SettingActivity.class);
            // Opens settings with a fixed value of 18 in the "setting" extra.
            intent.putExtra("setting", 18);
        } else if ("意见反馈".equals(title)) {
            intent = new Intent(mContext, WebVueActivity.class);
            intent.putExtra("page", "/User/Feedback");
        } else if ("软件推荐".equals(title)) { //分享
            shareApp();
        } else if ("给个好评".equals(title)) {
            rateApp();
        } else if ("上传图片".equals(title)) {
            intent = new Intent(mContext, UploadFailListActivity.class);
        } else if ("同步数据".equals(title)) {
            // The activity is cast to BaseActivity, which syncCustomers needs for its lifecycle
            // and preferences.
            syncCustomers(((BaseActivity) mContext));

        } else if ("网络检测".equals(title)) {
            intent = new Intent(mContext, NetworkCheckActivity.class);

        } else if ("快递查询".equals(title)) {
            intent = new Intent(mContext, ExpressInquiryActivity.class);

        } else if ("快捷入口".equals(title)) {
            intent = new Intent(mContext, QuickSettingsActivity.class);

        }

        // Only the branches that built an intent start an activity here; the others have already
        // acted.
        if (intent != null)
            mContext.startActivity(intent);
    }
}
