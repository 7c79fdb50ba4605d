/*
 * Sets up a recharge purchase screen. It binds its widgets, then gives itself to an
 * SmsRechargePresenter as both the activity and the ScanRecordView, so the presenter reaches the
 * widgets only through the getters at the end of the class. initView creates the presenter and
 * calls loadData. Once the presenter exists, onResume calls refreshPrice. Count buttons, the
 * balance box and the buy button delegate to the presenter, while the other taps open wallet,
 * protocol, statistics, bill and payment-history screens. onRestart writes the static
 * AppConstants.payState, which ScanCallVipActivity also writes.
 */
package com.prinonia.xbd.view.ui.recharge.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.mine.BillActivity;
import com.prinonia.xbd.view.mine.PayHistoryActivity;
import com.prinonia.xbd.view.ui.Preview.ProtocolWebActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.ui.SendStatisticsActivity;

import app.AppConstants;
import app.recharge.SmsRechargePresenter;
import app.sendrecord.view.ScanRecordView;

public class RechargeActivity extends BaseActivity implements ScanRecordView {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_Recharge_others)
    public TextView tvRechargeOthers;
    @BindView(R.id.tv_mine_wallet)
    public TextView tvMineWallet;
    @BindView(R.id.tv_mine_sms_call_number)
    public TextView tvMineSmsCallNumber;
    @BindView(R.id.tv_price_number)
    public TextView tvPriceNumber;
    @BindView(R.id.rv_pay_list)
    public RecyclerView rvPayList;
    @BindView(R.id.rb_pay_wx)
    public RadioButton rbPayWx;
    @BindView(R.id.rb_pay_ali)
    public RadioButton rbPayAli;
    @BindView(R.id.rg_pay_way)
    public RadioGroup rgPayWay;
    @BindView(R.id.iv_pay_num_less)
    public ImageView ivPayNumLess;
    @BindView(R.id.tv_pay_num)
    public TextView tvPayNum;
    @BindView(R.id.iv_pay_num_add)
    public ImageView ivPayNumAdd;
    @BindView(R.id.tv_total_amount)
    public TextView tvTotalAmount;
    @BindView(R.id.tv_total_amount2)
    public TextView tvTotalAmount2;
    @BindView(R.id.cb_use_balance)
    public CheckBox cbUseBalance;
    @BindView(R.id.tv_pay_amount)
    public TextView tvPayAmount;
    @BindView(R.id.tv_tips)
    public TextView tvTips;

    /**
     * Assigned only in initView and null before that, which is why onResume checks it; the click
     * handlers call it without a check.
     */
    private SmsRechargePresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge2;
    }

    @Override
    public void initCommon() {

    }

    @Override
    public void initView() {
        setTransparentStatusBar();
        // The same object is passed twice, once as the Activity and once as the ScanRecordView
        // whose getters hand the presenter the bound widgets.
        presenter = new SmsRechargePresenter(this,this);
        presenter.loadData();
        SpannableStringBuilder builder = new SpannableStringBuilder("1、隐私面单短信发送时从短信余额扣除，套餐价格3-4分之间。现有优惠最低3.3分。\n" +
                "2、充值金额属于虚拟商品，不支持退款、转卖。");
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red_FE6355));
        // Indices count UTF-16 units of the builder text, and every character here is one unit.
        // Index 29 is the first full stop, so 30 up to the exclusive end 40 colours the second
        // sentence of item 1 without its closing full stop. Editing the text before index 40
        // shifts or breaks the highlight.
        builder.setSpan(redSpan, 30, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips.setText(builder);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (AppConstants.payState == 0) {
        }
        // Sets payState to 9 on each return from the stopped state; ScanCallVipActivity writes the
        // same value after its event with what 100.
        AppConstants.payState = 9;
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshPrice runs on every resume once the presenter exists, so prices are recomputed
        // after coming back from any screen started below.
        if(presenter!=null){
            presenter.refreshPrice();
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_Recharge_others
            , R.id.iv_pay_num_less, R.id.iv_pay_num_add, R.id.btn_buy_now
            , R.id.tv_read_protocol1, R.id.tv_read_protocol2
            , R.id.ll_mine_wallet,R.id.cb_use_balance
            , R.id.ll_send_consume,R.id.ll_bill,R.id.ll_fund_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_Recharge_others:
                // Both wallet entries open the same activity and differ only in the int extra
                // "type", 1 here and 2 for ll_mine_wallet.
                Intent  intent1 = new Intent(this,WalletRechargeActivity.class);
                intent1.putExtra("type",1);
                startActivity(intent1);
                break;
            case R.id.ll_mine_wallet:
                Intent  intent2 = new Intent(this,WalletRechargeActivity.class);
                intent2.putExtra("type",2);
                startActivity(intent2);
                break;
            case R.id.iv_pay_num_less:
                // The activity keeps no count of its own; the presenter owns it and can reach the
                // count label through getHintView.
                presenter.decreaseCount();
                break;
            case R.id.iv_pay_num_add:
                presenter.increaseCount();
                break;

            case R.id.btn_buy_now:
                presenter.confirmPurchase();
                break;
            // The balance box is routed through the click handler, not a checked-change listener.
            // It fires only on user taps, after the box has already toggled; setChecked from code
            // never calls refreshPrice.
            case R.id.cb_use_balance:
                presenter.refreshPrice();
                break;
            case R.id.tv_read_protocol1:
                // Both protocol entries open the same web activity, passing the page address and
                // screen title under INTENT_KEY_URL and INTENT_KEY_TITLE.
                Intent intent = new Intent(this, ProtocolWebActivity.class);
                intent.putExtra("INTENT_KEY_URL", "https://sms-portal.example/Public/privacy/smscall.html");
                intent.putExtra("INTENT_KEY_TITLE", "充值协议");
                startActivity(intent);
                break;
            case R.id.tv_read_protocol2:
                Intent intent3 = new Intent(this, ProtocolWebActivity.class);
                intent3.putExtra("INTENT_KEY_URL", "https://sms-portal.example/Public/privacy/times.html");
                intent3.putExtra("INTENT_KEY_TITLE", "次数说明");
                startActivity(intent3);
                break;
            case R.id.ll_send_consume:
                startActivity(new Intent(this,SendStatisticsActivity.class));
                break;
            case R.id.ll_bill:
                startActivity(new Intent(this,BillActivity.class));
                break;
            case R.id.ll_fund_detail:
                startActivity(new Intent(this,PayHistoryActivity.class));
                break;
            default:
                break;
        }
    }


    @OnCheckedChanged({R.id.rb_pay_wx, R.id.rb_pay_ali})
    public void onRadioCheckedChange(CompoundButton view, boolean b) {
        // Keeps the two payment buttons exclusive by hand. Tapping Ali gives (Ali, true), which
        // unchecks Wx. That fires this method again with (Wx, false), which does nothing, so there
        // is no loop.
        switch (view.getId()) {
            case R.id.rb_pay_wx:
                if (b) {
                    rbPayAli.setChecked(false);
                }
                break;
            case R.id.rb_pay_ali:
                if (b) {
                    rbPayWx.setChecked(false);
                }
                break;
        }
    }

    /**
     * These getter names do not match the widgets they return. getHintView gives the count label,
     * getTimeView the wallet text, getSelectAllCheck the balance box and getAllRadio the Ali
     * button. Go by the returned field when changing the layout.
     */
    @Override
    public TextView getEmptyHintView() {
        return tvPriceNumber;
    }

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
    public CheckBox getSelectAllCheck() {
        return cbUseBalance;
    }

    @Override
    public TextView getTitleView() {
        return tvTotalAmount;
    }

    @Override
    public TextView getCountView() {
        return tvMineSmsCallNumber;
    }

    @Override
    public TextView getTimeView() {
        return tvMineWallet;
    }

    @Override
    public TextView getTotalView() {
        return tvPayAmount;
    }
    @Override
    public TextView getHintView() {
        return tvPayNum;
    }
    @Override
    public TextView getDateView() {
        return tvTotalAmount2;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initEvents() {

    }
}
