/*
 * Main screen of the app: at startup it checks the stored login token, and it either sends the
 * user to login or builds the four bottom tabs, binds PostService, attaches the floating
 * quick-entry menu and turns on push. Each tab shows one fragment. The fragment is created on its
 * first visit and only shown or hidden after that. Background work goes through the bound
 * PostService, whose reference stays null until the binding connects. EventBus events
 * (MessageEvent and PostMainEvent) arrive on the main thread and are turned into service calls,
 * tab-strip changes or dialogs. Logout clears the cached LitePal rows, the preference keys and the
 * push alias, then returns to login.
 */
package com.prinonia.xbd.view.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.prinonia.xbd.App;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.MessageEvent;
import com.prinonia.xbd.utils.OkHttpGetConfigUtil;
import com.prinonia.xbd.utils.update.AppUpdateManager;
import com.prinonia.xbd.view.Dialog.ConfigLoadingDialog;
import com.prinonia.xbd.view.Dialog.NewPeopleDialog;
import com.prinonia.xbd.view.mine.Mine2Fragment;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.ui.notice.bean.event.WebEvent;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;
import com.prinonia.xbd.view.ui.notice.fragment.MsgFragment;
import com.prinonia.xbd.view.ui.notice.fragment.ScanSaveFragment;
import com.prinonia.xbd.view.ui.notice.fragment.WorkFragment;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpConfigResult;
import com.prinonia.xbd.view.ui.post.bean.PostMessageEvent;
import com.prinonia.xbd.view.ui.post.bean.event.PostMainEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.BannerConfigLiteapl;
import com.prinonia.xbd.view.ui.post.bean.litepal.MobileListLitpal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.post.service.PostService;
import com.prinonia.xbd.view.widget.tablayout.CommonTabLayout;
import com.prinonia.xbd.view.widget.tablayout.widget.MsgView;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.UMShareAPI;

