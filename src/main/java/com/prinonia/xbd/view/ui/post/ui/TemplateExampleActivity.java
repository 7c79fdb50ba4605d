/*
 * Shows a fixed list of sample message templates and hands the one the user taps back to the
 * calling screen as a result.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.TemplateExampleAdapter;
import com.prinonia.xbd.view.widget.SpaceDecoration;

import java.util.ArrayList;
import java.util.List;

public class TemplateExampleActivity extends AppCompatActivity {


    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rl_data_list)
    public RecyclerView rlDataList;
    /**
     * In each sample, the braced words are placeholders; the text is passed back unchanged.
     */
    private List<String> templates = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_example);
        ButterKnife.bind(this);

        templates.add("货号{货号}您的快递{运单号}，正在派送,请准备收件,有问题请联系1380000****");
        templates.add("货号{货号}您的快递已到，单号{运单号}，请到***地点自行取件，20:30之后关门，谢谢配合！");
        templates.add("货号{货号}您的快递单号{运单号}，正在派送,请准备收件,有问题请联系1380000****");
        templates.add("货号{货号}您好，请到幸福里小区3号楼1号车库取快递 ，营业时间9点至19点 联系电话1390000****");

        rlDataList.setLayoutManager(new LinearLayoutManager(this));
        rlDataList.addItemDecoration(new SpaceDecoration(10));

        TemplateExampleAdapter adapter = new TemplateExampleAdapter(templates);
        rlDataList.setAdapter(adapter);

        // A tap on an item's child view puts the item's text in the "example" extra of this
        // activity's own intent, returns it with RESULT_OK and closes the screen.
        adapter.setOnItemChildClickListener((adapter1, view, i) -> {
            Intent intent = getIntent();
            intent.putExtra("example", adapter.getItem(i));
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        // Finishing without setResult gives the caller the default RESULT_CANCELED and no extra.
        finish();
    }
}
