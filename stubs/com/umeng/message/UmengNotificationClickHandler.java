// Stand-in for the Umeng push SDK (not served by the registry): base of the app's notification click handler.
// A tapped notification is handed to handleMessage, which runs the message's custom action.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        dealWithCustomAction(context, msg);
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
