/*
 * Runs a screen that lists questions in a RecyclerView wrapped in a SmartRefreshLayout, with the
 * loading handed to QuestionsListPresenter. The activity is the SimpleListView that the presenter
 * talks back to, and it gives out itself, the list and the refresh layout through getters.
 * initView builds the presenter, has it set up the views and then starts the first load.
 * cancelRequest forwards to the presenter until onDestroy drops it.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.post.pull.QuestionsListPresenter;
import app.view.SimpleListView;

public class QuestionsActivity extends BaseActivity implements SimpleListView {

    /**
     * These fields are public so QuestionsActivity_ViewBinding can assign them; they are null
     * before binding and after unbind.
     */
    @BindView(R.id.activity_questions_srl_refresh)
    public SmartRefreshLayout srlRefresh;

    @BindView(R.id.activity_questions_rv_datalist)
    public RecyclerView rvDataList;


    /**
     * Created in initView and set to null in onDestroy.
     */
    private QuestionsListPresenter presenter;

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_questions;
    }

    @Override
    public void initView() {
        // The activity fills both constructor arguments, and the views are set up through the
        // presenter before the first load is asked for.
        presenter = new QuestionsListPresenter(this, this);
        presenter.initViews();
        presenter.loadQuestions();
    }

    /**
     * The back row only closes the screen and sets no result.
     */
    @OnClick({R.id.activity_questions_ll_back})
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, cancelRequest does nothing, which is why it checks for null.
        presenter = null;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public void cancelRequest() {
        if (null != presenter) presenter.cancelRequests();
    }
}
