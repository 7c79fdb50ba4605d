/*
 * Shows a two-tab page, WeChat notice and queue pickup, where each tab displays a QR code image
 * fetched from the server. Each onResume sends two POST requests: getWx fills wxResult and
 * createCode fills queueResult. updateContent loads the chosen result's URL through Glide into
 * ivImage and keeps the decoded bitmap in qrBitmap, which the share button and the EventBus save
 * handler read. The shared tabIndex decides which result is rendered and saved, and the Glide
 * callbacks drop a bitmap if the tab changed before it arrived.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.ShareBottomDialog;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpWeChatResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.AppInfoLitepal;
import com.prinonia.xbd.view.ui.wechat.ApplyPosterActivity;
import com.umeng.analytics.MobclickAgent;

import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.util.FileUtils3;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.main.core.base.common.event.share.ShareDownloadEvent;
import app.ui.main.common.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.LitePal;

/**
 * 绑定微信
 */
public class WeChatFragment2 extends BaseFragment {

    @BindView(R.id.tv_wxtz)
    public TextView tvWxtz;
    @BindView(R.id.view_s1)
    public View viewS1;
    @BindView(R.id.view)
    public LinearLayoutCompat view;
    @BindView(R.id.tv_wjcqj)
    public TextView tvWjcqj;
    @BindView(R.id.view_s)
    public View viewS;

    @BindView(R.id.tv_bdsj_code)
    public AppCompatTextView tvBdsjCode;
    @BindView(R.id.tv_gz_num)
    public AppCompatTextView tvGzNum;
    @BindView(R.id.view2)
    public LinearLayoutCompat view2;
    @BindView(R.id.iv_image)
    public ImageView ivImage;
    @BindView(R.id.iv_flag1)
    public AppCompatImageView ivFlag1;
    @BindView(R.id.iv_flag2)
    public AppCompatImageView ivFlag2;
    @BindView(R.id.tv_wxtz_sm)
    public AppCompatTextView tvWxtzSm;
    @BindView(R.id.btn_share_ewm)
    public AppCompatButton btnShareEwm;
    @BindView(R.id.btn_sqyj_ewm)
    public AppCompatButton btnSqyjEwm;

    public Unbinder unbinder;

    /**
     * 当前页签：1=微信通知，2=排队取件
     */
    private int tabIndex = 1;

    /**
     * Last successful getWx payload; a failed request leaves the previous value in place, so it
     * can be null only until the first success.
     */
    private HttpWeChatResult wxResult;
    /**
     * Last successful createCode payload; requestCreateCode never calls updateContent, so this is
     * only rendered when the user switches to the queue tab.
     */
    private HttpWeChatResult queueResult;
    /**
     * 是否已完成微信信息获取
     */
    private boolean wxLoaded = false;

    /**
     * 二维码图片bitmap
     */
    private Bitmap qrBitmap;
    private ImageView placeholderImage;

