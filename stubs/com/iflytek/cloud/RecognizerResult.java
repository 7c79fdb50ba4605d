// Stand-in for the iFlytek MSC speech SDK (a vendor jar, not on any registry): a cloud speech engine that is
// not reachable here, so recognition never starts (startListening answers ErrorCode.ERROR_NO_NETWORK).
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
