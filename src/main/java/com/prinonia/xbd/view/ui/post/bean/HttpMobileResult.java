/*
 * Public fields: an int time and a list of MobileInfo entries, each holding one mobile string.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.util.List;

/**
 * 获取手机号解析
 */

public class HttpMobileResult {

    public int time;
    public List<MobileInfo> info;

    public static class MobileInfo {
        public String mobile;
    }
}
