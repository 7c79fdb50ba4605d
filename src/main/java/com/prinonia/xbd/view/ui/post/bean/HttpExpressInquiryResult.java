/*
 * Exposes two public lists of string-to-string maps, cdata and result, with no accessors or typed
 * fields.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.util.HashMap;
import java.util.List;

/**
 * 描述 : 新接口的单号详情实体
 */

public class HttpExpressInquiryResult {

    public List<HashMap<String, String>> cdata;
    public List<HashMap<String, String>> result;
}
