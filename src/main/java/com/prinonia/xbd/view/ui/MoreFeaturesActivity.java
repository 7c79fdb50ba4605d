/*
 * Acts as a small menu page: back finishes the activity, and the express and customer entries each
 * start their own activity with an explicit Intent. Clicks arrive through ButterKnife's @OnClick
 * binding and are dispatched by view id in onViewClicked.
 */
package com.prinonia.xbd.view.ui;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.bean.event.WebEvent;
import com.prinonia.xbd.view.ui.notice.customer.CustomerManageActivity;
import com.prinonia.xbd.view.ui.post.ui.ExpressInquiryActivity;

import org.greenrobot.eventbus.EventBus;

public class MoreFeaturesActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_more_features;
    }

    /**
     * Wraps page as the page of a WebEvent and hands it to EventBus.getDefault().post.
     */
    private void postWebEvent(String page) {
        WebEvent webEvent = new WebEvent();
        webEvent.setPage(page);
        EventBus.getDefault().post(webEvent);
    }

    /**
     * Every id listed here must exist in activity_more_features, because the binding looks each
     * one up as a required view.
     */
    @OnClick({R.id.include_search_header_ll_back, R.id.fragment_work_ll_express, R.id.fragment_work_ll_customer})
    public void onViewClicked(View view) {
        // Ids not matched by a case are ignored; the case order has no effect on which branch
        // runs.
        switch (view.getId()) {
            case R.id.include_search_header_ll_back:
                finish();
                break;

            case R.id.fragment_work_ll_customer:
                startActivity(new Intent(MoreFeaturesActivity.this, CustomerManageActivity.class));
                break;
            case R.id.fragment_work_ll_express:
                startActivity(new Intent(MoreFeaturesActivity.this, ExpressInquiryActivity.class));
                break;
        }
    }
}
