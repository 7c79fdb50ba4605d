/*
 * Lists pickups with pull-to-refresh and leaves loading and list logic to PickupListPresenter. The
 * activity is the RefreshListView the presenter draws into and hands over its RecyclerView and
 * SmartRefreshLayout. initView creates the presenter, and onResume reloads page 1 each time the
 * screen returns. The activity also builds a fixed five-step OperaDetail list with bundled image
 * paths, and opens a video page in WebUrlActivity.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.OperaDetail;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.post.pull.PickupListPresenter;
import app.view.RefreshListView;

import java.util.ArrayList;

public class PickupListActivity extends BaseActivity implements RefreshListView {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    private PickupListPresenter presenter;

    /***
     * 操作步骤
     */
    public ArrayList<OperaDetail> getOperaDetails() {
        ArrayList<OperaDetail> operaDetails;
        // The images are bundled under assets/vue/ and reached through the android_asset file URL.
        String assetsPath = "file:///android_asset/" + "vue/";
        int stepCount = 5;
        // The capacity matches the five steps added below; adding more only grows the list.
        operaDetails = new ArrayList<OperaDetail>(stepCount);
        operaDetails.add(new OperaDetail("1、用户在扒拉圈APP打开扒拉码排队取件功能", assetsPath + "express/icon_express_1.jpg"));
        operaDetails.add(new OperaDetail("2、用户扫描快递员的二维码", assetsPath + "express/icon_express_2.jpg"));
        operaDetails.add(new OperaDetail("3、扫描后可查看本站点所有的包裹", assetsPath + "express/icon_express_3.jpg"));
        operaDetails.add(new OperaDetail("4、操作员可在快递员小扒拉查看申请列表", assetsPath + "express/icon_express_4.jpg"));
        operaDetails.add(new OperaDetail("5、操作员可将已申请的用户的包裹取件出库，用户在扒拉圈的状态更新为已取件", assetsPath + "express/icon_express_5.jpeg"));
        return operaDetails;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pickup_list;
    }

    @Override
    public void initView() {
        // The presenter gets the activity both as context and as view; it must exist before
        // onResume, which calls it.
        presenter = new PickupListPresenter(this, this);
        presenter.initView();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after initView, so the list restarts
        // from page 1.
        presenter.loadPickupList(1, true);
    }

    @Override
    public Activity getActivity() {
        return this;
    }


    @OnClick({R.id.ll_back, R.id.iv_video_instructions})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_video_instructions:
                Intent intent = new Intent(this, WebUrlActivity.class);
                // String.format puts 9 into the page's id parameter before the address is passed
                // as the "url" extra.
                intent.putExtra("url", String.format("https://video.app.example/Public/operationVideo/detial.html?id=%d", 9));
                startActivity(intent);
                break;
        }
    }
}
