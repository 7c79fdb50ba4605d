/*
 * Shows a titled list of OperaDetail items passed in through the intent, each drawn by
 * ListOperaDetailAdapter inside a MultiTypeAdapter. initView reads the "details" and "title"
 * extras, builds the vertical list and wires the back button by hand.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.ListOperaDetailAdapter;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.OperaDetail;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class OperaDetailActivity extends BaseActivity {

    @BindView(R.id.activity_opera_detail_rv_details)
    public RecyclerView rvDetails;
    private MultiTypeAdapter adapter;

    @Override
    public void initView() {
        // Unchecked cast: the extra must be a serializable List of OperaDetail, such as an
        // ArrayList.
        List<OperaDetail> details = (List<OperaDetail>) getIntent().getSerializableExtra("details");
        // Without the details extra the screen closes at once and the rest of setup is skipped.
        if (details == null) {
            finish();
            return;
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        rvDetails.setLayoutManager(mLayoutManager);
        adapter = new MultiTypeAdapter();
        // The binder is registered before items are set and the adapter attached, so each
        // OperaDetail item has a binder when it is bound.
        adapter.register(OperaDetail.class, new ListOperaDetailAdapter());
        adapter.setItems(details);
        rvDetails.setAdapter(adapter);

        // A missing title extra gives null, which the TextView shows as empty text.
        String title = getIntent().getStringExtra("title");
        TextView tvTitle = findViewById(R.id.activity_opera_detail_tv_title);
        tvTitle.setText(title);
        // The back view is wired here directly, since the binding class binds only rvDetails.
        findViewById(R.id.activity_opera_detail_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_opera_detail;
    }
}
