// Stand-in for the iFlytek MSC speech SDK (a vendor jar, not on any registry): a cloud speech engine that is
// not reachable here, so recognition never starts (startListening answers ErrorCode.ERROR_NO_NETWORK).
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.description = description;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? description + " (" + errorCode + ")" : description;
    }
}
