/*
 * Builds upload records for captured images and sends them to an upload client, either at once or
 * through a queue that waits for WiFi. The createImg methods fill an ExpressImgLitePal with the
 * current user, timestamps and file path. toOssBean converts such a record into the bean the
 * client takes, using a privacy subtype for TYPE_PRIVACY. A lazily created singleton holds one
 * OssClient, built from ossCommon with callbacks as its callback. Listener registration adds each
 * listener to both ossCommon and callbacks.
 */
package app.upload;

import com.prinonia.xbd.Enum.Enums;
import com.prinonia.xbd.upload.bean.OssBean;
import com.prinonia.xbd.upload.customer.OssCommon;
import com.prinonia.xbd.upload.customer.PrivacyOssBean;
import com.prinonia.xbd.upload.internal.OssClient;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.litepal.ExpressImgLitePal;

import app.gson.CommonUtils;
import app.upload.base.UploadListener;
import app.util.LogUploader;

import java.io.File;
import java.util.Map;

/**
 * 上传文件管理逻辑
 */
public class UploadManager {

    public static final String UPLOAD_FOLDER = "kdyuploads";
    /**
     * Begins and ends with the separator, e.g. "/KDYUploads/", which is why ImageFileUtil appends
     * file names to it directly.
     */
    public static String UPLOAD_ROOT_PATH = String.format("%sKDYUploads%s", File.separator, File.separator);
    public static String CAPTURE_PATH = String.format("%sCapture%s", File.separator, File.separator);
    /**
     * volatile so the double-checked locking in getInstance never sees a half-built instance.
     */
    private static volatile UploadManager instance;

    public static final int TYPE_PRIVACY = 10;
    public static final int TYPE_ELEVEN = 11;
    public static final int TYPE_TWELVE = 12;

    public OssClient ossClient;
    public OssCommon ossCommon = new OssCommon();
    public OssUploader callbacks = new OssUploader();

    /**
     * The client is built once per manager and reports through the shared callbacks object.
     */
    public UploadManager() {
        ossClient = ossCommon.clientBuilder().setCallback(callbacks).build();
    }

    /**
     * Milliseconds since the epoch as a string, used for both the create and update times.
     */
    public static String currentTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Null gives null. TYPE_PRIVACY records become a PrivacyOssBean carrying the eid, and other
     * types get a plain OssBean without one. The uid comes from the user current at conversion
     * time, not from the record.
     */
    public static OssBean toOssBean(ExpressImgLitePal expressImgLitePal) {
        if (expressImgLitePal == null) return null;
        OssBean ossBean;
        String uid = BaseActivity.getCurrentUid();
        if (expressImgLitePal.getUpload_type() == TYPE_PRIVACY) {
            ossBean = new PrivacyOssBean();
            ((PrivacyOssBean) ossBean).setEid(expressImgLitePal.getEid());
        } else {
            ossBean = new OssBean();
        }
        ossBean.setUniqueId(expressImgLitePal.getUniqueId());
        ossBean.setSaveId(expressImgLitePal.getBaseId());
        ossBean.setUid(uid);
        ossBean.setPicture_name(expressImgLitePal.getPicture_name());
        ossBean.setPicture_path(expressImgLitePal.getPicture_path());
        ossBean.setUpload_type(expressImgLitePal.getUpload_type());
        ossBean.setExpress_number(expressImgLitePal.getExpress_number());
        ossBean.setPhone(expressImgLitePal.getPhone());
        ossBean.setRequest_body_json(expressImgLitePal.getRequest_body_json());
        ossBean.setCached_upload_config_json(expressImgLitePal.getCached_upload_config_json());
        return ossBean;
    }

    /**
     * Maps the stage id to the unique id, ticket_no to the express number and mobile to the phone.
     */
    public static ExpressImgLitePal createImgFromStage(PostStage postStage, String picturename, File file, int uploadtype) {
        if (postStage == null) return null;
        return createImgRecord(postStage.getId(), postStage.getTicket_no(),
                postStage.getMobile(),
                postStage.getEid(), postStage.getEname(), picturename, file, uploadtype);
    }

