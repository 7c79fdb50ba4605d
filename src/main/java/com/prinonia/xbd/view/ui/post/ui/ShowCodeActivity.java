/*
 * Shows a QR code fetched from the server. initView posts to user/createCode; a successful reply
 * is stored in result, its image URL is shown in ivImage through Glide, and the same URL is
 * downloaded on a background thread into the bitmap field. The save and share buttons both read
 * bitmap. Saving first asks for storage permission, and sharing hands bitmap to ShareBottomDialog;
 * onDestroy recycles it. Two further helpers either snapshot the ll_image layout into bitmap, or
 * show the QR from a per-uid JPEG cache in the app's pictures directory and otherwise fetch it
 * with Glide and write that cache.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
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

import app.gson.CommonUtils;
import app.util.FileUtils3;
import app.util.PermissionHelper;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShowCodeActivity extends BaseActivity {
    @BindView(R.id.include_header_ll_back)
    public LinearLayout includeHeaderLlBack;
    @BindView(R.id.include_header_ll_title)
    public TextView includeHeaderLlTitle;

    @BindView(R.id.iv_show_code)
    public ImageView ivShowCode;

    @BindView(R.id.iv_qr)
    public ImageView ivQr;
    @BindView(R.id.iv_erm_code)
    public ImageView ivImage;
    /**
     * Written by the download thread or the layout snapshot, read by the save and share buttons,
     * and recycled in onDestroy. A null value means no image is ready yet.
     */
    private Bitmap bitmap;
    /**
     * Set only from a successful reply. The cache helper reads its uid and URL, so that helper
     * needs the request to have succeeded first.
     */
    private HttpWeChatResult result;
    @Override
    public int getLayoutId() {
        return R.layout.activity_show_code2;
    }

    @Override
    public void initView() {
        includeHeaderLlTitle.setText("扁担码");
        requestQrCode();
    }

    private void requestQrCode() {
        // Cancels any pending request under the same tag as the one built below, so a repeated
        // call leaves only one request whose reply reaches this screen.
        HttpRequest.cancelByTag("user/createCode");
        showLoading("获取中...",false,false);
        HttpSubscriber<HttpWeChatResult> httpSubscriber =  new HttpSubscriber<HttpWeChatResult>(this) {
            @Override
            public void onSuccessView() {
                // The loading dialog is hidden here only when the activity is finishing; otherwise
                // the error and result callbacks hide it.
                if (isFinishing()) {
                    hideLoading();
                }
            }

            @Override
            public void showError(int code, String msg) {
                hideLoading();
                // A blank server message falls back to the generic failure text.
                if (StringUtils.isEmpty(msg)) {
                    showToast("获取失败");
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void showResult(HttpResult<HttpWeChatResult> httpBaseResult) {
                hideLoading();
                // There are three outcomes. A successful reply with data is stored and its image
                // downloaded. A null reply, or one without a message, shows the generic failure
                // text. Otherwise the server's own message is shown, so a failed reply whose
                // message is "x" toasts "x".
                if (httpBaseResult != null && httpBaseResult.isSuccessfully() && httpBaseResult.getData() != null) {
                    result = httpBaseResult.getData();
                    loadBitmapAsync(result);
                } else if (httpBaseResult == null || StringUtils.isEmpty(httpBaseResult.getMessage())) {
                    showToast("获取失败");
                } else {
                    showToast(httpBaseResult.getMessage());
                }
                // Checked separately from the success flag above, so any reply carrying data has
                // its URL loaded into ivImage, whichever branch ran.
                if (httpBaseResult != null && httpBaseResult.getData() != null) {
                    Glide.with(ShowCodeActivity.this).load(httpBaseResult.getData().getUrl()).into(ivImage);
                }
            }

            @Override
            public HttpWeChatResult parseData(String json) {
                // An empty or null body yields null rather than being handed to Gson.
                if (!StringUtils.isEmpty(json)) {
                    return CommonUtils.getLenientGson().fromJson(json, HttpWeChatResult.class);
                }
                return null;
            }

        };

        // Posts to the base URL plus the path, under the tag cancelled at the start of this
        // method, with the activity passed as the lifecycle.
        new HttpRequest.Builder()
                .setBaseUrl("https://api.service.example/api/mobile/")
                .setTag("user/createCode")
                .setPost()
                .setPath("user/createCode")
                .setLifecycle(this)
                .build()
                .execute(httpSubscriber);
    }

    /**
     * 获取布局layout 截图
     */
    private void captureLayoutBitmap() {
        // A live bitmap is kept and nothing is captured; a recycled one is dropped so that a fresh
        // snapshot replaces it.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                return;
            }
            bitmap = null;
        }

        LinearLayout llImage = findViewById(R.id.ll_image);
        llImage.setDrawingCacheEnabled(true);
        llImage.setDrawingCacheQuality(LinearLayout.DRAWING_CACHE_QUALITY_HIGH);
        llImage.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        // Measuring with UNSPECIFIED lets the layout take its full wanted size rather than the
        // screen's. The layout call at 0,0 then gives it those bounds, so the drawing cache has
        // that size.
        llImage.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        llImage.layout(0, 0, llImage.getMeasuredWidth(),
                llImage.getMeasuredHeight());
        llImage.buildDrawingCache();
        ivShowCode.setDrawingCacheEnabled(true);
        // The bitmap is created from the cache before caching is switched off below, since turning
        // the drawing cache off releases it.
        bitmap = Bitmap.createBitmap(llImage.getDrawingCache());
        ivShowCode.setDrawingCacheEnabled(false);
        llImage.setDrawingCacheEnabled(false);
    }

    /**
     * Blocking download over HttpURLConnection; it has to run off the main thread, as Android
     * rejects network access there. It returns null when the connection fails with an IOException
     * or when BitmapFactory cannot decode the bytes. The connection is disconnected in both cases.
     */
    public static Bitmap downloadBitmap(String picUrl) {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(picUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // Try-with-resources closes the stream before the finally block disconnects.
            try (InputStream input = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(input);
            }
        } catch (IOException e) {
            // download failed: return null
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * The thread assigns the field only when the download ends. Until then bitmap stays null, so a
     * tap on save returns silently and a tap on share shows the not-found message.
     */
    private void loadBitmapAsync(final HttpWeChatResult result) {
        // download the QR image off the UI thread
        new Thread() {
            @Override
            public void run() {
                super.run();
                bitmap = downloadBitmap(result.getUrl());
            }
        }.start();
    }

    /**
     * 如果有图片缓存，则显示图片缓存；否则从远程拉取图片
     */
    private void showCachedOrFetchQr() {
        // The cache file name is the fixed prefix, plus result's uid, plus .jpg, so each uid gets
        // its own file.
        String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath();
        File file = new File(path + "/快递员小扁担_ss" + result.getUid() + ".jpg");
        // A file shorter than 100 bytes is treated as absent, and the image is fetched again.
        if (file.exists() && file.isFile() && file.length() >= 100) {
            Glide.with(getApplicationContext()).load(file.getAbsolutePath()).into(ivShowCode);
            // A tag of 1 on ivQr marks that it already shows the QR. setTag(1) stores an Integer
            // whose toString() is "1", so this check matches it. Both branches load the cached
            // file and leave the tag at 1.
            if (ivQr.getTag() != null && ivQr.getTag().toString().equals("1")) {
                ivQr.setTag(null);
                Glide.with(getApplicationContext()).load(file.getAbsolutePath()).into(ivQr);
                ivQr.setTag(1);
            } else {
                //加载二维码
                Glide.with(getApplicationContext()).load(file.getAbsolutePath()).into(ivQr);
                ivQr.setTag(1);
            }
        } else {
            //先清空
            File file1 = new File(path);
            if (file1.exists()) {
                file1.delete();
            }
            // The tag is cleared before the remote load, so it is set again only once the image
            // actually arrives.
            ivQr.setTag(null);
            // Fetches the URL as a bitmap with a launcher placeholder and an error image,
            // cross-fading over 300 ms into ivQr.
            Glide.with(ShowCodeActivity.this)
                    .asBitmap()
                    .load(result.getUrl())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.drawable.icon_wechat_error)
                    )
                    .listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // On success the bitmap is also shown in ivShowCode. It is then written as a
                    // JPEG at quality 100 to the same path the cached branch reads, so the next
                    // call takes that branch.
                    if (resource != null && !resource.isRecycled()) {
                        //把bitmap图片给ImageView
                        ivShowCode.setImageBitmap(resource);
                        String msg = "";
                        try {
                            //保存图片到本地
                            String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                                    .getAbsolutePath();
                            File file = new File(path + "/快递员小扁担_ss" + result.getUid() + ".jpg");//将要保存图片的路径
                            // Any old copy is deleted first; if createNewFile then returns false,
                            // nothing is written.
                            if (file.exists()) {
                                file.delete();
                            }
                            if(file.createNewFile()) {
                                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                bos.flush();
                                bos.close();
                            }
                        } catch (Exception e) {
                            msg = "" + e;
                        }
                        //记录标记
                        ivQr.setTag(1);
                        ivQr.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    // Returning false lets Glide go on to set the bitmap on ivQr itself.
                    return false;
                }
            }).transition(BitmapTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                    .into(ivQr);

        }
    }

    /**
     * Recycles bitmap and nulls it, so the button handlers' null and isRecycled checks see no
     * image after this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //回收bitmap以释放内存
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Hands the result to PermissionHelper, so the listener given to the pending request below
        // can receive onGranted or onDenied.
        PermissionHelper.handleResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick({R.id.include_header_ll_back, R.id.ll_shared_code, R.id.ll_save_album})
    public void onViewClicked(View view) {
        // One handler serves the back header, share and save views, told apart by id.
        switch (view.getId()) {
            case R.id.include_header_ll_back:
                finish();
                break;
            case R.id.ll_save_album:
                // With no image yet the tap does nothing and shows no message.
                if (bitmap == null) {
                    return;
                }
                String savePermissionMsg = "存储权限\n用于临时保存单号数据、分享二维码等";
                // Asks for write permission with request code 1; the save itself runs only in
                // onGranted.
                PermissionHelper.request(this, savePermissionMsg, 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionGrantListener() {
                    @Override
                    public void onGranted() {
                        showToast("保存中...");
                        // Naming the file by the current time in milliseconds gives each save its
                        // own file.
                        String fileName = System.currentTimeMillis() + ".jpg";
                        // A null Uri is taken as a failed save.
                        android.net.Uri saveFile = FileUtils3.saveBitmap(ShowCodeActivity.this, null, bitmap, fileName, false, true);
                        if (saveFile != null) {
                            showToast("保存成功");
                        } else {
                            showToast("保存失败");
                        }
                    }

                    @Override
                    public void onDenied() {
                        showToast("权限被拒绝！");
                    }
                });
                break;
            case R.id.ll_shared_code:
                // Also checks isRecycled, so a bitmap already released in onDestroy is never
                // handed to the dialog.
                if (bitmap != null && !bitmap.isRecycled()) {
                    final ShareBottomDialog dialog = new ShareBottomDialog(ShowCodeActivity.this, bitmap, ShareBottomDialog.ShareType.WECHAT);
                    dialog.setListener(new ShareBottomDialog.ShareMessageListener() {
                        @Override
                        public void onSuccess(@NonNull String message) {
                            // The three outcomes each close the dialog and toast the message it
                            // supplied; showInfo messages are ignored.
                            dialog.dismiss();
                            showToast( message);
                        }

                        @Override
                        public void onError(@NonNull String message) {
                            dialog.dismiss();
                            showToast( message);
                        }

                        @Override
                        public void onCancel2(@NonNull String message) {
                            dialog.dismiss();
                            showToast( message);
                        }

                        @Override
                        public void showInfo(@NonNull String message) {

                        }
                    });
                    dialog.show();
                } else {
                    showToast( "未获取到二维码信息");
                }
                break;
        }
    }
}
