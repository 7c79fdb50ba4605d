/*
 * Shows one fixed tutorial page in a WebView with JavaScript on, and decides for each link whether
 * to follow it in place or hand it to WebUrlActivity. The in_page flag that newInstance stores is
 * read once in createRootView and captured by the WebViewClient. isAtFirstPage and goBackPage walk
 * the WebView's history, and both treat a WebView that was never built as having no history.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseFragment;

/**
 * 使用教程: the operation video page in a WebView. With inPage the pages it links to open in the
 * same view, so the host steps back through them with goBackPage until isAtFirstPage; otherwise
 * each link opens in WebUrlActivity.
 */
public class TutorialFragment extends BaseFragment {

    private static final String TUTORIAL_URL = "https://portal.example/Public/operationVideo/index.html";
    private static final String KEY_IN_PAGE = "in_page";

    private WebView webView;

    /**
     * Puts the flag in the fragment arguments rather than a field, because createRootView reads it
     * back from there.
     */
    public static TutorialFragment newInstance(boolean inPage) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IN_PAGE, inPage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createRootView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_tutorial, null, false);
        webView = view.findViewById(R.id.fragment_tutorial_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // With no arguments, or no stored key, links open in place.
        final boolean inPage = getArguments() == null || getArguments().getBoolean(KEY_IN_PAGE, true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (inPage) {
                    // Returning false lets the WebView load the link itself, which adds it to the
                    // history that goBackPage walks.
                    return false;
                }
                Intent intent = new Intent(getContext(), WebUrlActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                // Returning true tells the WebView the link is handled, so the tutorial page stays
                // shown behind the new activity.
                return true;
            }
        });
        webView.loadUrl(TUTORIAL_URL);
        return view;
    }

    public boolean isAtFirstPage() {
        // Also true before createRootView has run, so the host sees no page to step back to.
        return webView == null || !webView.canGoBack();
    }

    public void goBackPage() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only when the view was never created.
        if (webView != null) {
            webView.destroy();
        }
    }
}
