/*
 * Shows a QR-code page for the user. initData calls requestWeChatInfo, which posts to "user/getWx"
 * with the token from the launching intent. A successful reply is stored in wechatResult, and
 * refreshViews then fills the counters, the expiry text and the QR image. The image comes either
 * from a JPEG cached in the app's Pictures folder or from the result URL through Glide, and ivQr's
 * tag is set to 1 once it is shown. Save and share check that tag, then render the image layout
 * into qrBitmap, which is reused until onDestroy recycles it. Bottom-bar clicks finish the page
 * and return the chosen tab name.
 */
package com.prinonia.xbd.view.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.ShareBottomDialog;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpWeChatResult;
import com.prinonia.xbd.view.ui.wechat.WeChatShowActivity;

import app.gson.CommonUtils;
import app.ui.main.common.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.util.DateFormatter;
import app.util.FileUtils3;
import app.util.PermissionHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Bottom-bar items reach onClick through the listeners set in initView, while the content buttons
 * are routed to onClickView by the bound click listeners.
 */
public class WeChatIntroduceActivity extends BaseActivity implements View.OnClickListener {

    //声明变量
    @BindView(R.id.activity_wechat_introduce_tv_attentionNum)
    public TextView tvAttentionNum;

    @BindView(R.id.activity_wechat_introduce_tv_mobileNum)
    public TextView tvMobileNum;

    @BindView(R.id.activity_wechat_introduce_tv_money)
    public TextView tvMoney;

    @BindView(R.id.activity_wechat_introduce_iv_image)
    public ImageView ivImageView;

    @BindView(R.id.activity_wechat_introduce_tv_time)
    public TextView tvOverDueTime;

    @BindView(R.id.activity_wechat_introduce_iv_qr)
    public ImageView ivQr;

    @BindView(R.id.activity_wechat_introduce_tv_abateTime)
    public TextView tvAbateTime;

    /**
     * Stays null until a request succeeds. While it is null, updateViews shows "*" placeholders
     * and a tap on the QR image sends the request again.
     */
    private HttpWeChatResult wechatResult;

    /**
     * Snapshot of the image layout, built lazily by captureQrBitmap and shared by save and share.
     * onDestroy recycles it.
     */
    private Bitmap qrBitmap;
    /**
     * Tab name returned to the caller. If it is empty, finishWithResult finishes without setting a
     * result.
     */
    private String targetTab = "";

    @Override
    public int getLayoutId() {
        // Besides returning the layout id, this locks the screen to portrait and applies the
        // transparent status bar wherever the base class calls getLayoutId.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTransparentStatusBar();
        return R.layout.activity_wechat_introduce;
    }

    @Override
    public void initView() {
        findViewById(R.id.activity_wechat_introduce_ll_home).setOnClickListener(this);
        findViewById(R.id.activity_wechat_introduce_ll_post).setOnClickListener(this);
        LinearLayout linearLayout = findViewById(R.id.activity_wechat_introduce_ll_xbd);
        // Marks this page's own bottom item as selected. onClick has no case for it, so tapping it
        // does nothing.
        linearLayout.setSelected(true);
        linearLayout.setOnClickListener(this);
        findViewById(R.id.activity_wechat_introduce_ll_found).setOnClickListener(this);
        findViewById(R.id.activity_wechat_introduce_ll_mine).setOnClickListener(this);
    }

    @Override
    public void initData() {
        requestWeChatInfo();
    }

    @Override
    public void onClick(View view) {
        // Each handled item sets targetTab before calling finishWithResult, which reads it to
        // build the result intent.
        switch (view.getId()) {
            case R.id.activity_wechat_introduce_ll_found:
                targetTab = "Found";
                finishWithResult();
                break;
            case R.id.activity_wechat_introduce_ll_home:
                targetTab = "Home";
                finishWithResult();
                break;
            case R.id.activity_wechat_introduce_ll_mine:
                targetTab = "User";
                finishWithResult();
                break;
            case R.id.activity_wechat_introduce_ll_post:
                targetTab = "stack";
                finishWithResult();
                break;
        }
    }

