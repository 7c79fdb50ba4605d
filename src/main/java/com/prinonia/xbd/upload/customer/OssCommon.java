package com.prinonia.xbd.upload.customer;

import com.prinonia.xbd.upload.bean.OssBean;
import com.prinonia.xbd.upload.bean.OssConfigBean;
import com.prinonia.xbd.upload.bean.OssSettingStringBean;
import com.prinonia.xbd.upload.internal.OssClient;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.ExpressImgLitePal;

import app.upload.UploadManager;
import app.upload.base.OssUploadBase;
import app.upload.base.UploadListener;
import app.upload.crypto.AesUtils;
import app.util.ExpressRuleConfig;
import app.util.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds upload settings per task type, keeps the local ExpressImgLitePal records in step with
 * each result, and fans results out to listeners.
 */
public class OssCommon extends OssUploadBase {
    /**
     * Guarded by synchronizing on the list itself; callbacks run on a snapshot, so a listener can
     * add or remove listeners during a callback.
     */
    private ArrayList<UploadListener> listeners = new ArrayList<>();

    /**
     * These values are also sent as literal strings ("10" in x:var4, "11" in x:var1) in
     * getHeaders, so changing them means changing those strings too.
     */
    public static final int TYPE_MIANDAN     = 10; // 面单
    public static final int TYPE_AUTH        = 11; // 授权

    /**
     * Failure codes handled specially in onFailure: 12 deletes the local record, 13 marks it
     * failed.
     */
    public final static int CODE_DELETE_LITEPAL = 12;
    public final static int CODE_SAVE_FAIL = 13;

    public static final int TYPE_SPECIAL = 20;


    public static final String URL_GET_CONFIG = "https://upload-api.example/api/newOss/getConfig";
    /**
     * Used as the key for decrypting the config in checkResponseCode; it must match the key the
     * server config was encrypted with.
     */
    public static final String CONFIG_KEY = "NWV3NFsnXmwrSQ==";


    public static final String URL_CALLBACK = "https://upload-api.example/api/newOss/callback";


    //获取监听器的快照，取值时加锁保证线程同步
    private Object[] snapshotListeners() {
        Object[] objs = null;
        synchronized (listeners) {
            objs = listeners.size() > 0 ? listeners.toArray() : null;
        }
        return objs;
    }

    @Override
    public int checkResponseCode(String cipherBase64) {
        // 解析响应并解密配置：返回 code，成功时把解密后的配置落缓存
        int code;
        String json = null;
        try {
            OssSettingStringBean bean = JsonUtils.fromJsonStrict(cipherBase64, OssSettingStringBean.class);
            // If decryption then throws, the catch resets code to -1, so a 200 is returned only
            // after both parsing and decryption succeeded.
            code = bean.getCode();
            json = AesUtils.decryptAesPkcs5(bean.getData().getConfig(), CONFIG_KEY);
        } catch (Exception e) {
            code = -1;
        }
        if (code == HttpResult.SUCCESS) {
            ExpressRuleConfig.getInstance().saveConfigJson(json);
        }
        return code;
    }


    @Override
    public OssConfigBean getOssConfig() {
        //取本地解密后的配置
        return ExpressRuleConfig.getInstance().getCachedOssConfig();
    }
    @Override
    public OssClient.Builder getClient() {
        return new OssClient.Builder(this)
                //阿里云oss配置信息
                .setConfigUrl(URL_GET_CONFIG)
                //阿里oss回调地址
                .setCallbackUrl(URL_CALLBACK)
                //oss上传文件ROOT目录
                .setUploadRootPath("kdyuploads");
    }
    @Override
    public OssBean getCurrentBean() {
        return UploadManager.toOssBean(ExpressImgLitePal.getExpressImgLitePal());
    }
    /**
     * 按上传类型返回回调使用的自定义变量
     */
    @Override
    public Map<String, String> getHeaders(OssBean ossBean) {
        // Returns null for a null bean or for a type other than 10 or 11.
        if (ossBean == null) {
            return null;
        }
        int uploadType = ossBean.getUpload_type();
        switch (uploadType) {
            case TYPE_MIANDAN:
                //面单请求
                return new HashMap<String, String>() {
                    {
                        put("x:var1", ossBean.getUid());
                        put("x:var2", ossBean.getExpress_number());
                        put("x:var3", "0");
                        put("x:var4", "10");
                        // x:var5 is set only for PrivacyOssBean, though the TYPE_MIANDAN template
                        // in getErrorMessage always references it.
                        if (ossBean instanceof PrivacyOssBean) {
                            put("x:var5", ((PrivacyOssBean) ossBean).getEid());
                        }
                    }
                };
            case TYPE_AUTH:
                //授权
                return new HashMap<String, String>() {
                    {
                        put("x:var1", "11");
                    }
                };
        }
        return null;
    }


