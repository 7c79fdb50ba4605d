/*
 * Shows the details of one send record. The nine bound text views and the content container are
 * exposed through the LinearTextView getters. initView creates a SendRecordDetailPresenter over
 * this activity, has it read the launching intent, and then has it load the record into those
 * views. The index order of textViews is therefore part of the contract with the presenter.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;

import app.post.pull.SendRecordDetailPresenter;
import app.view.LinearTextView;

import java.util.List;

public class StockDetailActivity extends BaseActivity implements LinearTextView {

    /**
     * List indices follow the id order given here: index 0 is tv_title and index 8 is tv_wechat.
     */
    @BindViews({R.id.activity_stock_detail_tv_title, R.id.activity_stock_detail_tv_mobile, R.id.activity_stock_detail_tv_sendNo, R.id.activity_stock_detail_tv_sendTime
            , R.id.activity_stock_detail_tv_ticketNo, R.id.activity_stock_detail_tv_content, R.id.activity_stock_detail_tv_sendstate, R.id.activity_stock_detail_tv_failReason, R.id.activity_stock_detail_tv_wechat})
    public List<TextView> textViews;
    @BindView(R.id.activity_stock_detail_ll_content)
    public LinearLayout llContent;
    private SendRecordDetailPresenter presenter;

    @Override
    public TextView getItemText(int index) {
        // An index outside 0 to 8 throws from List.get.
        return textViews.get(index);
    }

    @Override
    public LinearLayout getContainer() {
        return llContent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stock_detail;
    }

    @Override
    public void initView() {
        presenter = new SendRecordDetailPresenter(this, this);
        // readIntentData runs before loadSendInfo, so the load can use the values it read.
        presenter.readIntentData();
        presenter.loadSendInfo();
    }

    @OnClick({R.id.activity_stock_detail_ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_stock_detail_ll_back:
                finish();
                break;
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }
}
