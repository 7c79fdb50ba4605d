package com.prinonia.xbd.view.ui.notice.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.widget.NiceSpinner;

import app.post.pull.CustomerEditPresenter2;
import app.view.SpinnerFormView;

/**
 * 新增/编辑客户: name, remark, mobile and group of one customer, run by CustomerEditPresenter2.
 * Extras (all optional): "cid" edits that customer, "notify" fills the form from "mobile",
 * "nickName", "remark", "group_name" without loading, "pos" comes back in the result. A saved
 * customer is returned with RESULT_OK; "保存并继续" clears the form for the next one instead.
 */
public class CustomerModifyActivity2 extends BaseActivity implements SpinnerFormView, View.OnClickListener {

    private CustomerEditPresenter2 presenter;
    private TextView tvTitle;
    private TextView tvGroup;
    private EditText etName;
    private EditText etRemark;
    private EditText etMobile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_modify2;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle = findViewById(R.id.activity_customer_modify_tv_title);
        tvGroup = findViewById(R.id.activity_customer_modify_tv_group);
        etName = findViewById(R.id.activity_customer_modify_et_name);
        etRemark = findViewById(R.id.activity_customer_modify_et_remark);
        etMobile = findViewById(R.id.activity_customer_modify_et_mobile);
        findViewById(R.id.activity_customer_modify_ll_back).setOnClickListener(this);
        findViewById(R.id.activity_customer_modify_ll_group).setOnClickListener(this);
        findViewById(R.id.activity_customer_modify_tv_save).setOnClickListener(this);
        findViewById(R.id.activity_customer_modify_tv_save_next).setOnClickListener(this);
        presenter = new CustomerEditPresenter2(this, this);
    }

    @Override
    public void initData() {
        super.initData();
        presenter.initData();
        // Saving and going on to the next customer only makes sense while adding.
        findViewById(R.id.activity_customer_modify_tv_save_next)
                .setVisibility(getIntent().hasExtra("cid") ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (isFinishing()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.activity_customer_modify_ll_back) {
            finish();
        } else if (id == R.id.activity_customer_modify_ll_group) {
            presenter.showGroupPicker();
        } else if (id == R.id.activity_customer_modify_tv_save) {
            presenter.saveCustomer(false);
        } else if (id == R.id.activity_customer_modify_tv_save_next) {
            presenter.saveCustomer(true);
        }
    }

    /**
     * This form has no spinner.
     */
    @Override
    public NiceSpinner getSpinner() {
        return null;
    }

    @Override
    public TextView getGroupText() {
        return tvGroup;
    }

    @Override
    public TextView getTitleText() {
        return tvTitle;
    }

    @Override
    public EditText getNameEdit() {
        return etName;
    }

    @Override
    public EditText getRemarkEdit() {
        return etRemark;
    }

    @Override
    public EditText getMobileEdit() {
        return etMobile;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.cancelRequests();
        }
        super.onDestroy();
    }
}
