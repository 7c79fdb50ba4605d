// Stand-in for Taobao ACCS (Umeng push transport, not served by the registry): a push connection is a service
// that is not rebuilt here, so init does nothing.
package com.taobao.accs;

import android.content.Context;

public class ACCSClient {

    public static void init(Context context, AccsClientConfig clientConfig) {
    }
}
