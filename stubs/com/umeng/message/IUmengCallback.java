// Stand-in for the Umeng push SDK (not served by the registry): result of enable/disable.
package com.umeng.message;

public interface IUmengCallback {

    void onSuccess();

    void onFailure(String code, String message);
}
