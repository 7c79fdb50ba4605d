// Stand-in for Meituan Logan (not served by the registry): the log-file settings, kept but unused.
package com.dianping.logan;

/**
 * The builder only stores what it is given and returns that same object from build; unlike the
 * library, nothing here reads these settings, since Logan.init is empty.
 */
public class LoganConfig {

    String cachePath;
    String path;
    byte[] encryptKey16;
    byte[] encryptIv16;
    long day;
    boolean enableLog;

    public static final class Builder {
        private final LoganConfig config = new LoganConfig();

        public Builder setCachePath(String cachePath) {
            config.cachePath = cachePath;
            return this;
        }

        public Builder setPath(String path) {
            config.path = path;
            return this;
        }

        public Builder setEncryptKey16(byte[] key) {
            config.encryptKey16 = key;
            return this;
        }

        public Builder setEncryptIV16(byte[] iv) {
            config.encryptIv16 = iv;
            return this;
        }

        public Builder setDay(long day) {
            config.day = day;
            return this;
        }

        public Builder setEnableLog(boolean enable) {
            config.enableLog = enable;
            return this;
        }

        public LoganConfig build() {
            return config;
        }
    }
}