    @OnClick({R.id.activity_wechat_introduce_iv_qr, R.id.activity_wechat_introduce_tv_saveQr, R.id.activity_wechat_introduce_tv_shareQr,
            R.id.activity_wechat_introduce_tv_wechat, R.id.activity_wechat_introduce_ll_notify})
    public void onClickView(View view) {
        switch (view.getId()) {
            //微信活动介绍
            case R.id.activity_wechat_introduce_ll_notify:
                // Opens the viewer with an image bundled in the app's assets and a fixed title.
                Intent intent = new Intent(WeChatIntroduceActivity.this, WeChatShowActivity.class);
                intent.putExtra("url", "file:///android_asset/wechat/weixin_activity.png");
                intent.putExtra("title", "活动介绍");
                startActivity(intent);
                break;

            case R.id.activity_wechat_introduce_iv_qr:
                // There are three outcomes: with no data the request is retried; once the QR has
                // loaded the tap is ignored; otherwise the image is reloaded from the URL.
                // setTag(1) stores an Integer, whose toString is "1", so the string check matches.
                if (wechatResult == null) {
                    requestWeChatInfo();
                    return;
                } else {
                    // 如果二维码已经获取成功，就不需要再加载一次了
                    if (ivQr.getTag() != null && ivQr.getTag().toString().equals("1")) {
                        return;
                    }
                }
                Glide.with(this)
                        .asBitmap()
                        .load(wechatResult.getUrl())
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // The loaded bitmap is also shown in the large image. Returning
                                // false lets Glide still place it into ivQr.
                                if (resource != null && !resource.isRecycled()) {
                                    ivImageView.setImageBitmap(resource);
                                }
                                // The tag is set even if the bitmap was null or recycled, so later
                                // taps stop reloading.
                                ivQr.setTag(1);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // Returning false lets Glide show the error drawable. The tag
                                // stays unset, so the next tap tries again.
                                return false;
                            }
                        })
                        .transition(BitmapTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                        .into(ivQr);
                break;

            case R.id.activity_wechat_introduce_tv_saveQr:
                // 先判断wechatResult
                if (wechatResult != null && !StringUtils.isEmpty(wechatResult.getUrl())) {
                    // 如果二维码已经获取成功，就进行保存等操作
                    if (ivQr.getTag() != null && ivQr.getTag().toString().equals("1")) {
                        // This reuses an existing unrecycled bitmap, so a second save or share
                        // does not redraw the layout.
                        captureQrBitmap();
                        if (qrBitmap == null || qrBitmap.isRecycled()) {
                            return;
                        }
                        // Asks for storage permission with request code 1. The answer arrives
                        // through onRequestPermissionsResult, which hands it to PermissionHelper,
                        // which then calls this listener.
                        PermissionHelper.requestPermissions(this, "存储权限\n用于临时保存单号数据、分享二维码等", 1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionHelper.PermissionGrantListener() {
                            @Override
                            public void onDenied() {
                                showToast("权限被拒绝！");
                            }

                            @Override
                            public void onGranted() {
                                showToast("保存中...");
                                // The file name is the current time in milliseconds, so each save
                                // gets a new name unless two saves fall in the same millisecond.
                                String saveName = System.currentTimeMillis() + ".jpg";
                                // A non-null return from saveBitmap is taken as success.
                                if (FileUtils3.saveBitmap(WeChatIntroduceActivity.this, null, qrBitmap, saveName, false, true) != null) {
                                    showToast("保存成功");
                                } else {
                                    showToast("保存失败");
                                }
                            }
                        });
                    } else {
                        showToast("二维码还没有获取成功");
                    }
                }
                break;

            case R.id.activity_wechat_introduce_tv_shareQr:
                // 先判断wechatResult
                if (wechatResult != null && !StringUtils.isEmpty(wechatResult.getUrl())) {
                    // 如果二维码已经获取成功，就分享等操作
                    if (ivQr.getTag() != null && ivQr.getTag().toString().equals("1")) {
                        captureQrBitmap();
                        if (qrBitmap == null || qrBitmap.isRecycled()) {
                            showToast("未获取到二维码信息");
                            return;
                        }
                        // The dialog gets the in-memory bitmap, not a saved file.
                        final ShareBottomDialog dialog = new ShareBottomDialog(this, qrBitmap, ShareBottomDialog.ShareType.WECHAT);//这里用内存地址，不用savePath
                        // The success, error and cancel callbacks all close the dialog and show
                        // the message. showInfo is ignored.
                        dialog.setListener(new ShareBottomDialog.ShareMessageListener() {
                            @Override
                            public void showInfo(String msg) {
                            }

                            @Override
                            public void onSuccess(String msg) {
                                dialog.dismiss();
                                showToast(msg);
                            }

                            @Override
                            public void onError(String msg) {
                                dialog.dismiss();
                                showToast(msg);
                            }

                            @Override
                            public void onCancel2(String msg) {
                                dialog.dismiss();
                                showToast(msg);
                            }
                        });
                        dialog.show();
                    } else {
                        showToast("二维码还没有获取成功");
                    }
                }
                break;
            case R.id.activity_wechat_introduce_tv_wechat:
                Intent wechatIntent = new Intent(this, WeChatActivity.class);
                startActivity(wechatIntent);
                break;
        }
    }

    /**
     * 获取微信信息
     */
    private void requestWeChatInfo() {
        // The config is a shared singleton. Any params already in it are kept and return_type is
        // added, but the headers are replaced by just a content type and the token. The token is
        // null if the launching intent has no "token" extra.
        HttpRequest.Config config = HttpRequest.Config.getInstance();
        Map<String, Object> params = config.getParams();
        if (params == null)
            params = new HashMap<>();
        params.put("return_type", 1);
        config.setParams(params);
        Map<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        headers.put("token", getIntent().getStringExtra("token"));
        config.setHeaders(headers);
        // Cancels any request still running under the same tag, so a retry from a QR tap replaces
        // it.
        HttpRequest.cancelByTag("user/getWx");

        // The loading dialog is hidden again in showError, showResult and onSuccessView.
        showLoading("获取中...", false, true);
        HttpSubscriber<HttpWeChatResult> callback = new HttpSubscriber<HttpWeChatResult>(this) {
            @Override
            public void showError(int errorCode, String errorMsg) {
                // After an error the views are still refreshed. wechatResult keeps any earlier
                // successful value, so the page shows it, or "*" if there is none.
                hideLoading();
                if (StringUtils.isEmpty(errorMsg)) {
                    showToast("获取失败");
                } else {
                    showToast(errorMsg);
                }
                refreshViews(WeChatIntroduceActivity.this);
            }

            @Override
            public void showResult(HttpResult<HttpWeChatResult> httpResult) {
                hideLoading();
                // wechatResult is replaced only by a successful reply that carries data. Otherwise
                // the server message is shown, or "获取失败" when there is no message, and the old
                // value is kept.
                if (httpResult != null && httpResult.isSuccessfully() && httpResult.getData() != null) {
                    wechatResult = httpResult.getData();
                } else {
                    if (httpResult == null || StringUtils.isEmpty(httpResult.getMessage())) {
                        showToast("获取失败");
                    } else {
                        showToast(httpResult.getMessage());
                    }
                }
                refreshViews(WeChatIntroduceActivity.this);
            }

            @Override
            public HttpWeChatResult parseData(String data) {
                // An empty body parses to null, which showResult treats as a failure.
                if (!StringUtils.isEmpty(data)) {
                    return CommonUtils.getLenientGson().fromJson(data, HttpWeChatResult.class);
                }
                return null;
            }

            @Override
            public void onSuccessView() {
                // Refreshing is skipped while the activity is finishing.
                if (!isFinishing()) {
                    hideLoading();
                    refreshViews(WeChatIntroduceActivity.this);
                }
            }
        };

        // return_type is also sent as a request parameter, on top of the value in the shared
        // config.
        Map<String, Object> xParams = new HashMap<>();
        xParams.put("return_type", 1);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.service.example/api/mobile/")
                .setTag("user/getWx").addParams(xParams).setPost().setPath("user/getWx").setLifecycle(this).build().execute(callback);
    }

    /**
     * 保存二维码和生成分享二维码图片（非静态方法）
     */
    private void captureQrBitmap() {
        // A live bitmap is returned as is. A recycled one is dropped and rebuilt.
        if (qrBitmap != null) {
            if (!qrBitmap.isRecycled()) {
                return;
            }
            qrBitmap = null;
        }

        LinearLayout layout = this.findViewById(R.id.activity_wechat_introduce_ll_image);

        layout.setDrawingCacheEnabled(true);
        layout.setDrawingCacheQuality(LinearLayout.DRAWING_CACHE_QUALITY_HIGH);
        // Transparent areas of the layout come out white in the saved or shared image.
        layout.setDrawingCacheBackgroundColor(Color.WHITE);

        // UNSPECIFIED specs let the layout take its natural size, whatever the screen size. Laying
        // it out at the origin then gives the drawing cache that size.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(widthSpec, heightSpec);

        int width = layout.getMeasuredWidth();
        int height = layout.getMeasuredHeight();
        layout.layout(0, 0, width, height);
        layout.buildDrawingCache();

        ivImageView.setDrawingCacheEnabled(true);
        // The cache is copied into qrBitmap before caching is turned off, so the snapshot survives
        // after the cache is released.
        qrBitmap = Bitmap.createBitmap(layout.getDrawingCache());
        ivImageView.setDrawingCacheEnabled(false);
        layout.setDrawingCacheEnabled(false);
    }

    /**
     * 刷新界面
     */
    public static void refreshViews(final WeChatIntroduceActivity activity) {
        // Lets the anonymous request callback refresh the views through the activity reference.
        activity.updateViews();
    }

    private void updateViews() {
        // With no data only the three counters are reset. The QR image and expiry text keep
        // whatever they showed before.
        if (wechatResult == null) {
            tvAttentionNum.setText("*");
            tvMobileNum.setText("*");
            tvMoney.setText("*");
        } else {
            tvAttentionNum.setText(wechatResult.getUlen() + "");
            tvMobileNum.setText(wechatResult.getMlen() + "");
            tvMoney.setText(wechatResult.getMoney());
            // last_time "0" means the code never expires. Otherwise it is read as seconds and
            // multiplied by 1000 to get milliseconds, so "1500" becomes 1,500,000 ms.
            // Calendar.MONTH counts from 0, hence the +1.
            if (wechatResult.getLast_time().equals("0")) {
                tvAbateTime.setText("此二维码永久有效");
                tvOverDueTime.setText("此二维码永久有效");
            } else {
                java.util.Calendar calendar = DateFormatter.calendarOf(Long.valueOf(wechatResult.getLast_time()) * 1000);
                tvAbateTime.setText(String.format(getResources().getString(R.string.abateTime), calendar.get(Calendar.YEAR) + "", (calendar.get(Calendar.MONTH) + 1) + "", calendar.get(Calendar.DAY_OF_MONTH) + ""));
                tvOverDueTime.setText("此二维码在" + calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日后失效");
            }

            // The cache file name joins uid and last_time, so a new expiry uses a new file. A file
            // under 100 bytes is treated as not cached and the image is fetched again.
            String basePath = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            final String savePath = basePath + "/" + wechatResult.getUid() + wechatResult.getLast_time() + ".jpg";
            File localFile = new File(savePath);
            if (localFile.exists() && localFile.isFile() && localFile.length() >= 100) {
                Glide.with(getApplicationContext()).load(localFile.getAbsolutePath()).into(ivImageView);
                Glide.with(getApplicationContext()).load(localFile.getAbsolutePath()).into(ivQr);
                // On the cached path the tag is set at once, without waiting for Glide to finish.
                ivQr.setTag(1);
            } else {
                File fileFolder = new File(basePath);
                if (fileFolder.exists()) {
                    fileFolder.delete();
                }
                Glide.with(this)
                        .asBitmap()
                        .load(wechatResult.getUrl())
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.drawable.icon_wechat_error))
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    ivImageView.setImageBitmap(bitmap);
                                    try {
                                        // Rebuilds the same path as savePath, reading wechatResult
                                        // at the moment the callback runs.
                                        String savePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                                        File file = new File(savePath + "/" + getWeChatResult(WeChatIntroduceActivity.this).getUid() + getWeChatResult(WeChatIntroduceActivity.this).getLast_time() + ".jpg");
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        // Writes a JPEG at quality 100. If the write fails, the
                                        // partial file is deleted. Any exception while saving is
                                        // caught here, so the image is still shown and the tag is
                                        // still set.
                                        if (file.createNewFile()) {
                                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                                            try {
                                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                                bos.flush();
                                            } catch (Exception writeError) {
                                                file.delete();
                                                throw writeError;
                                            } finally {
                                                bos.close();
                                            }
                                        }
                                    } catch (Exception e) {
                                        String error = "" + e;
                                    }
                                    ivQr.setTag(1);
                                    // FIT_XY is applied only when the image comes from the
                                    // network, not from the cached file.
                                    ivQr.setScaleType(ImageView.ScaleType.FIT_XY);

                                }
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .transition(BitmapTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                        .into(ivQr);
            }
        }
    }

    @Override
    public void cancelRequest() {
        // Cancels the same tag that requestWeChatInfo uses, so no callback arrives after the base
        // class asks to cancel.
        HttpRequest.cancelByTag("user/getWx");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the snapshot shared by save and share, and clears the reference so later code
        // finds no stale bitmap.
        if (qrBitmap != null) {
            if (!qrBitmap.isRecycled()) {
                qrBitmap.recycle();
            }
            qrBitmap = null;
        }
    }

    /**
     * Static accessors let the anonymous callbacks and other callers read or replace this
     * activity's state. setWeChatResult returns the value it stored.
     */
    public static HttpWeChatResult getWeChatResult(WeChatIntroduceActivity activity) {
        return activity.wechatResult;
    }

    public static HttpWeChatResult setWeChatResult(WeChatIntroduceActivity activity, HttpWeChatResult result) {
        activity.wechatResult = result;
        return activity.wechatResult;
    }

    public static Bitmap getQrBitmap(WeChatIntroduceActivity activity) {
        return activity.qrBitmap;
    }

    /**
     * 退出界面，并且返回数据
     */
    private void finishWithResult() {
        // Stops a second tap from finishing twice or setting the result again.
        if (isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(targetTab)) {
            // The launching intent is reused as the result. "url" carries the tab name, and the
            // token is passed back as it came in.
            Intent intent = getIntent();
            intent.putExtra("url", targetTab);
            intent.putExtra("token", getIntent().getStringExtra("token"));
            setResult(RESULT_OK, intent);
        }
        finish();
        // Replaces the default close animation with the app's enter and exit animations.
        overridePendingTransition(R.anim.anim_post_main_enter, R.anim.anim_web_exit);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Without this forwarding, the grant or deny listener from the save action would never be
        // called.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
