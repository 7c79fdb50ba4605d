/*
 * Lets the user create a sub-account. It shows the stored user's mobile, checks the typed name and
 * the two passwords, turns the sharing controls into three 0/1 flags and posts them to the server.
 * Two radio buttons and three check boxes are kept in step: a box tap in onViewClicked sets a
 * radio button, which fires onFocusChange, and that handler ticks or clears every box. On a
 * successful response the activity returns RESULT_OK and closes.
 */
package com.prinonia.xbd.view.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;

import app.gson.CommonUtils;
import app.ui.main.common.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePal;

public class CreateSubAccountActivity extends BaseActivity {

    @BindView(R.id.activity_cus_group_modify_ll_back)
    public LinearLayout activityCusGroupModifyLlBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_mobile)
    public TextView tvMobile;
    @BindView(R.id.et_subAccount)
    public EditText etSubAccount;
    @BindView(R.id.et_subAccount_password)
    public EditText etSubAccountPassword;
    @BindView(R.id.et_confirm_password)
    public EditText etConfirmPassword;
    @BindView(R.id.tv_create)
    public TextView tvCreate;
    @BindView(R.id.rb_all_shared)
    public RadioButton rbAllShared;
    @BindView(R.id.rb_mo_shared)
    public RadioButton rbMoShared;
    @BindView(R.id.cb_shared_scan)
    public CheckBox cbSharedScan;
    @BindView(R.id.cb_shared_template)
    public CheckBox cbSharedTemplate;
    @BindView(R.id.cb_shared_send)
    public CheckBox cbSharedSend;
    @BindView(R.id.rg_shared)
    public RadioGroup rgShared;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_sub_account;
    }

    @Override
    public void initView() {
        // Takes the first locally stored user row. The screen relies on one being present, since
        // getMobile is called on the result without a null check.
        UserInfoLitepal userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
        tvMobile.setText(userInfoLitepal.getMobile());
    }

    @OnClick({R.id.activity_cus_group_modify_ll_back, R.id.tv_create, R.id.cb_shared_scan, R.id.cb_shared_template, R.id.cb_shared_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_cus_group_modify_ll_back:
                finish();
                break;
            case R.id.tv_create:
                // All three inputs are trimmed, so surrounding spaces count neither toward the
                // length check nor in the equality test.
                String subAccount = etSubAccount.getText().toString().trim();
                String password = etSubAccountPassword.getText().toString().trim();
                String confirmPassword = etConfirmPassword.getText().toString().trim();
                // The checks run in order and stop at the first failure with one toast, so only
                // one problem is reported per tap.
                if (StringUtils.isEmpty(subAccount)) {
                    showToast("请输入子账号！");
                    return;
                }
                if (StringUtils.isEmpty(password) || password.length() < Constant.PASSWORD_MIN_LENGTH) {
                    showToast("请输入正确的密码，且不能小于六位数");
                    return;
                }
                if (StringUtils.isEmpty(confirmPassword) || confirmPassword.length() < Constant.PASSWORD_MIN_LENGTH) {
                    showToast("请输入正确的确认密码，且不能小于六位数");
                    return;
                }
                if (!StringUtils.isEqual(password, confirmPassword)) {
                    showToast("请输入相同的密码，且不能小于六位数");
                    return;
                }
                //是否仅扫码推送
                int is_sharing = 1, temp_sharing = 1, send_sharing = 1;//仅扫码推送,群发相同内容短信,提交群发员工,1=共享；
                // The flags default to 1 (shared) and drop to 0 only when the restricted option is
                // chosen. For example, restricted with only the scan box ticked sends
                // is_sharing=0, temp_sharing=1, send_sharing=1. With the all-shared option on, the
                // boxes are ignored.
                if (!rbAllShared.isChecked() && rbMoShared.isChecked()) {

                    //选中仅扫码推送
                    is_sharing = cbSharedScan.isChecked() ? 0 : 1;
                    //选中群发相同内容短信
                    temp_sharing = cbSharedTemplate.isChecked() ? 0 : 1;
                    //选中提交群发员工
                    send_sharing = cbSharedSend.isChecked() ? 0 : 1;
                }

                createSubAccount(subAccount, password, is_sharing, temp_sharing, send_sharing);

                break;
            case R.id.cb_shared_scan:
                /***
                 * 逻辑运算
                 * 1.如果选中的数目为0，则全共享选中
                 * 2.如果复选框有一个选中，则全选中的选项为false
                 */
                boolean s = cbSharedTemplate.isChecked();
                boolean t = cbSharedSend.isChecked();
                // When this handler runs, the tapped box has already toggled, so its isChecked is
                // the new state. The other two boxes are read first because
                // rbMoShared.setChecked(true), when it changes the radio, fires onFocusChange and
                // ticks all three; writing s and t back restores what the user had. Example:
                // all-shared is on and no box is ticked, then the user ticks scan. The radio
                // switch ticks all three boxes, then template and send are reset to false. If the
                // tap leaves no box ticked, the all-shared radio comes back on instead.
                if (cbSharedScan.isChecked() || s || t) {//如果选中的数目不为0，则
                    rbMoShared.setChecked(true);//只选复选框选中
                    rbAllShared.setChecked(false);//全选中不选中
                    //如果复选框之前有选中状态，则保持不变
                    cbSharedTemplate.setChecked(s);
                    cbSharedSend.setChecked(t);
                } else {
                    //如果选中的数目为0，则全选中的选项选中
                    rbAllShared.setChecked(true);
                    rbMoShared.setChecked(false);
                }
                break;
            case R.id.cb_shared_template:
                // Same rule as the scan case, with this box as the one tapped.
                boolean aa = cbSharedScan.isChecked();
                boolean bb = cbSharedSend.isChecked();
                if (aa || cbSharedTemplate.isChecked() || bb) {
                    //如果选中的数目不为0，则
                    rbMoShared.setChecked(true);//只选复选框选中
                    rbAllShared.setChecked(false);//全选中不选中
                    //如果复选框之前有选中状态，则保持不变
                    cbSharedScan.setChecked(aa);
                    cbSharedSend.setChecked(bb);
                } else {
                    //如果选中的数目为0，则全选中的选项选中
                    rbAllShared.setChecked(true);
                    rbMoShared.setChecked(false);
                }
                break;
            case R.id.cb_shared_send:
                // Mirror of the scan case for the send box. The other two states are captured
                // before the radio change can overwrite them.
                boolean a3 = cbSharedScan.isChecked();
                boolean b3 = cbSharedTemplate.isChecked();
                if (a3 || b3 || cbSharedSend.isChecked()) {
                    //如果选中的数目不为0，则
                    rbMoShared.setChecked(true);//只选复选框选中
                    rbAllShared.setChecked(false);//全选中不选中
                    //如果复选框之前有选中状态，则保持不变
                    cbSharedScan.setChecked(a3);
                    cbSharedTemplate.setChecked(b3);
                } else {
                    //如果选中的数目为0，则全选中的选项选中
                    rbAllShared.setChecked(true);
                    rbMoShared.setChecked(false);
                }
                break;
        }
    }

    /**
     * Only the change to checked acts. Unchecking a
     * radio button leaves the boxes as they are.
     */
    @OnCheckedChanged({R.id.rb_all_shared, R.id.rb_mo_shared})
    public void onFocusChange(CompoundButton buttonView, boolean isChecked) {
        // setChecked on the boxes here does not run their click listeners, so this never loops
        // back into onViewClicked. Picking the restricted radio directly ticks all three boxes,
        // which maps to all three flags being 0.
        switch (buttonView.getId()) {
            case R.id.rb_all_shared:
                if (isChecked) {//如果全选中被选中,则取消选中所有复选框
                    cbSharedScan.setChecked(false);
                    cbSharedTemplate.setChecked(false);
                    cbSharedSend.setChecked(false);
                }
                break;
            case R.id.rb_mo_shared:
                if (isChecked) {//如果只选复选框被选中,则选中所有复选框
                    cbSharedScan.setChecked(true);
                    cbSharedTemplate.setChecked(true);
                    cbSharedSend.setChecked(true);
                }
                break;
        }
    }

    /*创建子账号*/
    private void createSubAccount(String nikename, String password, int is_sharing,
                                  int temp_sharing, int send_sharing) {
        final String tag = "subAccount/add";
        // The tag passed to cancelByTag is the same one the new request is built with below, so
        // each submission first cancels any earlier request under this endpoint's tag.
        HttpRequest.cancelByTag(tag);
        showLoading("提交中...", false, false);
        HttpSubscriber<String> subscribe = new HttpSubscriber<String>(this) {
            @Override
            public void onSuccessView() {
                // The UI is touched only while the activity is not finishing.
                if (!CreateSubAccountActivity.this.isFinishing()) {
                    CreateSubAccountActivity.this.hideLoading();
                    CreateSubAccountActivity.this.showToast("已取消");
                }
            }

            @Override
            public void showError(int errorCode, String msg) {
                CreateSubAccountActivity.this.hideLoading();
                // An empty error message falls back to a fixed failure text.
                msg = StringUtils.isEmpty(msg) ? "添加失败" : msg;
                CreateSubAccountActivity.this.showToast(msg);
            }

            @Override
            public void showResult(HttpResult<String> result) {
                CreateSubAccountActivity.this.hideLoading();
                // A null result, or one not marked successful, counts as failure. The server's
                // message is shown when it has one, otherwise a fixed text.
                if (result != null && result.isSuccessfully()) {
                    CreateSubAccountActivity.this.showToast(result.getMessage());
                    // RESULT_OK tells the screen that started this one that an account was added,
                    // before this one closes.
                    CreateSubAccountActivity.this.setResult(RESULT_OK);
                    CreateSubAccountActivity.this.finish();
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        CreateSubAccountActivity.this.showToast(result.getMessage());
                    } else {
                        CreateSubAccountActivity.this.showToast("提交失败");
                    }
                }
            }

            @Override
            public String parseData(String resultData) {
                // An empty body yields null rather than passing an empty string to Gson. Otherwise
                // the body is read as a JSON string with the lenient parser.
                if (!StringUtils.isEmpty(resultData)) {
                    Type type = new TypeToken<String>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(resultData, type);
                }
                return null;
            }
        };
        Map<String, Object> map = new HashMap<>();
        // The trimmed sub-account text goes out as nickname, and the three flags are sent as the
        // integers 0 or 1.
        map.put("nickname", nikename);
        map.put("password", password);
        map.put("is_sharing", is_sharing);
        map.put("temp_sharing", temp_sharing);
        map.put("send_sharing", send_sharing);
        subscribe.setParams(map);
        new HttpRequest.Builder()
                .setBaseUrl("https://app-server.example/api/mobile/")
                .setTag(tag)
                .addParams(map)
                .setPost()
                .setPath("subAccount/add")
                .setLifecycle(this)
                .build()
                .execute((subscribe));
    }
}
