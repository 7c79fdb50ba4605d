/*
 * Lists third-party templates handed in by the launching intent and opens the tapped one in
 * EditThirdTemplateActivity. When that editor returns RESULT_OK for the edit request, this screen
 * passes RESULT_OK to its own caller and finishes. A completed edit therefore closes both screens
 * together.
 */
package com.prinonia.xbd.view.ui.post.template;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.ListBaseTempletItemAdapter;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.widget.SpacesItemDecoration;

import app.util.ScreenUtils;

import java.util.List;

/**
 * 三方快递模板接入
 */
public class ThirdTemplateTempActivity extends BaseActivity {

    /**
     * Key of a boolean extra that is always sent as true to the editor.
     */
    public static final String FINISH_OK_EXTRA = "FINISH_OK";

    /**
     * Request code 0x21, that is 33, is matched in onActivityResult.
     */
    public static final int REQUEST_EDIT_THIRD = 0x21;

    @BindView(R.id.activity_templet_rv_tempList)
    public RecyclerView rvDataList;

    private List<HttpTemplateResult.ListThirdBean> thirdTemplates;
    private ListBaseTempletItemAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_temp_third_temp;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        // If the intent has no list under this key, null is what the adapter receives.
        thirdTemplates = getIntent().getParcelableArrayListExtra("com.prinonia.xbd.thirds");
        adapter = new ListBaseTempletItemAdapter(thirdTemplates);
        rvDataList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvDataList.setAdapter(adapter);
        rvDataList.addItemDecoration(new SpacesItemDecoration(ScreenUtils.dp2px(this, 8.0F)));
        // The lambda's adapter parameter shadows the field, so openEditor gets the adapter that
        // raised the click.
        adapter.setOnItemClickListener((adapter, view, position) -> openEditor(adapter, view, position));
    }

    private void openEditor(BaseQuickAdapter adapter, View view, int position) {
        // Ignores positions outside the adapter's current data.
        if (position < 0 || position >= adapter.getData().size()) return;
        Intent intent = new Intent(this, EditThirdTemplateActivity.class);
        intent.putExtra("tempType", "3");
        intent.putExtra(FINISH_OK_EXTRA, true);
        // The cast requires the clicked item to be Parcelable; items here came from a parcelable
        // list extra.
        intent.putExtra("third", (Parcelable) adapter.getData().get(position));
        startActivityForResult(intent, REQUEST_EDIT_THIRD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, or any other request, leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_EDIT_THIRD) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick({R.id.include_search_header_ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.include_search_header_ll_back:
                finish();
                break;
        }
    }
}
