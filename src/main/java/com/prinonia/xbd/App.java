/*
 * Sets up the application process: onCreate prepares storage, push transport, scan defaults and
 * logging, while the X5, analytics-with-push and update setup wait for initTasks. Static fields
 * hold process-wide state that screens read and write: the cached login token, readiness and
 * config flags, a string config map and device rules. The token is read lazily from the first
 * SettingLitepal row and stays cached until onLogout, clearToken or reloadToken drops it. Push
 * setup builds its own notification for builder id 1 and sends notification clicks to screens
 * chosen from the message extras, falling back to the splash activity.
 */
package com.prinonia.xbd;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.request.target.ViewTarget;
import com.iflytek.cloud.SpeechUtility;
import com.prinonia.xbd.view.ui.MainActivity;
import com.prinonia.xbd.view.ui.notice.DraftBoxActivity;
import com.prinonia.xbd.view.ui.post.bean.event.PostMainEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.ui.PickupListActivity;
import com.prinonia.xbd.view.ui.send.ui.SendRecordActivity2;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.utils.UpdateUtils;

import app.AppConstants;
import core.app.base.CrashHandler;
import core.app.base.CrashListener;
import core.app.base.api.ContextProvider;
import app.shared.core.log.LogExporter;
import app.log.Logger;
import core.app.base.manager.AppManager;
import app.util.AppForegroundTracker;
import app.util.ExpressRuleConfig;
import core.app.base.util.AppHelper;
import core.app.base.util.UpdateHttpService;
import core.app.base.view.kit.scan.DeviceRule;
import app.ui.helper.ProcessUtils;
import app.ui.main.common.util.StringUtils;
import core.app.base.view.kit.tool.helper.ViewConfig;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.LogStrategy;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.dianping.logan.Logan;
import com.dianping.logan.LoganConfig;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * Also acts as the ContextProvider; getContext returns the same static context as getAppContext,
 * so it is null until onCreate assigns appContext.
 */
public class App extends MultiDexApplication implements ContextProvider {
    /**
     * Created near the end of onCreate; it stays null for anything that runs earlier.
     */
    private AppHelper helper;
    /**
     * Holds either null or a non-empty token, because getToken and reloadToken only assign values
     * that pass TextUtils.isEmpty.
     */
    private static String token = null;
    /**
     * Assigned in onCreate from getApplicationContext, so it lives as long as the process.
     */
    public static Context appContext;
    public static App instance;
    /**
     * Set only after SpeechUtility.createUtility returns an object, so a failed creation is tried
     * again on the next initSpeech call.
     */
    private static boolean speechInitialized = false;

    /**
     * Seeded in onCreate with three scan keys only while empty; values are read through getConfig.
     */
    private static Map<String, String> config = new HashMap<>();
    /**
     * A public, mutable list shared by the scan code; onCreate adds the six default rules only if
     * it is empty.
     */
    public static List<DeviceRule> deviceRules = new ArrayList<>();

    {
        // 微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // Instance initializer: it runs each time App is constructed, before the constructor body
        // and so before onCreate. All three sharing platforms get the same file provider
        // authority.
        PlatformConfig.setWXFileProvider("com.prinonia.xbd.fileProvider");

        // 新浪微博
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "https://sns.whalecloud.com/sina2/callback");
        PlatformConfig.setSinaFileProvider("com.prinonia.xbd.fileProvider");

        // QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.prinonia.xbd.fileProvider");
    }


    public static App getInstance() {
        return instance;
    }

    /**
     * Treats a missing key and an empty value alike: getConfig("SCAN_SETBEST_PREVIEW", "0") gives
     * "1" once onCreate has seeded the map, and getConfig("ANY_OTHER", "0") gives "0".
     */
    public static String getConfig(String key,String def){
        if(TextUtils.isEmpty(config.get(key))){
            return def;
        }
        return config.get(key);
    }

    public void initSpeech() {
        if (speechInitialized) {
            return;
        }

        // The app id comes from a string resource, and force_login=true is passed in the same
        // parameter string.
        SpeechUtility speechUtility = SpeechUtility.createUtility(this, "appid=" + getString(R.string.SpeechConstant_APPID) + ",force_login=true");
        if (speechUtility != null) {
            speechInitialized = true;
        }
    }

    /**
     * 返回上下文
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Finds the process name for pid by scanning the running processes; it returns "" both when
     * the list is null and when no entry has that pid.
     */
    private String getProcessName(Context context, int pid) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    /**
     * initialized guards initTasks; ready is set by onMainStart and cleared by onLogout.
     */
    public static boolean initialized = false;
    public static boolean ready = false;
    /** Set once the express rules of the system config are loaded (MainActivity, event 515). */
    private static boolean configLoaded = false;
    /** The local station page stays shown once it has been shown (PostFragment). */
    public static boolean showLocalStation = false;
    /** Set once the auto-recognition tip has been read or closed (AutoRecognitionDialog). */
    public static boolean autoRecognitionTipRead = false;

    public static boolean isConfigLoaded() {
        return configLoaded;
    }

    public static void setConfigLoaded(boolean loaded) {
        configLoaded = loaded;
    }

    /**
     * Scan results are taken only once the express rules are there to recognise them by.
     */
    public static boolean isScanAllowed() {
        // Either condition is enough: with configLoaded false and a rule version of 0 scans are
        // refused, and a stored version of 1 allows them before the system config arrives.
        return configLoaded || ExpressRuleConfig.getInstance().getVersion() > 0;
    }

    /**
     * The main screen is up with a logged-in account.
     */
    public static void onMainStart() {
        ready = true;
    }

    /**
     * The stored token was cleared: the cached one goes too, so getToken reads the database again.
     */
    public static void onLogout() {
        ready = false;
        clearToken();
    }

    /**
     * Reads the database only while nothing is cached; with no SettingLitepal row or an empty
     * stored token, it returns null and queries again on the next call. LitePal must be
     * initialized first, which onCreate does.
     */
    public static String getToken() {
        if (StringUtils.isEmpty(token)) {
            SettingLitepal litepal = LitePal.findFirst(SettingLitepal.class);
            if (litepal != null) {
                if (!TextUtils.isEmpty(litepal.getToken())) {
                    token = litepal.getToken();
                }
            }
        }
        return token;
    }

    private void initCrashHandler() {
        CrashHandler.install(new CrashListener() {
            @Override
            public void handleError(Throwable t) {
            }

            @Override
            public void handleRestart() {
            }

            @Override
            public void saveError(Throwable t) {
            }

            @Override
            public void handleUncaught(Thread t, Throwable e) {
            }
        });
    }

    /**
     * Sets up the pretty-printing logger: no thread info, one method line, and the app name as the
     * base tag.
     */
    private void initLogger() {
        PrettyFormatStrategy config = PrettyFormatStrategy.newBuilder()
                .logStrategy(new LogStrategy() {
                    private int lastNumber;

                    // 生成与上一次不同的 0-9 随机数作为 tag 前缀
                    private String randomTag() {
                        // Draws 0 to 9 and moves to the next digit on a repeat, so consecutive
                        // tags always differ: with lastNumber 9, a draw of 9 becomes (9 + 1) % 10
                        // = 0. lastNumber starts at 0, so a first draw of 0 becomes 1.
                        int i = (int) (Math.random() * 10D);
                        if (i == lastNumber) {
                            i = (i + 1) % 10;
                        }
                        lastNumber = i;
                        return String.valueOf(i);
                    }

                    @Override
                    public void log(int type, @Nullable String tag, @NonNull String formatted) {
                        // Prepends the digit and a space to the tag before writing through
                        // android.util.Log at the given priority.
                        Log.println(type, randomTag() + " " + tag, formatted);
                    }
                })
                .showThreadInfo(false)
                .methodCount(1)
                .tag(getResources().getString(R.string.app_name))
                .build();

        // isLoggable returns false for every priority and tag, so this adapter prints nothing
        // while this override stands.
        com.orhanobut.logger.Logger.addLogAdapter(new AndroidLogAdapter(config) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
    }

    /**
     * Umeng init runs before initPush because the PushAgent it configures belongs to the same SDK.
     */
    private void initUmeng() {
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(this, getString(R.string.UMENG_APPKEY), "kdyxbd", UMConfigure.DEVICE_TYPE_PHONE, getString(R.string.UMENG_MESSAGE_SECRET));
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        initPush();
    }

    private void initX5() {
        // Allows the X5 core to download over mobile data, before starting environment
        // initialization.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean b) {

            }

            @Override
            public void onCoreInitFinished() {
            }
        });
    }

    private boolean isMainProgress(Context context) {
        return UMUtils.isMainProgress(context);
    }

    private static boolean mainProcess = false;

    /**
     * Set only through setMainProcess; nothing in this class assigns it.
     */
    public static boolean isMainProcess() {
        return mainProcess;
    }

    public static void setMainProcess(boolean mainProcess) {
        App.mainProcess = mainProcess;
    }

    /**
     * Configures the ACCS push channel with the Umeng key and secret under the "default" tag, then
     * calls UMConfigure.preInit. A failure in the ACCS block is printed and preInit still runs.
     */
    private void initAccs(Context context) {
        try {
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            builder.setAppKey("umeng:" + getString(R.string.UMENG_APPKEY));
            builder.setAppSecret(getString(R.string.UMENG_MESSAGE_SECRET));
            builder.setTag("default");
            ACCSClient.init(this, builder.build());
            TaobaoRegister.setAccsConfigTag(this, "default");
        } catch (Exception e) {
            e.printStackTrace();
        }
        UMConfigure.preInit(context, getString(R.string.UMENG_APPKEY), "kdyxbd");

        this.isMainProgress(context);
    }


    private void initPush() {
        // Configures the push agent, registers, adds vendor channels, then installs the click
        // handler and finally the message handler.
        PushAgent mPushAgent = PushAgent.getInstance(this);

        // Passing 0 to all three setters sets the notification sound, lights and vibration mode at
        // once.
        mPushAgent.setNotificationPlaySound(0);
        mPushAgent.setNotificationPlayLights(0);
        mPushAgent.setNotificationPlayVibrate(0);

        mPushAgent.setResourcePackageName("com.prinonia.xbd");
        //应用在前台时也显示通知
        mPushAgent.setNotificationOnForeground(true);
        //注册推送服务
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                String s = "token=>" + deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });

        // Runs after register, so vendor channels are added on top of the Umeng registration.
        registerVendorPush();

        /**
         * 推送:自定义通知
         */
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 通知的回调方法（通知送达时会回调）
             */
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                //处理通知
                super.dealWithNotificationMessage(context, msg);
                // Defaults to "1", so a message without a "type" extra still posts the main-page
                // event; only a "type" value that StringUtils counts as empty suppresses it.
                String s = "1";
                //判断该推送为属于哪一种对应的业务
                if (msg.extra != null && msg.extra.containsKey("type")) {
                    s = msg.extra.get("type");
                }
                if (!StringUtils.isEmpty(s)) {
                    EventBus.getDefault().post(new PostMainEvent(MainActivity.MAIN_PAGE_WHAT, null));
                }
            }

            /**
             * 自定义通知栏样式的回调方法
             * @param context 应用上下文
             * @param msg 推送消息
             * @return 处理后的Notification 对象
             * */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Only builder_id 1 gets the custom notification; every other id keeps the SDK's
                // default.
                switch (msg.builder_id) {
                    case 1:
                        //自定义通知栏样式
                        long when = System.currentTimeMillis();
                        //声音设置
                        String pkg = App.this.getPackageName();
                        Uri sound = Uri.parse("android.resource://" + pkg + "/2131689525");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // On Android O and later a notification needs a channel; once a
                            // channel id exists, re-creating it does not change its sound or
                            // importance, so edits here reach only fresh installs.
                            NotificationChannel channel = new NotificationChannel("default",
                                    "扁担码排队取件",
                                    NotificationManager.IMPORTANCE_HIGH);
                            channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                            NotificationManager notificationManager
                                    = (NotificationManager) App.this.getSystemService(Context.NOTIFICATION_SERVICE);

                            if (notificationManager != null) {
                                notificationManager.createNotificationChannel(channel);
                            }
                        }

                        // Uses the channel id "default" created above, so on O and later the sound
                        // and importance come from that channel.
                        NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(context, "default");
                        compatBuilder.setSmallIcon(R.mipmap.ic_launcher).setSound(sound)
                                .setContentTitle(msg.title)
                                .setContentText(msg.text)
                                .setWhen(when)
                                .setTicker("快递员小扁担")
                                .setAutoCancel(true);
                        return compatBuilder.build();

                    default:
                        return super.getNotification(context, msg);
                }
            }

        };
        //自定义扁担码通知
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Builder id 1 always opens the pickup list, whatever the extras and even with no
                // stored token.
                if (msg.builder_id == 1) {
                    Intent intent = new Intent(context, PickupListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    App.this.startActivity(intent);
                } else {
                    String s;
                    if (msg.extra != null && msg.extra.containsKey("jump")) {
                        s = msg.extra.get("jump");
                    } else {
                        s = null;
                    }
                    // Stays 0 when "jump" is missing or empty, and 0 matches no case below.
                    int type = 0;
                    if (!StringUtils.isEmpty(s)) {
                        // The "jump" value must be a decimal integer; Integer.parseInt throws
                        // NumberFormatException for anything else.
                        type = Integer.parseInt(s);
                    }
                    Intent intent = null;
                    // Targets are chosen only for a logged-in user; without a token intent stays
                    // null and the fallback below applies.
                    if (!TextUtils.isEmpty(App.getToken())) {
                        switch (type) {
                            case 11:
                                //跳转到发送记录
                                intent = new Intent(context, SendRecordActivity2.class);
                                intent.putExtra("index", 1);
                                break;

                            case 12:
                                //跳转到草稿箱
                                intent = new Intent(context, DraftBoxActivity.class);
                                intent.putExtra("type", DraftBoxActivity.TYPE_DRAFT);
                                break;

                            case 13:
                                //跳转到发送记录
                                intent = new Intent(context, SendRecordActivity2.class);
                                intent.putExtra("index", 4);
                                break;
                        }
                    }
                    // No target: the user is logged out, "jump" is missing, or its value is not
                    // 11, 12 or 13. The splash screen is launched only when the app is not in
                    // front; otherwise the click starts nothing.
                    if (intent == null) {
                        if (!ProcessUtils.isPackageOnTop(context, "com.prinonia.xbd")) {
                            intent = new Intent();
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            ComponentName cn = new ComponentName("com.prinonia.xbd", "com.prinonia.xbd.view.ui.SplashActivity");
                            intent.setComponent(cn);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            App.this.startActivity(intent);
                        }
                    } else {
                        // Starting an activity from an Application context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.this.startActivity(intent);
                    }
                }
            }
        });

        // The custom message handler is installed last, after the click handler and registration.
        mPushAgent.setMessageHandler(messageHandler);
    }


    /**
     * Initializes X5, then Umeng together with push, then the updater. onCreate does not call
     * this: SplashActivity does, once the privacy consent is stored. Later calls do nothing.
     */
    public void initTasks() {
        if (initialized) {
            return;
        }
        // Set before the init calls, so initTasks never runs twice, even when one of the inits
        // throws.
        initialized = true;
        initX5();
        initUmeng();
        initUpdate();
    }

    public void initUpdate() {
        // Configures the updater for GET checks, any network, manual mode and silent install, and
        // sends versionCode and the package name as appKey with every request.
        XUpdate.get()
                .debug(false)
                .isWifiOnly(false)
                .isGet(true)
                .isAutoMode(false)
                .param("versionCode", UpdateUtils.getVersionCode(this))    //设置默认公共请求参数
                .param("appKey", getPackageName())
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {       //设置版本更新出错的监听
                    @Override
                    public void onFailure(UpdateError error) {
                        error.getCode();
                    }
                })
                .supportSilentInstall(true)
                .setIUpdateHttpService(new UpdateHttpService())
                .init(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first so the push transport and the Umeng pre-init are set before the other
        // libraries.
        initAccs(this);
        MMKV.initialize(this);
        LiveEventBus.config().enableLogger(true);

        // Must come before any getToken or reloadToken call, since both query LitePal.
        LitePal.initialize(this);
        // Glide needs its view tag id set before any ViewTarget is created.
        ViewTarget.setTagId(R.id.glide_tag);


        // The six rules are added only when the list is empty, so a repeated onCreate in the same
        // process does not duplicate them.
        if (deviceRules == null || deviceRules.size() == 0) {
            deviceRules.add(new DeviceRule("6.0", "HUAWEI", "honor", "*", "*"));
            deviceRules.add(new DeviceRule("6.0.1", "HUAWEI", "HUAWEI", "*", "*"));
            deviceRules.add(new DeviceRule("6.0.1", "HUAWEI", "honor", "*", "*"));
            deviceRules.add(new DeviceRule("6.0", "HUAWEI", "HUAWEI", "*", "*"));
            deviceRules.add(new DeviceRule("6.0", "HUAWEI", "HONOR", "*", "*"));
            deviceRules.add(new DeviceRule("7.0", "HUAWEI", "HUAWEI", "*", "*"));
        }
        // Seeds barcode formats "CODE_128,CODE_39" and two scan switches set to "1"; getConfig
        // falls back to its default for any other key.
        if (config.size() == 0) {
            config.put("KDY_BARCODE_ENCODETYPELIST", "CODE_128,CODE_39");
            config.put("KDY_SCAN_FOCUS_MODE_SWITCH", "1");
            config.put("SCAN_SETBEST_PREVIEW", "1");
        }

        initCrashHandler();
        AppForegroundTracker.register(this);
        // instance and appContext are assigned only here, so anything that ran earlier in onCreate
        // and called getInstance, getAppContext or getPhoneDeviceId would have seen null.
        instance = this;
        appContext = getApplicationContext();

        ViewConfig.init(this);

        AppConstants.init(this);


        initLogger();

        AppManager.getAppManager().init(this);

        //日志初始化
        Logan.init(new LoganConfig.Builder()
                .setCachePath(getApplicationContext().getFilesDir().getAbsolutePath())
                .setPath(getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "logan_v1")
                .setEncryptKey16("YOUR_LOGAN_KEY16".getBytes())
                .setEncryptIV16("YOUR_LOGAN_IV_16".getBytes())
                .setDay(7)
                .setEnableLog(true)
                .build());
        Logan.setDebug(false);

        // LogExporter is started with false, and Logger.enabled is switched on last.
        helper = new AppHelper(this);
        LogExporter.init(this, false);
        Logger.enabled = true;
    }

    public void registerVendorPush() {
        //注册厂商推送
        //小米
        if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("xiaomi")) {
            MiPushRegistar.register(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        }
        //华为
        else if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("huawei")) {
            HuaWeiRegister.register(this);
        }
        //魅族
        else if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("meizu")) {
            MeizuRegister.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        }
        //OPPO
        else if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("oppo")) {
            OppoRegister.register(this, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        }
        //vivo
        else if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("vivo")) {
            VivoRegister.register(this);
        }
    }

    @Override
    public Context getContext() {
        return getAppContext();
    }

    public static void clearToken() {
        // The next getToken call reads the database again.
        token = null;
    }

    @SuppressLint("MissingPermission")
    public static String getPhoneDeviceId() {
        // Returns "" without READ_PHONE_STATE. It calls getInstance, so it needs onCreate to have
        // run.
        if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // On newer platform levels getDeviceId throws SecurityException for ordinary apps even
            // with the permission, and that case also returns "".
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 重新获取token
     */
    public static void reloadToken() {
        // Unlike getToken, this always drops the cache and queries; with no row or an empty stored
        // token the cache ends up null.
        token = null;
        SettingLitepal litepal = LitePal.findFirst(SettingLitepal.class);
        if (litepal != null) {
            if (!TextUtils.isEmpty(litepal.getToken())) {
                token = litepal.getToken();
            }
        }
    }
}
