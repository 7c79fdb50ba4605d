/*
 * Screen for taking out several parcels at once, with the work done by StagePresenter. The
 * activity serves as the presenter's TextLookupView: it supplies the list, the five labelled text
 * views by position, a lazily created sound player and the merge switch state. User clicks, the
 * back key and MergePullEvent messages received on the main thread are routed to presenter calls.
 * A successful photo return is compressed and uploaded through the presenter.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.event.MergePullEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;

import app.log.Logger;
import app.main.core.ui.base.widget.filter.SoundHelper;
import app.ui.main.common.util.StringUtils;
import app.post.pull.StagePresenter;
import app.view.TextLookupView;
import app.util.AppUtils;
import app.util.FileUtils2;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class MergePullActivity extends BaseActivity implements TextLookupView {
  /**
   * getItemText indexes this list, so the id order fixes the positions: 0 sendNo, 1 ticketNo, 2
   * mobile, 3 listMobile, 4 allPull.
   */
  @BindViews({R.id.activity_merge_pull_tv_sendNo, R.id.activity_merge_pull_tv_ticketNo, R.id.activity_merge_pull_tv_mobile, R.id.activity_merge_pull_tv_listMobile, R.id.activity_merge_pull_tv_allPull})
  public List<TextView> textViews;
  @BindView(R.id.activity_merge_pull_rv_pullList)
  public                RecyclerView    rvPullList;
  @BindView(R.id.activity_merge_pull_ll_closeMergePull)
  public                LinearLayout    llMergePull;
  /**
   * Created on the first getSoundHelper call and released in onDestroy.
   */
  private                 SoundHelper.Player soundHelper;
  private                 StagePresenter  stagePresenter;

  @Override
  public int getLayoutId() {
    return R.layout.activity_merge_pull;
  }

  @Override
  public void initView() {
    stagePresenter = new StagePresenter(this, this);
    stagePresenter.showStage();

    //获取开关
    UserInfoLitepal litepal = LitePal.findFirst(UserInfoLitepal.class);
    // With no stored user row, the switch starts unselected. Otherwise it is selected whenever
    // pull_switch is not 1. getPullSwitch maps this back, so pull_switch 1 gives unselected and
    // state 1, and pull_switch 0 gives selected and state 0.
    if (null == litepal) {
      llMergePull.setSelected(false);
    } else {
      llMergePull.setSelected(litepal.getPull_switch() != 1);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 164: {
          Logger.log("拍照返回");
          //拍照返回
          if (AppUtils.photoUri == null) {
            showToast("上传失败!!");
            return;
          }

          // Only the last path segment of photoUri is kept and looked up in the app's external
          // Pictures directory. For a path ending in /a/b/p.jpg, the file checked is
          // Pictures/p.jpg.
          File imageFile2 = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), AppUtils.photoUri.getPath().substring(AppUtils.photoUri.getPath().lastIndexOf("/") + 1, AppUtils.photoUri.getPath().length()));
          if (imageFile2.exists()) {
            Logger.log("返回准备压缩");
            String compressFile = FileUtils2.compressFile(imageFile2.getAbsolutePath(), true);
            Logger.log("压缩成功");
            // A null or blank result from compressFile uploads nothing and shows no message.
            // Otherwise the compressed file is uploaded if it exists.
            if (compressFile == null || compressFile.trim().isEmpty()) {
            } else {
              imageFile2 = new File(compressFile);
              if (imageFile2.exists()) {
                stagePresenter.uploadPhoto(imageFile2);
              }
            }
          } else {
            showToast("上传失败");
          }

          // Cleared after each handled photo result, whether or not the upload ran, so a later
          // return cannot reuse it.
          AppUtils.photoUri = null;
          break;
        }
      }
    }
  }

  @OnClick({R.id.activity_merge_pull_ll_back, R.id.activity_merge_pull_ll_closeMergePull, R.id.activity_merge_pull_tv_allPull, R.id.activity_no_notice_tv_finish})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.activity_merge_pull_ll_back:
      case R.id.activity_no_notice_tv_finish:
        // Both the back row and the finish button go through checkPullSwitch instead of finishing
        // directly.
        stagePresenter.checkPullSwitch();
        break;
      case R.id.activity_merge_pull_ll_closeMergePull:
        // Toggled locally only. The value is read later through getPullSwitch.
        v.setSelected(!v.isSelected());
        break;
      case R.id.activity_merge_pull_tv_allPull:  //一键取出
        stagePresenter.takeOutAll();
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // super is not called, so the back key does not close the screen by itself; only
    // checkPullSwitch runs.
    stagePresenter.checkPullSwitch(); //结束取件
  }

  @Override
  public void onDestroy() {
    // The presenter is dropped and the sound player released; cancelRequest checks for the null
    // presenter.
    super.onDestroy();
    stagePresenter = null;
    if (soundHelper != null) {
      soundHelper.release();
      soundHelper = null;
    }
  }

  /**
   * 在主线程中处理合并取件事件
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMergeEventMainThread(MergePullEvent event) {
    if (null == event) return;
    // what 1 takes out the item at the event index, passing 2. what 2 asks before removing it.
    // what 3 and what 4 both end loading and show the message. what 5 starts a photo only when the
    // message is non-empty. Any other value is ignored.
    switch (event.getWhat()) {
      case 1:
        //取出
        stagePresenter.takeOutAt(event.getIndex(), 2);
        break;
      case 2:
        //删除
        stagePresenter.showRemoveDialog(event.getIndex());
        break;
      case 3:
        dismissLoading();
        showToast(event.getMessage());
        break;
      case 4:
        dismissLoading();
        showToast(event.getMessage());
        break;
      case 5:
        if (!StringUtils.isEmpty(event.getMessage())) {
          stagePresenter.takePhotoFor(event.getMessage()); //进行拍照一键上传
        }
        break;
    }
  }

  /**
   * 获取pull界面的Recycler
   */
  @Override
  public RecyclerView getRecyclerView() {
    return rvPullList;
  }

  @Override
  public SoundHelper.Player getSoundHelper() {
    // Created on first request and then reused until onDestroy releases it.
    if (soundHelper == null) {
      soundHelper = SoundHelper.create(mContext);
    }
    return soundHelper;
  }

  @Override
  public TextView getItemText(int position) {
    return textViews.get(position);
  }

  @Override
  public int getPullSwitch() {
    // Selected maps to 0 and unselected to 1. The value comes from the view's current state and is
    // not stored.
    return llMergePull.isSelected() ? 0 : 1;
  }

  @Override
  public void cancelRequest() {
    if (null != stagePresenter) {
      stagePresenter.cancelRequests();
    }
  }

  @Override
  public String getStringExtra(String key) {
    // A missing extra becomes an empty string, so callers never receive null.
    String value = getIntent().getStringExtra(key);
    if (value == null) value = "";
    return value;
  }

  @Override
  public Activity getActivity() {
    return this;
  }
}
