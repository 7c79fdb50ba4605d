/*
 * Carries a reply that pairs an upload configuration with two usage counters and a decimal account
 * balance. The nested OSSConfig is a plain holder: its seven string fields and one long expire
 * value are written and read only through setters and getters, with no checks or derived values.
 * Nothing in this code links the counters to the configuration, and every object field stays null
 * until a setter or a deserializer fills it.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.math.BigDecimal;

public class HttpOSSResult {

    /**
     * Null until setConfig is called or the reply fills it. getConfig hands back this same object,
     * so changes made through it are visible here.
     */
    private OSSConfig config;

    public static class OSSConfig {

        private String accessid;
        private String policy;
        private String callback;
        private String dir;
        private String host;
        /**
         * A long, unlike its String siblings, so it defaults to 0 when it is absent.
         */
        private long expire;
        private String signature;
        private String savefile;

        public String getAccessid() {
            return accessid;
        }

        public String getPolicy() {
            return policy;
        }

        public String getCallback() {
            return callback;
        }

        public String getDir() {
            return dir;
        }

        public String getHost() {
            return host;
        }

        public long getExpire() {
            return expire;
        }

        public String getSignature() {
            return signature;
        }

        public String getSavefile() {
            return savefile;
        }

        public void setAccessid(String accessid) {
            this.accessid = accessid;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public void setCallback(String callback) {
            this.callback = callback;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setExpire(long expire) {
            this.expire = expire;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setSavefile(String savefile) {
            this.savefile = savefile;
        }
    }

    private int total_times;
    private int use_times;
    private BigDecimal account;

    public BigDecimal getAccount() {
        return account;
    }

    public OSSConfig getConfig() {
        return config;
    }

    public int getTotal_times() {
        return total_times;
    }

    public int getUse_times() {
        return use_times;
    }

    public void setAccount(BigDecimal account) {
        this.account = account;
    }

    public void setConfig(OSSConfig config) {
        this.config = config;
    }

    public void setTotal_times(int total_times) {
        this.total_times = total_times;
    }

    public void setUse_times(int use_times) {
        this.use_times = use_times;
    }
}
