/*
 * Creates or renames a customer group. initView reads the launching intent: a "gid" extra puts the
 * screen in edit mode, which prefills the name and sets the edit title. Without that extra the
 * screen is in create mode. The OK click checks the name length, then posts either to
 * customer/addGroup or to customer/changeGroup, each with its own HttpSubscriber callback. On
 * success the screen returns RESULT_OK with its launching intent and closes; the edit path also
 * adds the new name as "gname" so the caller can show it.
 */
package com.prinonia.xbd.view.ui.notice.customer;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;

import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class CustomerGroupModifyActivity extends BaseActivity {

    @BindView(R.id.activity_cus_group_modify_tv_title)
    public TextView tvTitle;
    @BindView(R.id.activity_cus_group_modify_et_groupName)
    public EditText etGroupName;

    /**
     * Non-null only when the intent carried "gid". Its null-ness is the edit-versus-create flag;
     * its contents are never read in this class.
     */
    private StringBuilder groupIdBuilder;

    @Override
    public void initView() {

        if (getIntent() != null && getIntent().hasExtra("gid")) {
            groupIdBuilder = new StringBuilder();
            groupIdBuilder.append(getIntent().getStringExtra("gid"));

        }

        // Edit mode prefills the current name from the "gname" extra. A missing extra gives null,
        // which leaves the field empty.
        if (groupIdBuilder != null) {
            String gname = getIntent().getStringExtra("gname");
            etGroupName.setText(gname);
            tvTitle.setText("编辑分组");
        } else {
            tvTitle.setText("新建分组");
        }

    }

    @Override
    public void cancelRequest() {

        // Here cancelRequest only cancels pending requests; it does not reload anything.
        HttpRequest.cancelAll();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_group_modify;
    }

    @OnClick({R.id.activity_cus_group_modify_ll_back, R.id.activity_cus_group_modify_tv_ok})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.activity_cus_group_modify_ll_back: {

                finish();
                break;

            }

            case R.id.activity_cus_group_modify_tv_ok: {

                // The bounds are inclusive on the character count: 1 character is rejected, 2
                // through 10 pass, and 11 is rejected. Nothing is sent when the check fails.
                if (etGroupName.getText().length() < 2 || etGroupName.getText().length() > 10) {
                    showToast("请输入长度在2~10之间的分组名称");
                    return;
                }

                final Map<String, Object> map = new HashMap<>();
                // The name goes to the server under the key "title".
                map.put("title", etGroupName.getText().toString());
                if (groupIdBuilder != null) {
                    //修改
                    map.put("gid", getIntent().getStringExtra("gid"));
                    updateGroup(map);
                } else {
                    //添加
                    addGroup(map);
                }

                break;

            }

            default:
                break;

        }

    }

    private void addGroup(final Map<String, Object> map) {

        // The same tag string is used both as the cancel key and as the path passed to setPath.
        String tag = "customer/addGroup";

        // Cancelling any pending request with this tag means a repeated tap replaces the earlier
        // add instead of running beside it.
        HttpRequest.cancelByTag(tag);

        this.showLoading("添加中...", false, false);

        HttpSubscriber<String> callback = new HttpSubscriber<String>(CustomerGroupModifyActivity.this) {

            @Override
            public void onSuccessView() {

                // Touches the UI only while the activity is not finishing.
                if (!CustomerGroupModifyActivity.this.isFinishing()) {

                    CustomerGroupModifyActivity.this.hideLoading();
                    CustomerGroupModifyActivity.this.showToast("已取消");

                }

            }

            @Override
            public void showError(int errorCode, String errorMsg) {

                CustomerGroupModifyActivity.this.hideLoading();
                // Falls back to a fixed failure message when the error text is empty.
                if (StringUtils.isEmpty(errorMsg)) {
                    CustomerGroupModifyActivity.this.showToast("添加失败");
                } else {
                    CustomerGroupModifyActivity.this.showToast(errorMsg);
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {

                CustomerGroupModifyActivity.this.hideLoading();
                // A null result and a result not marked successful both take the failure branch.
                // In both branches the server message is shown in preference to the default text.
                if (null != result && result.isSuccessfully()) {

                    CustomerGroupModifyActivity.this.showToast(StringUtils.isEmpty(result.getMessage()) ? "添加成功" : result.getMessage());
                    Intent intent = CustomerGroupModifyActivity.this.getIntent();
                    // The launching intent is returned unchanged as result data, so the caller
                    // gets RESULT_OK and nothing new.
                    CustomerGroupModifyActivity.this.setResult(RESULT_OK, intent);
                    CustomerGroupModifyActivity.this.finish();
                } else {
                    CustomerGroupModifyActivity.this.showToast(null != result && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "添加失败");
                }

            }

            @Override
            public String parseData(String responseStr) {
                // The response body is passed through as the raw string, with no parsing here.
                return responseStr;
            }
        };

        new HttpRequest.Builder().setBaseUrl("https://app-server.example/api/mobile/")
                .setTag(tag)
                .addParams(map)
                .setPost()
                .setPath(tag)
                .setLifecycle(CustomerGroupModifyActivity.this)
                .build()
                .execute(callback);

    }

    private void updateGroup(final Map<String, Object> map) {

        String tag = "customer/changeGroup";

        // Cancels any pending rename with the same tag before sending, just as addGroup does.
        HttpRequest.cancelByTag(tag);

        this.showLoading("修改中...", false, false);

        HttpSubscriber<String> callback = new HttpSubscriber<String>(CustomerGroupModifyActivity.this) {

            @Override
            public void onSuccessView() {

                if (!CustomerGroupModifyActivity.this.isFinishing()) {

                    CustomerGroupModifyActivity.this.hideLoading();
                    CustomerGroupModifyActivity.this.showToast("已取消");

                }

            }

            @Override
            public void showError(int errorCode, String errorMsg) {

                CustomerGroupModifyActivity.this.hideLoading();
                if (StringUtils.isEmpty(errorMsg)) {
                    CustomerGroupModifyActivity.this.showToast("修改失败");
                } else {
                    CustomerGroupModifyActivity.this.showToast(errorMsg);
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {

                CustomerGroupModifyActivity.this.hideLoading();
                if (null != result && result.isSuccessfully()) {

                    CustomerGroupModifyActivity.this.showToast(StringUtils.isEmpty(result.getMessage()) ? "修改成功" : result.getMessage());
                    Intent intent = CustomerGroupModifyActivity.this.getIntent();
                    // Adding "gname" lets CustomerListActivity's REQUEST_MODIFY_GROUP branch
                    // retitle its screen with the new name.
                    intent.putExtra("gname", etGroupName.getText().toString());
                    CustomerGroupModifyActivity.this.setResult(RESULT_OK, intent);
                    CustomerGroupModifyActivity.this.finish();
                } else {
                    CustomerGroupModifyActivity.this.showToast(null != result && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "修改失败");
                }

            }

            @Override
            public String parseData(String responseStr) {
                return responseStr;
            }
        };

        new HttpRequest.Builder().setBaseUrl("https://app-server.example/api/mobile/")
                .setTag(tag)
                .addParams(map)
                .setPost()
                .setPath(tag)
                .setLifecycle(CustomerGroupModifyActivity.this)
                .build()
                .execute(callback);

    }

}
