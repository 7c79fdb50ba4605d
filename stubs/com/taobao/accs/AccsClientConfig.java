// Stand-in for Taobao ACCS (Umeng push transport, not served by the registry): the client configuration.
package com.taobao.accs;

public class AccsClientConfig {

    private AccsClientConfig() {
    }

    /** The transport is not here, so the settings are not kept. */
    public static class Builder {

        public Builder setAppKey(String appKey) {
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            return this;
        }

        public Builder setTag(String tag) {
            return this;
        }

        public AccsClientConfig build() {
            return new AccsClientConfig();
        }
    }
}
