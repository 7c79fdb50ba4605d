/*
 * Recharge screen that leaves almost all work to RechargePresenter and exposes its widgets through
 * the ScanEditView getters. The getter names do not match the widgets, for example
 * getStartDateView returns the title and getRemarkEdit returns the amount field. initView creates
 * the presenter and calls its initView, the buy button calls submitRecharge, and back finishes.
 * The two payment radios are kept exclusive in onRadioCheckedChange, and onRestart resets
 * AppConstants.rechargeState.
 */
package com.prinonia.xbd.view.ui.recharge.ui;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;

import app.AppConstants;
import app.recharge.RechargePresenter;
import app.sendrecord.view.ScanEditView;

public class WalletRechargeActivity extends BaseActivity implements ScanEditView {


    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.et_account)
    public EditText etAccount;
    @BindView(R.id.et_amount)
    public EditText etAmount;
    @BindView(R.id.rb_pay_wx)
    public RadioButton rbPayWx;
    @BindView(R.id.rb_pay_ali)
    public RadioButton rbPayAli;
    @BindView(R.id.rg_pay_way)
    public RadioGroup rgPayWay;
    @BindView(R.id.tv_tips)
    public TextView tvTips;

    @BindView(R.id.tv_pay_amount)
    public TextView tvPayAmount;

    private RechargePresenter presenter;

    @Override
    public TextView getStartDateView() {
        return tvTitle;
    }

    @Override
    public EditText getRemarkEdit() {
        return etAmount;
    }

    @Override
    public TextView getTipView() {
        return tvTips;
    }

    @Override
    public RadioButton getLeftRadio() {
        // The left radio is the Ali button and the right radio is the WeChat button.
        return rbPayAli;
    }

    @Override
    public RadioButton getRightRadio() {
        return rbPayWx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_recharge2;
    }

    @Override
    public void initView() {
        setTransparentStatusBar();
        // Must run before any click, because onViewClicked calls the presenter without a null
        // check.
        presenter = new RechargePresenter(this, this);
        presenter.initView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnCheckedChanged({R.id.rb_pay_wx, R.id.rb_pay_ali})
    public void onRadioCheckedChange(CompoundButton button, boolean checked) {
        switch (button.getId()) {
            case R.id.rb_pay_wx:
                if (checked) {
                    rbPayAli.setChecked(false);
                }
                break;
            case R.id.rb_pay_ali:
                if (checked) {
                    rbPayWx.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        boolean isFinish = false;
        switch (AppConstants.rechargeState) {
            case 0:
                isFinish = true;
                break;
            default:
                break;
        }
        // The state is overwritten with 9 on every restart, whatever value was read above.
        AppConstants.rechargeState = 9;//设置充值状态
        if (isFinish) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.ll_back, R.id.btn_buy_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_buy_now:
                // The presenter reads amount, account and payment choice itself through the
                // getters of this class.
                presenter.submitRecharge();
                break;
        }
    }


    @Override
    public void cancelRequest() {
        // Null-checked because this can be called before initView has created the presenter.
        if (presenter != null) {
            presenter.cancelRequests();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public EditText getInputEdit() {
        return etAccount;
    }

    @Override
    public int getInputType() {
        // Returns 1 when the launching Intent carries no "type" extra.
        return getIntent().getIntExtra("type", 1);
    }

    @Override
    public TextView getNoteView() {
        return tvPayAmount;
    }

    @Override
    public void initEvents() {
    }
}
