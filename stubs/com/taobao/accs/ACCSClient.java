// Stand-in for Taobao ACCS (Umeng push transport, not served by the registry): a push connection is a service
// that is not rebuilt here, so init only keeps the configuration.
package com.taobao.accs;

import android.content.Context;

public class ACCSClient {

    private static AccsClientConfig config;

    public static void init(Context context, AccsClientConfig clientConfig) {
        config = clientConfig;
    }
}
