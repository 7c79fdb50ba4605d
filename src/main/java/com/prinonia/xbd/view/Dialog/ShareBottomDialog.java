/*
 * Shows a full-width bottom sheet of share buttons and passes the chosen platform to the UMeng
 * social share SDK. The constructor fixes the content: either a Bitmap with an explicit ShareType,
 * or a ShareBean, which leaves the type at ALL. In onCreate the layout is set, the window is
 * stretched to the display width, and initShareButtons shows or hides buttons for that type and
 * registers this dialog as their click handler. onClick maps the clicked id to a SHARE_MEDIA, then
 * shares a web page built from the ShareBean for ALL, or the bitmap for the two image types. The
 * SDK result is reported on the UI thread through ShareMessageListener, which must be set before a
 * share can finish.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.prinonia.xbd.R;
import com.prinonia.xbd.model.ShareBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import app.main.core.base.common.event.share.ShareDownloadEvent;
import app.share.config.ShareConfig;

import org.greenrobot.eventbus.EventBus;

public class ShareBottomDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private ShareMessageListener listener;
    /**
     * Defaults to ALL. Only the Bitmap constructors overwrite it, so a dialog built from a
     * ShareBean always shares a web page.
     */
    private ShareType shareType = ShareType.ALL;
    private Bitmap bitmap;
    private ShareBean shareBean;

    /**
     * Must be called before any share completes, because the success, error and cancel callbacks
     * call the listener without a null check.
     */
    public void setListener(ShareMessageListener l) {
        this.listener = l;
    }

    /**
     * The fragment must be attached to an activity, because both the Dialog context and the
     * window-width lookup use getActivity().
     */
    public ShareBottomDialog(Fragment fragment, Bitmap bitmap, ShareType shareType) {
        super(fragment.getActivity(), R.style.dialog_bottom);
        this.activity = fragment.getActivity();
        this.bitmap = bitmap;
        this.shareType = shareType;
    }

    public ShareBottomDialog(Fragment fragment, ShareBean shareBean) {
        super(fragment.getActivity(), R.style.dialog_bottom);
        this.activity = fragment.getActivity();
        this.shareBean = shareBean;
    }

    public ShareBottomDialog(Activity activity, Bitmap bitmap, ShareType shareType) {
        super(activity, R.style.dialog_bottom);
        this.activity = activity;
        this.bitmap = bitmap;
        this.shareType = shareType;
    }

    public ShareBottomDialog(Activity activity, ShareBean shareBean) {
        super(activity, R.style.dialog_bottom);
        this.activity = activity;
        this.shareBean = shareBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_bottom);
        initWindow();
        initShareButtons();
    }

    private void initWindow() {
        Window dialogWindow = this.getWindow();
        // Anchors the sheet to the bottom edge of the screen, and the width below stretches it
        // edge to edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();
        // Takes the raw display width in pixels, so on a 1080-pixel-wide screen the dialog window
        // is 1080 pixels wide.
        lp.width = d.getWidth();

        dialogWindow.setAttributes(lp);

    }

    /**
     * Must run after setContentView, since every button is found by id in the dialog's layout.
     */
    private void initShareButtons() {
        View download = findViewById(R.id.layout_share_download);
        View QQ = findViewById(R.id.layout_share_qq);
        View QZone = findViewById(R.id.layout_share_qzone);
        switch (shareType) {
            case ALL:
                // Returning early skips every setOnClickListener call in this method, including
                // the WeChat, Moments and close buttons. None of the buttons then react to taps.
                if (shareBean == null) return;
                download.setVisibility(View.GONE);
                QQ.setVisibility(View.VISIBLE);
                QZone.setVisibility(View.VISIBLE);
                // Only the ALL branch switches sharing on in ShareConfig and wires the QQ, QZone
                // and Sina buttons.
                ShareConfig.setShareEnabled(true);
                QQ.setOnClickListener(this);
                QZone.setOnClickListener(this);
                findViewById(R.id.layout_share_sina).setOnClickListener(this);
                break;
            case WECHAT:
                if (bitmap == null) return;
                // WECHAT hides download, QQ and QZone, so only the listeners attached after the
                // switch (WeChat, Moments, close) are active.
                download.setVisibility(View.GONE);
                QQ.setVisibility(View.GONE);
                QZone.setVisibility(View.GONE);
                break;
            case WECHATANDLOCAL:
                if (bitmap == null) return;
                download.setVisibility(View.VISIBLE);
                QQ.setVisibility(View.GONE);
                QZone.setVisibility(View.GONE);
                // The download button gets a listener only for WECHATANDLOCAL, the one type that
                // also shows it.
                download.setOnClickListener(this);
                break;
            default:
                break;
        }
        // These three listeners are attached for every type that got past its early return.
        findViewById(R.id.layout_share_wechat).setOnClickListener(this);
        findViewById(R.id.layout_share_friend).setOnClickListener(this);
        findViewById(R.id.layout_logout).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Stays null if the id matches no case. Only the ids wired in initShareButtons can reach
        // this method.
        SHARE_MEDIA platform = null;
        switch (view.getId()) {
            case R.id.layout_share_wechat:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.layout_share_friend:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.layout_share_sina:
                platform = SHARE_MEDIA.SINA;
                break;
            case R.id.layout_share_qzone://分享QQ空间
                platform = SHARE_MEDIA.QZONE;
                break;
            case R.id.layout_share_qq://分享给QQ好友
                platform = SHARE_MEDIA.QQ;
                break;
            case R.id.layout_share_download:
                // The download button shares nothing. It posts an event for another subscriber to
                // handle and leaves the dialog open.
                EventBus.getDefault().post(new ShareDownloadEvent());
                return;
            case R.id.layout_logout:
                // The close button cancels the dialog without sharing.
                cancel();
                return;
        }
        // The media is chosen by the type fixed at construction, not by the button. For example,
        // WeChat in an ALL dialog shares a web page, while in a WECHAT dialog it shares the
        // bitmap.
        switch (shareType) {
            case ALL:
                ShareBottomDialog.this.
                        shareWebPage(activity, shareBean.getArticleUrl(), shareBean.getTitle(), shareBean.getContent(),
                                shareBean.getImgUrl(), R.mipmap.ic_launcher, platform);
                break;
            case WECHAT:
            case WECHATANDLOCAL:
                ShareBottomDialog.this.shareImage(activity, platform);
                break;
            default:
                break;
        }


    }

    /**
     * Each callback receives a fixed status string. onCancel2 reports a user-cancelled share.
     */
    public interface ShareMessageListener {
        void onSuccess(String msg);

        void onCancel2(String msg);

        void onError(String msg);

        void showInfo(String msg);
    }

    /**
     * ALL shares a web page to WeChat, Moments, Sina, QZone or QQ. WECHAT shares the bitmap to
     * WeChat or Moments. WECHATANDLOCAL does the same and also offers the download button.
     */
    public enum ShareType {
        ALL, WECHAT, WECHATANDLOCAL
    }

    /**
     * Wraps the URL, title and description in a UMWeb card and starts the share on the given
     * platform. The outcome is reported asynchronously through the callback.
     */
    public void shareWebPage(Activity activity, String url, String title, String description, String imageUrl, int imageId, SHARE_MEDIA share_media) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setDescription(description);//描述
        // An empty or null image URL falls back to the drawable resource, so the card always has a
        // thumbnail.
        if (TextUtils.isEmpty(imageUrl)) {
            web.setThumb(new UMImage(activity, imageId));  //缩略图
        } else {
            web.setThumb(new UMImage(activity, imageUrl));  //缩略图
        }
        new ShareAction(activity).setPlatform(share_media)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(final SHARE_MEDIA share_media) {
                        // Results are posted to the activity's UI thread before the Toast and
                        // listener calls, which both touch the UI.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A WeChat favourite shows its own toast and does not notify the
                                // listener.
                                if (share_media.name().equals("WEIXIN_FAVORITE")) {
                                    Toast.makeText(activity, " 收藏成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    listener.onSuccess(" 分享成功");
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final SHARE_MEDIA platform, final Throwable t) {
                        if (t != null) {
                            String msg = "throw:" + t.getMessage();
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(" 分享失败");
                            }
                        });
                    }

                    @Override
                    public void onCancel(final SHARE_MEDIA platform) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCancel2(" 分享取消");
                            }
                        });
                    }
                }).share();
    }

    /**
     * Does nothing when the bitmap is missing or recycled. In that case no callback fires and the
     * listener hears nothing.
     */
    public void shareImage(Activity activity, SHARE_MEDIA share_media) {
        if (bitmap != null && !bitmap.isRecycled()) {
            UMImage image = new UMImage(activity, bitmap);
            new ShareAction(activity).setPlatform(share_media).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onResult(final SHARE_MEDIA share_media) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The same favourite case as in shareWebPage: a toast instead of the
                            // listener's onSuccess.
                            if (share_media.name().equals("WEIXIN_FAVORITE")) {
                                Toast.makeText(activity, " 收藏成功", Toast.LENGTH_SHORT).show();
                            } else {
                                listener.onSuccess(" 分享成功");
                            }
                        }
                    });
                }

                @Override
                public void onError(final SHARE_MEDIA share_media, final Throwable t) {
                    if (t != null) {
                        String msg = "throw:" + t.getMessage();
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(" 分享失败");
                        }
                    });
                }

                @Override
                public void onCancel(final SHARE_MEDIA share_media) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancel2(" 分享取消");
                        }
                    });
                }
            }).withMedia(image).share();
        }

    }

}
