/*
 * Bound Android service that downloads app configuration and account data, stores it in LitePal
 * tables and SharedPreferences, and reports outcomes to screens through EventBus events. A client
 * binds, gets the instance from PostBinder, and calls the fetch methods, passing a BaseActivity
 * that each HttpRequest is bound to. Each request carries a tag; several fetches cancel any
 * earlier request with the same tag, and onUnbind and stopService cancel tagged requests in bulk.
 * Callbacks share data through the subscriber's params map, filled before or during the response
 * and cleared in onComplete, showError or onSuccessView. Incremental lists keep a server time in
 * SharedPreferences, and a config version plus app version code in SettingLitepal, so later calls
 * can skip work or ask only for changes.
 */
package com.prinonia.xbd.view.ui.post.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.model.MessageEvent;
import com.prinonia.xbd.model.SystemConfigBean;
import com.prinonia.xbd.utils.OkHttpGetConfigUtil;
import com.prinonia.xbd.view.mvp.http.util.JSONException;
import com.prinonia.xbd.view.ui.MainActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.bean.HttpCustomerLiteaplResult;
import com.prinonia.xbd.view.ui.notice.bean.event.WorkEvent;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;
import com.prinonia.xbd.view.ui.notice.fragment.WorkFragment;
import com.prinonia.xbd.view.ui.post.bean.HttpAllReasonResult;
import com.prinonia.xbd.view.ui.post.bean.HttpConfigResult;
import com.prinonia.xbd.view.ui.post.bean.HttpMobileResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.prinonia.xbd.view.ui.post.bean.SendNoBean;
import com.prinonia.xbd.view.ui.post.bean.event.PostMainEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.AppInfoLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.BannerConfigLiteapl;
import com.prinonia.xbd.view.ui.post.bean.litepal.MobileListLitpal;
import com.prinonia.xbd.view.ui.post.bean.litepal.NoticeSettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.PayListLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.ReasonListLitpal;
import com.prinonia.xbd.view.ui.post.bean.litepal.RelevantLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.TempGroupSendLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.umeng.message.PushAgent;

import app.AppConstants;
import app.gson.CommonUtils;
import app.util.AppInstallChecker;
import core.lib.app.util.RequestHelper;
import app.util.ExpressRuleConfig;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;
import app.http.json.JsonReader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Describe:配置数据请求
 */
public class PostService extends Service {

    /**
     * Static entry that runs the private work-banner post on the given instance; the config
     * response handler calls it after new banner data has been stored.
     */
    public static void dispatchWorkBanner(PostService service) {
        service.postWorkBanner();
    }

    /**
     * Static entry for the main-screen banner; the config handler calls it right after
     * dispatchWorkBanner, so both screens read the same stored banner config.
     */
    public static void dispatchMainBanner(PostService service) {
        service.postMainBanner();
    }

    /**
     * Reads the stored banner config and posts the image of the last activity entry to
     * MainActivity, and only when the list is non-empty, the entry has an image, its show flag is
     * "1" and MainActivity.shouldShowBanner is true.
     */
    private void postMainBanner() {
        HttpConfigResult.BannerConfig bannerConfig = BannerConfigLiteapl.getBannerConfig();
        if (bannerConfig != null && bannerConfig.getActivity() != null && bannerConfig.getActivity().size() > 0) {
            // 读取最后一条数据
            int lastIndex = bannerConfig.getActivity().size();
            // size() is one past the last index, so a list of 3 entries gives lastIndex 3 and
            // reads get(2); the size > 0 check above keeps this from reaching get(-1).
            HttpConfigResult.BannerInfo bannerInfo = bannerConfig.getActivity().get(lastIndex - 1);
            if (bannerInfo != null && !StringUtils.isEmpty(bannerInfo.getImg())) {
                // Both conditions must hold: a "0" show flag, or a MainActivity that has turned
                // shouldShowBanner off, posts nothing.
                if (bannerInfo.getIs_show().equals("1") && MainActivity.shouldShowBanner == true) {
                    EventBus.getDefault().post(new PostMainEvent(MainActivity.BANNER_WHAT, bannerInfo.getImg()));
                }
            }

        }
    }

    /**
     * Posts the first activity entry's image to WorkFragment; unlike the main banner it checks no
     * show flag and no MainActivity state, only that an image exists.
     */
    private void postWorkBanner() {
        HttpConfigResult.BannerConfig bannerConfig = BannerConfigLiteapl.getBannerConfig();
        if (bannerConfig != null && bannerConfig.getActivity() != null && bannerConfig.getActivity().size() > 0) {
            // 读取第一条数据
            HttpConfigResult.BannerInfo bannerInfo = bannerConfig.getActivity().get(0);
            if (bannerInfo != null && !StringUtils.isEmpty(bannerInfo.getImg())) {
                EventBus.getDefault().post(new WorkEvent(WorkFragment.BANNER_EVENT_WHAT, bannerInfo.getImg()));
            }

        }
    }

