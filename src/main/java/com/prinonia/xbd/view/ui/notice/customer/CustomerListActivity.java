/*
 * Shows the customers of one group, whose title and id arrive as the "title" and "gid" intent
 * extras. The activity holds only views and click routing. It hands itself to CustomerPresenter as
 * a ButtonFormView, whose getters expose the refresh layout, list, search field, select-all
 * controls and batch buttons. The presenter does the loading, searching, batch selection and
 * contact upload. Results from screens opened for group renaming, customer editing, refreshing or
 * contact picking come back through onActivityResult, keyed by the request codes declared here.
 */
package com.prinonia.xbd.view.ui.notice.customer;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.post.pull.CustomerPresenter;
import app.view.ButtonFormView;

public class CustomerListActivity extends BaseActivity implements ButtonFormView {

    @BindView(R.id.activity_customer_list_srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.activity_customer_list_rv_dataList)
    public RecyclerView rvDataList;
    @BindView(R.id.activity_customer_list_et_key)
    public EditText etSearchKey;
    @BindView(R.id.iv_check)
    public ImageView iv_check;
    @BindView(R.id.tv_total)
    public TextView tv_total;
    @BindView(R.id.btn_submit)
    public Button btn_submit;
    @BindView(R.id.btn_submit_upload)
    public Button btn_submit_upload;
    @BindView(R.id.cc_customer_list_add)
    public CCardView cc_customer_list_add;
    @BindView(R.id.ll_customer_list_bottom)
    public LinearLayout ll_customer_list_bottom;
    @BindView(R.id.ll_empty)
    public LinearLayout ll_empty;
    @BindView(R.id.rl_content)
    public RelativeLayout rl_content;
    @BindView(R.id.tv_cancel)
    public TextView tv_cancel;
    @BindView(R.id.tv_desc)
    public TextView tv_desc;

    private CustomerPresenter customerPresenter;

    /**
     * Request codes matched in onActivityResult; they must stay distinct from each other.
     */
    public static final int REQUEST_MODIFY_GROUP = 17;
    public static final int REQUEST_EDIT_CUSTOMER = 18;
    public static final int REQUEST_REFRESH = 19;
    public static final int REQUEST_PICK_CONTACT = 20;

    /**
     * Holds the id from the "gid" extra. It is set only in initView, after the extras check.
     */
    private StringBuilder groupIdBuilder;

    @Override
    public Button getFirstButton() {
        return btn_submit;
    }

    @Override
    public LinearLayout getContainer() {
        return ll_empty;
    }

    @Override
    public Button getSecondButton() {
        return btn_submit_upload;
    }

    /**
     * groupIdBuilder is null until initView has passed its extras check, so calling this earlier
     * throws NullPointerException.
     */
    @Override
    public String getGroupId() {
        return groupIdBuilder.toString();
    }

    @Override
    public TextView getTextView() {
        return tv_total;
    }

    @Override
    public TextView getTextView2() {
        return tv_desc;
    }

    @Override
    public RelativeLayout getLayout() {
        return rl_content;
    }

    @Override
    public EditText getEditText() {
        return etSearchKey;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public ImageView getImageView() {
        return iv_check;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public CCardView getCardView() {
        return cc_customer_list_add;
    }

    @Override
    public LinearLayout getContainer2() {
        return ll_customer_list_bottom;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void initView() {

        // Both extras are required. Without either, the screen closes before customerPresenter is
        // created; only cancelRequest checks customerPresenter for null.
        if (!getIntent().hasExtra("title") || !getIntent().hasExtra("gid")) {
            finish();
            return;
        }

        ((TextView) findViewById(R.id.activity_customer_list_tv_title)).setText(getIntent().getStringExtra("title"));
        groupIdBuilder = new StringBuilder();
        groupIdBuilder.append(getIntent().getStringExtra("gid"));
        // The presenter gets this activity twice: as the host and as the ButtonFormView that
        // supplies its views.
        customerPresenter = new CustomerPresenter(CustomerListActivity.this, this);
        customerPresenter.initView();
        // Every loadCustomers call in this class passes 1 as the first argument. A null key loads
        // the unfiltered list, while search passes the typed text.
        customerPresenter.loadCustomers(1, null);

    }

    @Override
    public void cancelRequest() {
        if (customerPresenter != null) {
            customerPresenter.cancelRequests();//取消网络请求
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_list;
    }

    @OnClick({R.id.activity_customer_list_ll_back, R.id.activity_customer_list_tv_search, R.id.cc_customer_list_add, R.id.activity_customer_list_tv_setting, R.id.iv_check, R.id.tv_total, R.id.tv_cancel, R.id.btn_submit, R.id.btn_submit_upload})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.activity_customer_list_ll_back: {

                finish();
                break;

            }

            case R.id.activity_customer_list_tv_search: {

                // An empty key only shows a hint and leaves the current list as it is. Clearing
                // the field does not by itself bring back the full list.
                if (etSearchKey.getText().length() > 0) {
                    customerPresenter.loadCustomers(1, etSearchKey.getText().toString());
                } else {
                    showToast("请输入姓名或手机号后四位");
                }
                break;

            }

            case R.id.activity_customer_list_tv_setting: {

                customerPresenter.showSettingPopup(view);
                break;

            }

            case R.id.btn_submit:
                customerPresenter.onBatchAction();
                break;

            case R.id.btn_submit_upload:
                customerPresenter.onAddClick();
                break;

            case R.id.cc_customer_list_add:
                customerPresenter.openCustomerAdd();
                break;

            // Both the checkbox and the total label toggle the selection, and iv_check's selected
            // state decides the direction: an unselected box calls selectAll(1), a selected one
            // calls selectAll(0).
            case R.id.iv_check:
            case R.id.tv_total:
                if (!iv_check.isSelected()) {
                    customerPresenter.selectAll(1);
                } else {
                    customerPresenter.selectAll(0);
                }
                break;

            // Leaves batch mode through the presenter.
            case R.id.tv_cancel:
                customerPresenter.setBatchMode(false);
                break;

            default:
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results without data, are ignored for every request code.
        if (resultCode == RESULT_OK && data != null) {
            // Without "gname", a REQUEST_MODIFY_GROUP result changes nothing.
            // CustomerGroupModifyActivity adds that extra only after a successful rename.
            if (requestCode == REQUEST_MODIFY_GROUP && data.hasExtra("gname")) {
                String gname = data.getStringExtra("gname");
                ((TextView) findViewById(R.id.activity_customer_list_tv_title)).setText(gname);
            } else if (requestCode == REQUEST_EDIT_CUSTOMER) {

                // A missing "pos" extra becomes -1 and is passed on unchecked. The customer object
                // passed with it is null if "liteapl" is absent.
                int pos = data.getIntExtra("pos", -1);
                CustomerLiteapl customerLiteapl = (CustomerLiteapl) data.getSerializableExtra("liteapl");
                customerPresenter.updateCustomerAt(pos, customerLiteapl);

            } else if (requestCode == REQUEST_REFRESH) {
                // Reloads with no search key, so the unfiltered list comes back.
                customerPresenter.loadCustomers(1, null);
            } else if (requestCode == REQUEST_PICK_CONTACT && data != null) {
                // The presenter reads the picked contact URI into one phone string. An empty
                // result shows a hint instead of starting an upload.
                Uri uri = data.getData();
                String phonesString = customerPresenter.readPhoneContacts(uri);
                if (!TextUtils.isEmpty(phonesString)) {
                    customerPresenter.uploadContacts(phonesString);
                } else {
                    showToast("未选择通讯录数据");
                }
            }
        }
    }

}
