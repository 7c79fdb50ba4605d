package com.prinonia.xbd.upload.bean;

import java.io.Serializable;

/**
 * One upload task, Serializable so it can be passed whole between components.
 */
public class OssBean implements Serializable {


    //本地 ExpressImgLitePal 记录的 id
    private long saveId;

    //阿里云对象存储授权的配置信息
    private String cached_upload_config_json;

    //阿里云oss 请求体内容
    private String request_body_json;


    //上传主体
    private String picture_path;


    private  String uid;

    private  String express_number;

    private  String phone;

    //任务类型：授权 or 面单
    private  int upload_type;

    private String picture_name;


    private String uniqueId;


    //简要信息
    public String getSimpleInfo() {
        // Produces, for example, "(UID:u1) SID:5;单号:YT123;type:10;UNI:;" when uniqueId is unset.
        return String.format("(UID:%s) SID:%s;单号:%s;type:%s;UNI:%s;",
                getUid(), getSaveId(), getExpress_number(), getUpload_type(), getUniqueId());
    }
    /******************************************************************************************** getter**/

    public String getCached_upload_config_json() {
        return cached_upload_config_json;
    }

    public String getExpress_number() {
        return express_number;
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

    public long getSaveId() {
        return saveId;
    }

    public String getUid() {
        return uid;
    }

    public String getUniqueId() {
        // Never returns null; an unset id reads as an empty string.
        return uniqueId == null ? "" : uniqueId;
    }

    public int getUpload_type() {
        return upload_type;
    }


    /******************************************************************************************** setter**/

    public void setCached_upload_config_json(String cached_upload_config_json) {
        this.cached_upload_config_json = cached_upload_config_json;
    }



    public void setExpress_number(String express_number) {
        this.express_number = express_number;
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


    public void setSaveId(long saveId) {
        this.saveId = saveId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setUpload_type(int upload_type) {
        this.upload_type = upload_type;
    }
}
