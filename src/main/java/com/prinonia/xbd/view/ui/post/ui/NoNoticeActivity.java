/*
 * Lists parcels parsed from the JSON held by FieldFilter and lets the user mark those that should
 * not be notified, then posts the marked ids to stage/setNosend. Marks live on the PostStage
 * objects themselves, in the same list the MultiTypeAdapter shows. Row events and the all-select
 * button change the marks and keep llAllSelect in step with whether every row is marked.
 * Submitting goes through a confirmation dialog; on success the activity returns RESULT_OK with a
 * json extra of 1 and closes.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.adapters.ListNoNoticeAdapter;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.event.NoNoticeEvent;

import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.common.FieldFilter;
import app.ui.main.common.util.StringUtils;
import app.gson.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//不通知界面
public class NoNoticeActivity extends BaseActivity {
    @BindView(R.id.activity_no_notice_rv_dataList)
    public RecyclerView rvDataList;
    @BindView(R.id.activity_no_notice_ll_allSelect)
    public LinearLayout llAllSelect;
    /**
     * Shared with the adapter as its item list, so changes appear after a notify call; it becomes
     * null only in onDestroy.
     */
    private List<PostStage> postStages;
    private MultiTypeAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_no_notice;
    }

    /**
     * Static entry that runs the private submit on the given instance; the dialog callback uses
     * it.
     */
    public static void submitNoNoticeFrom(NoNoticeActivity ui) {
        ui.submitNoNotice();
    }

    private void submitNoNotice() {
        // A missing or empty list shows a toast and returns before any loading indicator appears.
        if (postStages == null || postStages.size() == 0) {
            showToast("没有需要设置的快递");
            return;
        }

        showLoading("设置中...", false, false);
        // Ids are joined with a trailing comma; for example, marked yids 11 and 42 give 11,42, as
        // the request value.
        final StringBuilder yids = new StringBuilder();

        for (int i = 0; i < postStages.size(); i++) {
            if (postStages.get(i).isSignNoNotice()) {
                yids.append(postStages.get(i).getYid()).append(",");
            }
        }

        // With nothing marked the builder stays empty, so loading is hidden again before
        // returning.
        if (yids.length() <= 0) {
            hideLoading();
            showToast("请先选中不通知的件");
            return;
        }

        // Any earlier request with the same tag is cancelled, so only the latest submit reports
        // back.
        HttpRequest.cancelByTag("stage/setNosend");
        HttpSubscriber<String> httpSubscriber = new HttpSubscriber<String>(this) {
            @Override
            public void onSuccessView() {
                NoNoticeActivity.this.hideLoading();
            }

            @Override
            public void showError(int code, String error) {
                NoNoticeActivity.this.hideLoading();
                if (StringUtils.isBlank(error)) {
                    error = "设置失败";
                }
                NoNoticeActivity.this.showToast(error);
            }

            @Override
            public void showResult(HttpResult<String> result) {
                NoNoticeActivity.this.hideLoading();
                // Success shows the server message if it is not blank, otherwise a default text;
                // it then writes the json extra into the launching intent and returns it with
                // RESULT_OK.
                if (result != null && result.isSuccessfully()) {
                    String message = "设置成功";
                    if (!StringUtils.isBlank(result.getMessage())) {
                        message = result.getMessage();
                    }
                    NoNoticeActivity.this.showToast(message);
                    getIntent().putExtra("json", "1");
                    setResult(Activity.RESULT_OK, getIntent());
                    finish();
                } else {
                    String message = "设置失败";
                    if (result != null && !StringUtils.isBlank(result.getMessage())) {
                        message = result.getMessage();
                    }
                    NoNoticeActivity.this.showToast(message);
                }
            }

            @Override
            public String parseData(String json) {
                return json;
            }
        };

        Map<String, Object> maps = new HashMap<>();
        maps.put("yid", yids.toString());
        // The tag set here is the one cancelled above and in cancelRequest; the activity is passed
        // as the request's lifecycle.
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("stage/setNosend")
                .addParams(maps)
                .setPost()
                .setPath("stage/setNosend")
                .setLifecycle(this)
                .build()
                .execute(httpSubscriber);
    }

    private void showConfirmDialog() {
        MessageDialog dialog = new MessageDialog(this);
        // Only the confirm callback triggers the submit; the other two callbacks are null.
        dialog.setup("提醒", "确认设置为不通知?", "取消", "确定", new MessageDialog.ConfirmCallback() {
            @Override
            public void onConfirm(Object object) {
                submitNoNoticeFrom(NoNoticeActivity.this);
            }
        }, null, null);
    }

    public void toggleSignNoNotice(int position) {
        // Positions at or past the end of the list are ignored.
        if (postStages != null && postStages.size() > position) {
            // Marking a row rescans the list, and all-select turns on only when no row is left
            // unmarked. Example: with three rows and two marked, marking the third selects all.
            // Unmarking any row always clears all-select.
            if (!postStages.get(position).isSignNoNotice()) {
                postStages.get(position).setSignNoNotice(true);
                boolean isFindNotSelected = false;
                for (int i = 0; i < postStages.size(); i++) {
                    if (!postStages.get(i).isSignNoNotice()) {
                        isFindNotSelected = true;
                        break;
                    }
                }
                llAllSelect.setSelected(!isFindNotSelected);
            } else {
                postStages.get(position).setSignNoNotice(false);
                if (llAllSelect.isSelected()) {
                    llAllSelect.setSelected(false);
                }
            }
            // Only the changed row is redrawn; llAllSelect was updated directly above.
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void initView() {
        // Parses the FieldFilter JSON with lenient Gson; a null result, as Gson returns for null
        // input, becomes an empty list so later code always has a list.
        Gson gson = CommonUtils.getLenientGson();
        Type retType = new TypeToken<ArrayList<PostStage>>() {
        }.getType();
        postStages = gson.fromJson(FieldFilter.getInstance().getJson(), retType);
        if (postStages == null) {
            postStages = new ArrayList<>();
        }
        adapter = new MultiTypeAdapter();
        adapter.setItems(postStages);
        adapter.register(PostStage.class, new ListNoNoticeAdapter());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDataList.setLayoutManager(linearLayoutManager);
        rvDataList.setAdapter(adapter);
    }

    @OnClick({R.id.activity_no_notice_ll_back, R.id.activity_no_notice_tv_noNotice, R.id.activity_no_notice_ll_allSelect})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_no_notice_ll_back:
                finish();
                break;
            case R.id.activity_no_notice_tv_noNotice:
                showConfirmDialog();
                break;
            case R.id.activity_no_notice_ll_allSelect:
                // All-select does nothing on an empty list. Otherwise the new state is the
                // opposite of the view's current selection; it is written to every row and
                // followed by one full refresh.
                if (postStages == null || postStages.size() == 0) {
                    return;
                }
                final boolean isSelected = !view.isSelected();
                showLoading(isSelected ? "选择中..." : "取消中...", false, false);
                for (int i = 0; i < postStages.size(); i++) {
                    postStages.get(i).setSignNoNotice(isSelected);
                }
                view.setSelected(isSelected);
                adapter.notifyDataSetChanged();
                hideLoading();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The pending submit is cancelled first. The adapter then gets an empty list before the
        // shared list is cleared, so it never holds the cleared list.
        cancelRequest();
        super.onDestroy();
        if (adapter != null) {
            adapter.setItems(java.util.Collections.emptyList());
            adapter = null;
        }
        if (postStages != null) {
            postStages.clear();
            postStages = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoNoticeMainThread(NoNoticeEvent event) {
        if (event != null) {
            // A row event with what == 1 and an Integer payload toggles the mark at that position.
            if (event.getWhat() == 1 && event.getObject() != null && event.getObject() instanceof Integer) {
                toggleSignNoNotice(Integer.valueOf(event.getObject().toString()));
            }
        }
    }

    @Override
    public void cancelRequest() {
        // Uses the same tag as the submit request, so only that call is cancelled.
        HttpRequest.cancelByTag("stage/setNosend");
    }
}
