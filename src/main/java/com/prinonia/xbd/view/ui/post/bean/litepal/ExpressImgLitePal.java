/*
 * Persists one queued image upload per row through LitePal and moves it through three
 * upload_status values: 0 queued, 1 uploading, 2 failed, with fail_times counting failures.
 * saveExpPicture inserts or updates a row keyed by express number, upload type and uphone.
 * getExpressImgLitePal picks the next row to upload for the current user. saveFailExpPicture
 * records a failure, and updateStartUploadStatus puts a row back to 1. Rows with upload_type 12
 * get extra handling: a replaced image file is deleted on save, and failed rows can be listed,
 * counted and reset in bulk. Each writer that saves or restarts a row calls
 * UploadManager.pauseUpload() afterwards.
 */
package com.prinonia.xbd.view.ui.post.bean.litepal;

import android.content.ContentValues;
import android.text.TextUtils;

import com.prinonia.xbd.view.ui.base.BaseActivity;

import app.log.Logger;
import app.upload.UploadManager;
import app.util.DateFormatter;

import java.io.File;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ExpressImgLitePal extends LitePalSupport {
    /**
     * Owner user id; the user-scoped queries below filter on this column.
     */
    private String uid;

    private String create_time;//添加时间
    private String express_number;//运单号
    private int upload_status;/* “0”上传队列，将要上传  ”1”正在上传  ”2”上传失败*/
    /**
     * Stored as an int but passed to where clauses as its decimal string; the value 12 triggers
     * the scan-ticket paths below.
     */
    private int upload_type;
    private String phone;//客户手机号
    private String picture_path;
    private String picture_name;
    /**
     * Third part of the save key, together with express_number and upload_type.
     */
    private String uphone;
    /**
     * Retry picking in getExpressImgLitePal stops once this reaches 2.
     */
    private int fail_times;  /*当前上传失败数*/
    private String fail_reason;//上传失败原因
    /**
     * Matched with uid and upload_type in updateStartUploadStatus to find a row.
     */
    private String uniqueId;
    /**
     * Status writers store System.currentTimeMillis() here as a decimal string.
     */
    private String update_time;//更新时间
    private String request_body_json;
    /**
     * Filled by saveScanTicketUploadConfig.
     */
    private String cached_upload_config_json;
    private String eid;
    private String ename;

    //非数据库字段
    @Column(ignore = true)
    private transient boolean isCheck;//是否是选中的

    /**
     * Ids of zero or below are ignored without a query, and an id with no row is a no-op.
     */
    public static void deleteLitepal(long litepalId) {
        if (litepalId > 0) {
            LitePalSupport findLitePal = LitePal.find(ExpressImgLitePal.class, litepalId);
            if (findLitePal != null) {
                findLitePal.delete();
            }
        }
    }

    /**
     * Removes the previous image file of a replaced record. It does nothing when there was no old
     * path or when the path is unchanged, because deleting in that case would remove the file the
     * row now points to. Directories and missing paths are left alone.
     */
    private static void deleteScanTicketImageIfNeed(String oldPath, String newPath) {
        if (TextUtils.isEmpty(oldPath) || TextUtils.equals(oldPath, newPath)) {
            return;
        }
        File oldFile = new File(oldPath);
        if (oldFile.exists() && oldFile.isFile()) {
            oldFile.delete();
        }
    }

    /**
     * Looks up the row that saveOrUpdate in saveExpPicture is about to overwrite, using the same
     * three-column key, and returns its picture path. Returns null when the bean or its express
     * number is empty or when no row matches.
     */
    private static String findOldScanTicketImagePath(ExpressImgLitePal expressImgBean) {
        if (expressImgBean == null || TextUtils.isEmpty(expressImgBean.getExpress_number())) {
            return null;
        }
        ExpressImgLitePal oldExpressImgBean = LitePal
                .where("express_number = ? and upload_type = ? and uphone = ?",
                        expressImgBean.getExpress_number(), String.valueOf(expressImgBean.getUpload_type()), expressImgBean.getUphone())
                .findFirst(ExpressImgLitePal.class);
        return oldExpressImgBean == null ? null : oldExpressImgBean.getPicture_path();
    }

    /**
     * Lists this user's rows of one upload type that have status 1 or 2 and fail_times above 1,
     * newest first. These include the failed rows that getExpressImgLitePal no longer retries.
     * Returns null for an empty uid. With needPickTime, the list is also bounded above by the
     * value DateFormatter.startOfDayGmt8 returns for the current time.
     */
    public static List<ExpressImgLitePal> getExpressImgBeans(String myUid, int action, long timeLong, boolean needPickTime) {

        if (TextUtils.isEmpty(myUid))
            return null;
        List<ExpressImgLitePal> list;
        if (needPickTime) {
            String nowTime = String.valueOf(DateFormatter.startOfDayGmt8(System.currentTimeMillis()));
            list = LitePal
                    .where("uid=? and upload_status in (1,2) and fail_times > 1 and upload_type = ? and create_time > ? and create_time < ?",
                            myUid, String.valueOf(action), String.valueOf(timeLong - 1), nowTime)
                    .order("create_time desc")
                    .find(ExpressImgLitePal.class);
        } else {
            // The lower bound is timeLong - 1 under a strict >, the same as in the other branch;
            // for timeLong 1000 the query receives the string "999".
            list = LitePal.where("uid=? and upload_status in (1,2) and fail_times > 1 and upload_type = ? and create_time > ?", myUid,
                            String.valueOf(action), String.valueOf(timeLong - 1))
                    .order("create_time desc")
                    .find(ExpressImgLitePal.class);
        }
        return list;
    }

    /**
     * Returns one row for the current user that still needs uploading: queued (0), uploading (1),
     * or failed with fewer than two failures. Trace: the first failure sets fail_times to 1 and
     * the row is still picked. The second sets it to 2, the row drops out here, and it then shows
     * up in getExpressImgBeans.
     */
    public static ExpressImgLitePal getExpressImgLitePal() {
        //上传失败的图片，也需要重试
        return LitePal.where("uid=? and (upload_status in (0,1) or (upload_status = 2 and fail_times < 2))",
                BaseActivity.getCurrentUid())
                .findFirst(ExpressImgLitePal.class);
    }

    /**
     * Gives 0 when the uid is empty, because the helper returns null in that case, and also when
     * nothing has failed.
     */
    public static int getScanTicketRecoverableCount(String myUid) {
        List<ExpressImgLitePal> list = getScanTicketRecoverableImages(myUid);
        return list == null ? 0 : list.size();
    }

    /**
     * 上传类型为12（扫描小票）且上传失败的图片，按创建时间倒序。
     */
    public static List<ExpressImgLitePal> getScanTicketRecoverableImages(String myUid) {
        // Matches only upload_type 12 with status 2, whatever fail_times is.
        if (TextUtils.isEmpty(myUid)) {
            return null;
        }
        return LitePal
                .where("uid=? and upload_type = ? and upload_status = ?",
                        myUid,
                        String.valueOf(12),
                        "2")
                .order("create_time desc")
                .find(ExpressImgLitePal.class);
    }

    /**
     * Puts every failed scan-ticket row back to uploading, with fail_times 0 and an empty reason,
     * through one updateStartUploadStatus call per row; each call also calls pauseUpload. The
     * count returned is the list size, so a row with an empty uniqueId, which
     * updateStartUploadStatus skips, is still counted.
     */
    public static int resetScanTicketFailTimesAndRecover(String myUid) {
        List<ExpressImgLitePal> images = getScanTicketRecoverableImages(myUid);
        if (images == null || images.isEmpty()) {
            return 0;
        }
        for (ExpressImgLitePal image : images) {
            updateStartUploadStatus(myUid, image.getUniqueId(), 12, true);
        }
        return images.size();
    }

    public static void saveExpPicture(ExpressImgLitePal expressImgLitePal) {
        if (expressImgLitePal != null) {
            // The old path must be read before saving: once saveOrUpdate runs, the matching row
            // holds the new path and the old file can no longer be found.
            String oldScanTicketImagePath = null;
            if (expressImgLitePal.getUpload_type() == 12) {
                oldScanTicketImagePath = findOldScanTicketImagePath(expressImgLitePal);
            }

            // saveOrUpdate updates every row matching express number, upload type and uphone, or
            // inserts this bean when none match. One retry follows a failure.
            boolean saveSuccess = expressImgLitePal
                    .saveOrUpdate("express_number = ? and upload_type = ? and uphone = ?",
                            expressImgLitePal.getExpress_number(),
                            expressImgLitePal.getUpload_type() + "",
                            expressImgLitePal.getUphone()
                    );
            if (!saveSuccess) {
                saveSuccess = expressImgLitePal
                        .saveOrUpdate("express_number = ? and upload_type = ? and uphone = ?",
                                expressImgLitePal.getExpress_number(),
                                expressImgLitePal.getUpload_type() + "",
                                expressImgLitePal.getUphone()
                        );
            }
            // The old file is removed only after a successful save, so a failed save keeps the
            // image that the stored row still references.
            if (saveSuccess && expressImgLitePal.getUpload_type() == 12) {
                deleteScanTicketImageIfNeed(oldScanTicketImagePath, expressImgLitePal.getPicture_path());
            }
            Logger.log(expressImgLitePal.getLogString() + (saveSuccess ? "保存成功;" : "保存失败;"));
            // Runs after every save attempt, whether it succeeded or not.
            UploadManager.getInstance().pauseUpload();
        }
    }

    /**
     * Records one failed attempt on the row with this id: it increments fail_times, stores the
     * reason, sets status 2 and stamps update_time. An unknown id is ignored. Two calls take a row
     * out of getExpressImgLitePal's retry set.
     */
    public static void saveFailExpPicture(long litepalId, String failReason) {
        ExpressImgLitePal expressImgLitePal = LitePal.find(ExpressImgLitePal.class, litepalId);
        if (expressImgLitePal != null) {
            expressImgLitePal.setFail_times(expressImgLitePal.getFail_times() + 1);
            expressImgLitePal.setFail_reason(failReason);
            expressImgLitePal.setUpload_status(2);
            expressImgLitePal.setUpdate_time(String.format("%s", System.currentTimeMillis()));
            expressImgLitePal.update(litepalId);
        }
    }

    /**
     * Attaches a config JSON to an existing row and refreshes update_time; an unknown id is
     * ignored.
     */
    public static void saveScanTicketUploadConfig(long litepalId, String configJson) {
        ExpressImgLitePal expressImgLitePal = LitePal.find(ExpressImgLitePal.class, litepalId);
        if (expressImgLitePal != null) {
            expressImgLitePal.setCached_upload_config_json(configJson);
            expressImgLitePal.setUpdate_time(String.format("%s", System.currentTimeMillis()));
            expressImgLitePal.update(litepalId);
        }
    }

    /**
     * Marks the row as uploading without touching its failure count.
     */
    public static void updateStartUploadStatus(String uidId, String uniqueId, int typeAction) {
        updateStartUploadStatus(uidId, uniqueId, typeAction, false);
    }

    /**
     * Finds the user's row by uniqueId and type, then sets status 1 and update_time; with
     * resetFailCount it also clears fail_times and fail_reason. An empty uid, an empty uniqueId or
     * no match does nothing. Writing ContentValues by row id sets exactly these columns, including
     * the zero and the empty string.
     */
    public static void updateStartUploadStatus(String uidId, String uniqueId, int typeAction, boolean resetFailCount) {
        if (TextUtils.isEmpty(uidId) || TextUtils.isEmpty(uniqueId))
            return;
        ExpressImgLitePal expressImgLitePal = LitePal
                .where("uid=? and uniqueId = ? and upload_type = ? ", uidId,
                        uniqueId, String.valueOf(typeAction))
                .findFirst(ExpressImgLitePal.class);
        if (expressImgLitePal != null) {
            ContentValues values = new ContentValues();
            values.put("upload_status", 1);
            if (resetFailCount) {
                values.put("fail_times", 0);
                values.put("fail_reason", "");
            }
            values.put("update_time", String.format("%s", System.currentTimeMillis()));
            LitePal.update(ExpressImgLitePal.class, values, expressImgLitePal.getBaseId());
            UploadManager.getInstance().pauseUpload();
        }
    }

    /**
     * LitePal's row id for this object, used as the update target in updateStartUploadStatus.
     */
    public long getBaseId() {
        return super.getBaseObjId();
    }

    public String getCached_upload_config_json() {
        return cached_upload_config_json;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEid() {
        return eid;
    }

    public String getEname() {
        return ename;
    }

    public String getExpress_number() {
        return express_number;
    }

    public String getFail_reason() {
        return fail_reason;
    }

    public int getFail_times() {
        return fail_times;
    }

    /**
     * Example: uid u1, uniqueId a, number 123 and type 12 give "(UID:u1) UNI:a;单号:123;type:12;".
     */
    public String getLogString() {
        return "(UID:" + uid + ") UNI:" + uniqueId + ";单号:" + express_number + ";type:" + this.upload_type + ";";
    }

    public String getPhone() {
        return phone;
    }

    public String getPicture_name() {
        return picture_name;
    }

    public String getPicture_path() {
        return picture_path;
    }

    public String getRequest_body_json() {
        return request_body_json;
    }

    public String getUid() {
        return uid;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUphone() {
        return uphone;
    }

    public int getUpload_status() {
        return upload_status;
    }

    public int getUpload_type() {
        return upload_type;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCached_upload_config_json(String cached_upload_config_json) {
        this.cached_upload_config_json = cached_upload_config_json;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setExpress_number(String express_number) {
        this.express_number = express_number;
    }

    public void setFail_reason(String fail_reason) {
        this.fail_reason = fail_reason;
    }

    public void setFail_times(int fail_times) {
        this.fail_times = fail_times;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPicture_name(String picture_name) {
        this.picture_name = picture_name;
    }

    public void setPicture_path(String picture_path) {
        this.picture_path = picture_path;
    }

    public void setRequest_body_json(String request_body_json) {
        this.request_body_json = request_body_json;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUphone(String uphone) {
        this.uphone = uphone;
    }

    public void setUpload_status(int upload_status) {
        this.upload_status = upload_status;
    }

    public void setUpload_type(int upload_type) {
        this.upload_type = upload_type;
    }

}
