// Stand-in for Umeng analytics (served in com.umeng.umsdk:common, but its classes lack the stackmap frames that the
// JVM's verifier needs, a VerifyError here): an analytics service, so events and page views are dropped.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
