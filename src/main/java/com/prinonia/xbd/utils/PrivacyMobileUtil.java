package com.prinonia.xbd.utils;

import android.text.TextUtils;

import com.prinonia.xbd.App;
import com.prinonia.xbd.model.PrivacyMobileBean;
import com.prinonia.xbd.model.PrivacyMobileBeanPlatform;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;

import java.util.HashMap;
import java.util.Map;

import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;

/**
 * Privacy (masked) mobile numbers of the parcel platforms: the platform kinds as the backend's
 * "stype" codes ("0" an ordinary number), and the lookups of the real number behind a waybill.
 * A lookup answers SUCCESS with the response bean and the number, ERROR when the backend knows no
 * private number for the waybill or the request fails, CANCEL when the request is cancelled. The
 * callback may come on any thread. The couriers' own privacy services (STO, J&T, YTO, Yunda,
 * ZTO) are not reached from the app: their lookups answer ERROR, and the screen goes on as for
 * an ordinary waybill.
 */
public class PrivacyMobileUtil {

    private PrivacyMobileUtil() {
    }

    private static Map<String, Object> params(String ticketNo, Integer isPdd) {
        Map<String, Object> params = new HashMap<>();
        params.put("ticket_no", ticketNo);
        if (isPdd != null) {
            params.put("is_pdd", isPdd);
        }
        return params;
    }

    private static void post(String path, Map<String, Object> params, HttpSubscriber<?> subscriber) {
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag(path)
                .setPath(path)
                .addParams(params)
                .setPost()
                .build()
                .execute(subscriber);
    }

    /**
     * A lookup answered with data of type D: SUCCESS with the bean that found makes of the result
     * and the data's mobile, ERROR where found makes none.
     */
    private abstract static class Lookup<D> extends HttpSubscriber<D> {
        private final Class<D> type;
        private final ResultCallback callback;

        Lookup(Class<D> type, ResultCallback callback) {
            super(App.getAppContext());
            this.type = type;
            this.callback = callback;
        }

        /** The response bean where the data holds a private mobile, else null. */
        abstract Object found(HttpResult<D> result, D data);

        abstract String mobile(D data);

        @Override
        public boolean isContextValid() {
            return true;
        }

        @Override
        public D parseData(String json) {
            return CommonUtils.getLenientGson().fromJson(json, type);
        }

        @Override
        public void onSuccess(HttpResult<D> result) {
            D data = result == null ? null : result.getData();
            Object bean = result != null && result.isSuccessfully() && data != null ? found(result, data) : null;
            if (bean != null) {
                callback.onResult(ResultCallback.ResultStatus.SUCCESS, bean, mobile(data));
            } else {
                callback.onResult(ResultCallback.ResultStatus.ERROR, null, result == null ? null : result.getMessage());
            }
        }

        @Override
        public void onError(int code, String msg) {
            callback.onResult(ResultCallback.ResultStatus.ERROR, null, msg);
        }

        @Override
        public void onCancelled() {
            callback.onResult(ResultCallback.ResultStatus.CANCEL, null, null);
        }
    }

    /**
     * A lookup answered with PrivacyMobileBean data ({stype, is_pdd, mobile, is_private}).
     */
    private static void queryPrivate(String path, String ticketNo, Integer isPdd, final ResultCallback callback) {
        post(path, params(ticketNo, isPdd), new Lookup<PrivacyMobileBean.DataDTO>(PrivacyMobileBean.DataDTO.class, callback) {
            @Override
            Object found(HttpResult<PrivacyMobileBean.DataDTO> result, PrivacyMobileBean.DataDTO data) {
                if (data.getIs_private() != 1 || TextUtils.isEmpty(data.getMobile())) {
                    return null;
                }
                PrivacyMobileBean bean = new PrivacyMobileBean();
                bean.setCode(result.getCode());
                bean.setMessage(result.getMessage());
                bean.setData(data);
                return bean;
            }

            @Override
            String mobile(PrivacyMobileBean.DataDTO data) {
                return data.getMobile();
            }
        });
    }

    public static void scanGetPrivateMobile(String ticketNo, int isPdd, ResultCallback callback) {
        queryPrivate(Constant.CHECK_PRIVATE_SCAN, ticketNo, isPdd, callback);
    }

