// Stand-in for the Umeng push SDK (not served by the registry; the one served version lacks the register
// callback): a push service cannot be reached here, so registration, enable, disable and alias calls answer
// failure on the main thread, and no device token is ever issued. The app's message and notification-click
// handlers are kept for whatever delivers a message (the start's push: step).
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushRegisterCallback;

public class PushAgent {

    private static final String UNAVAILABLE = "push service not available";
    private static PushAgent instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(final UPushRegisterCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", UNAVAILABLE);
            }
        });
    }

    /** No token is issued without the push service. */
    public String getRegistrationId() {
        return "";
    }

    public void enable(final IUmengCallback callback) {
        failLater(callback);
    }

    public void disable(final IUmengCallback callback) {
        failLater(callback);
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        answerLater(callback);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        answerLater(callback);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    // The sound, light and vibration settings below are not kept.

    public void setNotificationOnForeground(boolean show) {
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setNotificationPlayLights(int mode) {
    }

    public void setNotificationPlayVibrate(int mode) {
    }

    public void setResourcePackageName(String packageName) {
    }

    private void failLater(final IUmengCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", UNAVAILABLE);
            }
        });
    }

    private void answerLater(final UTrack.ICallBack callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(false, UNAVAILABLE);
            }
        });
    }
}