    public static ExpressImgLitePal createImgRecord(final String unique, final String express_number, final String phone, final String eid, final String ename,
                                                    final String picturename, final File file, int uploadtype) {
        return createImgRecordWithJson(unique, express_number, phone, eid, ename, picturename, file, uploadtype, null);
    }

    /**
     * A null or empty map is stored as null rather than "{}".
     */
    public static ExpressImgLitePal createImgRecordWithMap(String unique, String express_number, String phone, String eid, String ename,
                                                           String picturename, File file, int uploadtype, Map<String, Object> requestJson) {
        String requestJsonStr = null;
        if (requestJson != null && !requestJson.isEmpty()) {
            requestJsonStr = CommonUtils.getGson().toJson(requestJson);
        }
        return createImgRecordWithJson(unique, express_number, phone, eid, ename, picturename, file, uploadtype, requestJsonStr);
    }

    public static ExpressImgLitePal createImgRecordWithJson(final String unique, final String express_number, final String phone, final String eid, final String ename,
                                                            final String picturename, final File file, int uploadtype, String requestJson) {
        String uid = BaseActivity.getCurrentUid();
        String account = BaseActivity.getCurrentAccount();
        String uphone = account;
        // Keeps the part after the first "@": "a@b" gives "b", and "x@y@z" gives "y". An account
        // without "@" is used unchanged.
        if (uphone.contains("@")) {
            uphone = uphone.split("@", -1)[1];
        }
        ExpressImgLitePal exp = new ExpressImgLitePal();
        exp.setUphone(uphone);
        exp.setUid(uid);
        exp.setUniqueId(unique);
        exp.setExpress_number(express_number);
        exp.setPhone(phone);

        exp.setEid(eid);
        exp.setEname(ename);
        exp.setUpload_type(uploadtype);
        // New records start with upload status 0.
        exp.setUpload_status(0);
        exp.setPicture_name(picturename);
        // The path stays empty when the file is null or does not exist yet.
        String picture_path = "";
        if (file != null && file.exists()) {
            picture_path = file.getAbsolutePath();
        }
        exp.setPicture_path(picture_path);
        String timestamp = currentTimestamp();
        exp.setCreate_time(timestamp);
        exp.setUpdate_time(timestamp);
        exp.setRequest_body_json(requestJson);
        exp.setCached_upload_config_json(null);
        LogUploader.logMessage(exp.getLogString(), Enums.LogType.UPLOAD);
        return exp;
    }

    /**
     * Double-checked locking creates only one instance even when threads race here first.
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * waitForWiFi 为 true 时保存记录并交给 OssCommon 处理，否则直接上传。
     */
    public static void uploadImg(ExpressImgLitePal data, boolean waitForWiFi, OssClient.UploadCallback uploadCallback) {
        // The WiFi path saves the record and then queues it through ossCommon, ignoring
        // uploadCallback. The direct path saves nothing and does nothing if ossClient is null.
        if (waitForWiFi) {

            ExpressImgLitePal.saveExpPicture(data);//保存记录到数据库中

            getInstance().ossCommon.notifyPrepared(toOssBean(data));
        } else {
            if (getInstance().ossClient != null) {
                getInstance().ossClient.upload(toOssBean(data), false, uploadCallback);
            }
        }
    }

    public void pauseUpload() {
        if (ossClient != null) {
            ossClient.startUploading();
        }
    }
    public void cancelUpload(String userName) {
        if (ossClient != null) {
            ossClient.deleteFile(userName);
        }
    }

    public void resumeUpload() {
        if (ossClient != null) {
            ossClient.requestStop();
        }
    }

    /**
     * A null listener is ignored. Others are added to both ossCommon and callbacks, so they hear
     * from queued and direct uploads alike.
     */
    public void addCallback(UploadListener callback) {
        if (callback == null) return;
        if (ossCommon != null) {
            ossCommon.addListener(callback);
        }
        if (callbacks != null) {
            callbacks.addListener(callback);
        }
    }

    /**
     * Mirrors addCallback and removes the listener from both places.
     */
    public void removeCallback(UploadListener callback) {
        if (callback == null) return;
        if (ossCommon != null) {
            ossCommon.removeListener(callback);
        }
        if (callbacks != null) {
            callbacks.removeListener(callback);
        }
    }
}