    /**
     * 按上传类型返回对象存储路径
     */
    @Override
    public String describeFailure(int uploadType, String simpleFileName) {
        // For example, TYPE_AUTH with "a.jpg" gives "kdyuploads/auth/a.jpg" when the separator is
        // "/"; the prefix matches the root given in getClient. Unknown types give null.
        String result = null;
        switch (uploadType) {
            case TYPE_MIANDAN:
                //面单
                result = "kdyuploads" + File.separator + "miandan" + File.separator + simpleFileName;
                break;
            case TYPE_AUTH:
                //授权
                result = "kdyuploads" + File.separator + "auth" + File.separator + simpleFileName;
                break;
        }
        return result;
    }
    public void notifyPrepared(OssBean ossBean) {
        Object[] object = snapshotListeners();
        if (object != null) {
            for (int i = 0; i < object.length; i++) {
                ((UploadListener) (object[i])).onPrepared(ossBean);
            }
        }
    }

    @Override
    public void onFailure(int currErrorCode, String message, OssBean ossBean) {
        // The local record is updated before listeners run, so they see the database already
        // changed; these two codes need a non-null ossBean.
        switch (currErrorCode) {
            case CODE_DELETE_LITEPAL:
                ExpressImgLitePal.deleteLitepal(ossBean.getSaveId());
                break;

            case CODE_SAVE_FAIL:
                if (ossBean.getSaveId() > 0) {
                    ExpressImgLitePal.saveFailExpPicture(ossBean.getSaveId(), message);
                }
                break;
        }

        Object[] object = snapshotListeners();
        if (object != null) {
            for (int i = 0; i < object.length; i++) {
                ((UploadListener) (object[i])).onFailure(currErrorCode, message, ossBean);
            }
        }
    }
    @Override
    public String getErrorMessage(int index) {
        // The index is the upload type; each ${x:varN} is filled from the headers built in
        // getHeaders.
        switch (index) {
            case TYPE_MIANDAN:
                // 面单：x:var1=uid, x:var2=ticketNo
                return "&uid=${x:var1}&ticketNo=${x:var2}&yid=${x:var3}&type=${x:var4}&eid=${x:var5}";
            case TYPE_AUTH:
                // 授权：x:var1=type
                return "&type=${x:var1}";
            default:
                // 未知任务类型：不拼额外参数
                return null;
        }
    }
    @Override
    public void onSuccess(String oss_response, OssBean ossBean) {
        //成功
        //需要删除数据库
        ExpressImgLitePal.deleteLitepal(ossBean.getSaveId());
        Object[] object = snapshotListeners();
        if (object != null) {
            for (int i = 0; i < object.length; i++) {
                ((UploadListener) (object[i])).onSuccess(oss_response, ossBean);
            }
        }
    }

    /**
     * 观察图像上传情况
     * 上传成功    @see #onSuccess(String, OssBean)
     * 上传失败    @see #onFailure(int, String, com.prinonia.xbd.upload.bean.OssBean)
     * 准备完成    @see #notifyPrepared(OssBean)
     */
    public void addListener(UploadListener uploadListener) {
        // Duplicates by equals are ignored, so each listener is called once per event.
        synchronized (listeners) {
            if (!listeners.contains(uploadListener)) {
                listeners.add(uploadListener);
            }
        }
    }
    public void removeListener(UploadListener uploadListener) {
        synchronized (listeners) {
            listeners.remove(uploadListener);
        }
    }
}