    /**
     * Parses a JSON array of SendNoBean and inserts each mobile not yet in the MobileListLitpal
     * table; an empty or null string does nothing, and existing rows are never changed or removed.
     */
    public void importSendNoList(String data) {
        if (!StringUtils.isEmpty(data)) {
            List<SendNoBean> sendNoList2 = CommonUtils.getGson().fromJson(data, new TypeToken<ArrayList<SendNoBean>>() {
            }.getType());
            // Raw list because saveAllAsync accepts any collection of LitePal models; only new
            // MobileListLitpal rows go in.
            List savemobileList = new ArrayList();
            for (SendNoBean item : sendNoList2) {
                // The lookup checks the table only, not this batch, so two entries with the same
                // mobile in one input both find no row and both are queued for insert.
                List<MobileListLitpal> find = LitePal.where("mobile=?", String.valueOf(item.getMobile())).
                        find(MobileListLitpal.class);
                if (find == null || find.size() == 0) {
                    MobileListLitpal mobileListLitpal = new MobileListLitpal();
                    mobileListLitpal.mobile = item.getMobile();
                    savemobileList.add(mobileListLitpal);
                }
            }
            // Insert runs off the calling thread and the result is ignored, so the caller gets no
            // signal when or whether the rows landed.
            LitePal.saveAllAsync(savemobileList).listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {

                }
            });
        }
    }

    /**
     * Replaces the local reason list with the server's full list; a failed request or an empty
     * list leaves the existing rows as they were.
     */
    public void fetchAllReasons(BaseActivity baseActivity) {
        // Drops any reason request still in flight so only the latest response rewrites the table.
        HttpRequest.cancelByTag("record/getAllReason");

        HttpSubscriber<HttpAllReasonResult> httpSubscriber = new HttpSubscriber<HttpAllReasonResult>(PostService.this) {
            @Override
            public void showError(int code, String errorMsg) {

            }

            @Override
            public void showResult(HttpResult<HttpAllReasonResult> httpResult) {
                // Delete-then-insert runs only once a non-empty list is in hand, so a bad response
                // never leaves the table empty.
                if (httpResult != null && httpResult.isSuccessfully() && httpResult.getData() != null && httpResult.getData().getList() != null && httpResult.getData().getList().size() > 0) {
                    // 更新本地数据库
                    LitePal.deleteAll(ReasonListLitpal.class);

                    // 获取服务器数据
                    List<HttpAllReasonResult.ListBean> reasons = httpResult.getData().getList();
                    // 存入数据库
                    List<ReasonListLitpal> reasonListLitpals = new ArrayList<>();
                    for (HttpAllReasonResult.ListBean item : reasons) {
                        ReasonListLitpal reasonListLitpal = new ReasonListLitpal();
                        reasonListLitpal.setNum(item.getNum());
                        reasonListLitpal.setReason(item.getReason());
                        reasonListLitpal.setStu1(item.getStu1());
                        reasonListLitpals.add(reasonListLitpal);
                    }
                    // 存数据库
                    LitePal.saveAllAsync(reasonListLitpals).listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {

                        }
                    });
                }

            }

            @Override
            public HttpAllReasonResult parseData(String json) {
                if (!StringUtils.isBlank(json)) {
                    return CommonUtils.getGson().fromJson(json, HttpAllReasonResult.class);
                }
                return null;
            }

            @Override
            public void onSuccessView() {

            }
        };

        Map<String, Object> params = new HashMap<>();
        // The server receives reason_stu as 0 on every call; the method has no argument to change
        // it.
        params.put("reason_stu", 0);

        new HttpRequest
                .Builder()
                .baseUrl("https://service.example/api/mobile/")
                .url("record/getAllReason")
                .params(params)
                .post()
                .tag("record/getAllReason")
                .bind(baseActivity)
                .build()
                .subscribe(httpSubscriber);
    }


    /**
     * Fetches the full app config unless the caller's config version and this build's version code
     * both match what SettingLitepal recorded after the last complete save; on success it rewrites
     * app info, pay list, group send template, banners and relevant data, then posts both banners.
     */
    public void fetchConfig(BaseActivity baseActivity, String version) {
        // Ensures a SettingLitepal row exists before comparing versions; a fresh install saves an
        // empty row here, so the skip check below cannot pass on first run.
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if (settingLitepal == null) {
            settingLitepal = new SettingLitepal();
            settingLitepal.save();
        }

        // The "-1" default is set only on this in-memory object for the comparison; nothing saves
        // it here.
        if (StringUtils.isEmpty(settingLitepal.getVersion()))
            settingLitepal.setVersion("-1");

        // Version code of the installed app, captured as final so the response handler can record
        // it after a successful save.
        final int currentAppVersion = AppInstallChecker.getVersionCode(baseActivity);

        // 跳过：配置版本 == 本地版本 && APP版本 == 当前APP版本
        if (BannerConfigLiteapl.getBannerConfig() != null
                && !StringUtils.isEmpty(version)
                && !StringUtils.isEquals(version, "-1")
                && StringUtils.isEquals(version, settingLitepal.getVersion())
                && currentAppVersion == settingLitepal.getAppVersion()) {
            // Skips the request only when a banner config is cached, the caller's version is real
            // (not empty or "-1"), it equals the saved config version, and the app version code is
            // unchanged. Example: version "12", saved "12", code 30 against saved 30 returns here;
            // after an upgrade to code 31 the same call refetches.
            return;
        }

        // The response handler reads the requested version from this subscriber's params, which
        // setParams fills below before the request is sent.
        HttpSubscriber<HttpConfigResult> httpConfigResultHttpSubscriber = new HttpSubscriber<HttpConfigResult>(PostService.this) {
            @Override
            public void showError(int code, String errorMsg) {
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // showResult reads the version from params, so this clearing must not run before
                // it; afterwards the map is dropped so a reused subscriber carries no old version.
                if (params != null) {
                    params.clear();
                    params = null;
                }
            }

            @Override
            public void showResult(HttpResult<HttpConfigResult> httpResult) {
                // Unlike the list fetches, this does not check isSuccessfully; any response with a
                // config body is stored.
                if (httpResult != null && httpResult.getData() != null) {
                    HttpConfigResult.ConfigResult configResult = httpResult.getData().getConfig();
                    if (configResult != null) {
                        boolean appInfoOK = false;
                        boolean groupOK = false;
                        boolean bannerOK = false;
                        boolean relavantOK = false;
                        // App info is stored only when all three parts are present; otherwise
                        // appInfoOK stays false and the version is not recorded below.
                        if (configResult.getAppInfo() != null && configResult.getWechat() != null && configResult.getDownInfo() != null)
                            appInfoOK = new AppInfoLitepal().copyInfo(configResult.getAppInfo(), configResult.getWechat(), configResult.getDownInfo());
                        List<HttpConfigResult.PayListBean> payListBeans = configResult.getPayList();
                        // The pay list is replaced wholesale only when the server sends a
                        // non-empty list; its result does not feed any of the four flags.
                        if (payListBeans != null && !payListBeans.isEmpty()) {
                            // 更新续费列表
                            // 更新本地数据库
                            LitePal.deleteAll(PayListLitepal.class);
                            List<PayListLitepal> payListLitepals = new ArrayList<>();
                            for (HttpConfigResult.PayListBean item : payListBeans) {
                                PayListLitepal payListLitepal = new PayListLitepal();
                                payListLitepal.setDiscount(item.getDiscount());
                                payListLitepal.setIap_money(item.getIap_money());
                                payListLitepal.setMoney(item.getMoney());
                                payListLitepal.setName(item.getName());
                                payListLitepal.setPrice(item.getPrice());
                                payListLitepal.setRid(item.getRid());
                                payListLitepal.setStatus(item.getStatus());
                                payListLitepal.setProduct_id(item.getProduct_id());
                                payListLitepal.setType(item.getType());
                                payListLitepal.setPackageName(item.getPackageName());
                                payListLitepal.setIconType(item.getIconType());
                                payListLitepals.add(payListLitepal);
                            }
                            // 存数据库
                            LitePal.saveAllAsync(payListLitepals).listen(new SaveCallback() {
                                @Override
                                public void onFinish(boolean success) {

                                }
                            });
                        }

                        // copyTempGroup returns whether the group send template was stored; a
                        // missing template leaves groupOK false.
                        if (configResult.getGroupSend() != null)
                            groupOK = new TempGroupSendLitepal().copyTempGroup(configResult.getGroupSend());


                        // Stores the new banner config that the dispatch calls at the end and the
                        // skip check in fetchConfig both read.
                        if (configResult.getBanner() != null) {
                            bannerOK = new BannerConfigLiteapl().copyBannerConifg(configResult.getBanner());
                        }

                        // The relevant data is a LitePal model itself; the old rows are deleted
                        // first so the table holds at most this one saved record.
                        if (configResult.getRelevant() != null) {
                            LitePal.deleteAll(RelevantLitepal.class);
                            relavantOK = configResult.getRelevant().save();
                        }

                        // The version pair is recorded only when all four parts stored; if any
                        // failed, the next fetchConfig call with the same version will not skip
                        // and will refetch.
                        if (appInfoOK && groupOK && bannerOK && relavantOK) {
                            // params holds the version sent with the request, so the saved version
                            // is exactly what was asked for, not something taken from the
                            // response.
                            if (params != null && params.containsKey("version")) {
                                SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
                                // A row must exist in the table before updateAsync by base id can
                                // change anything, so a missing or unsaved row is saved first to
                                // obtain its id.
                                if (settingLitepal == null || !settingLitepal.isSaved()) {
                                    if (settingLitepal == null) {
                                        settingLitepal = new SettingLitepal();
                                    }

                                    settingLitepal.save();
                                }

                                // Storing both values is what lets the skip check in fetchConfig
                                // pass on the next call.
                                settingLitepal.setAppVersion(currentAppVersion);
                                settingLitepal.setVersion(params.get("version").toString());
                                settingLitepal.updateAsync(settingLitepal.getBaseId()).listen(new UpdateOrDeleteCallback() {
                                    @Override
                                    public void onFinish(int rowsAffected) {
                                        String res = rowsAffected + "";
                                    }
                                });
                            }
                        }
                        // Banners are posted whenever a config body arrived, even if some parts
                        // failed to store, using whatever banner config is now in the table.
                        dispatchWorkBanner(PostService.this);
                        dispatchMainBanner(PostService.this);
                    }
                }
            }

            @Override
            public HttpConfigResult parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Type listType = new TypeToken<HttpConfigResult>() {
                    }.getType();
                    return CommonUtils.getGson().fromJson(json, listType);
                }

                return null;
            }

            @Override
            public void onSuccessView() {

            }
        };

        // 拼接请求参数
        HashMap<String, Object> hashMap = new HashMap<>();
        // A missing version is sent as "-1", which the skip check never treats as a match.
        hashMap.put("version", StringUtils.isEmpty(version) ? "-1" : version);
        // Hands the version to the subscriber so showResult can save it after the response.
        httpConfigResultHttpSubscriber.setParams(hashMap);

        new HttpRequest
                .Builder()
                .baseUrl("https://service.example/api/mobile/")
                .url("open/config")
                .post()
                .tag("open/config")
                .bind(baseActivity)
                .build()
                .subscribe(httpConfigResultHttpSubscriber);
    }

    /**
     * Asks the server for the current config version and posts it as PostMainEvent with what 2
     * from onComplete; any missing key, parse failure or error falls back to "-1".
     */
    public void fetchVersion(BaseActivity baseActivity) {
        HttpSubscriber<String> configVersionHttpSubscriber = new HttpSubscriber<String>(PostService.this) {

            @Override
            public void showError(int code, String errorMsg) {
                // On error a new map with "-1" is built so onComplete still posts an event.
                params = new HashMap<>();
                params.put("version", "-1");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // onComplete posts only if showResult or showError left a version in params, then
                // clears it so the event is not posted twice.
                if (params != null && params.containsKey("version")) {
                    EventBus.getDefault().post(new PostMainEvent(2, params.get("version").toString()));
                    params.clear();
                    params = null;
                }
            }


            @Override
            public void showResult(HttpResult<String> httpResult) {
                // A successful reply with a non-empty body is parsed as JSON; other replies take
                // the else branch and its "-1" fallback.
                if (httpResult != null && httpResult.isSuccessfully() && !StringUtils.isEmpty(httpResult.getData())) {
                    params = new HashMap<>();
                    JsonReader jsonReader = null;
                    try {
                        jsonReader = new JsonReader(httpResult.getData());
                        // Example: a body with version "15" posts "15"; a body without the key, or
                        // one JsonReader cannot parse, posts "-1".
                        if (jsonReader.has("version")) {
                            String version = jsonReader.getString("version");
                            params.put("version", version);
                        } else {
                            params.put("version", "-1");
                        }
                    } catch (JSONException e) {
                        params.put("version", "-1");
                    }
                } else {
                    params.put("version", "-1");
                }
            }

            @Override
            public String parseData(String json) {
                return json;
            }

            @Override
            public void onSuccessView() {

            }
        };

        new HttpRequest
                .Builder()
                .baseUrl("https://service.example/api/mobile/")
                .url("open/version")
                .post()
                .tag("open/version")
                .bind(baseActivity)
                .build()
                .subscribe(configVersionHttpSubscriber);
    }

    public void fetchMobileList(BaseActivity baseActivity) {
        // Syncs the mobile list incrementally: it sends the last saved server time and appends the
        // returned mobiles, storing the new time only after the insert succeeds.
        final SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);

        HttpSubscriber<HttpMobileResult> pagerMobileSubscriber = new HttpSubscriber<HttpMobileResult>(PostService.this) {

            @Override
            public void showError(int code, String errorMsg) {

            }

            @Override
            public void showResult(HttpResult<HttpMobileResult> httpResult) {
                // An empty info list stores nothing and leaves the saved time unchanged, so the
                // next call sends the same time again.
                if (httpResult != null && httpResult.isSuccessfully() && httpResult.getData() != null && httpResult.getData().info != null && httpResult.getData().info.size() > 0) {
                    // 获取服务器数据
                    List<HttpMobileResult.MobileInfo> mobiles = httpResult.getData().info;
                    // 存入数据库
                    List<MobileListLitpal> mobileListLitpals = new ArrayList<>();
                    for (HttpMobileResult.MobileInfo item : mobiles) {
                        MobileListLitpal mobileListLitpal = new MobileListLitpal();
                        mobileListLitpal.mobile = item.mobile;
                        mobileListLitpals.add(mobileListLitpal);
                    }
                    // 存数据库
                    LitePal.saveAllAsync(mobileListLitpals).listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            // The time is committed only when the batch insert succeeds; if it
                            // fails the old time stays and the next call asks for the same range
                            // again.
                            if (success) {
                                // 更新本地时间戳
                                sharedPref.edit().putInt(AppConstants.SP_MOBILE_TIME, httpResult.getData().time).commit();
                            }
                        }
                    });
                }

            }

            @Override
            public HttpMobileResult parseData(String json) {
                if (!StringUtils.isBlank(json)) {
                    return CommonUtils.getGson().fromJson(json, HttpMobileResult.class);
                }
                return null;
            }

            @Override
            public void onSuccessView() {

            }
        };

        // 拼接请求参数
        final int time = sharedPref.getInt(AppConstants.SP_MOBILE_TIME, 0);

        // time is 0 when nothing has been saved yet, which asks the server from the start; type is
        // always sent as 1.
        Map<String, Object> params = new HashMap<>();
        params.put("time", time);
        params.put("type", 1);

        new HttpRequest
                .Builder()
                .baseUrl("https://service.example/api/mobile/")
                .url("send/allMobileList")
                .params(params)
                .post()
                .tag("send/allMobileList")
                .bind(baseActivity)
                .build()
                .subscribe(pagerMobileSubscriber);
    }

    /**
     * Syncs customers: with no saved time it replaces the whole table, otherwise it applies
     * changes where status 0 deletes by cid and status 1 inserts or updates by cid; afterwards the
     * server's time is saved for the next call.
     */
    public void fetchCustomerList(BaseActivity baseActivity) {
        HttpSubscriber<HttpCustomerLiteaplResult> httpCustomerResultHttpSubscriber = new HttpSubscriber<HttpCustomerLiteaplResult>(PostService.this) {
            @Override
            public void showError(int code, String errorMsg) {
            }


            @Override
            public void onSuccessView() {
                // Asks MainActivity to refresh through REFRESH_FLAG_WHAT; this is posted from
                // onSuccessView and does not depend on showResult's branch.
                EventBus.getDefault().post(new PostMainEvent(MainActivity.REFRESH_FLAG_WHAT, 0));
            }

            @Override
            public void showResult(HttpResult<HttpCustomerLiteaplResult> httpResult) {
                if (httpResult != null && httpResult.isSuccessfully() && httpResult.getData() != null && httpResult.getData().list != null && httpResult.getData().list.size() > 0) {
                    // 获取服务器数据
                    List<HttpCustomerLiteaplResult.Customer> customers = httpResult.getData().list;
                    // The saved time is read again at response time to pick full or incremental
                    // mode, not taken from the value sent with the request.
                    final SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);

                    // 时间戳为0：全量，否则增量
                    if (sharedPref.getInt(AppConstants.SP_CUSTOMER_TIME, 0) == 0) {
                        // 更新本地数据库
                        LitePal.deleteAll(CustomerLiteapl.class);
                        // 存入数据库
                        List<CustomerLiteapl> customerLiteapls = new ArrayList<>();
                        // Full mode copies the fields as sent; unlike incremental mode it does not
                        // turn an empty gid into "0".
                        for (HttpCustomerLiteaplResult.Customer customer : customers) {
                            CustomerLiteapl customerLiteapl = new CustomerLiteapl();
                            customerLiteapl.setCid(customer.cid);
                            customerLiteapl.setGid(customer.gid);
                            customerLiteapl.setGroup_name(customer.group_name);
                            customerLiteapl.setMobile(customer.mobile);
                            customerLiteapl.setNick_name(customer.nick_name);
                            customerLiteapl.setRemark(customer.remark);

                            customerLiteapls.add(customerLiteapl);
                        }

                        // 存数据库
                        LitePal.saveAllAsync(customerLiteapls).listen(new SaveCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                if (success) {
                                    // 更新本地时间戳
                                    sharedPref.edit().putInt(AppConstants.SP_CUSTOMER_TIME, httpResult.getData().time).commit();
                                }
                            }
                        });

                    } else {
                        for (HttpCustomerLiteaplResult.Customer customer2 : customers) {
                            // Status values other than 0 or 1 are skipped, but the time below
                            // still advances past them.
                            if (customer2.status == 0) {
                                // 删除本地数据库
                                CustomerLiteapl deletedCustomer = LitePal.where("cid=?", customer2.cid).findFirst(CustomerLiteapl.class);
                                if (deletedCustomer != null) {
                                    deletedCustomer.delete();
                                }
                            } else if (customer2.status == 1) {
                                // 这里分为两步进行：先查本地该数据是否存在，如果不存在则增加，如果存在则更新
                                CustomerLiteapl customer1 = LitePal.where("cid=?", customer2.cid).findFirst(CustomerLiteapl.class);
                                // Looks up by cid first so a repeated status-1 entry updates the
                                // existing row instead of adding a second.
                                if (customer1 == null) {
                                    CustomerLiteapl customerLiteapl = new CustomerLiteapl();
                                    customerLiteapl.setCid(customer2.cid);
                                    // An empty or null gid is saved as "0" on both insert and
                                    // update.
                                    customerLiteapl.setGid(TextUtils.isEmpty(customer2.gid) ? "0" : customer2.gid);
                                    customerLiteapl.setNick_name(customer2.nick_name);
                                    customerLiteapl.setRemark(customer2.remark);
                                    customerLiteapl.setMobile(customer2.mobile);
                                    customerLiteapl.setGroup_name(customer2.group_name);
                                    customerLiteapl.save();
                                } else {
                                    // 更新本地数据库
                                    long baseId = customer1.getBaseId();
                                    customer1.setCid(customer2.cid);
                                    customer1.setGid(TextUtils.isEmpty(customer2.gid) ? "0" : customer2.gid);
                                    customer1.setNick_name(customer2.nick_name);
                                    customer1.setRemark(customer2.remark);
                                    customer1.setMobile(customer2.mobile);
                                    customer1.setGroup_name(customer2.group_name);
                                    // Updates by the row's own base id, so the new cid value set
                                    // just above cannot make the update miss the row.
                                    customer1.update(baseId);
                                }
                            }
                        }
                        // 更新本地时间戳
                        sharedPref.edit().putInt(AppConstants.SP_CUSTOMER_TIME, httpResult.getData().time).commit();
                    }
                }
            }

            @Override
            public HttpCustomerLiteaplResult parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    return CommonUtils.getGson().fromJson(json, HttpCustomerLiteaplResult.class);
                }

                return null;
            }
        };

        // 拼接请求参数
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(AppConstants.SP_NAME, Context.MODE_PRIVATE);
        // Example: first call sends time 0, the server returns every customer plus time T, and T
        // is saved once the async insert succeeds; the next call sends T and receives only
        // changes.
        final int time = sharedPref.getInt(AppConstants.SP_CUSTOMER_TIME, 0);

        Map<String, Object> params = new HashMap<>();
        params.put("time", time);

        new HttpRequest
                .Builder()
                .baseUrl("https://service.example/api/mobile/")
                .url("customer/fbyCusList")
                .params(params)
                .post()
                .tag("customer/fbyCusList")
                .bind(baseActivity)
                .build()
                .subscribe(httpCustomerResultHttpSubscriber);
    }


    /**
     * Fetches the unread message count and posts it to MainActivity as TAB_BADGE_WHAT; errors and
     * replies without a "count" key post nothing.
     */
    public void fetchMessageCount(BaseActivity baseActivity) {

        // Cancels a count request still in flight so an older reply cannot overwrite the newer
        // badge.
        HttpRequest.cancelByTag("message/count");

        HttpSubscriber<String> messageCountSubscriber = new HttpSubscriber<String>(PostService.this) {

            @Override
            public void showError(int code, String errorMsg) {

            }


            @Override
            public void showResult(HttpResult<String> httpResult) {
                if (httpResult != null && httpResult.isSuccessfully() && !StringUtils.isEmpty(httpResult.getData())) {
                    JsonReader jsonReader = null;
                    try {
                        jsonReader = new JsonReader(httpResult.getData());
                        // Only a present key posts; a reply of count 0 still posts, so the badge
                        // can be cleared.
                        if (jsonReader.has("count")) {

                            int count = jsonReader.getInt("count");
                            EventBus.getDefault().post(new PostMainEvent(MainActivity.TAB_BADGE_WHAT, count));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public String parseData(String json) {
                return json;
            }

            @Override
            public void onSuccessView() {

            }
        };

        new HttpRequest
                .Builder()
                .baseUrl("https://service.example/api/mobile/")
                .url("message/count")
                .post()
                .tag("message/count")
                .bind(baseActivity)
                .build()
                .subscribe(messageCountSubscriber);
    }


    /**
     * Claims a package for the user while a loading dialog blocks the activity; every outcome
     * hides the dialog and shows a toast, and only success posts CLEAR_RECEIVE_WHAT.
     */
    public void receivePackage(BaseActivity baseActivity) {

        HttpRequest.cancelByTag("receive/package");
        // The loading dialog must be hidden in both showError and showResult, since either one can
        // end the request.
        baseActivity.showLoading("领取中...", false, false);
        HttpSubscriber<String> httpSubscriber = new HttpSubscriber<String>(PostService.this) {

            @Override
            public void showError(int code, String errorMsg) {
                // A server error message is shown as given; an empty one falls back to the generic
                // failure text.
                baseActivity.hideLoading();

                if (StringUtils.isEmpty(errorMsg)) {
                    Toast.makeText(getApplicationContext(), "领取失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (params != null) {
                    params.clear();
                    params = null;
                }
            }


            @Override
            public void showResult(HttpResult<String> httpResult) {
                baseActivity.hideLoading();
                if (httpResult != null && httpResult.isSuccessfully()) {
                    Toast.makeText(getApplicationContext(), StringUtils.isEmpty(httpResult.getMessage()) ? "领取成功" : httpResult.getMessage(), Toast.LENGTH_SHORT).show();
                    // Success is sent as a MessageEvent, not the PostMainEvent the other fetches
                    // use, so it reaches subscribers of that type.
                    EventBus.getDefault().post(new MessageEvent(MainActivity.CLEAR_RECEIVE_WHAT, 1));
                } else {
                    Toast.makeText(getApplicationContext(), (httpResult != null && !StringUtils.isEmpty(httpResult.getMessage())) ? httpResult.getMessage() : "领取失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public String parseData(String json) {
                return json;
            }

            @Override
            public void onSuccessView() {

            }
        };

        new HttpRequest
                .Builder()
                .baseUrl("https://service.example/api/mobile/")
                .url("receive/package")
                .post()
                .tag("receive/package")
                .bind(baseActivity)
                .build()
                .subscribe(httpSubscriber);
    }

    //========================================自动更新开始=============================================================
    public void fetchSystemConfig(int version) {
        // Downloads the express rule config for the given version and stores both the version and
        // the bean through ExpressRuleConfig; progress goes out as CONFIG_DIALOG_DATA_WHAT 1
        // before, 2 when a reply arrives, or -1 on failure, and failures also post
        // CONFIG_DIALOG_WHAT with the request type and version.
        try {
            // Marks the download as started before the request is built, so even a synchronous
            // throw below is followed by a -1.
            EventBus.getDefault().post(new PostMainEvent(MainActivity.CONFIG_DIALOG_DATA_WHAT, 1));// 未完成
            OkHttpGetConfigUtil.forType(OkHttpGetConfigUtil.RequestType.CONFIG)
                    .addParam("return_type", "1")
                    .buildFormRequest().enqueue(new RequestHelper.RequestCallback() {
                        @Override
                        public void onFailure(Call call, String errorStr) {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("code", OkHttpGetConfigUtil.RequestType.CONFIG);
                            hashMap.put("version", version);
                            EventBus.getDefault().post(new PostMainEvent(MainActivity.CONFIG_DIALOG_WHAT, hashMap));
                            EventBus.getDefault().post(new PostMainEvent(MainActivity.CONFIG_DIALOG_DATA_WHAT, -1));// 失败
                        }

                        @Override
                        public void onSuccess(Call call, String result) {
                            // A null reply skips parsing but still reaches the completed post
                            // below.
                            if (result != null) {
                                int code = 0;
                                String jsonData = "";
                                try {
                                    JsonReader jsonReader = new JsonReader(result);
                                    code = jsonReader.optInt("code", 0);
                                    jsonData = jsonReader.optString("data", "");
                                    // Only a reply whose code equals HttpResult.SUCCESS and whose
                                    // data is non-empty is stored; any other code stores nothing
                                    // and still counts as completed.
                                    if (code == HttpResult.SUCCESS && !TextUtils.isEmpty(jsonData)) {
                                        SystemConfigBean bean = CommonUtils.getGson().fromJson(jsonData, new TypeToken<SystemConfigBean>() {
                                        }.getType());
                                        //更新成功
                                        ExpressRuleConfig.getInstance().saveVersion(version);
                                        ExpressRuleConfig.getInstance().saveConfig(bean);
                                    }
                                } catch (Exception e) {
                                    // A parse error posts the dialog event here, yet the completed
                                    // status 2 below is still posted afterwards, not -1.
                                    HashMap<String, Object> hashMap = new HashMap<>();
                                    hashMap.put("code", OkHttpGetConfigUtil.RequestType.CONFIG);
                                    hashMap.put("version", version);
                                    EventBus.getDefault().post(new PostMainEvent(MainActivity.CONFIG_DIALOG_WHAT, hashMap));
                                }
                            }
                            // Status 2 follows any reply that arrived, whether or not the config
                            // was stored.
                            EventBus.getDefault().post(new PostMainEvent(MainActivity.CONFIG_DIALOG_DATA_WHAT, 2));// 完成
                        }
                    });
        } catch (Exception e) {
            // Catches failures thrown while building or enqueueing the request, before any
            // callback runs, and reports them the same way as onFailure.
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("code", OkHttpGetConfigUtil.RequestType.CONFIG);
            hashMap.put("version", version);
            EventBus.getDefault().post(new PostMainEvent(MainActivity.CONFIG_DIALOG_WHAT, hashMap));
            EventBus.getDefault().post(new PostMainEvent(MainActivity.CONFIG_DIALOG_DATA_WHAT, -1));// 失败
        }
    }

    /**
     * Asks the server for the latest rule version and calls fetchSystemConfig when it differs from
     * the stored one; failures post CONFIG_DIALOG_WHAT with only the request type, since no
     * version is known yet.
     */
    public void checkVersion() {
        try {
            EventBus.getDefault().post(new PostMainEvent(MainActivity.CONFIG_DIALOG_DATA_WHAT, 1));// 未完成
            OkHttpGetConfigUtil.forType(OkHttpGetConfigUtil.RequestType.VERSION)
                    .addParam("return_type", "1")
                    .buildFormRequest().enqueue(new RequestHelper.RequestCallback() {
                        @Override
                        public void onFailure(Call call, String errorStr) {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("code", OkHttpGetConfigUtil.RequestType.VERSION);
                            EventBus.getDefault().post(new PostMainEvent(MainActivity.CONFIG_DIALOG_WHAT, hashMap));
                            EventBus.getDefault().post(new PostMainEvent(MainActivity.CONFIG_DIALOG_DATA_WHAT, -1));// 失败
                        }

                        @Override
                        public void onSuccess(Call call, String result) {
                            if (result != null) {
                                int code = 0;
                                String jsonData = "";
                                try {
                                    JsonReader jsonReader = new JsonReader(result);
                                    code = jsonReader.optInt("code", 0);
                                    jsonData = jsonReader.optString("data", "");
                                    if (code == HttpResult.SUCCESS && !TextUtils.isEmpty(jsonData)) {
                                        //判断是否需要更新规则
                                        JsonReader jsonDataReader = new JsonReader(jsonData);
                                        // A missing or non-numeric version becomes 0, which the
                                        // check below treats as nothing to update.
                                        int versionNew = jsonDataReader.optInt("version", 0);
                                        int versionCurrent = ExpressRuleConfig.getInstance().getVersion();
                                        // Any positive version not equal to the stored one
                                        // triggers a download, lower ones included. Example:
                                        // stored 5 and server 6 fetches; server 4 also fetches;
                                        // server 0 or 5 does not.
                                        if (versionNew > 0 && versionCurrent != versionNew) {
                                            //更新最新配置
                                            PostService.this.fetchSystemConfig(versionNew);
                                        }
                                    }
                                } catch (Exception e) {
                                    HashMap<String, Object> hashMap = new HashMap<>();
                                    hashMap.put("code", OkHttpGetConfigUtil.RequestType.VERSION);
                                    EventBus.getDefault().post(new PostMainEvent(MainActivity.CONFIG_DIALOG_WHAT, hashMap));
                                }
                            }
                            // This status 2 is posted right after fetchSystemConfig has posted its
                            // own status 1, so listeners may see 1, 1, 2 before the download's own
                            // 2 or -1 arrives.
                            EventBus.getDefault().post(new PostMainEvent(MainActivity.CONFIG_DIALOG_DATA_WHAT, 2));// 完成
                        }
                    });
        } catch (Exception e) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("code", OkHttpGetConfigUtil.RequestType.VERSION);
            EventBus.getDefault().post(new PostMainEvent(MainActivity.CONFIG_DIALOG_WHAT, hashMap));
            EventBus.getDefault().post(new PostMainEvent(MainActivity.CONFIG_DIALOG_DATA_WHAT, -1));// 失败
        }
    }

    //========================================自动更新结束=============================================================

    public void fetchUserInfo(BaseActivity baseActivity) {
        // Fetches the user profile and notice settings, with is_new sent in the body, from its own
        // base URL; data is stored only when the reply carries a non-empty token, and
        // NEW_PEOPLE_WHAT is posted on completion whatever was stored.
        HttpSubscriber<HttpUserResult> userInfoSubscriber = new HttpSubscriber<HttpUserResult>(
                PostService.this) {
            @Override
            public void showError(int code, String errorMsg) {

            }


            @Override
            public void onComplete() {
                super.onComplete();
                EventBus.getDefault().post(new MessageEvent(MainActivity.NEW_PEOPLE_WHAT, 1));
            }

            @Override
            public void showResult(HttpResult<HttpUserResult> httpResult) {
                // A reply without a token stores nothing, even if info or notice settings are
                // present.
                if (httpResult != null && httpResult.getData() != null
                        && !StringUtils.isEmpty(httpResult.getData().getToken())) {
                    if (httpResult.getData().getInfo() != null) {
                        new UserInfoLitepal().copyUserInfo(httpResult.getData().getInfo());
                    }
                    if (httpResult.getData().getNotice_setting() != null) {
                        new NoticeSettingLitepal().copyNotice(httpResult.getData().getNotice_setting());
                    }
                }
            }

            @Override
            public HttpUserResult parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Type listType = new TypeToken<HttpUserResult>() {
                    }.getType();
                    return CommonUtils.getGson().fromJson(json, listType);
                }

                return null;
            }

            @Override
            public void onSuccessView() {

            }
        };

        // 拼接请求参数
        Map<String, Object> params = new HashMap<>();
        // Sent through bodyParams rather than params, like the template requests.
        params.put("is_new", 1);
        new HttpRequest
                            .Builder()
                            .baseUrl("https://service.example/newapi/mobile/")
                            .url("user/info")
                            .bodyParams(params)
                            .post()
                            .tag("user/info")
                            .bind(baseActivity)
                            .build()
                            .subscribe(userInfoSubscriber);

    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new PostBinder, and every binder hands back this same service
        // instance.
        return new PostBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Cancels only the user info, config and template requests; the other tags are cancelled
        // in stopService.
        HttpRequest.cancelByTag("user/info");
        HttpRequest.cancelByTag("open/config");
        HttpRequest.cancelByTag("template/deftTemplate");
        HttpRequest.cancelByTag("template/setDeftInfoTwo");

        return super.onUnbind(intent);
    }

    /**
     * Posts the caller-built params as the request body to set the default template; the reply is
     * ignored and any earlier request of the same kind is cancelled first.
     */
    public void setDefaultTemplateInfo(BaseActivity baseActivity, Map<String, Object> params) {
        HttpRequest.cancelByTag("template/setDeftInfoTwo");

        HttpSubscriber<String> updateOneTemplateSub = new HttpSubscriber<String>(PostService.this) {


            @Override
            public void showError(int code, String errorMsg) {

            }


            @Override
            public void showResult(HttpResult<String> httpResult) {

            }

            @Override
            public String parseData(String json) {
                return json;
            }

            @Override
            public void onSuccessView() {

            }
        };

        new HttpRequest
                .Builder()
                .baseUrl("https://service.example/api/mobile/")
                .url("template/setDeftInfoTwo")
                .bodyParams(params)
                .post()
                .tag("template/setDeftInfoTwo")
                .bind(baseActivity)
                .build()
                .subscribe(updateOneTemplateSub);
    }

    //更新U盟TOKEN
    public void uploadUmToken(BaseActivity baseActivity) {
        // Registers the push registration id with the server, but only for a stored user with a
        // mobile number; otherwise nothing is sent and no request is cancelled.
        final UserInfoLitepal userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
        if (userInfoLitepal == null || StringUtils.isEmpty(userInfoLitepal.getMobile())) {
            return;
        }

        HttpRequest.cancelByTag("user/setToken");

        HttpSubscriber<String> updateUmTokenSub = new HttpSubscriber<String>(PostService.this) {


            @Override
            public void showError(int code, String errorMsg) {

            }


            @Override
            public void showResult(HttpResult<String> httpResult) {

            }

            @Override
            public String parseData(String json) {
                return json;
            }

            @Override
            public void onSuccessView() {

            }
        };
        Map params = new HashMap<>();
        String umStr = PushAgent.getInstance(baseActivity.getApplicationContext()).getRegistrationId();
        // The token is the registration id and the mobile joined by an underscore; for id R and
        // mobile M the server receives "R_M".
        params.put("umtoken", umStr + "_" + userInfoLitepal.getMobile());
        new HttpRequest
                .Builder()
                .baseUrl("https://service.example/api/mobile/")
                .url("user/setToken")
                .params(params)
                .post()
                .tag("user/setToken")
                .bind(baseActivity)
                .build()
                .subscribe(updateUmTokenSub);
    }

    // 获取默认模板内容
    public void fetchDefaultTemplate(BaseActivity baseActivity, String tids) {
        // Requests the default template for the first id in a comma-separated list and keeps the
        // rest in the subscriber's params so onComplete can post them as PostMainEvent 3 for the
        // next round.
        HttpRequest.cancelByTag("template/deftTemplate");

        HttpSubscriber<String> onceTemplateHttpSubscriber = new HttpSubscriber<String>(PostService.this) {
            @Override
            public void showError(int code, String errorMsg) {
                // Dropping params here means onComplete has no ids left to post after an error.
                if (params != null) {
                    params.clear();
                    params = null;
                }
            }

            @Override
            public void onSuccessView() {
                // 清空
                if (params != null) {
                    params.clear();
                    params = null;
                }

            }

            @Override
            public void onComplete() {
                super.onComplete();
                // 把剩余的模板id发送出去
                if (params != null && params.containsKey("tids") && !TextUtils.isEmpty(params.get("tids").toString())) {
                    // Forwards the ids still to fetch, then clears them so they are posted once
                    // only.
                    EventBus.getDefault().post(new PostMainEvent(3, params.get("tids").toString()));
                    params.clear();
                    params = null;
                }
            }


            @Override
            public void showResult(HttpResult<String> httpResult) {

            }

            @Override
            public String parseData(String json) {
                return json;
            }

        };
        Map<String, Object> params = new HashMap<>();
        // 当前默认模板
        int inx = tids.indexOf(",");

        // With no comma, the whole string is the single id and the subscriber gets no remaining
        // ids.
        if (inx < 0) {
            params.put("tid", tids);
        } else {
            // Example: "7,8,9" gives inx 1, substring "7," with the comma removed gives tid "7",
            // and "8,9" is kept for later; "7," leaves an empty rest that onComplete does not
            // post.
            params.put("tid", tids.substring(0, inx + 1).replace(",", ""));
            // 保留起来继续使用
            Map<String, Object> params2 = new HashMap<>();
            params2.put("tids", tids.substring(inx + 1, tids.length()));
            // The remaining ids ride on the subscriber, not on the request, so they reach
            // onComplete unchanged.
            onceTemplateHttpSubscriber.setParams(params2);
        }

        params.put("type", 1);
        new HttpRequest
                .Builder()
                .baseUrl("https://service.example/api/mobile/")
                .url("template/deftTemplate")
                .bodyParams(params)
                .post()
                .tag("template/deftTemplate")
                .bind(baseActivity)
                .build()
                .subscribe(onceTemplateHttpSubscriber);

    }

    /**
     * Cancels every tagged request this service starts except the reason list and version check,
     * then stops the named service through the superclass.
     */
    @Override
    public boolean stopService(Intent name) {
        HttpRequest.cancelByTag("user/info");
        HttpRequest.cancelByTag("open/config");
        HttpRequest.cancelByTag("template/deftTemplate");
        HttpRequest.cancelByTag("template/setDeftInfoTwo");
        HttpRequest.cancelByTag("customer/fbyCusList");// 客户列表
        HttpRequest.cancelByTag("send/allMobileList");// 手机号列表
        HttpRequest.cancelByTag("user/setToken"); // 推送token
        HttpRequest.cancelByTag("receive/package");// 领取包裹
        HttpRequest.cancelByTag("message/count");// 消息数量

        return super.stopService(name);
    }

    /**
     * Binder returned from onBind; clients use getService to call the fetch methods directly on
     * the running service.
     */
    public class PostBinder extends Binder {

        public PostService getService() {
            return PostService.this;
        }
    }


}
