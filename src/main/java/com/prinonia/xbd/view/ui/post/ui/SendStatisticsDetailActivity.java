/*
 * Shows two lists of send statistics for one start time taken from the intent: summary rows and
 * detail rows, each under a header that folds and unfolds it. Every onResume posts that start time
 * to the record/conDetailsInfo path, and updateLists splits the returned list by is_merge between
 * the two adapters. Folding a list moves its rows into a saved list and empties the adapter, and
 * unfolding puts them back. Data that arrives while a list is folded goes to its saved list, so it
 * appears on the next unfold.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.SendStatisticsDetailAdapter;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpSendStatisticsDetailBean;
import com.prinonia.xbd.view.widget.SpacesItemDecoration;

import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送统计详情页面
 */
public class SendStatisticsDetailActivity extends BaseActivity {

    /**
     * Holds the rows whose is_merge is not 1.
     */
    @BindView(R.id.rv_send_list_total)
    public RecyclerView rvSendListTotal;

    /**
     * Holds the rows whose is_merge equals 1.
     */
    @BindView(R.id.rv_send_list_detail)
    public RecyclerView rvSendListDetail;
    /**
     * Start time sent with every request; stays 0 when the intent has no time_star extra.
     */
    private long timeStar = 0;
    private SendStatisticsDetailAdapter totalAdapter;
    private SendStatisticsDetailAdapter detailAdapter;
    /**
     * True while the summary list is folded; totalSavedList holds its rows in that state and is
     * null while unfolded.
     */
    private boolean totalFolded = false;
    private List<HttpSendStatisticsDetailBean.SendStatisticsDetailBean> totalSavedList;
    /**
     * Same pair of state fields for the detail list.
     */
    private boolean detailFolded = false;
    private List<HttpSendStatisticsDetailBean.SendStatisticsDetailBean> detailSavedList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_statistics_detail;
    }

    @Override
    public void initCommon() {
        super.initCommon();
        timeStar = getIntent().getLongExtra("time_star", 0);
    }

    @Override
    public void initView() {
        super.initView();
        // The back row is looked up directly because no field is bound for it.
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 汇总信息
        {
            rvSendListTotal.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            // getDimension returns pixels for the dp_8 resource, and the cast drops any fraction.
            int spaceInDp = (int) getResources().getDimension(R.dimen.dp_8);
            rvSendListTotal.addItemDecoration(new SpacesItemDecoration(spaceInDp));
            totalAdapter = new SendStatisticsDetailAdapter();
            // Inflated with no parent; the adapter adds it as a header above the rows.
            ViewGroup header = (ViewGroup) View.inflate(this, R.layout.send_statistics_detail_header_total, null);
            header.findViewById(R.id.rl_detail_fold).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unfolding restores whatever totalSavedList holds: either the rows saved at
                    // fold time or newer rows that updateLists stored while the list was folded.
                    if (totalFolded) {
                        totalAdapter.setNewData(totalSavedList);
                        totalSavedList = null;
                        v.findViewById(R.id.iv_detail_fold).setBackground(v.getContext().getResources().getDrawable(R.drawable.icon_grid_fold));
                    } else { // 收起
                        // The current rows are kept before setNewData(null) empties the adapter,
                        // so nothing is lost while folded.
                        totalSavedList = totalAdapter.getData();
                        totalAdapter.setNewData(null);
                        v.findViewById(R.id.iv_detail_fold).setBackground(v.getContext().getResources().getDrawable(R.drawable.icon_grid_unfold));
                    }
                    totalFolded = !totalFolded;
                }
            });
            totalAdapter.addHeaderView(header);
            rvSendListTotal.setAdapter(totalAdapter);
        }
        // 明细信息
        {
            rvSendListDetail.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            int spaceInDp = (int) getResources().getDimension(R.dimen.dp_8);
            rvSendListDetail.addItemDecoration(new SpacesItemDecoration(spaceInDp));
            // The true argument is the only difference from how the summary adapter is built.
            detailAdapter = new SendStatisticsDetailAdapter(true);
            ViewGroup header = (ViewGroup) View.inflate(this, R.layout.send_statistics_detail_header, null);
            header.findViewById(R.id.rl_detail_fold).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same fold logic as the summary header, applied to detailSavedList and
                    // detailFolded.
                    if (detailFolded) {
                        detailAdapter.setNewData(detailSavedList);
                        detailSavedList = null;
                        v.findViewById(R.id.iv_detail_fold).setBackground(v.getContext().getResources().getDrawable(R.drawable.icon_grid_fold));
                    } else { // 收起
                        detailSavedList = detailAdapter.getData();
                        detailAdapter.setNewData(null);
                        v.findViewById(R.id.iv_detail_fold).setBackground(v.getContext().getResources().getDrawable(R.drawable.icon_grid_unfold));
                    }
                    detailFolded = !detailFolded;
                }
            });
            detailAdapter.addHeaderView(header);
            rvSendListDetail.setAdapter(detailAdapter);
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the activity returns to the foreground, not only on first start.
        loadDetailData();
    }

    public void loadDetailData() {
        // Uses the same tag that the request below is built with, so a call still pending from an
        // earlier resume is cancelled before a new one starts.
        HttpRequest.cancelByTag("record/conDetailsInfo");
        // The dialog is hidden in showResult.
        showLoading("获取中...", false, false);
        HttpSubscriber<HttpSendStatisticsDetailBean> subscriber = new HttpSubscriber<HttpSendStatisticsDetailBean>(this) {
            @Override
            public void onSuccessView() {
                if (isFinishing()) return;
            }

            @Override
            public void showError(int code, String message) {
                // Falls back to a generic failure toast when the error carries no message.
                if (StringUtils.isEmpty(message)) {
                    showToast("获取失败");
                } else {
                    showToast(message);
                }
            }

            @Override
            public void showResult(HttpResult<HttpSendStatisticsDetailBean> result) {
                hideLoading();
                // A successful result with rows fills the lists. A successful result with no data
                // or an empty list clears them, with a toast only for the empty list. A null or
                // failed result shows its message, or a fallback, and clears them.
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null) {
                        List<HttpSendStatisticsDetailBean.SendStatisticsDetailBean> list = result.getData().getList();
                        if (list == null || list.size() == 0) {
                            updateLists(null);
                            showToast("没有数据！");
                        } else {
                            updateLists(list);
                        }
                    } else {
                        updateLists(null);
                    }
                } else {
                    String message = result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取失败";
                    showToast(message);
                    updateLists(null);
                }
            }

            @Override
            public HttpSendStatisticsDetailBean parseData(String dataJson) {
                // An empty body yields null instead of being handed to Gson.
                if (StringUtils.isEmpty(dataJson)) return null;
                return CommonUtils.getLenientGson().fromJson(dataJson, HttpSendStatisticsDetailBean.class);
            }
        };
        // The same map goes to both the subscriber and the request builder.
        Map<String, Object> param = new HashMap<>();
        param.put("time_star", timeStar);
        subscriber.setParams(param);

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("record/conDetailsInfo")
                .addParams(param)
                .setPost()
                .setPath("record/conDetailsInfo")
                .setLifecycle(this)
                .build()
                .execute(subscriber);
    }


    /**
     * Splits rows by is_merge; for example, rows with is_merge 1, 0, 1 give one summary row and
     * two detail rows. Passing null empties both adapters and both saved lists.
     */
    private void updateLists(List<HttpSendStatisticsDetailBean.SendStatisticsDetailBean> list) {
        if (list != null) {
            List<HttpSendStatisticsDetailBean.SendStatisticsDetailBean> totalList = new ArrayList<>();
            List<HttpSendStatisticsDetailBean.SendStatisticsDetailBean> detailList = new ArrayList<>();
            for (HttpSendStatisticsDetailBean.SendStatisticsDetailBean bean : list) {
                // Any is_merge value other than 1, including 0, sends the row to the summary list.
                if (bean.getIs_merge() == 1) {
                    detailList.add(bean);
                } else {
                    totalList.add(bean);
                }
            }
            // A group replaces its rows and becomes visible only when it has at least one row. If
            // it is folded, the rows go to the saved list instead: with totalFolded true and two
            // new summary rows, the adapter stays empty and a later unfold shows those two.
            if (totalList.size() > 0) {
                if (totalFolded) {
                    totalSavedList = totalList;
                } else {
                    totalAdapter.replaceData(totalList);
                }
                rvSendListTotal.setVisibility(View.VISIBLE);
            }
            if (detailList.size() > 0) {
                if (detailFolded) {
                    detailSavedList = detailList;
                } else {
                    detailAdapter.replaceData(detailList);
                }
                rvSendListDetail.setVisibility(View.VISIBLE);
            }
        } else {
            // Clearing the saved lists as well means that unfolding after an empty response shows
            // nothing.
            totalAdapter.setNewData(null);
            detailAdapter.setNewData(null);
            totalSavedList = null;
            detailSavedList = null;
        }
    }

}
