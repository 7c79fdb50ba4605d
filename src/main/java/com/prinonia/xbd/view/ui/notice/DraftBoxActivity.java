/*
 * Hosts two tabs over one refreshable list, drafts and timed sends, and hands loading, account
 * filtering, opening and deleting to DraftBoxPresenter, which reaches the views through the
 * TextEditView getters. initData builds the presenter, makes sure a SettingLitepal row exists,
 * shows the account filter only for account type 1, and selects the tab named by the "type" extra.
 * Selecting a tab records currentType and sets the presenter's send type: 2 for drafts, 3 for
 * timed sends. Reloads come from results of request code 17, from the needRefresh flag consumed in
 * onResume and from search clicks, while DraftBoxEvent posts open or delete a row.
 */
package com.prinonia.xbd.view.ui.notice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.bean.event.DraftBoxEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.post.pull.DraftBoxPresenter;
import app.view.TextEditView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * 草稿箱
 */
public class DraftBoxActivity extends BaseActivity implements TextEditView {
    @BindView(R.id.include_search_header_rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.activity_draftbox_srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.activity_draftbox_rv_dataList)
    public RecyclerView rvDataList;
    @BindView(R.id.tv_video_instructions)
    public TextView tv_video_instructions; // 操作视频说明
    @BindView(R.id.tv_choice_account)
    public TextView tvChoiceAccount;
    @BindView(R.id.et_key)
    public EditText etSearchKey;
    @BindView(R.id.activity_ll_draftbox)
    public LinearLayout llDraftbox;
    @BindView(R.id.activity_tv_draftbox)
    public TextView tvDraftbox;
    @BindView(R.id.activity_ll_timing)
    public LinearLayout llTiming;
    @BindView(R.id.activity_tv_timing)
    public TextView tvTiming;

    /**
     * Created in initData and set to null in onDestroy; the result, click, event and resume
     * handlers call it without a null check.
     */
    private DraftBoxPresenter draftBoxPresenter;

    // 延时刷新，草稿箱界面列表更新
    public static final int TYPE_DELAYED_REFRESH = -1;
    // 草稿箱界面列表更新
    public static final int TYPE_REFRESH_ALL = -2;
    // 切换到草稿箱
    public static final int TYPE_DRAFT = 0;
    // 切换到定时发送
    public static final int TYPE_TIMING = 1;

    // 草稿箱请求码
    public final static int REQUEST_CODE = 17;

    /**
     * The tab now shown; onActivityResult compares it with the returned type to choose between
     * reloading and switching tabs.
     */
    private int currentType = TYPE_DRAFT;
    //是否需要刷新列表
    private boolean needRefresh;

    @Override
    public int getLayoutId() {
        return R.layout.activity_draft_box2;
    }

    /**
     * Forwards to the presenter's reportEvents only when a presenter exists, so it does nothing
     * before initData or after onDestroy.
     */
    @Override
    public void cancelRequest() {
        if (draftBoxPresenter != null) {
            draftBoxPresenter.reportEvents();
        }
    }

