/*
 * Runs a purchase screen through a ScanVipPresenter. initView creates the presenter with this
 * activity as both the Activity and the ScanRecordListView, then calls the presenter's initView.
 * The presenter reaches the list, labels and payment radios through the getters. Taps go back,
 * open the protocol page or ask the presenter to buy. A main-thread event with what 100 sets
 * AppConstants.payState to 9 and tells the presenter to finish with success.
 */
package com.prinonia.xbd.view.ui.recharge.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.Preview.ProtocolWebActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.PostMessageEvent;

import app.AppConstants;
import app.recharge.ScanVipPresenter;
import app.sendrecord.view.ScanRecordListView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanCallVipActivity extends BaseActivity implements ScanRecordListView {
    public static final String dataListIntentKey = "INTENT_KEY_DATA_LIST";

    @BindView(R.id.tv_vip_time)
    public TextView tv_vip_time;
    @BindView(R.id.rv_pay_list)
    public RecyclerView rvPayList;
    @BindView(R.id.tv_buy_desc)
    public TextView tv_buy_desc;
    @BindView(R.id.rb_pay_wx)
    public RadioButton rbPayWx;
    @BindView(R.id.rb_pay_ali)
    public RadioButton rbPayAli;
    @BindView(R.id.tv_submit)
    public TextView tv_submit;
    private ScanVipPresenter presenter;

    @Override
    public RecyclerView getRecyclerView() {
        return rvPayList;
    }

    @Override
    public RadioButton getAllRadio() {
        return rbPayAli;
    }

    @Override
    public RadioButton getSingleRadio() {
        return rbPayWx;
    }

    @Override
    public TextView getItemTextView(int type) {
        switch (type) {
            case 0:
                return tv_buy_desc;
            case 1:
                return tv_submit;
            case 2:
                return tv_vip_time;
        }
        return null;
    }


    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        setTransparentStatusBar();
        presenter = new ScanVipPresenter(this,this);
        presenter.initView();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_call_vip;
    }

    @OnClick({R.id.ll_back, R.id.tv_read_protocol, R.id.tv_submit})
    public void onClick(View view) {
        // Taps that arrive after finish has begun are dropped, so a closing screen neither starts
        // a purchase nor opens the protocol page.
        if (isFinishing()) return;
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_submit:
                // The presenter exists only after initView, so a tap that comes earlier does
                // nothing.
                if(presenter!=null){
                    presenter.buyVip();
                }
                break;
            case R.id.tv_read_protocol:
                Intent intent = new Intent(this, ProtocolWebActivity.class);
                intent.putExtra("INTENT_KEY_URL", "https://sms-portal.example/Public/privacy/scancall.html");
                intent.putExtra("INTENT_KEY_TITLE", "扫描拨号会员开通及使用协议");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(PostMessageEvent event) {
        // Only what 100 acts; other events reach this method but change nothing.
        if (event == null) return;
        if (event.getWhat() == 100) {
            // This is the same value RechargeActivity writes in onRestart. It is set before
            // finishWithSuccess so the write happens even if that call ends the screen.
            AppConstants.payState = 9;
            if(presenter!=null){
                presenter.finishWithSuccess();
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
