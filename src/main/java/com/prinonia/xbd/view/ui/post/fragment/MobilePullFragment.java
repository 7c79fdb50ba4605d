/*
 * Screen for a list of mobile pull records: a MobilePullPresenter built in initListeners drives
 * the list and reads the number input through the views this fragment exposes. Results from other
 * screens come back through onActivityResult and are passed to the presenter by request code,
 * including a camera photo that is compressed and uploaded. While the fragment is resumed and
 * shown it listens on the default EventBus for MobilePullEvent messages and turns each into a
 * presenter action on the main thread.
 */
package com.prinonia.xbd.view.ui.post.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.ui.post.bean.event.MobilePullEvent;

import app.log.Logger;
import app.util.AppUtils;
import app.shared.core.util.ImageCompressor;
import app.post.pull.MobilePullPresenter;
import app.view.FragmentView;
import app.ui.main.common.util.StringUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MobilePullFragment extends BaseFragment implements FragmentView {

    private MobilePullPresenter presenter;

    @BindView(R.id.fragment_mobile_pull_et_mobile)
    public EditText etMobile;

    @BindView(R.id.fragment_mobile_pull_rv_pullList)
    public RecyclerView rvPullList;

    @Override
    public View createRootView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_mobile_pull, null, false);
    }


    @Override
    public void initListeners() {
        presenter = new MobilePullPresenter(this, this);
        presenter.initView();
    }

    @Override
    public Activity requireHostActivity() {
        return getHostActivity();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvPullList;
    }

    @Override
    public EditText getInputEdit() {
        return etMobile;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 17 needs an OK result with a non-empty "yid" extra and reloads the list for
        // it with a progress text meaning checking out; code 18 needs a non-empty "json" extra
        // that sets the stages; 164 handles the camera. Other codes do nothing.
        switch (requestCode) {
            case 17: {
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("yid")) {
                    String yid = data.getStringExtra("yid");
                    if (!StringUtils.isEmpty(yid)) {
                        presenter.loadPulls(null, yid, 2, "出库中...");
                    }
                }
            }
            break;
            case 18: {
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("json")) {
                    String json = data.getStringExtra("json");
                    if (!StringUtils.isEmpty(json)) {
                        presenter.setStagesFromJson(json);
                    }
                }
            }
            break;
            // 拍照返回
            case 164:
                // Every failure branch clears the presenter's pending yid, and photoUri is reset
                // afterwards on all paths, so the next capture starts with no leftover state.
                Logger.log("拍照返回");
                if (resultCode == Activity.RESULT_OK) { // 表示拍照成功返回
                    if (AppUtils.photoUri != null) {
                        // 拿到照片路径
                        File oldFile = new File(getHostActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), AppUtils.photoUri.getPath().substring(AppUtils.photoUri.getPath().lastIndexOf("/") + 1, AppUtils.photoUri.getPath().length()));
                        if (oldFile.exists()) {
                            Logger.log("返回准备压缩");
                            // The compressed path must be non-blank and point to an existing file
                            // before it is uploaded; otherwise the user sees an upload-failure
                            // toast.
                            String path = ImageCompressor.compress(oldFile.getAbsolutePath(), true);
                            Logger.log("压缩成功");
                            if(path != null && !path.trim().isEmpty()) {
                                File file = new File(path);
                                if (file.exists()) {
                                    presenter.uploadPhoto(file);

                                } else {
                                    showToast("上传失败");
                                    presenter.setPendingYid(null);
                                }
                            }else {
                                showToast("上传失败");
                                presenter.setPendingYid(null);
                            }
                        } else {
                            showToast("上传失败");
                            presenter.setPendingYid(null);
                        }
                    }else {
                        presenter.setPendingYid(null);
                    }
                }else {
                    presenter.setPendingYid(null);
                }
                AppUtils.photoUri = null;
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Registration follows visibility: hiding the fragment stops events and showing it resumes
        // them. Each call checks isRegistered first, since EventBus throws when a subscriber
        // registers twice and onResume and onPause do the same work.
        if (hidden) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } else {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileEventMainThread(MobilePullEvent event) {
        if (event != null) {
            // The what code picks the action on the row at event.getIndex(): 1 previews the image,
            // 4 confirms a revoke, 5 edits the remark, 6 starts a photo, 7 saves the event's
            // message as the remark with null sent as an empty string; any other code is ignored.
            switch (event.getWhat()) {
                case 1:
                    presenter.showImagePreview(event.getIndex());
                    break;
                case 4:
                    presenter.confirmRevoke(event.getIndex());
                    break;
                case 7:
                    presenter.updateRemark(event.getIndex(), event.getMessage() == null ? "" : event.getMessage());
                    break;
                case 5:
                    presenter.editRemark(event.getIndex());
                    break;
                case 6:
                    presenter.startPhotoAt(event.getIndex());
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onPageStop() {
        if (presenter != null)
            presenter.cancelRequests();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
