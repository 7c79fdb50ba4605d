// Stand-in for the iFlytek MSC speech SDK (a vendor jar, not on any registry): a cloud speech engine that is
// not reachable here, so recognition never starts (startListening answers ErrorCode.ERROR_NO_NETWORK).
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
