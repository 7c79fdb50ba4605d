// Stand-in for the iFlytek MSC speech SDK (a vendor jar, not on any registry): a cloud speech engine that is
// not reachable here, so recognition never starts (startListening answers ErrorCode.ERROR_NO_NETWORK).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
