/*
 * Shows the third-party template tab, with its view inflated by createRootView. A tap on the
 * create row starts EditThirdTemplateActivity with tempType "1" for a result.
 */
package com.prinonia.xbd.view.ui.post.template;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TripartiteTemplateFragment extends BaseFragment {

    /**
     * 0x12 is 18; the hosting activity forwards results to this fragment while it is the visible
     * tab.
     */
    public static final int REQUEST_CREATE_TEMPLATE = 0x12;

    @BindView(R.id.rv_tempList)
    public RecyclerView rvTempList;

    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;

    @BindView(R.id.ll_create_template)
    public LinearLayout llCreateTemplate;

    @Override
    public View createRootView() {
        return View.inflate(getContext(), R.layout.fragment_tripartite_template, null);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListeners() {

    }

    @OnClick({R.id.ll_create_template})
    public void onViewClicked() {
        Intent intent = new Intent(getContext(), EditThirdTemplateActivity.class);
        intent.putExtra("tempType", "1");
        startActivityForResult(intent, REQUEST_CREATE_TEMPLATE);
    }
}
