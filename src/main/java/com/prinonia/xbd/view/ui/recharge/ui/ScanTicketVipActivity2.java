/*
 * Payment screen for a chosen plan: reads the plan id, an optional second id and the display price
 * from the starting intent, shows the price and fixed notes, and on submit asks VipPayPresenter to
 * buy or upgrade. KEY_ID2 above zero upgrades from that id to KEY_ID; otherwise KEY_ID is bought
 * outright. The two payment radio buttons reach the presenter through getSingleRadio and
 * getAllRadio. A bus event with what equal to 100 sets the shared pay status and lets the
 * presenter finish with success.
 */
package com.prinonia.xbd.view.ui.recharge.ui;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpScanVipResult;
import com.prinonia.xbd.view.ui.post.bean.PostMessageEvent;

import app.common.core.AppState;
import app.recharge.VipPayPresenter;
import app.sendrecord.view.ScanVipView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购买套餐的支付界面
 */
public class ScanTicketVipActivity2 extends BaseActivity implements ScanVipView {

    /**
     * Extra keys the starting screen fills; a missing KEY_ID leaves orderId at -1, which makes
     * submit simply close the screen.
     */
    public static final String KEY_ID = "INTENT_KEY_ID";
    public static final String KEY_ID2 = "INTENT_KEY_ID2";
    public static final String KEY_PRICE = "INTENT_KEY_PRICE";

    @BindView(R.id.rb_pay_wx)
    public RadioButton rbPayWx;  //微信复选框
    @BindView(R.id.rb_pay_ali)
    public RadioButton rbPayAli; //支付宝复选框
    @BindView(R.id.tv_total)
    public TextView tv_total;    //金额
    @BindView(R.id.tv_price)
    public TextView tv_price;    //金额
    @BindView(R.id.tv_tips)
    public TextView tvTips;      //文本提示块
    @BindView(R.id.tv_submit)
    public TextView tv_submit;

    /**
     * -1 until read from the intent; any negative value means there is nothing to pay for.
     */
    private int orderId = -1;
    private int orderId2 = -1;//大于0时走升级流程
    /**
     * Shown exactly as passed, without parsing: a price "9.9" renders as "¥9.9" and "支付9.9元".
     */
    private String price;
    private VipPayPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_ticket_vip2;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        setTransparentStatusBar();
        presenter = new VipPayPresenter(this, this);
        orderId = getIntent().getIntExtra(KEY_ID, -1);
        // Default -1 means no upgrade; submit tests orderId2 > 0, so 0 is also treated as a plain
        // purchase.
        orderId2 = getIntent().getIntExtra(KEY_ID2, -1);
        price = getIntent().getStringExtra(KEY_PRICE);
        tv_total.setText("¥" + price);
        tv_price.setText("支付" + price + "元");

        // Plain text in a SpannableStringBuilder; no spans are applied here.
        SpannableStringBuilder builder = new SpannableStringBuilder("1.充值拍照次数属于虚拟商品，不支持退款、转卖。\n" +
                "2.拍照底单照片保存有效期一年。");
        tvTips.setText(builder);
    }

    @OnClick({R.id.ll_back, R.id.tv_submit})
    public void onClick(View view) {
        if (isFinishing()) {
            return;
        }

        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_submit:
                // Without a valid plan id the screen closes instead of calling the presenter.
                if (orderId < 0) {
                    finish();
                    break;
                }
                if (presenter != null) {
                    // Example: KEY_ID 5 with KEY_ID2 3 calls upgradeVip(3, 5); KEY_ID2 of -1 or 0
                    // calls buyVip(5).
                    if (orderId2 > 0) {
                        presenter.upgradeVip(orderId2, orderId);
                    } else {
                        presenter.buyVip(orderId);
                    }
                }
                break;
        }
    }

    /**
     * EventBus delivers this on the main thread; only events whose what equals 100 are acted on,
     * all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(PostMessageEvent event) {
        if (event != null && event.getWhat() == 100) {
            // The shared AppState flag is written before finishWithSuccess runs, so anything
            // reading it afterwards sees 9.
            AppState.payStatus = 9;
            if (presenter != null) {
                presenter.finishWithSuccess();
            }
        }
    }

    @Override
    public void showVipResult(HttpScanVipResult result) {

    }

    @Override
    public RadioButton getSingleRadio() {
        // rbPayWx goes to the presenter as the single radio and rbPayAli as the other.
        return rbPayWx;
    }

    @Override
    public RecyclerView getRecyclerView() {
        // No plan list on this screen, so the list getters return null.
        return null;
    }

    @Override
    public TextView getItemTextView(int position) {
        return null;
    }

    @Override
    public RadioButton getAllRadio() {
        return this.rbPayAli;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
