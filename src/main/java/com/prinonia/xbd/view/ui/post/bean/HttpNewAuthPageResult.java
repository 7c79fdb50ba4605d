/*
 * Read-only view of an auth page response filled through @SerializedName mappings. It exposes the
 * allowed auth methods, a forced method string and a real-name identity object.
 */
package com.prinonia.xbd.view.ui.post.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class HttpNewAuthPageResult {

    @SerializedName("auth_methods")
    private List<String> authMethods;

    @SerializedName("real_name")
    private HttpVerifyInfoResult.Identity realName;

    @SerializedName("force_method")
    private String forceMethod;

    public List<String> getAuthMethods() {
        // Returns an immutable empty list instead of null when the field is absent, so callers can
        // loop without a null check but cannot add to the result.
        return authMethods == null ? Collections.<String>emptyList() : authMethods;
    }

    public String getForceMethod() {
        return forceMethod;
    }

    public HttpVerifyInfoResult.Identity getRealName() {
        return realName;
    }
}
