/*
 * Shows a pull-to-refresh list screen whose loading and list handling belong to a
 * ScanRecordPresenter. The activity itself holds no list state: it creates the presenter in
 * initView, lets the presenter set up its views, then asks for the first page. The presenter
 * reaches the bound refresh layout and RecyclerView through the ListPageView getters. The back row
 * and the hardware back key both close the screen, and the right header action opens a preview
 * screen.
 */
package com.prinonia.xbd.view.ui.scan.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.Preview.PreviewSheetRecordActivity2;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.sendrecord.presenter.ScanRecordPresenter;
import app.ui.listview.ListPageView;

public class ImageManageActivity extends BaseActivity implements ListPageView {
    @BindView(R.id.activity_sheet_srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.activity_sheet_record_rv_list)
    public RecyclerView recyclerView;

    private ScanRecordPresenter presenter;

    @OnClick({R.id.ll_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_right:
                // No request code is used here, so the preview screen returns no result to
                // onActivityResult.
                startActivity(new Intent(this, PreviewSheetRecordActivity2.class));
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_manage;
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("底单管理");
        // The activity is passed twice, as the context and as the ListPageView, so the presenter
        // can reach the bound list views through getRecyclerView and getRefreshLayout.
        presenter = new ScanRecordPresenter(this, this);
        presenter.initView();
        // Page 1 is requested as soon as the view is set up, so the list fills without the user
        // pulling to refresh.
        presenter.loadScanList(1, true);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the key event, so super.onKeyDown does not also apply its
            // default back handling after finish().
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
