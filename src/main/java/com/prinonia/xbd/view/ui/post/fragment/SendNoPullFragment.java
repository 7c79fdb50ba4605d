/*
 * Lets the user type a send number and pull the matching items through PullPresenter, which fills
 * rvPullList. Row actions arrive as MobilePullEvent messages on the main thread and are routed to
 * the presenter while the fragment is resumed and shown. Activity results carry a yid to load by,
 * detail JSON to reset the list, or a taken photo to compress and upload. This screen has no
 * recognition to pause, so failures only show a toast and clear the presenter's yid.
 */
package com.prinonia.xbd.view.ui.post.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.ui.post.bean.event.MobilePullEvent;

import app.log.Logger;
import app.util.AppUtils;
import app.util.FileUtils2;
import app.post.pull.PullPresenter;
import app.view.FragmentInputView;
import app.ui.main.common.util.StringUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Function：输入发件码拿件
 */
public class SendNoPullFragment extends BaseFragment implements FragmentInputView {

    @BindView(R.id.fragment_send_no_pull_et_sendNo)
    public EditText etSendNo;
    @BindView(R.id.fragment_send_no_pull_rv_pullList)
    public RecyclerView rvPullList;
    /**
     * Set in initListeners. The click, event and result handlers use it, so they depend on running
     * before onDestroy clears it.
     */
    private PullPresenter presenter;

    @Override
    public View createRootView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_send_no_pull, null, false);
    }


    @Override
    public void initListeners() {
        presenter = new PullPresenter(this, this);
        presenter.setupView();
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvPullList;
    }

    @Override
    public EditText getEditText() {
        return etSendNo;
    }


    @OnClick({R.id.fragment_send_no_pull_tv_pull})
    public void onClick(View view) {
        if (view.getId() == R.id.fragment_send_no_pull_tv_pull) {
            String barcode = etSendNo.getText().toString();
            // Only an exactly empty field is rejected. A value made of spaces passes on to
            // loadListData unchanged.
            if (barcode.isEmpty()) {
                showToast("请输入完整货号");
                return;
            }
            // Mode 1 loads by barcode with yid null, while the yid path in onActivityResult uses
            // mode 2.
            presenter.loadListData(barcode, null, 1, "获取中...");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, only cancelRequest checks presenter for null.
        presenter = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the EventBus subscription follows visibility here. The isRegistered guards keep
        // this method and onResume/onPause from registering twice, which EventBus rejects with an
        // exception.
        if (hidden) {
            if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        } else {
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileEventMainThread(MobilePullEvent event) {
        if (event == null) return;
        // Codes 1, 4, 5, 6 and 7 each act on the row at event.getIndex(), and other codes are
        // ignored. For code 7 a null message is passed as an empty string.
        switch (event.getWhat()) {
            case 1:
                presenter.takePhotoAt(event.getIndex());
                break;
            case 4:
                presenter.previewPhoto(event.getIndex());
                break;
            case 5:
                presenter.showRemarkDialog(event.getIndex());
                break;
            case 6:
                presenter.confirmCancelPull(event.getIndex());
                break;
            case 7:
                presenter.editPulls(event.getIndex(), event.getMessage() == null ? "" : event.getMessage());
                break;
        }
    }

    @Override
    public void cancelRequest() {
        if (presenter != null) presenter.cancelAllRequests();
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 17:
                // Request 17 loads by the returned yid in mode 2, and only on RESULT_OK with a
                // non-empty yid. Request 18 resets the list from non-empty detail JSON under the
                // same conditions.
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("yid")) {
                    String yid = data.getStringExtra("yid");
                    if (!StringUtils.isEmpty(yid)) {
                        presenter.loadListData(null, yid, 2, "出库中...");
                    }
                }
                break;
            case 18:
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("json")) {
                    String detailJson = data.getStringExtra("json");
                    if (!StringUtils.isEmpty(detailJson)) {
                        presenter.resetList(detailJson);
                    }
                }
                break;
            case 164: // 拍照后
                Logger.log("拍照返回");
                if (resultCode == Activity.RESULT_OK) {
                    if (AppUtils.photoUri != null) {
                        //得到图片的全路径
                        Uri uri = AppUtils.photoUri;
                        // The file name is the last segment of the photo Uri path, looked up in
                        // the app's external Pictures directory: /a/b/IMG_1.jpg maps to
                        // <Pictures>/IMG_1.jpg.
                        File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1, uri
                                .getPath().length()));
                        if (file.exists()) {
                            //准备压缩
                            Logger.log("返回准备压缩");
                            String path = FileUtils2.compressImage(file.getAbsolutePath(), true);
                            Logger.log("压缩成功");
                            // Upload runs only when compression returns a non-blank path to an
                            // existing file. Every other outcome shows a toast and clears the yid.
                            // A cancelled or missing photo also clears the yid, but without a
                            // toast.
                            if (path != null && !path.trim().isEmpty()) {
                                File waitFile = new File(path);
                                if (waitFile.exists()) presenter.requestUpload(waitFile);
                                else {
                                    showToast("上传失败");
                                    presenter.setYid(null);
                                }
                            } else {
                                showToast("上传失败");
                                presenter.setYid(null);
                            }
                        } else {
                            showToast("上传失败");
                            presenter.setYid(null);
                        }
                    } else presenter.setYid(null);
                } else presenter.setYid(null);
                // Clearing the static photoUri after every 164 result stops a later result from
                // reusing a stale Uri.
                AppUtils.photoUri = null;  //清空引用
                break;
            default:
                break;
        }
    }

}
