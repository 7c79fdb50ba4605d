/*
 * Shows an account's follower and mobile counts, a money amount and a QR code with its expiry,
 * fetched from the server by requestWeChatInfo and drawn by refreshViews. A downloaded QR image is
 * cached as a JPEG in the app's external pictures folder, named from uid plus last_time, and
 * reused while that file exists. The ivQr tag value "1" records that the QR image has finished
 * loading, and the save and share clicks refuse to run without it. Save and share both capture the
 * poster layout into qrBitmap through captureQrBitmap. refreshViews drops that capture and
 * onDestroyView recycles it.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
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
import com.prinonia.xbd.view.ui.WeChatActivity;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpWeChatResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.AppInfoLitepal;
import com.prinonia.xbd.view.ui.wechat.ApplyPosterActivity;
import com.prinonia.xbd.view.ui.wechat.WeChatShowActivity;

import app.shared.core.json.GsonProvider;
import app.util.DateUtils;
import com.blankj.utilcode.util.FileUtils;
import app.util.PermissionHelper;
import app.shared.core.util.ImageSaveUtils;
import app.http.HttpRequest;
import app.shared.core.module.http.request.subscriber.ResultSubscriber;
import app.ui.main.common.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.litepal.LitePal;

@Deprecated
public class WeChatFragment extends BaseFragment {

    @BindView(R.id.fragment_wechat_tv_attentionNum)
    public TextView tvAttentionNum;
    @BindView(R.id.fragment_wechat_tv_mobileNum)
    public TextView tvMobileNum;
    @BindView(R.id.fragment_wechat_tv_money)
    public TextView tvMoney;
    @BindView(R.id.fragment_wechat_tv_abateTime)
    public TextView tvAbateTime;
    @BindView(R.id.fragment_wechat_iv_image)
    public ImageView ivImageView;
    @BindView(R.id.fragment_wechat_iv_qr)
    public ImageView ivQr;
    @BindView(R.id.fragment_wechat_tv_time)
    public TextView tvOverDueTime;
    @BindView(R.id.fragment_wechat_tv_tip)
    public TextView tvTip;

    /**
     * Stays null until a successful fetch; while null, refreshViews shows "*" placeholders and the
     * click handlers return early or refetch.
     */
    private HttpWeChatResult wechatResult;

    /**
     * Screenshot of the poster layout, built lazily by captureQrBitmap and handed to the gallery
     * save and the share dialog.
     */
    private Bitmap qrBitmap;

    @Override
    public View createRootView() {
        // Inflated with no parent, so the root's XML layout params are not resolved against a
        // container here.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_wechat, null, false);
    }

    @Override
    public void initData() {
        AppInfoLitepal appInfoLitepal = LitePal.findFirst(AppInfoLitepal.class);
        if (!StringUtils.isEmpty(appInfoLitepal.getWx_first_money())) {
            // The price is stored in yuan and shown in fen: "0.05" becomes 0.05f * 100 = 5. The
            // int cast truncates, so "0.055" shows 5. The trailing spaces pad the text for
            // scrolling.
            tvTip.setText(String.format("通知:优先微信通知，每条仅需%d分                          ", (int) (Float.valueOf(appInfoLitepal.getWx_first_money()) * 100)));
        }
        requestWeChatInfo();
    }

    /**
     * 获取公众号信息
     */
    private void requestWeChatInfo() {
        // The tag doubles as the request path and as the cancel key; cancelRequest must use the
        // same string.
        String tag = "user/getWx";
        // Cancelling any earlier request with the same tag keeps only one fetch in flight.
        // cancelRequest cancels the same tag.
        HttpRequest.cancelByTag(tag);
        showLoading("获取中...", false, false);
        ResultSubscriber<HttpWeChatResult> weChatInfoSubscriber = new ResultSubscriber<HttpWeChatResult>(getHostActivity()) {
            @Override
            public void onSuccessView() {
                // Nothing is drawn once the host activity is gone or finishing.
                if (getHostActivity() == null || getHostActivity().isFinishing()) {
                    return;
                }
                hideLoading();
                // This callback stores nothing; refreshViews renders whatever wechatResult already
                // holds.
                refreshViews();
            }

            @Override
            public void showError(int errorCode, String errorMsg) {
                hideLoading();
                if (StringUtils.isEmpty(errorMsg)) {
                    showToast("获取失败");
                } else {
                    showToast(errorMsg);
                }
                // Refreshing after an error still shows "*" when no earlier result exists, or
                // re-renders the earlier one.
                refreshViews();
            }

            @Override
            public void showResult(HttpResult<HttpWeChatResult> result) {
                hideLoading();
                if (result != null && result.isSuccessfully() && result.getData() != null) {
                    // Only a successful response with data replaces wechatResult, so a failed
                    // response leaves the previous data on screen.
                    wechatResult = result.getData();
                } else {
                    if (result == null || StringUtils.isEmpty(result.getMessage())) {
                        showToast("获取失败");
                    } else {
                        showToast(result.getMessage());
                    }
                }
                refreshViews();
            }

            @Override
            public HttpWeChatResult parseData(String data) {
                // An empty body yields null, which showResult treats as a failure. The lenient
                // Gson also accepts loosely formed JSON.
                if (!StringUtils.isEmpty(data)) {
                    return GsonProvider.getLenientGson().fromJson(data, HttpWeChatResult.class);
                }
                return null;
            }
        };
        new HttpRequest.Builder().setBaseUrl("https://service.example/api/mobile/")
            .setTag(tag).setPost().setPath(tag).setLifecycle(this)
            .build().execute(weChatInfoSubscriber);
    }

    /**
     * 得到二维码图片
     */
    private void captureQrBitmap() {
        // The captured bitmap is reused until it is recycled or cleared. onDestroyView recycles it,
        // refreshViews clears it, and the next capture then rebuilds it.
        if (qrBitmap != null) {
            if (qrBitmap.isRecycled()) {
                qrBitmap = null;
            } else {
                return;
            }
        }
        // Needs the fragment's view to exist; this is only reached from click handlers on that
        // view.
        LinearLayout screenShotView = getView().findViewById(R.id.fragment_wechat_ll_image);
        screenShotView.setDrawingCacheEnabled(true);
        screenShotView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        screenShotView.setDrawingCacheBackgroundColor(Color.WHITE);

        // 测量布局的大小
        screenShotView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        screenShotView.layout(0, 0, screenShotView.getMeasuredWidth(), screenShotView.getMeasuredHeight());

        screenShotView.buildDrawingCache();
        ivImageView.setDrawingCacheEnabled(true);
        qrBitmap = Bitmap.createBitmap(screenShotView.getDrawingCache());
        ivImageView.setDrawingCacheEnabled(false);
        screenShotView.setDrawingCacheEnabled(false);
    }

    private void refreshViews() {
        // The reference is cleared without recycling, so the next save or share captures the
        // layout with the new data.
        qrBitmap = null;
        if (wechatResult == null) {
            tvAttentionNum.setText("*");
            tvMobileNum.setText("*");
            tvMoney.setText("*");
        } else {
            // Concatenating with "" turns the value into a String, so setText shows it as text.
            tvAttentionNum.setText("" + wechatResult.getUlen());
            tvMobileNum.setText("" + wechatResult.getMlen());
            tvMoney.setText(wechatResult.getMoney());
            // A last_time of "0" means the code never expires.
            if (wechatResult.getLast_time().equals("0")) {
                tvAbateTime.setText("此二维码永久有效");
                tvOverDueTime.setText("此二维码永久有效");
            } else {
                // last_time is in seconds, so it is multiplied by 1000 for milliseconds.
                // Calendar.MONTH is zero-based, so January (0) is shown as 1.
                Calendar calendar = DateUtils.calendarOf(Long.valueOf(wechatResult.getLast_time()) * 1000);
                tvAbateTime.setText(String.format(getResources().getString(R.string.abateTime), "" + calendar.get(Calendar.YEAR), "" + (calendar.get(Calendar.MONTH) + 1), "" + calendar.get(Calendar.DAY_OF_MONTH)));
                tvOverDueTime.setText("此二维码在" + calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日后失效");
            }
            String filePath = getHostActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            // The cache name joins uid and last_time with no separator: uid 42 with last_time 0
            // gives "420.jpg". A new expiry therefore gives a new name, and a renewed code is
            // never read from an old file.
            File file = new File(filePath + "/" + wechatResult.getUid() + wechatResult.getLast_time() + ".jpg");
            // Files under 100 bytes count as broken and are downloaded again.
            if (file.exists() && file.isFile() && file.length() >= 100) {
                Glide.with(getHostActivity().getApplicationContext()).load(file.getAbsolutePath()).into(ivImageView);
                // The tag is set to the Integer 1 and compared as the string "1" through toString.
                if (ivQr.getTag() != null && ivQr.getTag().toString().equals("1")) {
                    ivQr.setTag(null);
                    Glide.with(getHostActivity().getApplicationContext()).load(file.getAbsolutePath()).into(ivQr);
                    ivQr.setTag(1);
                } else {
                    Glide.with(getHostActivity().getApplicationContext()).load(file.getAbsolutePath()).into(ivQr);
                    ivQr.setTag(1);
                }
            } else {
                // With no usable cache file, the whole pictures folder is deleted, removing files
                // left from earlier uid and expiry pairs before downloading.
                File folder = new File(filePath);
                if (folder.exists()) {
                    FileUtils.delete(folder);
                }
                // Clearing the tag makes save and share refuse until onResourceReady below marks
                // the image loaded.
                ivQr.setTag(null);
                // A placeholder shows while loading and the error drawable on failure. Both
                // listener methods return false, so Glide still sets the bitmap into ivQr itself.
                Glide.with(this).asBitmap().load(wechatResult.getUrl()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.drawable.icon_wechat_error)).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource == null || resource.isRecycled()) {
                        } else {
                            ivImageView.setImageBitmap(resource);
                            try {
                                String filePath = getHostActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                                // Rebuilds the same cache path. Any old file is deleted first so
                                // that createNewFile can succeed.
                                File file = new File(filePath + "/" + wechatResult.getUid() + wechatResult.getLast_time() + ".jpg");
                                if (file.exists()) {
                                    file.delete();
                                }
                                if (file.createNewFile()) {
                                    BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
                                    // Quality 100 is JPEG's highest. If the write fails, the
                                    // partial file is deleted and the exception rethrown to the
                                    // outer catch, so the next refresh downloads again.
                                    try {
                                        //将bitmap保存到指定的路径下
                                        resource.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                        //刷新
                                        outputStream.flush();
                                    } catch (Exception writeError) {
                                        file.delete();
                                        throw writeError;
                                    } finally {
                                        //关闭
                                        outputStream.close();
                                    }
                                }
                            } catch (Exception e) {
                                // A caching failure leaves the image displayed; without a valid
                                // file, the next refresh simply downloads it again.
                                String exceptionStr = "" + e;
                            }
                            // Marked loaded only after a usable bitmap arrived, which unlocks save
                            // and share.
                            ivQr.setTag(1);
                            ivQr.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        return false;
                    }
                }).transition(BitmapTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(ivQr);
            }
        }
    }

    @Override
    public void initListeners() {

    }

    /**
     * One handler serves all six views and dispatches by view id.
     */
    @OnClick({R.id.fragment_wechat_ll_notify, R.id.fragment_wechat_tv_saveQr, R.id.fragment_wechat_tv_shareQr, R.id.fragment_wechat_tv_wechat,R.id.iv_application_qc,R.id.fragment_wechat_iv_qr})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.fragment_wechat_ll_notify:
                Intent it = new Intent(getHostActivity(), WeChatShowActivity.class);
                // The page shown is a packaged asset, passed in the same "url" extra a web address
                // would use.
                it.putExtra("url", "file:///android_asset/wechat/weixin_activity.png");
                it.putExtra("title", "活动介绍");
                startActivity(it);
                break;

            case R.id.fragment_wechat_tv_saveQr: //保存二维码
                if (wechatResult == null || StringUtils.isEmpty(wechatResult.getUrl())) {
                    return;
                }
                // Saving needs the QR marked loaded; otherwise the layout capture would show the
                // placeholder.
                if (ivQr.getTag() != null && ivQr.getTag().toString().equals("1")) {
                } else {
                    showToast("二维码还没有获取成功");
                    return;
                }
                // Reuses an existing unrecycled capture, else captures the layout now.
                captureQrBitmap();
                if (qrBitmap == null || qrBitmap.isRecycled()) {
                    return;
                }
                // Asks for storage permission with request code 1. onGranted may run later, after
                // the system dialog, and reads qrBitmap at that moment.
                PermissionHelper.requestPermission(getHostActivity(), "存储权限\n用于临时保存单号数据、分享二维码等", 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionGrantListener() {
                    @Override
                    public void onGranted() {
                        showToast("保存中...");
                        // A millisecond timestamp name keeps each save from overwriting an earlier
                        // one.
                        String imageName = System.currentTimeMillis() + ".jpg";
                        String result = ImageSaveUtils.saveImageToGallery(getContext(), null, qrBitmap, imageName, false, true);
                        // A null path from the save call counts as failure.
                        if (result != null) {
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

            case R.id.fragment_wechat_tv_shareQr: //分享给微信好友
                if (wechatResult == null || StringUtils.isEmpty(wechatResult.getUrl())) {
                    return;
                }
                if (ivQr.getTag() != null && ivQr.getTag().toString().equals("1")) {
                } else {
                    showToast("二维码还没有获取成功");
                    return;
                }
                captureQrBitmap();
                if (qrBitmap == null || qrBitmap.isRecycled()) {
                    showToast("未获取到二维码信息");
                    return;
                }
                // The dialog is given the captured bitmap. Each outcome except showInfo dismisses
                // it and toasts the message.
                final ShareBottomDialog shareDialog = new ShareBottomDialog(this, qrBitmap, ShareBottomDialog.ShareType.WECHAT);
                shareDialog.setListener(new ShareBottomDialog.ShareMessageListener() {
                    @Override
                    public void showInfo(String info) {

                    }

                    @Override
                    public void onSuccess(String info) {
                        shareDialog.dismiss();
                        showToast(info);
                    }

                    @Override
                    public void onError(String info) {
                        shareDialog.dismiss();
                        showToast(info);
                    }

                    @Override
                    public void onCancel2(String info) {
                        shareDialog.dismiss();
                        showToast(info);
                    }
                });
                shareDialog.show();
                break;

            case R.id.fragment_wechat_tv_wechat:
                startActivity(new Intent(getHostActivity(), WeChatActivity.class));
                break;

            case R.id.iv_application_qc:
                // The result returns through onActivityResult under the same request code.
                startActivityForResult(new Intent(getHostActivity(), ApplyPosterActivity.class), ApplyPosterActivity.REQUEST_CODE);
                break;
            case R.id.fragment_wechat_iv_qr:
                // Tapping the QR retries the whole fetch when nothing has loaded. Otherwise it
                // reloads only the image, and only if it is not yet marked loaded.
                if (wechatResult == null){
                    requestWeChatInfo();
                }else{
                    if (ivQr.getTag() != null && ivQr.getTag().toString().equals("1")) {
                    } else {
                        // Unlike refreshViews, this reload writes no cache file and uses the
                        // launcher icon on error. The tag is set whenever Glide reports a ready
                        // resource.
                        Glide.with(this).asBitmap().load(wechatResult.getUrl()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)).listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (resource != null && !resource.isRecycled()) {
                                    ivImageView.setImageBitmap(resource);
                                }
                                ivQr.setTag(1);
                                return false;
                            }
                        }).transition(BitmapTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(ivQr);
                    }
                }
                break;
        }
    }

    @Override
    public void cancelRequest() {
        // Must match the tag used in requestWeChatInfo for the cancel to hit that request.
        HttpRequest.cancelByTag("user/getWx");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful poster application, cached images are deleted so the refetch
        // downloads the new QR instead of reusing a file with the same uid and last_time.
        if (resultCode == Activity.RESULT_OK && requestCode == ApplyPosterActivity.REQUEST_CODE) {
            String filePath = getHostActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            File folder = new File(filePath);
            if (folder.exists()) {
                FileUtils.delete(folder);
            }
            requestWeChatInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Recycling frees the pixel memory. Nulling the field lets captureQrBitmap rebuild it if
        // the view returns.
        if (qrBitmap != null) {
            if (!qrBitmap.isRecycled()) qrBitmap.recycle();
            qrBitmap = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to PermissionHelper, which was given the save branch's grant listener.
        PermissionHelper.onRequestPermissionsResult(getContext(), requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // tvTip is null before the view is bound. A TextView only runs a marquee while it is
        // selected or focused, so showing the fragment again reselects it.
        if (!hidden && tvTip != null) {
            tvTip.setSelected(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reselects the tip on every resume for the same reason.
        if (tvTip != null) {
            tvTip.setSelected(true);
        }
    }
}
