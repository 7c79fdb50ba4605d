/*
 * Configures a WebView subclass from the imported SDK with one fixed set of settings in both
 * constructors. JavaScript, DOM storage, databases and geolocation are on; zoom uses built-in
 * controls and a wide viewport fitted to the screen; pages load without the cache. File and
 * content access are allowed, while scripts loaded from file URLs may not reach other origins.
 */
package com.prinonia.xbd.view.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet set) {
        super(context, set);
        // The settings are set in the constructor, so every instance starts with them; the two
        // constructors repeat the same block and must be changed together.
        WebSettings webSetting = this.getSettings();
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setAppCacheEnabled(true);
        // 缓存模式
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);

        //访问file时不允许js跨域
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);

        // Long.MAX_VALUE leaves the app cache size with no practical limit.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);

        // 设置网页插件类型
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 设置允许js访问
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setJavaScriptEnabled(true);
        // 是否不加载网页图片,false为加载
        webSetting.setBlockNetworkImage(false);
        webSetting.setDatabaseEnabled(true);
        // 允许js自动打开窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置自动加载图片
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
    }

    public X5WebView(Context context) {
        super(context);

        WebSettings webSetting = this.getSettings();
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setAppCacheEnabled(true);
        // 缓存模式
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);

        //访问file时不允许js跨域
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);

        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);

        // 设置网页插件类型
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 设置允许js访问
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setJavaScriptEnabled(true);
        // 是否不加载网页图片,false为加载
        webSetting.setBlockNetworkImage(false);
        webSetting.setDatabaseEnabled(true);
        // 允许js自动打开窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置自动加载图片
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // Only this constructor sets a background colour; the constructor used when inflating from
        // XML with an AttributeSet does not.
        this.setBackgroundColor(85621);

    }
}
