/*
 * Fetches an article title and HTML body from the server and shows them, using an endpoint path
 * passed in the launching Intent. initView reads the "url" extra and, when there is none, closes
 * the screen before any request is made. Otherwise it calls loadRelevant, which POSTs to that path
 * under a fixed base URL and adds the optional id as a parameter. The path is also the request
 * tag, which lets cancelRequest and each new load cancel an earlier call for the same page.
 * showResult fills tvTitle and tvContent, and leaves either one untouched when its field is empty.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpRelevantResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;

import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;
import app.gson.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页页面
 */

public class WebActivity extends BaseActivity {

    @BindView(R.id.activity_post_web_tv_title)
    public TextView tvTitle;
    @BindView(R.id.activity_post_web_tv_content)
    public TextView tvContent;
    /**
     * Relative endpoint path from the "url" extra, also used as the request tag, so it has to be
     * set before loadRelevant or cancelRequest runs.
     */
    private String url = null; //连接接口
    /**
     * Optional article id. When it is empty, the request goes out with no parameters.
     */
    private String articleId = null;//id



    @Override
    public void initView() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("url")) {
                url = getIntent().getStringExtra("url");
                // The id is read only inside the "url" branch, so an Intent that carries only "id"
                // still ends at finish().
                if (getIntent().hasExtra("id")) {
                    articleId = getIntent().getStringExtra("id");
                }
            }
        }

        // Without a path there is nothing to request. The return stops loadRelevant from running
        // after finish().
        if (StringUtils.isEmpty(url)) {
            finish();
            return;
        }
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Lets links inside the HTML rendered into tvContent respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        loadRelevant();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_post_web;
    }

    @OnClick({R.id.activity_post_web_ll_back})
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void cancelRequest() {
        // Cancels by the same tag that loadRelevant sets, which is the endpoint path.
        HttpRequest.cancelByTag(url);
    }

    private void loadRelevant() {
        // Cancels any earlier request tagged with this path before a new one starts.
        HttpRequest.cancelByTag(url);
        showLoading("获取中...", false, true);


        HttpSubscriber<HttpRelevantResult> callback = new HttpSubscriber<HttpRelevantResult>(this) {
            @Override
            public void onSuccessView() {
                if (isFinishing()) return;

            }

            @Override
            public void showError(int code, String message) {
                dismissLoading();
                if (StringUtils.isEmpty(message)) {
                    showToast("获取失败");
                } else {
                    showToast(message);
                }
            }

            @Override
            public HttpRelevantResult parseData(String data) {
                HttpRelevantResult result = null;
                if (!StringUtils.isEmpty(data)) {
                    result = CommonUtils.getLenientGson().fromJson(data, HttpRelevantResult.class);
                }
                return result;
            }

            @Override
            public void showResult(HttpResult<HttpRelevantResult> result) {
                dismissLoading();
                // Content is shown only when the call succeeded and both the data and its info
                // object exist. A missing level at any point falls through to the toast branch.
                if (result != null && result.isSuccessfully() && result.getData() != null && result.getData().getInfo() != null) {
                    HttpRelevantResult.Relevant relevant = result.getData().getInfo();
                    if (!StringUtils.isEmpty(relevant.getTitle())) {
                        tvTitle.setText(relevant.getTitle());
                    }
                    if (!StringUtils.isEmpty(relevant.getContent())) {
                        Spanned spannedText = null;
                        // API 24 and later use the Html.fromHtml overload that takes flags, in
                        // legacy mode. Older releases only have the single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            spannedText = Html.fromHtml(relevant.getContent(), Html.FROM_HTML_MODE_LEGACY);
                        } else {
                            spannedText = Html.fromHtml(relevant.getContent());
                        }
                        tvContent.setText(spannedText);
                    }
                } else {
                    // Prefers the server message and uses generic failure text when the result or
                    // its message is missing.
                    showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取失败");
                }
            }
        };

        // The full endpoint is this base URL plus the path from the Intent, and the tag matches
        // the one cancelRequest uses.
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setBaseUrl("https://courier-service.example/api/mobile/")
                .setTag(url);
        if (!StringUtils.isEmpty(articleId)) {
            Map<String,Object> params =new HashMap<>();
            params.put("id",articleId);
            builder.addParams(params);
        }
        builder.setPost()
                .setPath(url)
                .setLifecycle(this)
                .build().execute(callback);
    }
}
