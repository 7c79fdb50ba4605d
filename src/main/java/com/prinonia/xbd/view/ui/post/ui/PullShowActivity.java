/*
 * Lists PostStage items passed in as JSON and returns the one the user picks to the caller.
 * initData parses the json extra and shows the items in a vertical list, finishing at once when
 * the extra is missing or the list is empty. A selection arrives as a PullShowEvent carrying an
 * item index, and the matching item's yid is put on the result intent with RESULT_OK. Back and
 * cancel finish without setting a result.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.ListPullShowAdapter;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.event.PullShowEvent;

import app.gson.CommonUtils;
import app.ui.main.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PullShowActivity extends BaseActivity {
    private MultiTypeAdapter adapter;
    /**
     * Parsed from the intent; the index in a PullShowEvent refers to a position in this list.
     */
    private List<PostStage> postStages;
    @BindView(R.id.activity_pull_show_rv_pullList)
    public RecyclerView rvPullList;

    @Override
    public void initData() {
        if (!getIntent().hasExtra("json")) {
            finish();
            return;
        }
        String json = getIntent().getStringExtra("json");
        // The lenient Gson accepts loosely formed JSON, and the TypeToken keeps the element type
        // so each entry becomes a PostStage.
        postStages = CommonUtils.getLenientGson().fromJson(json, new TypeToken<ArrayList<PostStage>>() {
        }.getType());
        if (postStages == null || postStages.size() == 0) {
            finish();
            return;
        }
        adapter = new MultiTypeAdapter();
        // The type extra, 0 when absent, is passed to the row binder.
        adapter.register(PostStage.class, new ListPullShowAdapter(getIntent().getIntExtra("type", 0)));
        adapter.setItems(postStages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPullList.setLayoutManager(layoutManager);
        rvPullList.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pull_show;
    }

    @OnClick({R.id.activity_pull_show_ll_back, R.id.activity_pull_show_tv_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_pull_show_ll_back:
            case R.id.activity_pull_show_tv_cancel: {
                finish();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPullEventMainThread(PullShowEvent event) {
        if (event != null) {
            if (event.getWhat() == 1) {
                // Ignores the event when the index is past the end (for example index 3 with three
                // stages, since 3 <= 3), when that stage has no yid, or when the activity is
                // already finishing.
                if (postStages == null || postStages.size() <= event.getIndex() || StringUtils.isEmpty(postStages.get(event.getIndex()).getYid()) || isFinishing()) {
                    return;
                }
                // Reuses the launching intent, so its json and type extras go back along with yid.
                Intent intent = getIntent();
                intent.putExtra("yid", postStages.get(event.getIndex()).getYid());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the adapter before dropping it; both fields are still null if initData finished
        // early.
        if (adapter != null) {
            adapter.setItems(java.util.Collections.emptyList());
            adapter = null;
        }
        if (postStages != null) {
            postStages.clear();
            postStages = null;
        }
    }
}
