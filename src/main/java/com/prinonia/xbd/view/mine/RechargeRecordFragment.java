/*
 * Shows the recharge record list. Setup creates a RechargeRecordPresenter, which reaches the list,
 * refresh layout, context, activity and handler through the ContextListView getters. The handler
 * turns a payment result message into a success or failure toast.
 */
package com.prinonia.xbd.view.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.main.core.util.alipay.AlipayResult;
import app.post.pull.RechargeRecordPresenter;
import app.view.ContextListView;

import java.util.Map;

/**
 * 充值记录Fragment
 */
public class RechargeRecordFragment extends BaseFragment implements ContextListView {
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    private RechargeRecordPresenter rechargeRecordPresenter;
    public Unbinder unbinder2;
    /**
     * The arguments are an empty Bundle.
     */
    public static RechargeRecordFragment newInstance() {
        Bundle args = new Bundle();
        RechargeRecordFragment fragment = new RechargeRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createRootView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_recharge_record, null, false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // super.initListeners runs first; then the presenter is created and its view setup is run.
        rechargeRecordPresenter = new RechargeRecordPresenter(this, this);
        rechargeRecordPresenter.setupView();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public Context getContent() {
        return getContext();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Built with the no-argument Handler constructor while the fragment is being constructed, so
     * it is bound to that thread's looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled. obj must be a Map<String, String>, or the cast throws
            // ClassCastException.
            if (msg.what==1){
                Map<String, String> payResult = (Map<String, String>) msg.obj;
                AlipayResult payResultx = new AlipayResult(payResult);
                String resultStatus = payResultx.getResultStatus();     //同步返回需要验证的信息
                // TextUtils.equals is null-safe, so a null status leads to the failure toast, as
                // does any status other than 9000.
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast("支付成功");
                } else {
                    showToast("支付失败");     //应该单独处理一下不同的resultStatus
                }
            }
        }
    };

    @Override
    public Activity getViewActivity() {
        return getHostActivity();
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }
}