    public static void clickGetPrivateMobile(String ticketNo, int isPdd, ResultCallback callback) {
        queryPrivate(Constant.CHECK_PRIVATE_CLICK, ticketNo, isPdd, callback);
    }

    public static void queryPddMobile(String ticketNo, int isPdd, ResultCallback callback) {
        queryPrivate(Constant.CHECK_PDD_PACKAGE, ticketNo, isPdd, callback);
    }

    public static void queryCainiaoMobile(String ticketNo, int isPdd, ResultCallback callback) {
        queryPrivate(Constant.CHECK_CAINIAO_PACKAGE, ticketNo, isPdd, callback);
    }

    public static void queryDouyinMobile(String ticketNo, ResultCallback callback) {
        queryPrivate(Constant.CHECK_DOUYIN_PACKAGE, ticketNo, null, callback);
    }

    public static void queryKuaishouMobile(String ticketNo, ResultCallback callback) {
        queryPrivate(Constant.CHECK_KUAISHOU_PACKAGE, ticketNo, null, callback);
    }

    public static void queryJdMobile(String ticketNo, ResultCallback callback) {
        queryPrivate(Constant.CHECK_JD_PACKAGE, ticketNo, null, callback);
    }

    /**
     * Whether the waybill belongs to a platform with private numbers, answered with
     * PrivacyMobileBeanPlatform data ({is_belong_platform, is_pdd, stype, mobile}).
     */
    public static void queryBelongPlatformMobile(String ticketNo, final ResultCallback callback) {
        post(Constant.CHECK_PLATFORM_PACKAGE, params(ticketNo, null),
                new Lookup<PrivacyMobileBeanPlatform.DataDTO>(PrivacyMobileBeanPlatform.DataDTO.class, callback) {
            @Override
            Object found(HttpResult<PrivacyMobileBeanPlatform.DataDTO> result, PrivacyMobileBeanPlatform.DataDTO data) {
                if (data.getIs_belong_platform() != 1 || TextUtils.isEmpty(data.getMobile())) {
                    return null;
                }
                PrivacyMobileBeanPlatform bean = new PrivacyMobileBeanPlatform();
                bean.setCode(result.getCode());
                bean.setMessage(result.getMessage());
                bean.setData(data);
                return bean;
            }

            @Override
            String mobile(PrivacyMobileBeanPlatform.DataDTO data) {
                return data.getMobile();
            }
        });
    }

    private static void unavailable(ResultCallback callback) {
        callback.onResult(ResultCallback.ResultStatus.ERROR, null, null);
    }

    public static void queryStoMobile(String ticketNo, ResultCallback callback) {
        unavailable(callback);
    }

    public static void queryJtMobile(String ticketNo, ResultCallback callback) {
        unavailable(callback);
    }

    public static void queryYtoMobile(String ticketNo, ResultCallback callback) {
        unavailable(callback);
    }

    public static void queryYdMobile(String ticketNo, ResultCallback callback) {
        unavailable(callback);
    }

    public static void queryZtoMobile(String ticketNo, ResultCallback callback) {
        unavailable(callback);
    }

    public enum PrivacyType {
        PrivacyTypeNormal(0),
        PrivacyTypeZT(1),
        PrivacyTypeKS(2),
        PrivacyTypeCN_PDD(3),
        PrivacyTypeDouYin(4),
        PrivacyTypeJD(5),
        PrivacyTypeJT(6),
        PrivacyTypeST(7),
        PrivacyTypeYD(8),
        PrivacyTypeYT(9);

        private final int privacyType;

        PrivacyType(int privacyType) {
            this.privacyType = privacyType;
        }

        public int getPrivacyType() {
            return privacyType;
        }

        public String getStringPrivacyType() {
            return String.valueOf(privacyType);
        }

        /**
         * The kind of a code; an unknown code is an ordinary number.
         */
        public static PrivacyType typeOf(int code) {
            for (PrivacyType type : values()) {
                if (type.privacyType == code) {
                    return type;
                }
            }
            return PrivacyTypeNormal;
        }
    }

    /**
     * Hears how a lookup ended: the status, the result data and a message.
     */
    public abstract static class ResultCallback {

        public enum ResultStatus {
            SUCCESS,
            CANCEL,
            ERROR
        }

        public abstract void onResult(ResultStatus status, Object data, String message);
    }
}
