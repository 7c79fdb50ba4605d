/*
 * Search screen whose list, paging and refresh are run by CustomerListPresenter, which reaches the
 * views through the getters. The getters only return views once initView has run, so the presenter
 * is created last there. A search starts from the button or from the keyboard's search action, and
 * a blank key shows a toast without a query. Coming back from an edit started with REQUEST_MODIFY
 * and RESULT_OK reloads the list. Pending requests are cancelled on destroy.
 */
package com.prinonia.xbd.view.ui.notice.customer;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.post.pull.CustomerListPresenter;
import app.view.SearchListView;

/**
 * 搜索客户: a search box above the customer list of CustomerListPresenter. A tap on a customer
 * opens CustomerModifyActivity2; when it comes back with RESULT_OK the list is loaded again.
 */
public class CustomerSearchActivity extends BaseActivity implements SearchListView, View.OnClickListener {

    /**
     * Only results that come back with this code trigger the reload in onActivityResult.
     */
    private static final int REQUEST_MODIFY = 0x10;

    private CustomerListPresenter presenter;
    private EditText etKey;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_search;
    }

    @Override
    public void initView() {
        super.initView();
        etKey = findViewById(R.id.activity_customer_search_et_key);
        recyclerView = findViewById(R.id.activity_customer_search_rv_list);
        refreshLayout = findViewById(R.id.activity_customer_search_refresh);
        findViewById(R.id.activity_customer_search_ll_back).setOnClickListener(this);
        findViewById(R.id.activity_customer_search_tv_search).setOnClickListener(this);
        etKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false for other actions leaves them
                // to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        presenter = new CustomerListPresenter(this, this);
        presenter.initView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_customer_search_ll_back) {
            finish();
        } else if (id == R.id.activity_customer_search_tv_search) {
            search();
        }
    }

    private void search() {
        // Trimmed first, so a key of only spaces counts as empty and shows the toast.
        String key = etKey.getText().toString().trim();
        if (key.length() == 0) {
            showToast("请输入姓名或手机号");
            return;
        }
        // Loads from page 1 with the typed key.
        presenter.loadCustomers(1, key, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MODIFY && resultCode == RESULT_OK) {
            // Reloads from page 1 with a null key instead of the typed one, so it does not repeat
            // the last search.
            presenter.loadCustomers(1, null, true);
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public EditText getEditText() {
        return etKey;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void onDestroy() {
        // presenter is null if the activity is destroyed before initView. Cancelling comes before
        // super.onDestroy, while the views still exist.
        if (presenter != null) {
            presenter.cancelRequests();
        }
        super.onDestroy();
    }
}
