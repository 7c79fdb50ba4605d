/*
 * Parcel lookup screen whose logic lives in ExpressQueryPresenter. The activity builds the
 * presenter with itself as the DetailView and hands over its widgets through the getter methods;
 * the search button calls submitQuery. The top layout and the bottom container swap visibility,
 * and pressing delete in the search box switches back to the top layout. A floating button opens
 * PreviewSMSActivity, and the smsNumber it returns fills the search box.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.Preview.PreviewSMSActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;

import app.post.pull.ExpressQueryPresenter;
import app.view.DetailView;

/**
 * Describe:快递查询
 */
public class ExpressInquiryActivity extends BaseActivity implements DetailView {

    @BindView(R.id.ll_back)
    public    LinearLayout            llBack;            //返回
    @BindView(R.id.tv_title)
    public    TextView                tvTitle;           //标题
    @BindView(R.id.tv_search)
    public    TextView                tvSearch;          //查询
    @BindView(R.id.et_searchKey)
    public    EditText                etSearchKey;       //查询框
    @BindView(R.id.ll_search)
    public    RelativeLayout          llSearch;          //查询布局
    @BindView(R.id.rv_data_list)
    public    RecyclerView            rvDataList;        //数据List
    @BindView(R.id.floatingActionButton)
    public    FloatingActionButton    floatingActionButton;
    @BindView(R.id.rl_top)
    public    RelativeLayout          rlTop;
    @BindView(R.id.tv_express_name)
    public    TextView                tvExpressName;
    @BindView(R.id.rv_info_list)
    public    RecyclerView            rvInfoList;
    @BindView(R.id.ll_bottom)
    public    LinearLayout            llBottom;
    private   ExpressQueryPresenter   expressQueryPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_express_inquiry;
    }

    @Override
    public void initView() {
        tvTitle.setText("快递查询");
        expressQueryPresenter = new ExpressQueryPresenter(this, this);
        expressQueryPresenter.initView();
        // Any delete key event while the bottom container is visible hides it and shows the top
        // layout again. Returning false leaves the key to the EditText, so the character is still
        // deleted. Both the down and the up event arrive here, and the second one finds the
        // container already gone.
        etSearchKey.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (llBottom.getVisibility() == View.VISIBLE) {
                        llBottom.setVisibility(View.GONE);
                        rlTop.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
        // setRawInputType only selects the numeric keyboard; it adds no digit filter, so text set
        // in code is not restricted.
        etSearchKey.setRawInputType(InputType.TYPE_CLASS_NUMBER); //数字键盘
    }

    /**
     * The getters map DetailView roles to widgets: getTextView is the search button, getTextView2
     * the express name, getLayout the top layout and getContainer the bottom container.
     */
    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public RecyclerView getSecondRecyclerView() {
        return rvInfoList;
    }

    @Override
    public LinearLayout getContainer() {
        return llBottom;
    }

    @Override
    public TextView getTextView() {
        return tvSearch;
    }

    @Override
    public TextView getTextView2() {
        return tvExpressName;
    }

    @Override
    public RelativeLayout getLayout() {
        return rlTop;
    }

    @Override
    public EditText getEditText() {
        return etSearchKey;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 102, which the floating button starts, is handled. A missing or empty
        // smsNumber leaves the search box unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 102) {
                String smsNumber = data.getStringExtra("smsNumber");
                if (!TextUtils.isEmpty(smsNumber)) {
                    etSearchKey.setText(smsNumber);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter reference is dropped after super.onDestroy.
        expressQueryPresenter = null;
    }

    @OnClick({R.id.ll_back, R.id.tv_search, R.id.floatingActionButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_search:
                // The presenter runs the query; this method only routes clicks by view id.
                expressQueryPresenter.submitQuery();
                break;
            case R.id.floatingActionButton:
                startActivityForResult(new Intent(this, PreviewSMSActivity.class), 102);
                break;
        }
    }
}
