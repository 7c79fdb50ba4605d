// Stand-in for the iFlytek MSC speech SDK (a vendor jar, not on any registry): a cloud speech engine that is
// not reachable here, so recognition never starts (startListening answers ErrorCode.ERROR_NO_NETWORK).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
