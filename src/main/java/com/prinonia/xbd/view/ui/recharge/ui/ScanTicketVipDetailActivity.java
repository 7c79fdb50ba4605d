/*
 * Shows the user's current storage plan with remaining count, monthly free count, plan name,
 * status and end date, and offers an upgrade or renewal. Data arrives either as a serialized
 * HttpScanVipResult under KEY_DATA or, when that is absent, from ScanTicketHelper.fetchVipInfo,
 * whose callback goes through applyResult. bindVipInfo sets the submit button's text from the
 * expired flag, and that text decides what a tap does. When the plan screen opened with
 * REQUEST_CODE returns RESULT_OK, the info is fetched again so the labels show the new plan.
 */
package com.prinonia.xbd.view.ui.recharge.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.mvp.help.ScanTicketHelper;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpScanVipResult;

import app.util.DateFormatter;

/**
 * @描述: 云存储空间的套餐详情界面
 */
public class ScanTicketVipDetailActivity extends BaseActivity {

    public static final String KEY_DATA = "INTENT_KEY_DATA";
    /**
     * Passed to openScanTicketVip so the RESULT_OK reply is recognised in onActivityResult.
     */
    public static final int REQUEST_CODE = 0x10;

    @BindView(R.id.tv_tc_remain)
    public TextView tv_tc_remain;     //剩余待拍量
    @BindView(R.id.tv_free_per_month)
    public TextView tv_free_per_month; //每月免费量
    @BindView(R.id.tv_tc_name)
    public TextView tv_tc_name;       //套餐名称
    @BindView(R.id.tv_tc_status)
    public TextView tv_tc_status;      //套餐状态
    @BindView(R.id.tv_tc_endtime)
    public TextView tv_tc_endtime;     //到期时间
    @BindView(R.id.tv_submit)
    public TextView tv_submit;         //提交按钮

    /**
     * Null until the intent or a successful fetch supplies it; also handed to the upgrade flow.
     */
    private HttpScanVipResult vipResult;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_ticket_vip_detail;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        setTransparentStatusBar();
        // A result passed in the intent skips the fetch.
        vipResult = (HttpScanVipResult) getIntent().getSerializableExtra(KEY_DATA);
        if (vipResult == null) {
            loadVipInfo();
        } else {
            bindVipInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads instead of reusing the old copy, since the purchase just changed the plan.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            loadVipInfo();
        }
    }

    private void applyResult(boolean ok, HttpScanVipResult r) {
        // A failed fetch keeps the previous result and leaves the labels unchanged.
        if (ok) {
            this.vipResult = r;
            bindVipInfo();
        }
    }

    private void bindVipInfo() {
        // With no result every label keeps its layout text; otherwise remaining is total_times
        // minus use_times, e.g. 120 and 45 show "75", and a free count of 20 shows "(包含每月免费20张）".
        if (this.vipResult != null) {
            //剩余
            tv_tc_remain.setText(String.valueOf(this.vipResult.getTotal_times() - this.vipResult.getUse_times()));
            //每月免费
            tv_free_per_month.setText(String.format("(包含每月免费%d张）", this.vipResult.getTotal_free_times()));
            //当前套餐
            if (vipResult.getMy_vip() != null) {
                // The plan title is found by matching my_vip's vip_id against the ids in vip_list;
                // with no match vipName stays null and the name label shows nothing.
                int vipId = vipResult.getMy_vip().getVip_id();
                String vipName = null;
                for (HttpScanVipResult.VipList vip : vipResult.getVip_list()) {
                    if (vipId == vip.getId()) {
                        vipName = vip.getTitle();
                        break;
                    }
                }
                tv_tc_name.setText(vipName);
                // is_expired 0 means active and any other value means expired; the same test picks
                // upgrade or renew for the button.
                tv_tc_status.setText(vipResult.getMy_vip().getIs_expired() == 0 ? "使用中" : "已过期");
                tv_tc_endtime.setText(DateFormatter.formatChineseDate(vipResult.getMy_vip().getEnd_time()));

                tv_submit.setText(vipResult.getMy_vip().getIs_expired() == 0 ? "升级套餐" : "续费套餐");
            }
        }
    }

    /**
     * 加载VIP状态
     */
    public void loadVipInfo() {
        // The lambda forwards the fetch outcome to applyResult, which replaces vipResult only when
        // ok is true.
        ScanTicketHelper.fetchVipInfo(this, (ok, r) -> applyResult(ok, r));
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
                // The button text carries the state: "升级套餐" opens the plan screen in upgrade mode
                // with the current result, "续费套餐" opens it in renewal mode with none, and any
                // other text, such as before my_vip is bound, does nothing.
                String btnName = tv_submit.getText().toString();
                if ("升级套餐".equals(btnName)) {
                    ScanTicketHelper.openScanTicketVip(this, true, vipResult, REQUEST_CODE);
                } else if ("续费套餐".equals(btnName)) {
                    ScanTicketHelper.openScanTicketVip(this, false, null, REQUEST_CODE);
                }
                break;
        }
    }

}