    @Override
    public void initData() {
        draftBoxPresenter = new DraftBoxPresenter(this, this);
        draftBoxPresenter.initViews();
        TextView tv_title = findViewById(R.id.include_search_header_ll_title);
        tv_title.setText("");
        // findFirst returns null when no row is stored; a default row is then created and saved. A
        // row that is not yet saved is saved too, so settingSp is non-null when the account type
        // is read below.
        SettingLitepal settingSp = LitePal.findFirst(SettingLitepal.class);
        if ((null == settingSp || false == settingSp.isSaved())) {
            if (null == settingSp) {
                settingSp = new SettingLitepal();
            }
            settingSp.save();
        }
        // Account type 1 shows the account chooser and loads accounts for it; any other type hides
        // the chooser.
        if (settingSp.getAccountType() == 1) {
            tvChoiceAccount.setVisibility(View.VISIBLE);
            draftBoxPresenter.loadAccounts();
        } else {
            tvChoiceAccount.setVisibility(View.GONE);
        }
        //是否从定时箱过来
        currentType = getIntent().getIntExtra("type", TYPE_DRAFT);
        // Any value other than TYPE_TIMING, including a missing extra, opens the drafts tab.
        if (currentType == TYPE_TIMING) {
            onChangeClick(llTiming);
        } else {
            onChangeClick(llDraftbox);
        }
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public EditText getEditText() {
        return etSearchKey;
    }

    @Override
    public TextView getTextView() {
        return tvChoiceAccount;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with another request code, or without RESULT_OK, are ignored. A returned type
        // naming the current tab reloads page 1, and a type naming the other tab switches to it:
        // type 1 while on drafts selects the timing tab and send type 3. TYPE_DELAYED_REFRESH
        // defers the reload to onResume, TYPE_REFRESH_ALL reloads at once, and a thirdDraft extra
        // also reloads. An OK result with neither extra closes the screen.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("type")) {
                int t = data.getIntExtra("type", TYPE_DRAFT);
                if (t == TYPE_DRAFT) {
                    //当前是草稿箱 刷新列表 否则 切换到草稿箱
                    if (currentType == TYPE_DRAFT) {
                        draftBoxPresenter.loadDrafts(1, true);
                    } else {
                        onChangeClick(llDraftbox);
                    }
                } else if (t == TYPE_TIMING) {
                    //当前是定时发件 刷新列表 否则 切换到定时发件
                    if (currentType == TYPE_TIMING) {
                        draftBoxPresenter.loadDrafts(1, true);
                    } else {
                        onChangeClick(llTiming);
                    }
                } else if (t == TYPE_DELAYED_REFRESH) {  //返回界面时刷新列表
                    needRefresh = true;
                } else if (t == TYPE_REFRESH_ALL) {
                    draftBoxPresenter.loadDrafts(1, true);
                }
            } else if (data != null && data.hasExtra("thirdDraft")) {
                draftBoxPresenter.loadDrafts(1, true);
            } else {
                finish();
            }
        }
    }

    @OnClick({R.id.activity_ll_draftbox, R.id.activity_ll_timing})
    public void onChangeClick(View v) {
        switch (v.getId()) {
            case R.id.activity_ll_draftbox:
                llDraftbox.setSelected(true);
                tvDraftbox.setSelected(true);
                llTiming.setSelected(false);
                tvTiming.setSelected(false);
                selectTab(v.getId());
                break;
            case R.id.activity_ll_timing:
                llDraftbox.setSelected(false);
                tvDraftbox.setSelected(false);
                llTiming.setSelected(true);
                tvTiming.setSelected(true);
                selectTab(v.getId());
                break;
        }
    }

    /**
     * Keeps currentType and the presenter's send type in step, 2 for drafts and 3 for timed sends.
     */
    private void selectTab(int id) {
        switch (id) {
            case R.id.activity_ll_draftbox:
                currentType = TYPE_DRAFT;
                //草稿
                draftBoxPresenter.setSendType(2);
                break;
            case R.id.activity_ll_timing:
                currentType = TYPE_TIMING;
                //定时
                draftBoxPresenter.setSendType(3);
                break;
        }
    }


    @OnClick({R.id.include_search_header_ll_back, R.id.tv_choice_account, R.id.tv_search, R.id.tv_video_instructions})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_search_header_ll_back:
                finish();
                break;
            case R.id.tv_choice_account:
                draftBoxPresenter.showFilterPopup(v);
                break;
            case R.id.tv_search:
                draftBoxPresenter.loadDrafts(1, false);
                break;
            case R.id.tv_video_instructions:
                Intent intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("url", String.format("https://service.example/Public/operationVideo/detial.html?id=%d", 5));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        draftBoxPresenter = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//订阅方法的线程模式为MAIN，所以不论在哪个线程发表消息，该方法都会在主线程中执行
    public void onDraftBoxThread(DraftBoxEvent event) {
        if (event != null) {
            switch (event.getWhat()) {
                case 1:
                    draftBoxPresenter.openDraft(event.getPos());
                    break;
                case 2:
                    draftBoxPresenter.confirmDelete(event.getPos());
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //需要刷新数据
        if (needRefresh) {
            draftBoxPresenter.loadDrafts(1, true);
            needRefresh = false;
        }
    }
}