    /**
     * Arguments are an empty bundle; nothing in this class reads them.
     */
    public static WeChatFragment2 newInstance() {
        Bundle args = new Bundle();
        WeChatFragment2 fragment = new WeChatFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createRootView() {
        // Inflating with a null parent means the root element's layout_* attributes are not
        // applied at inflate time.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_we_chat2, null);
    }

    /**
     * Saves the QR code of the tab now shown. It returns silently when that tab has no data, and
     * shows a toast when the URL is empty or no bitmap has arrived yet. updateContent clears
     * qrBitmap on every render, so the saved image always matches the current tab. Example: tab 2
     * with uid 42 writes "快递员小扁担_ss2_42.jpg".
     */
    @Subscribe
    public void saveQrCodeOnShareDownload(ShareDownloadEvent event) {
        final HttpWeChatResult saveResult;
        if (tabIndex == 1) {
            saveResult = wxResult;
        } else if (tabIndex == 2) {
            saveResult = queueResult;
        } else {
            saveResult = null;
        }
        if (saveResult == null) {
            return;
        }
        if (TextUtils.isEmpty(saveResult.getUrl()) || qrBitmap == null) {
            showToast("请重新获取二维码");
            return;
        }
        // The save runs only inside onGranted; this callback has no branch for a refused
        // permission.
        CommonUtils.requestPermissions(requireContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback2() {
            @Override
            public void onGranted() {
                showToast("保存中...");
                String fileName = "快递员小扁担_ss" + tabIndex + "_" + saveResult.getUid() + ".jpg";
                // A non-null return from saveBitmap is taken as success.
                if (FileUtils3.saveBitmap(getContext(), null, qrBitmap, fileName, false, true) != null) {
                    showToast("保存成功");
                } else {
                    showToast("保存失败");
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void initData() {
        super.initData();
        AppInfoLitepal appInfoLitepal = LitePal.findFirst(AppInfoLitepal.class);
        tvWxtz.setOnClickListener(this::showWxTab);
        tvWjcqj.setOnClickListener(this::showQueueTab);
        tvWxtzSm.setOnClickListener(this::onTipClick);
        btnShareEwm.setOnClickListener(this::onShareClick);
        btnSqyjEwm.setOnClickListener(this::onApplyPoster);
    }

    /**
     * Cancelling by the same tag the request is built with below keeps repeated resumes from
     * stacking parallel createCode calls.
     */
    private void requestCreateCode() {
        HttpRequest.cancelByTag("user/createCode");
        showLoading("获取中...", false, false);

        HttpSubscriber<HttpWeChatResult> callback = new HttpSubscriber<HttpWeChatResult>(getHostActivity()) {
            @Override
            public void onSuccessView() {
                // While the host is alive the dialog is closed in showResult or showError instead.
                if (getHostActivity() == null || getHostActivity().isFinishing()) {
                    hideLoading();
                }
            }

            @Override
            public void showError(int code, String error) {
                hideLoading();
                if (StringUtils.isEmpty(error)) {
                    showToast("获取失败");
                } else {
                    showToast(error);
                }
            }

            @Override
            public void showResult(HttpResult<HttpWeChatResult> result) {
                hideLoading();
                // Only a successful result carrying data replaces queueResult; otherwise the old
                // value stays and the server message, or a generic failure text, is toasted.
                if (result != null && result.isSuccessfully() && result.getData() != null) {
                    queueResult = result.getData();
                } else {
                    if (StringUtils.isEmpty(result.getMessage())) {
                        showToast("获取失败");
                    } else {
                        showToast(result.getMessage());
                    }
                }
            }

            @Override
            public HttpWeChatResult parseData(String json) {
                return !StringUtils.isEmpty(json)
                        ? CommonUtils.getGson().fromJson(json, HttpWeChatResult.class)
                        : null;
            }
        };

        new HttpRequest.Builder()
                .setBaseUrl("https://api.courier.example/api/mobile/")
                .setTag("user/createCode")
                .setPost()
                .setPath("user/createCode")
                .setLifecycle(this)
                .build()
                .execute(callback);
    }

    /**
     * Same request pattern as requestCreateCode, but the result also drives the first render of
     * the page.
     */
    private void requestWxInfo() {
        placeholderImage = new ImageView(getHostActivity());
        HttpRequest.cancelByTag("user/getWx");
        showLoading("获取中...", false, false);

        HttpSubscriber<HttpWeChatResult> callback = new HttpSubscriber<HttpWeChatResult>(getHostActivity()) {
            @Override
            public void onSuccessView() {
                // When the host is gone the loading dialog is left alone rather than touching a
                // finishing activity.
                if (getHostActivity() == null || getHostActivity().isFinishing()) {
                    return;
                }
                hideLoading();
            }

            @Override
            public void showError(int code, String error) {
                hideLoading();
                if (StringUtils.isEmpty(error)) {
                    showToast("获取失败");
                } else {
                    showToast(error);
                }
            }

            @Override
            public void showResult(HttpResult<HttpWeChatResult> result) {
                hideLoading();
                if (result != null && result.isSuccessfully() && result.getData() != null) {
                    wxResult = result.getData();
                } else {
                    if (StringUtils.isEmpty(result.getMessage())) {
                        showToast("获取失败");
                    } else {
                        showToast(result.getMessage());
                    }
                }

                // wxLoaded is never reset, so only the first response renders. Later refreshes
                // from onResume or onActivityResult update wxResult, but the image changes only on
                // the next tab switch. On a failed first response wxResult is null and
                // updateContent just shows the placeholder icon.
                if (!wxLoaded) {
                    wxLoaded = true;
                    updateContent(wxResult);
                }
            }

            @Override
            public HttpWeChatResult parseData(String json) {
                return !StringUtils.isEmpty(json)
                        ? CommonUtils.getGson().fromJson(json, HttpWeChatResult.class)
                        : null;
            }
        };

        new HttpRequest.Builder()
                .setBaseUrl("https://api.courier.example/api/mobile/")
                .setTag("user/getWx")
                .setPost()
                .setPath("user/getWx")
                .setLifecycle(this)
                .build()
                .execute(callback);
    }

    /**
     * 切换到微信通知 Tab
     */
    private void showWxTab(View v) {
        // tabIndex must be set before updateContent, because both it and its Glide callback branch
        // on this value.
        tabIndex = 1;
        tvGzNum.setVisibility(View.VISIBLE);
        tvBdsjCode.setVisibility(View.VISIBLE);
        tvWxtz.setTextColor(Color.parseColor("#F4751D"));
        tvWjcqj.setTextColor(Color.parseColor("#000000"));
        viewS1.setVisibility(View.VISIBLE);
        viewS.setVisibility(View.INVISIBLE);
        ivFlag1.setImageResource(R.mipmap.gu_anzhu);
        ivFlag2.setImageResource(R.mipmap.bang_ding);
        tvWxtzSm.setText("优先微信通知操作说明 >>");
        // Re-renders from the cached result; no network request is made.
        updateContent(wxResult);
    }

    /**
     * 切换到排队取件 Tab
     */
    private void showQueueTab(View v) {
        // Mirror of showWxTab for tab 2: the two counters are hidden and the queue result is
        // rendered.
        tabIndex = 2;
        tvGzNum.setVisibility(View.INVISIBLE);
        tvBdsjCode.setVisibility(View.INVISIBLE);
        tvWjcqj.setTextColor(Color.parseColor("#F4751D"));
        tvWxtz.setTextColor(Color.parseColor("#000000"));
        viewS.setVisibility(View.VISIBLE);
        viewS1.setVisibility(View.INVISIBLE);
        ivFlag1.setImageResource(R.mipmap.wujiechu);
        ivFlag2.setImageResource(R.mipmap.yh_sm);
        tvWxtzSm.setText("扁担码排队取件操作说明 >>");
        updateContent(queueResult);
    }

    private void onTipClick(View v) {
        // Each tab opens its own help page; the queue tab passes no title extra.
        if (tabIndex == 1) {
            Intent intent = new Intent(getHostActivity(), WebUrlActivity.class);
            intent.putExtra("title", "微信通知");
            intent.putExtra("url", "https://api.courier.example/Public/vues/wxtzjc/");
            startActivity(intent);
        } else if (tabIndex == 2) {
            Intent intent = new Intent(getContext(), WebUrlActivity.class);
            intent.putExtra("url", "https://station.courier.example/Public/vues/bdqh5/yizhan.html");
            startActivity(intent);
        }
    }

    private void onShareClick(View v) {
        // Sharing needs a loaded, unrecycled bitmap, which exists only after the current tab's
        // Glide load has finished.
        if (qrBitmap == null || qrBitmap.isRecycled()) {
            showToast("未获取到二维码信息");
            return;
        }
        ShareBottomDialog dialog = new ShareBottomDialog(WeChatFragment2.this, qrBitmap, ShareBottomDialog.ShareType.WECHATANDLOCAL);
        // Success, cancel and error all close the dialog and toast the message the dialog
        // supplies; showInfo is ignored.
        dialog.setListener(new ShareBottomDialog.ShareMessageListener() {
            @Override
            public void onSuccess(String msg) {
                dialog.dismiss();
                showToast(msg);
            }

            @Override
            public void onCancel2(String msg) {
                dialog.dismiss();
                showToast(msg);
            }

            @Override
            public void onError(String msg) {
                dialog.dismiss();
                showToast(msg);

            }

            @Override
            public void showInfo(String pagehead) {

            }
        });
        dialog.show();
    }

    private void onApplyPoster(View v) {
        Intent intent = new Intent(getHostActivity(), ApplyPosterActivity.class);
        // The result arrives in onActivityResult, matched on the same REQUEST_CODE.
        startActivityForResult(intent, ApplyPosterActivity.REQUEST_CODE);
    }

    /**
     * Needs a laid-out view: createBitmap throws IllegalArgumentException when the width or height
     * is 0.
     */
    public Bitmap captureView(View view) {
        // 创建一个与视图大小相同的Bitmap对象
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        // 在Bitmap上创建一个Canvas对象
        Canvas canvas = new Canvas(bitmap);

        // 将视图绘制到Bitmap上
        view.draw(canvas);

        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a poster is applied, the app's external pictures directory is deleted and the WeChat info is fetched again.
        // File.delete removes a directory only when it is empty.
        if (Activity.RESULT_OK == resultCode && requestCode == ApplyPosterActivity.REQUEST_CODE) {
            String poster = getHostActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            File filePoster = new File(poster);
            if (filePoster.exists()) {
                filePoster.delete();
            }
            // onResume also calls requestWxInfo on return, so the cancelByTag at its start drops
            // whichever getWx call is still pending.
            requestWxInfo();
        }
    }

    /**
     * Resets ivImage to the launcher icon and clears qrBitmap first, so share and save refuse
     * until the new bitmap arrives. Tab 1 also shows two counters; for example getUlen 12 gives
     * "关注人数:12". A null pageData leaves only the reset.
     */
    private void updateContent(HttpWeChatResult pageData) {
        ivImage.setImageResource(R.mipmap.ic_launcher);
        qrBitmap = null;
        if (tabIndex == 1) {
            if (pageData != null) {
                tvGzNum.setText("关注人数:" + pageData.getUlen());
                tvBdsjCode.setText("绑定手机号人数:" + pageData.getMlen());

                Glide.with(getHostActivity())
                        .asBitmap()
                        .load(pageData.getUrl())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Loads are asynchronous; if the user has since moved to tab 2,
                                // this late wx bitmap must not replace the queue tab's image or
                                // qrBitmap.
                                if (tabIndex != 1) {
                                    return;
                                }
                                qrBitmap = resource;
                                Glide.with(getHostActivity()).load(resource).into(ivImage);
                            }
                        });
            }
        } else if (tabIndex == 2) {
            if (pageData != null) {
                Glide.with(getHostActivity())
                        .asBitmap()
                        .load(pageData.getUrl())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Same guard for a queue bitmap arriving after a switch back to
                                // tab 1.
                                if (tabIndex != 2) {
                                    return;
                                }
                                qrBitmap = resource;
                                Glide.with(getHostActivity()).load(resource).into(ivImage);
                            }
                        });
            }
        }
    }

    /**
     * Blocking download that must run off the main thread, where Android throws
     * NetworkOnMainThreadException. It returns null on any IOException, and decodeStream also
     * yields null for undecodable data. The stream is closed by try-with-resources and the
     * connection is disconnected in finally.
     */
    public static Bitmap loadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            URL myUrl = new URL(url);
            connection = (HttpURLConnection) myUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (IOException exception) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets saveQrCodeOnShareDownload receive the share sheet's ShareDownloadEvent; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the help page and the poster screen, so
        // both QR payloads are refetched each time.
        requestWxInfo();
        requestCreateCode();
        // Page-time tracking, closed by onPageEnd in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind on the same binding throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
