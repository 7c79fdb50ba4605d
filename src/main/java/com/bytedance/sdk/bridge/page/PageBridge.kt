/*
 * Declares the page-level operations that web content can call, each named by its BridgeMethod
 * annotation, leaving the behavior to a concrete subclass.
 */
package com.bytedance.sdk.bridge.page

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.IBridgeContext
import org.json.JSONObject

/**
 * Page-level bridge methods callable from web content.
 */
@Deprecated(message = "")
abstract class PageBridge {

    /**
     * Marked public, while setTitle gives no privilege and keeps the annotation's default.
     */
    @BridgeMethod(value = "close", privilege = "public")
    abstract fun close()

    @BridgeMethod(value = "setTitle")
    abstract fun setTitle(
        @BridgeParam(value = "title") title: String,
        @BridgeParam(value = "__all_params__") totalParams: JSONObject?
    )

    @BridgeMethod(value = "setSwipeEnabled", privilege = "public")
    abstract fun setSwipeEnabled()

    @BridgeMethod(value = "setSwipeDisabled", privilege = "public")
    abstract fun setSwipeDisabled()

    @BridgeMethod(value = "onPageVisible", privilege = "public")
    abstract fun onPageVisible(@BridgeContext info: IBridgeContext)

    @BridgeMethod(value = "onPageInvisible", privilege = "public")
    abstract fun onPageInvisible(@BridgeContext info: IBridgeContext)
}