import app.AppConstants;
import app.dialog.ImageDialog;
import app.dialog.QuickEntrySettingDialog;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.http.HttpRequest;
import app.common.core.module.widget.MoveMenuView;
import app.common.core.module.widget.tab.entity.TabItem;
import app.common.core.module.widget.tab.listener.OnTabSelectListener;
import app.common.core.module.widget.tab.listener.TabEntity;
import app.core.base.ui.widget.toast.ToastUtils;
import app.upload.UploadManager;
import app.util.ExpressRuleConfig;
import app.util.LogUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class MainActivity extends BaseActivity {

    /**
     * Kept so onDestroy can unbind. It is only non-null on the logged-in path, because
     * bindPostService runs only from initTabs.
     */
    private ServiceConnection serviceConnection;
    /**
     * Null until onServiceConnected runs, so callers check it before use; binding is asynchronous
     * and still pending while initTabs finishes.
     */
    private PostService postService;

    /**
     * Container for every tab fragment; switchTab adds each fragment here under its class name as
     * tag, which initView later uses to find restored instances.
     */
    @BindView(R.id.activity_main_fl_fragments)
    public FrameLayout flFragments;
    /**
     * Tab strip whose indices 0 to 3 map to the fragments in switchTab; index 2 carries the
     * message-count badge set by TAB_BADGE_WHAT.
     */
    @BindView(R.id.activity_main_ctl_tabs)
    public CommonTabLayout tabControls;

    /**
     * Event codes of the PostMainEvent and MessageEvent handlers below.
     */
    public static final int TAB_HIDE_WHAT = 32;     //首页Tab隐藏
    public static final int TAB_SHOW_WHAT = 33;     //首页Tab显示
    /**
     * Re-runs switchTab on the strip's current tab and makes the strip visible again, which is how
     * a reselect is handled, because onTabReselect does nothing.
     */
    public static final int TAB_RESELECT_WHAT = 34;
    /**
     * NEW_PEOPLE_WHAT, RECEIVE_PACKAGE_WHAT and CLEAR_RECEIVE_WHAT are matched in the MessageEvent
     * handler; the remaining codes are matched in the PostMainEvent handler, so a value only needs
     * to be unique within one event type.
     */
    public static final int NEW_PEOPLE_WHAT = 51;
    public static final int RECEIVE_PACKAGE_WHAT = 68;
    public static final int CLEAR_RECEIVE_WHAT = 85;
    public static final int REFRESH_POST_WHAT = 102;    //刷新快递列表
    public static final int REFRESH_SERVICE_WHAT = 119;
    public static final int MAIN_PAGE_WHAT = 136;   //点亮首页通知消息
    public static final int TOKEN_SAVE_FAILED_WHAT = 153;
    public static final int SET_DEFAULT_TEMPLATE_WHAT = 256;
    public static final int BANNER_WHAT = 257;
    public static final int CONFIG_DIALOG_WHAT = 514;
    public static final int CONFIG_DIALOG_DATA_WHAT = 515;
    /**
     * Static, so it lasts as long as the process rather than one activity instance; onResume posts
     * BANNER_WHAT only while it is true, and the BANNER_WHAT handler sets it to false.
     */
    public static boolean shouldShowBanner = true;

    public static final int TAB_BADGE_WHAT = 137;
    public static final int TOKEN_SAVED_WHAT = 152;
    /**
     * Last index passed to switchTab; updateQuickEntranceVisibility reads it.
     */
    private int currentTab = 0;
    /**
     * Set by REFRESH_FLAG_WHAT and consumed by the next onResume, which clears it and refetches
     * the customer list once.
     */
    private boolean needResume = false;

    public static final int REFRESH_FLAG_WHAT = 768;

    /**
     * Created lazily and reused; set to null after CLEAR_RECEIVE_WHAT dismisses it and in
     * onDestroy, so the next show builds a new one.
     */
    private NewPeopleDialog newPeopleDialog;
    /**
     * Built once with the image URL of the first BANNER_WHAT event; later events reuse this
     * instance with its first image until onDestroy clears it.
     */
    private ImageDialog bannerDialog;

    /**
     * Assigned in initTabs, and read afterwards by onResume and updateQuickEntranceVisibility.
     */
    private SharedPreferences prefs;

    /**
     * Floating quick-entry menu attached to the content root with the tag "mmovemenu"; its
     * visibility follows the "quick_entrance" preference and the current tab.
     */
    private MoveMenuView moveMenu;

    //首页、代取件、消息、我的 页面
    private BaseFragment homeFragment, customerFragment, searchFragment, mineFragment, workFragment, scanSaveFragment;
    private BaseFragment dialogFragment, msgFragment, activityFragment;
    @Override
    public void initView() {

        // After process death or a configuration change the FragmentManager restores the fragments
        // on its own. Looking them up by the class-name tag that switchTab uses lets switchTab
        // show those instances instead of adding duplicates.
        FragmentManager manager = getSupportFragmentManager();
        workFragment = (BaseFragment) manager.findFragmentByTag(WorkFragment.class.getName());
        scanSaveFragment = (BaseFragment) manager.findFragmentByTag(ScanSaveFragment.class.getName());
        msgFragment = (BaseFragment) manager.findFragmentByTag(MsgFragment.class.getName());
        mineFragment = (BaseFragment) manager.findFragmentByTag(Mine2Fragment.class.getName());
        // The first SettingLitepal row holds the session token; a missing row or an empty token
        // means no valid session.
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);     //拿出初始值

        //获得Token
        if (settingLitepal == null || StringUtils.isEmpty(settingLitepal.getToken())) {       //自动登录失败
            // On this path the tabs, the service binding and push registration are never set up.
            BaseActivity.startLoginActivityWithFinish(this, true);
        } else {        //自动登录成功
            initTabs(settingLitepal.getToken());    //初始化Tab页面
            // Pauses uploads 16 s after start; onDestroy resumes them. Both delayed tasks are
            // posted to the decor view, so they run on the main thread, and the log upload at 10 s
            // comes first.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UploadManager.getInstance().pauseUpload();
                }
            },16000L);
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUploader.uploadAllLogFiles();
                }
            },10000L);
        }
    }

    //绑定服务
    private void bindPostService() {
        // 绑定到service
        this.serviceConnection = new ServiceConnection() {
            // Runs on the main thread once the binding completes. Only from here on is postService
            // usable by the event handlers.
            public void onServiceConnected(ComponentName name, IBinder binder) {
                MainActivity.this.postService = ((PostService.PostBinder) binder).getService();
                // The "login" extra marks an arrival straight from the login screen. That case
                // shows the new-user guide and fetches the message count; any other start
                // refreshes user info instead.
                if (!MainActivity.this.getIntent().hasExtra("login")) {
                    MainActivity.this.postService.fetchUserInfo(MainActivity.this);
                } else {
                    MainActivity.this.showNewPeopleDialog();
                    // Removed so that a later connection from the same intent takes the
                    // fetchUserInfo branch instead of showing the guide again.
                    MainActivity.this.getIntent().removeExtra("login");
                    MainActivity.this.postService.fetchMessageCount(MainActivity.this);
                }
                // These fetches run on every connection, whichever branch was taken above.
                MainActivity.this.postService.fetchVersion(MainActivity.this); //检查更新
                MainActivity.this.postService.fetchCustomerList(MainActivity.this);
                MainActivity.this.postService.fetchMobileList(MainActivity.this);
                MainActivity.this.postService.uploadUmToken(MainActivity.this);
                MainActivity.this.postService.fetchAllReasons(MainActivity.this);
                MainActivity.this.postService.checkVersion();   //初始化检查版本
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // BIND_AUTO_CREATE starts PostService if it is not running. The service lives while this
        // activity stays bound, until onDestroy unbinds it.
        this.bindService(new Intent(MainActivity.this, PostService.class), this.serviceConnection,
                BIND_AUTO_CREATE);
    }


    /// 初始化Tabs
    private void initTabs(String token) {

        // Binding starts here, before the tabs are built, so that the connection can complete
        // while the UI is set up.
        App.onMainStart();
        bindPostService();

        moveMenu = new MoveMenuView(this, null);
        moveMenu.setTag("mmovemenu");
        moveMenu.initMenu();
        moveMenu.refreshVisibility();
        ViewGroup group = findViewById(android.R.id.content);
        // Removes a menu left by an earlier initTabs run on the same content view, so at most one
        // view carries the tag.
        if (group.findViewWithTag("mmovemenu") != null) {
            group.removeView(group.findViewWithTag("mmovemenu"));
        }
        moveMenu.attachTo(group);

        prefs = getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);
        // The loop indexes both icon arrays with the title index, so the tab_controls array must
        // not have more than four entries or an ArrayIndexOutOfBoundsException follows.
        String[] mTitles = getResources().getStringArray(R.array.tab_controls);
        //Tab 选中
        int[] mIconSelectIds = {
                R.drawable.icon_home_,
                R.drawable.icon_tab_pickup_,
                R.drawable.icon_tab_msg_,
                R.drawable.icon_mine_};
        //Tab 未选中
        int[] mIconUnSelectIds = {
                R.drawable.icon_home,
                R.drawable.icon_tab_pickup,
                R.drawable.icon_tab_msg,
                R.drawable.icon_mine};
        ArrayList<TabEntity> mTabEntities = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabItem(mTitles[i], mIconSelectIds[i], mIconUnSelectIds[i]));
        }

        tabControls.setTabData(mTabEntities);

        // When this preference is true, the app opens on index 1 (ScanSaveFragment) instead of the
        // strip's current tab; for example, true gives startTab 1 and false keeps whatever
        // getCurrentTab returns.
        boolean autoInto = prefs.getBoolean("AUTO_INTO_SCAN_SAVE", false);

        int startTab = autoInto?1:tabControls.getCurrentTab();
        //是否自动直接进入扫码页面
        switchTab(startTab);

        //TAB改变监听
        tabControls.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {   //选中
                switchTab(position);
            }

            @Override
            public void onTabReselect(int position) {   //再次点击位置

            }
        });

        //注册推送
        registerPush();

        AppUpdateManager.getInstance(this).checkUpdate();

        // -1 means no quick-entry choice has been stored yet, so the setting dialog appears until
        // a value is saved. Its dismiss listener is the only caller of
        // showNotificationPermissionDialog, so the permission prompt follows only this first-run
        // dialog.
        if(prefs.getInt("quick_entrance",-1)==-1) {
            Dialog dialog = new QuickEntrySettingDialog(this);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Re-reads the just-chosen setting so the floating menu hides or shows without
                    // waiting for the next onResume.
                    if (moveMenu != null)
                        moveMenu.refreshVisibility();
                    showNotificationPermissionDialog();
                }
            });
        }
    }


    /**
     * 开通通知权限
     */
    private void showNotificationPermissionDialog() {
        // Does nothing when notifications are already enabled.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //5.0之后view被当成material design
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(this);
            }
            builder.setTitle("推送通知");
            builder.setMessage("还没有开启通知权限，无法收到提醒、活动等推送消息，是否要去开启");
            // Neither back nor an outside touch closes the dialog (see also
            // setCanceledOnTouchOutside below), so the user has to pick one of the two buttons.
            builder.setCancelable(false);
            builder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    openNotificationSettings();
                    dialogInterface.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);

            dialog.show();
        }
    }

    /**
     * 1、登出清空数据
     */
    private void logout() {
        // Runs before the user data is touched; unregisterPush rebuilds the push alias from the
        // stored UserInfoLitepal mobile number, and this method does not delete that row.
        unregisterPush();
        // Clears the cached customer and mobile lists so the next account does not see them.
        LitePal.deleteAll(CustomerLiteapl.class);
        LitePal.deleteAll(MobileListLitpal.class);
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        SharedPreferences sharedPreferences = getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);

        // Each present key is removed with its own synchronous commit; the contains checks skip
        // writes for keys that are absent.
        if (sharedPreferences.contains("customer_manage")) {
            sharedPreferences.edit().remove("customer_manage").commit();
        }
        if (sharedPreferences.contains(AppConstants.USER_INFO_KEY)) {
            sharedPreferences.edit().remove(AppConstants.USER_INFO_KEY).commit();
        }
        if (sharedPreferences.contains(AppConstants.ACCOUNT_INFO_KEY)) {
            sharedPreferences.edit().remove(AppConstants.ACCOUNT_INFO_KEY).commit();
        }
        if(sharedPreferences.contains(AppConstants.LOGIN_INFO_KEY)){
            sharedPreferences.edit().remove(AppConstants.LOGIN_INFO_KEY).commit();
        }
        if(sharedPreferences.contains(AppConstants.CACHE_INFO_KEY)){
            sharedPreferences.edit().remove(AppConstants.CACHE_INFO_KEY).commit();
        }
        if(sharedPreferences.contains("CALL_VIP_INFO_TIME")){
            sharedPreferences.edit().remove("CALL_VIP_INFO_TIME").commit();
        }
        if(sharedPreferences.contains("CALL_VIP_INFO_DATA")){
            sharedPreferences.edit().remove("CALL_VIP_INFO_DATA").commit();
        }
        //清除请求时间
        BaseActivity.clearSignTime();

        // LitePal does not write fields set to their default value on update, so every field is
        // also passed to setToDefault to force the null or zero into the row.
        if (settingLitepal != null) {
            settingLitepal.setToken(null);
            settingLitepal.setToDefault("token");

            settingLitepal.setAccountType(0);
            settingLitepal.setToDefault("accountType");

            settingLitepal.setUid(null);
            settingLitepal.setToDefault("uid");        //如果使用该方法要调用update方法
            // Asynchronous update keyed by the row id. App.onLogout runs only after the row is
            // written, so when there is no settings row App.onLogout is not called at all.
            settingLitepal.updateAsync(settingLitepal.getBaseId()).listen(new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int rowsAffected) {
                    App.onLogout();
                }
            });
        }
    }

    /**
     * 解除绑定推送
     */
    private void unregisterPush() {
        PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
        UserInfoLitepal lite = LitePal.findFirst(UserInfoLitepal.class);
        // With no stored mobile the alias becomes the registration id followed by "_". The format
        // and the "XBD" type match what registerPush sets.
        String mobile = "";
        if (lite != null && !StringUtils.isEmpty(lite.getMobile()))
            mobile = lite.getMobile();

        mPushAgent.deleteAlias(mPushAgent.getRegistrationId() + "_" + mobile, "XBD",
                new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean success, String message) {

                    }
                });

        // Turns push delivery off; both callbacks are empty, so the outcome is ignored.
        mPushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }

    /**
     * 是否首次安装
     */
    public static boolean isFirstInstall(Context context) {
        // True when install and last-update times are equal, meaning the package has not been
        // updated since installation. If both lookups throw, both return 0 and the result is also
        // true.
        return getFirstInstallTime(context) == getLastUpdateTime(context);
    }

    /**
     * 首次安装时间
     */
    public static long getFirstInstallTime(Context context) {
        String pkName = context.getPackageName();
        long firstInstallTime = 0;
        try {
            // Any lookup failure leaves the value at 0.
            firstInstallTime = context.getPackageManager()
                    .getPackageInfo(pkName, 0).firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstInstallTime;
    }

    /**
     * 最后安装时间
     */
    public static long getLastUpdateTime(Context context) {
        String pkName = context.getPackageName();
        long lastUpdateTime = 0;
        try {
            // Any lookup failure leaves the value at 0, same as getFirstInstallTime.
            lastUpdateTime = context.getPackageManager()
                    .getPackageInfo(pkName, 0).lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastUpdateTime;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so its share or authorization callbacks complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only the first of these two fragments that exists and is visible receives the result.
        if (activityFragment != null && !activityFragment.isHidden()) {
            activityFragment.onActivityResult(requestCode, resultCode, data);
        } else if (customerFragment != null && !customerFragment.isHidden()) {
            customerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private long lastBackPressTime = 0;
    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. lastBackPressTime starts at 0, so the first press
        // always shows the toast. For example, a press at time T shows the toast; a second press
        // at T+1500 exits, while one at T+2500 shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            this.showToast("再按一次返回");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Pending requests are cancelled before the process ends. System.exit then also stops
            // the bound service and any other work in this process.
            HttpRequest.cancelAll();   //取消所有请求
            super.onBackPressed();
            System.exit(0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void cancelRequest() {
        // Cancels only the requests tagged "receive/package"; other requests are left running.
        HttpRequest.cancelByTag("receive/package");  //取消receive接口
    }

    private void openNotificationSettings() {
        try {
            //Build.VERSION_CODES.O targetSdkVersion 26以下适配
            Intent intent = new Intent();
            // Opens the app's notification page; the extras below pick the key names the settings
            // screen reads on each API range.
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                intent.putExtra("android.provider.extra.CHANNEL_ID", getApplicationInfo().uid);
                //这种方案适用于 API21——25，即 5.0——7.1 之间的版本可以使用
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            //以上情况仍然获取不到权限信息，或者某些版本没有做适配，就打开应用详情界面
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

    // 切换底部Tab
    private void switchTab(int index) {
        int api_level = Build.VERSION.SDK_INT;

        // Updates the strip first so its highlighted icon matches the fragment shown below.
        tabControls.setCurrentTab(index);   //切换Tab图标
        this.currentTab = index;            //当前Tab标记位置

        // hideAllFragments commits its own transaction before this one is built, so every fragment
        // is hidden and then exactly one is shown or added.
        hideAllFragments();     //隐藏所有已经显示的Fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Uses the new currentTab; the floating menu can only become visible on tab 0.
        updateQuickEntranceVisibility(currentTab);
        // 0 is WorkFragment, 1 ScanSaveFragment, 2 MsgFragment and 3 Mine2Fragment. Any other
        // index leaves every fragment hidden. commitAllowingStateLoss avoids an exception when the
        // switch happens after state has been saved.
        switch (index) {
            case 0: {  //0:工作主页面
                if (workFragment == null) {
                    workFragment = new WorkFragment();
                    transaction.add(R.id.activity_main_fl_fragments, workFragment, workFragment.getClass().getName());
                } else
                    transaction.show(workFragment);
                transaction.commitAllowingStateLoss();
                break;
            }

            //mine Fragment标识，个人信息
            case 3: {
                if (mineFragment == null) {
                    mineFragment = new Mine2Fragment();
                    transaction.add(R.id.activity_main_fl_fragments, mineFragment, mineFragment.getClass().getName());
                } else
                    transaction.show(mineFragment);
                transaction.commitAllowingStateLoss();
                break;
            }

            case 1: {
                if(scanSaveFragment==null){
                    scanSaveFragment = new ScanSaveFragment();
                    transaction.add(R.id.activity_main_fl_fragments, scanSaveFragment, scanSaveFragment.getClass().getName());
                }else{
                    transaction.show(scanSaveFragment);
                }
                transaction.commitAllowingStateLoss();
                break;
            }
            case 2:{    //消息中心
                if(msgFragment==null){
                    msgFragment = MsgFragment.newInstance();
                    transaction.add(R.id.activity_main_fl_fragments,msgFragment,msgFragment.getClass().getName());
                }else{
                    transaction.show(msgFragment);
                }
                transaction.commitAllowingStateLoss();

                break;
            }

        }

        // Tabs 1 and 3 draw under a transparent status bar; the other indices restore a normal
        // status bar with a solid color.
        if (index == 1 || index == 3) {
            // setStatusBarColor and the system-bar flags need API 21, so older devices keep the
            // default bar.
            if (api_level >= 21) {

                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else {
            if (api_level >= 21) {

                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                // Tab 0 gets colorPrimaryBlue; tab 2 (and any other index) gets colorPrimaryDark.
                int colorI = index == 0 ? getResources().getColor(R.color.colorPrimaryBlue) : getResources().getColor(R.color.colorPrimaryDark);
                getWindow().setStatusBarColor(colorI);
            }
        }

    }

    //隐藏所有Fragment
    private void hideAllFragments() {
        // Hides every non-null fragment field, including fields that no tab case assigns, so a
        // fragment cannot stay visible under the one being shown.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (workFragment != null)
            transaction.hide(workFragment);
        if (homeFragment != null)
            transaction.hide(homeFragment);
        if (customerFragment != null)
            transaction.hide(customerFragment);
        if (searchFragment != null)
            transaction.hide(searchFragment);
        if (scanSaveFragment != null)
            transaction.hide(scanSaveFragment);
        if (msgFragment != null) transaction.hide(msgFragment);
        if (mineFragment != null)
            transaction.hide(mineFragment);
        if (dialogFragment != null)
            transaction.hide(dialogFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the handlers touch views and dialogs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if (event != null) {
            switch (event.getWhat()) {
                case CLEAR_RECEIVE_WHAT:
                    // Closes the new-user guide if it is on screen and drops it, so a later show
                    // builds a new dialog.
                    if (this.newPeopleDialog != null && this.newPeopleDialog.isShowing()) {
                        this.newPeopleDialog.dismiss();
                        this.newPeopleDialog = null;
                    }

                    //清除新人代收标志
                    if (this.postService != null) {
                        // Setting is_receive to 1 stops showNewPeopleDialog from showing the guide
                        // again, since it only shows when the value is 0. The write is
                        // asynchronous, and fetchUserInfo is called right away rather than after
                        // the write finishes.
                        UserInfoLitepal litepal = LitePal.findFirst(UserInfoLitepal.class);
                        if (litepal != null) {
                            litepal.setIs_receive(1);
                            litepal.updateAsync(litepal.getBaseId()).listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {
                                }
                            });
                        }
                        this.postService.fetchUserInfo(this);
                    }
                    break;
                case Constant.OFF_LINE_LOGIN:
                    // loginExpired makes only the first expiry event act; any repeat on this
                    // instance returns at once. A new activity instance starts again with false.
                    if (this.isFinishing() || loginExpired) {
                        return;
                    }
                    loginExpired = true;
                    // The toast appears only when the event carries an object; otherwise the
                    // logout happens silently.
                    if (event.getObject() != null)
                        ToastUtils.makeText(this,
                                "登录已过期或他人登录",
                                Toast.LENGTH_SHORT,
                                false).show();
                    // Tells other activities to finish before the local data is cleared and the
                    // login screen opens.
                    EventBus.getDefault().post(new PostMessageEvent(Constant.ACTIVITY_FINISH, 1));
                    logout();
                    BaseActivity.startLoginActivityWithFinish(this , false);
                    break;
                case RECEIVE_PACKAGE_WHAT:
                    if (this.postService != null) {
                        this.postService.receivePackage(this);
                    }
                    break;
                case NEW_PEOPLE_WHAT:
                    this.showNewPeopleDialog();
                    // After the guide appears, the message count is refreshed through the
                    // MAIN_PAGE_WHAT handler.
                    EventBus.getDefault().post(new PostMainEvent(MAIN_PAGE_WHAT,null));
                    break;
                case Constant.CLEAR_LOGIN_DATA:
                    logout();
                    break;
            }

        }
    }

    private boolean loginExpired = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostMainThread(PostMainEvent event) {
        if (event != null) {

            switch (event.getWhat()) {
                case REFRESH_FLAG_WHAT:   //标记刷新
                    this.needResume = true;
                    break;
                case 1:
                    //显示用户信息
                    if(this.postService!=null){
                        this.postService.fetchUserInfo(this);
                    }
                    break;
                case 2:
                    if(this.postService!=null){
                        // A null payload is passed to fetchConfig as the string "-1".
                        this.postService.fetchConfig(this,event.getObject()==null?"-1":event.getObject().toString());
                    }
                    break;
                case 4:
                    // The payload is the page name forwarded to sendWebEvent.
                    sendWebEvent(event.getObject().toString());
                    break;
                case REFRESH_POST_WHAT:
                    if(this.postService!=null && event.getObject()!=null){
                        // The payload's string form is imported first, so the customer list
                        // fetched next includes the imported numbers.
                        this.postService.importSendNoList(event.getObject().toString());
                        this.postService.fetchCustomerList(this);
                    }
                    break;
                case REFRESH_SERVICE_WHAT:
                    if(this.postService!=null){
                        this.postService.fetchCustomerList(this);
                    }
                    break;
                case TAB_HIDE_WHAT:
                    this.tabControls.setVisibility(View.GONE);
                    break;
                case TAB_SHOW_WHAT:
                    this.tabControls.setVisibility(View.VISIBLE);
                    break;
                case TAB_RESELECT_WHAT:
                    this.switchTab(this.tabControls.getCurrentTab());
                    this.tabControls.setVisibility(View.VISIBLE);
                    break;
                case MAIN_PAGE_WHAT:
                    if(this.postService!=null){
                        this.postService.fetchMessageCount(this);
                    }
                    break;
                case TAB_BADGE_WHAT:
                    // Only an Integer payload changes the badge. For example, 3 shows "3" on tab 2
                    // with a small offset, while 0 or a negative value hides it.
                    if(event.getObject()!=null && event.getObject() instanceof Integer){
                        int value = Integer.valueOf(event.getObject().toString());
                        if(value>0){
                            this.tabControls.showMsg(2,value);
                            this.tabControls.setMsgMargin(2,getResources().getDimensionPixelSize(R.dimen.dp_m_5),getResources().getDimensionPixelSize(R.dimen.dp_2));
                        }else{
                            this.tabControls.hideMsg(2);
                        }
                    }
                    break;
                case TOKEN_SAVED_WHAT:
                    this.hideLoading();
                    break;
                //退出登录
                case TOKEN_SAVE_FAILED_WHAT:
                    this.hideLoading();
                    // A failed token save ends the session view and returns to login, like the
                    // no-token path in initView.
                    BaseActivity.startLoginActivityWithFinish(this, true);
                    break;
                case SET_DEFAULT_TEMPLATE_WHAT:
                    if(this.isFinishing()) return ;
                    // Only a Map payload is used; it is passed on whole to the service as the
                    // template data.
                    if(event.getObject()!=null && event.getObject() instanceof Map){
                        Map<String,Object> data = (Map<String, Object>) event.getObject();
                        this.postService.setDefaultTemplateInfo(this,data);
                    }
                    break;
                case BANNER_WHAT:
                    String img = event.getObject().toString();
                    if(bannerDialog==null){
                        bannerDialog = new ImageDialog(this,img);
                    }
                    // Cleared even when the dialog is already showing, so onResume stops posting
                    // further banner events.
                    shouldShowBanner = false;
                    if(!bannerDialog.isShowing()){
                        bannerDialog.show();
                    }
                    break;
                case CONFIG_DIALOG_WHAT:
                    if(event.getObject()!=null && event.getObject() instanceof HashMap){
                        // Returns without a dialog when ExpressRuleConfig already reports a
                        // version above 0.
                        if(ExpressRuleConfig.getInstance().getVersion()>0){
                            return;
                        }

                        HashMap<String,Object> p = (HashMap<String, Object>) event.getObject();
                        // The "code" entry chooses what Retry repeats: VERSION repeats
                        // checkVersion, and CONFIG repeats fetchSystemConfig with the map's
                        // "version" entry.
                        final OkHttpGetConfigUtil.RequestType requestType = (OkHttpGetConfigUtil.RequestType) p.get("code");
                        // Any dialog already on screen is closed and replaced, so only one config
                        // dialog is visible at a time.
                        if(this.configLoadingDialog !=null && this.configLoadingDialog.isShowing()){
                            this.configLoadingDialog.dismiss();
                        }
                        configLoadingDialog = new ConfigLoadingDialog(this);
                        configLoadingDialog.setCanceledOnTouchOutside(false);
                        configLoadingDialog.setCancelable(false);
                        configLoadingDialog.showDialog(new ConfigLoadingDialog.RetryListener() {
                            @Override
                            public void onRetry() {
                                if(requestType == OkHttpGetConfigUtil.RequestType.VERSION){
                                    postService.checkVersion();
                                }else if(requestType == OkHttpGetConfigUtil.RequestType.CONFIG){
                                    postService.fetchSystemConfig((Integer)p.get("version"));
                                }
                            }
                        });
                        // The dialog opens directly in its failed state, offering retry.
                        configLoadingDialog.showSyncFailed();
                    }
                    break;
                case CONFIG_DIALOG_DATA_WHAT:{
                    if(event.getObject()!=null && event.getObject() instanceof Integer){
                        // 1 calls acquire on a visible dialog, 2 calls release on it, and both 2
                        // and -1 mark the config as loaded once ExpressRuleConfig reports a
                        // version above 0. Other values do nothing.
                        int v = Integer.valueOf(event.getObject().toString());
                        if(v==1){
                            if (this.configLoadingDialog != null && this.configLoadingDialog.isShowing()) {
                                this.configLoadingDialog.acquire();
                            }
                        }else if(v==2){
                            if(!App.isConfigLoaded() && ExpressRuleConfig.getInstance().getVersion()>0){
                                App.setConfigLoaded(true);
                            }
                            if (this.configLoadingDialog != null && this.configLoadingDialog.isShowing()) {
                                this.configLoadingDialog.release();
                            }
                        }else if(v==-1){
                            if(!App.isConfigLoaded() && ExpressRuleConfig.getInstance().getVersion()>0){
                                App.setConfigLoaded(true);
                            }
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the last entry of the activity list is considered. It is shown when it has an image
        // and is_show is empty or "1". For example, with three entries whose last has is_show "0",
        // no banner appears and the first two are ignored.
        HttpConfigResult.BannerConfig bannerConfig = BannerConfigLiteapl.getBannerConfig();
        String bannerUri = null;
        boolean needShowBanner = false;
        if(bannerConfig!=null && bannerConfig.getActivity()!=null && bannerConfig.getActivity().size()>0){
            HttpConfigResult.BannerInfo info = bannerConfig.getActivity().get(bannerConfig.getActivity().size()-1);
            if(info!=null && !StringUtils.isEmpty(info.getImg())){
                String isShow = info.getIs_show();
                if(StringUtils.isEmpty(isShow) || isShow.equals("1")){
                    needShowBanner = true;
                }
                bannerUri = info.getImg();
            }
        }

        // Posting BANNER_WHAT instead of showing directly sends the request through the handler
        // that creates the dialog and clears shouldShowBanner.
        if(needShowBanner && shouldShowBanner)
            EventBus.getDefault().post(new PostMainEvent(BANNER_WHAT,bannerUri));

        // Paired with appBackground in onPause so the update manager knows when the app is in the
        // foreground.
        AppUpdateManager.getInstance(this).appForeground();

        //快捷入口
        if(prefs.getInt("quick_entrance",-1)==0){
            if(this.moveMenu!=null){
                this.moveMenu.setVisibility(View.GONE);
            }
        }else
            if(this.moveMenu!=null)
                this.moveMenu.refreshVisibility();

        // Consumes the flag set by REFRESH_FLAG_WHAT, so one flag causes exactly one refetch.
        if(this.needResume){
            this.needResume = false;
            if(this.postService!=null){
                this.postService.fetchCustomerList(this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUpdateManager.getInstance(this).appBackground();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (AppConstants.appStatus == 0) {

        }

        // Written on every restart, before user info is refreshed.
        AppConstants.appStatus = 9;
        if(this.postService!=null)
            this.postService.fetchUserInfo(this);
    }

    /**
     * 显示代取件应答
     */
    private void showNewPeopleDialog() {
        final UserInfoLitepal lite = LitePal.findFirst(UserInfoLitepal.class);
        // Shows only when the user row exists and is_receive is 0. The dialog cannot be cancelled,
        // so it closes through CLEAR_RECEIVE_WHAT or onDestroy.
        if (lite != null && lite.getIs_receive() == 0) { //显示新人引导
            if (this.newPeopleDialog == null) {
                this.newPeopleDialog = new NewPeopleDialog(this);
                this.newPeopleDialog.setCancelable(false);
                this.newPeopleDialog.setCanceledOnTouchOutside(false);
            }
            if (!this.newPeopleDialog.isShowing())
                this.newPeopleDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // Unbinds before super.onDestroy and clears the field, so this activity no longer keeps
        // the service bound.
        if(this.serviceConnection!=null) {
            this.unbindService(this.serviceConnection);
            this.serviceConnection = null;
        }
        if(newPeopleDialog!=null){
            if(newPeopleDialog.isShowing()) newPeopleDialog.dismiss();
            newPeopleDialog = null;
        }

        if(bannerDialog!=null){
            if(bannerDialog.isShowing()) bannerDialog.dismiss();
            bannerDialog = null;
        }
        // Resumes the uploads that initView pauses; the call is made whether or not that pause
        // ever ran.
        UploadManager.getInstance().resumeUpload();
        super.onDestroy();
    }

    /**
     * 发送事件给子模块
     */
    private void sendWebEvent(String page){
        WebEvent webEvent = new WebEvent();
        webEvent.setPage(page);

        // Only the "User" page carries a count, read from the badge on the last tab. For example,
        // a visible badge showing "5" gives informNew 5, while a hidden, empty or non-numeric
        // badge gives 0.
        if(StringUtils.equals("User",page)){
            int inform = 0;
            MsgView msgView = this.tabControls.getMsgView(this.tabControls.getTabCount()-1);
            if(msgView.getVisibility()== View.VISIBLE && msgView.getText().length()>0 && PhoneUtils.isNumber(msgView.getText().toString())){
                inform = Integer.valueOf(msgView.getText().toString());
            }
            webEvent.setInformNew(inform);
        }

        EventBus.getDefault().post(webEvent);
    }

    private void registerPush(){
        final PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
        // The alias is set only after push is enabled successfully, and only when both the user
        // and the settings rows exist. Its form is the registration id, "_" and the mobile number
        // under type "XBD", which unregisterPush removes.
        mPushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                UserInfoLitepal userInfoLite = LitePal.findFirst(UserInfoLitepal.class);
                if(userInfoLite==null) return;
                SettingLitepal settingLite = LitePal.findFirst(SettingLitepal.class);
                if(settingLite==null) return;
                String alias = mPushAgent.getRegistrationId() + "_" + userInfoLite.getMobile();
                mPushAgent.setAlias(alias, "XBD", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean success, String message) {

                    }
                });
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }

    private void updateQuickEntranceVisibility(int index){
        // A stored 0 always hides the menu. Otherwise, while getCloseStatus returns false, the
        // menu shows on tab 0 and hides elsewhere; when it returns true, the visibility is left as
        // it is.
        if(this.prefs.getInt("quick_entrance",-1)==0){
            this.moveMenu.setVisibility(View.GONE);
        }else if(!this.moveMenu.getCloseStatus()){
            if(index==0){
                this.moveMenu.setVisibility(View.VISIBLE);
            }else
                this.moveMenu.setVisibility(View.GONE);
        }
    }
}
