package com.prinonia.xbd.upload.bean;

/**
 * The answer of the OSS config endpoint: code and data.config, the encrypted OssConfigBean text.
 */
public class OssSettingStringBean {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String config;

        public String getConfig() {
            return config;
        }
    }
}
