/*
 * Deprecated screen that lists a user's custom signatures and offers a create button. A
 * SignTagPresenter built in initListeners drives the list and its pull-to-refresh through the
 * RecyclerView and SmartRefreshLayout this fragment hands out, loads data when the page becomes
 * visible and cancels requests when the page stops. The create button no longer creates anything;
 * it only shows a notice that creation is suspended.
 */
package com.prinonia.xbd.view.ui.post.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.post.pull.SignTagPresenter;
import app.view.LegacyListView;

// @Description: 个性化签名
@Deprecated
public class CustomSignFragment extends BaseFragment implements LegacyListView {

    /**
     * Exists from initListeners until onDestroy; callbacks that may run outside that span check it
     * for null first.
     */
    private SignTagPresenter presenter;

    @BindView(R.id.ll_create_sign)
    /*展示添加签名按钮*/
    public LinearLayout llCreateSign;

    @BindView(R.id.fragment_custom_sign_srl_refresh)/* 刷新 */
    public SmartRefreshLayout srlRefresh;

    @BindView(R.id.fragment_custom_sign_rv_signList)/* 展示用户签名列表 */
    public RecyclerView rvSignList;

    @Override
    public View createRootView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_custom_sign, null, false);
    }


    @Override
    public void initListeners() {
        presenter = new SignTagPresenter(this, this);
        presenter.setupView();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvSignList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 refreshes the list; any other combination is
        // ignored.
        if(resultCode == Activity.RESULT_OK && requestCode == 1) {
            srlRefresh.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before initListeners has built the presenter, so the load
        // is skipped in that case.
        if (isVisibleToUser && presenter != null) {
            presenter.loadOnStart();
        }
    }

    @Override
    public void onPageStop() {
        if (presenter != null)
            presenter.cancelRequests();
    }


    @OnClick(R.id.ll_create_sign)
    public void onViewClicked() {
        // The dialog can only be closed with its button and the confirm callback is empty, so
        // tapping the create entry only tells the user that creating signatures is paused by a
        // carrier control upgrade until further notice.
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.showMessage("提示", "根据运营商管控升级，创建“个性化签名”功能暂停使用，恢复时间另行通知！", "", "我知道了", new MessageDialog.ConfirmCallback() {
            @Override
            public void onConfirm(Object object) {
            }
        }, null, null);
    }

    @Override
    public String getStringArgument(String key) {
        // Looks key up in the fragment arguments. The fragment must have been given
        // arguments; a missing key yields null.
        return getArguments().getString(key);
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }
}
