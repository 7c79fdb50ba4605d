/*
 * Holds user-facing texts that explain why the app needs each runtime permission, keyed by Android
 * permission name in a shared map. Read and write storage have separate texts. Fine and coarse
 * location share a single text.
 */
package app.gson;

import android.Manifest;
import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * Suppresses the lint check for permission constants newer than the app's minimum API level.
 */
@SuppressLint("InlinedApi")
public class PermissionDescriptions {
    public static final String cameraPermissionDesc = "相机权限：用于扫描快递面单，手动拍摄底单等";
    public static final String storageReadDesc = "存储权限：用于访问相册，上传头像、上传认证材料照片以进行身份认证";
    public static final String storageWriteDesc = "存储权限：用于临时保存单号数据、分享二维码等";
    public static final String phonePermissionDesc = "电话权限：用于根据录入的号码或应用内点击客户手机号进行通话";
    public static final String locationPermissionDesc = "定位权限：用于获取驿站位置、获取定位模版、检索打印设备等";
    public static final String contactsPermissionDesc = "通讯录权限：用于快速填写客户信息";
    public static final String microphonePermissionDesc = "麦克风权限：用于语音录入手机号码、虚拟号等面单数据";
    public static final String imageReadPermissionDesc = "图片访问权限：用于访问相册，上传头像、上传认证材料照片以进行身份认证";

    /**
     * Filled once in the static block below. Permissions without an entry are absent from the map,
     * so a lookup for them returns null.
     */
    public static final Map<String, String> permissionDescriptionMap = new HashMap<>();
    static {
        permissionDescriptionMap.put(Manifest.permission.CAMERA, cameraPermissionDesc);
        permissionDescriptionMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, storageWriteDesc);
        permissionDescriptionMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, storageReadDesc);
        permissionDescriptionMap.put(Manifest.permission.CALL_PHONE, phonePermissionDesc);
        permissionDescriptionMap.put(Manifest.permission.ACCESS_FINE_LOCATION, locationPermissionDesc);
        permissionDescriptionMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, locationPermissionDesc);
        permissionDescriptionMap.put(Manifest.permission.READ_CONTACTS, contactsPermissionDesc);
        permissionDescriptionMap.put(Manifest.permission.RECORD_AUDIO, microphonePermissionDesc);
    }
}
