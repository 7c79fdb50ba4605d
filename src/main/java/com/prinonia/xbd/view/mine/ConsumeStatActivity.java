/*
 * Menu screen for consumption statistics: it sets the title of the shared header and sends each
 * row to another screen. The send-consumption, bill and fund-detail rows start
 * SendStatisticsActivity, BillActivity and PayHistoryActivity, and the header's back area finishes
 * this activity.
 */
package com.prinonia.xbd.view.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.ui.SendStatisticsActivity;

public class ConsumeStatActivity extends BaseActivity {

    @Override
    public void initView() {
        // super.initView runs first, and the title view is then looked up by id in the included
        // header layout.
        super.initView();
        ((TextView) findViewById(R.id.include_header_ll_title)).setText("消费统计");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_consume_stat;
    }

    /**
     * Each listed id must exist in activity_consume_stat, because the views bound for these click
     * handlers are required.
     */
    @OnClick({R.id.include_header_ll_back, R.id.rl_send_consume, R.id.rl_bill, R.id.rl_fund_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.include_header_ll_back:
                finish();
                break;

            case R.id.rl_send_consume:
                startActivity(new Intent(this, SendStatisticsActivity.class));
                break;

            case R.id.rl_bill:
                startActivity(new Intent(this, BillActivity.class));
                break;

            case R.id.rl_fund_detail:
                startActivity(new Intent(this, PayHistoryActivity.class));
                break;
        }
    }
}
