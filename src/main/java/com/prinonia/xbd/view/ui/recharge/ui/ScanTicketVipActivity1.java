/*
 * Shows the list of storage plans and lets the user pick one and pay for it. The activity
 * implements ScanVipView so that VipListPresenter, created in initView, can reach rvPayList, the
 * price label tv_price through getItemTextView, and the discount row through showVipResult.
 * Submitting first requires the agreement row to be selected, then hands off to presenter.goToPay.
 * When a screen started with REQUEST_CODE returns RESULT_OK, this screen passes RESULT_OK on to
 * its own caller and closes.
 */
package com.prinonia.xbd.view.ui.recharge.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.Preview.ProtocolWebActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpScanVipResult;

import app.recharge.VipListPresenter;
import app.sendrecord.view.ScanVipView;

/**
 * @描述: 快递单套餐列表界面
 */
public class ScanTicketVipActivity1 extends BaseActivity implements ScanVipView {

    public static final String DATA_LIST_KEY = "INTENT_KEY_DATA_LIST";
    /**
     * Request code whose RESULT_OK reply in onActivityResult closes this screen with RESULT_OK.
     */
    public static final int REQUEST_CODE = 0x10;
    @BindView(R.id.rv_pay_list)
    public RecyclerView rvPayList;         //充值套餐列表
    @BindView(R.id.ll_agree_protocol)
    public LinearLayout ll_agree_protocol; //勾选块
    @BindView(R.id.tv_price)
    public TextView tv_price;              //价格
    @BindView(R.id.tv_submit)
    public TextView tv_submit;             //提交按钮
    @BindView(R.id.ll_discount)
    public LinearLayout ll_discount;       //折扣能力块
    @BindView(R.id.tv_discount)
    public TextView tv_discount;           //折扣能力

    /**
     * Set in initView; the null check in onClick covers a submit that arrives while it is still
     * unset.
     */
    private VipListPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_ticket_vip;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        setTransparentStatusBar();
        setLightStatusBar();
        // The presenter is built here and initList is called right away, so loading the plan list
        // starts as soon as the view is set up.
        presenter = new VipListPresenter(this, this);
        presenter.initList();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvPayList;
    }

    @Override
    public RadioButton getSingleRadio() {
        // Returns null because this screen has no payment radio buttons; those live on the pay
        // screen.
        return null;
    }

    @Override
    public RadioButton getAllRadio() {
        return null;
    }

    @Override
    public void showVipResult(HttpScanVipResult result) {
        // The discount row appears only for a non-null result with a non-empty discount: a
        // discount text X becomes "享受X", while null or "" sets the row to GONE so it takes no
        // space.
        if (result != null && !TextUtils.isEmpty(result.getVip_discount())) {
            ll_discount.setVisibility(View.VISIBLE);
            tv_discount.setText(String.format("享受%s", result.getVip_discount()));
        } else {
            ll_discount.setVisibility(View.GONE);
        }
    }

    @Override
    public TextView getItemTextView(int position) {
        // Ignores position: every item writes its price into the single bottom tv_price label.
        return this.tv_price;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code or request code is ignored and this screen stays open.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                setResult(RESULT_OK);
                this.finish();
            }
        }
    }

    @OnClick({R.id.ll_agree_protocol, R.id.ll_back, R.id.tv_submit, R.id.tv_read_protocol})
    public void onClick(View v) {
        // Drops clicks that arrive while the activity is already closing.
        if (isFinishing()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_agree_protocol:
                LinearLayout linearLayout = ll_agree_protocol;
                // The row's selected flag is the only record of whether the user agreed; each tap
                // flips it.
                linearLayout.setSelected(!linearLayout.isSelected());
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_submit:
                // Payment is blocked with a toast until the agreement row is selected.
                if (!ll_agree_protocol.isSelected()) {
                    showToast("请先阅读并同意协议");
                    return;
                }
                if (presenter != null) {
                    presenter.goToPay();
                }
                break;
            case R.id.tv_read_protocol:
                // Opens the agreement page in the in-app web screen, passing its address and title
                // as extras.
                Intent in = new Intent(this, ProtocolWebActivity.class);
                in.putExtra("INTENT_KEY_URL", "https://app.example/Public/privacy/scan.html");
                in.putExtra("INTENT_KEY_TITLE", "云存储空间购买及使用协议");
                startActivity(in);
                break;
        }
    }

}
