/*
 * Shows the settings screen, with a title, a back row, an account-switch row, a logout row and a
 * vertical list of menu labels that depends on the first locally stored SettingLitepal record.
 * initCommon loads that record before initView reads it, so the list contents and whether the
 * logout row shows follow the stored token and account type. Tapping a label maps its text to a
 * target screen or to an update check. The logout row asks for confirmation, then posts a logout
 * request and broadcasts a successful result over EventBus as an offline event.
 */
package com.prinonia.xbd.view.ui.setting.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.MessageEvent;
import com.prinonia.xbd.utils.update.AppUpdateManager;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.adapters.SettingAdapter;
import com.prinonia.xbd.view.mine.AccountCloseActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.user.ForgetActivity;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.ui.SettingActivity;

import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.litepal.LitePal;

public class SettingListActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_log_out)
    public TextView tv_log_out;
    @BindView(R.id.activity_setting_dataList)
    public RecyclerView settingDataList;
    private SettingAdapter settingAdapter;
    /**
     * First stored settings record, or null when none exists; only initView reads it, to decide
     * which rows appear.
     */
    private SettingLitepal settingLitepal;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_list;
    }

    @Override
    public void initCommon() {
        // Must run before initView reads this field; findFirst gives null on an empty table, which
        // initView treats as logged out.
        settingLitepal = LitePal.findFirst(SettingLitepal.class);
    }

    @Override
    public void initView() {
        tvTitle.setText("设置");
        tv_log_out.setText("退出登录");

        findViewById(R.id.activity_setting_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.ll_switch_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingListActivity.this, AccountSwitchActivity.class);
                startActivity(i);
            }
        });

        findViewById(R.id.ll_log_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm callback is supplied, so confirming is the only way from this
                // dialog into logout.
                new MessageDialog(SettingListActivity.this).showDialog("退出登录", "确认退出?", "取消", "确定"
                        , new MessageDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm(Object o) {
                                confirmLogout(SettingListActivity.this);
                            }
                        }, null, null);
            }
        });

        // 添加数据源
        List<String> mDataArray;
        // No record or an empty token counts as logged out: the logout row is hidden and the
        // adapter receives null instead of a label list.
        if (settingLitepal == null || StringUtils.isEmpty(settingLitepal.getToken())) {
            findViewById(R.id.ll_log_out).setVisibility(View.GONE);
            mDataArray = null;
        } else {
            // Account type 1 adds the change-password label as the second row, giving six labels;
            // any other type gets the same five without it.
            if (settingLitepal.getAccountType() == 1) {
                mDataArray = Arrays.asList( "个人资料","修改密码","关于", "系统设置", "注销账号", "检查更新");
            } else {
                mDataArray = Arrays.asList("个人资料", "关于", "系统设置", "注销账号", "检查更新");
            }
        }

        settingAdapter = new SettingAdapter(mDataArray, 0);
        settingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = null;
                // Dispatch is by label text, so each case string must match a label in the lists
                // above exactly; a label with no case leaves intent null and nothing starts.
                String mItem = (String) adapter.getItem(position);
                switch (mItem) {
                    case "个人资料"://个人资料
                        intent = new Intent(SettingListActivity.this, UserInfoActivity.class);
                        break;
                    case "关于"://关于
                        intent = new Intent(SettingListActivity.this, AboutActivity.class);
                        break;
                    case "系统设置"://系统设置
                        intent = new Intent(SettingListActivity.this, SettingActivity.class);
                        // The system settings screen receives the extra "setting" with the value
                        // 18.
                        intent.putExtra("setting", 18);
                        break;
                    case "修改密码"://修改密码
                        intent = new Intent(SettingListActivity.this, ForgetActivity.class);
                        break;
                    // The update check starts no activity, so intent stays null and the check
                    // below skips startActivity.
                    case "检查更新"://检查更新
                        AppUpdateManager.getInstance(SettingListActivity.this).WebCheckUpdate();
                       break;
                    case "注销账号"://注销账号
                        intent = new Intent(SettingListActivity.this, AccountCloseActivity.class);
                        break;

                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        // A vertical linear layout stacks the labels as a single column.
        LinearLayoutManager RecyclerViewLayoutManager = new LinearLayoutManager(this);
        RecyclerViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        settingDataList.setLayoutManager(RecyclerViewLayoutManager);
        settingDataList.setAdapter(settingAdapter);
    }

    /**
     * Static entry that lets the dialog callback reach the private logout of the given activity.
     */
    public static void confirmLogout(SettingListActivity activity) {
        activity.logout();
    }

    private void logout() {
        // Cancels any running request with the same tag, so repeated confirmations do not leave
        // two logout calls in flight; the tag set on the request below matches this string.
        HttpRequest.cancelByTag("auth/logout");
        showLoading("正在退出登录...", false, false);

        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(this) {
            @Override
            public void onSuccessView() {
                if (SettingListActivity.this.isFinishing())
                    SettingListActivity.this.hideLoading();
            }

            // Transport failure: hides the loading view and shows the error text, falling back to
            // a fixed failure toast when the text is empty.
            @Override
            public void showError(int code, String error) {
                SettingListActivity.this.hideLoading();
                if (StringUtils.isEmpty(error)) {
                    SettingListActivity.this.showToast("退出失败");
                } else {
                    SettingListActivity.this.showToast(error);
                }

            }

            @Override
            public void showResult(HttpResult<String> httpResult) {
                SettingListActivity.this.hideLoading();
                // A null result, or one not marked successful, is a failure; the server message is
                // shown, with a fixed failure text when the result or its message is missing.
                if (httpResult == null || !httpResult.isSuccessfully()) {
                    String errMsg;
                    if (httpResult == null || StringUtils.isEmpty(httpResult.getMessage()))
                        errMsg = "退出失败";
                    else
                        errMsg = httpResult.getMessage();

                    SettingListActivity.this.showToast(errMsg);
                    return;

                }

                SettingListActivity.this.showToast("退出成功");
                // Posting OFF_LINE_LOGIN with no payload leaves the sign-out handling to listeners
                // of that event; this screen does not clear the stored record itself.
                EventBus.getDefault().post(new MessageEvent(Constant.OFF_LINE_LOGIN, null));
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };

        // POSTs to the auth/logout path, tagged with the same string cancelByTag uses, and tied to
        // this activity's lifecycle through setLifecycle.
        HttpRequest httpRequest = new HttpRequest.Builder()
                .setBaseUrl("https://api.station.example/api/mobile/")
                .setTag("auth/logout")
                .setPost()
                .setPath("auth/logout")
                .setLifecycle(this)
                .build();
        httpRequest.execute(subscriber);
    }
}
