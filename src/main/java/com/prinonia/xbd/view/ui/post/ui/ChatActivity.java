/*
 * Shows a chat with one or more mobile numbers. The title shows the number and, when the local
 * customer table has one, a nickname. initView builds a ChatPresenter with this activity as both
 * host and SearchView, so the presenter can reach the list, refresh layout and input through the
 * getters, and then loads page 1 at once. Clicks go back, send the typed reply through the
 * presenter, or ask for the call permission before dialing.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.gson.CommonUtils;
import lib.xbd.core.permission.PermissionCallback;
import app.post.pull.ChatPresenter;
import app.view.SearchView;

import java.util.List;

import org.litepal.LitePal;

public class ChatActivity extends BaseActivity implements SearchView {
    @BindView(R.id.activity_chat_rv_replayList)
    public RecyclerView rvReplayList;
    @BindView(R.id.activity_chat_srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.activity_chat_et_content)
    public EditText etContent;
    private ChatPresenter presenter;

    @OnClick({R.id.activity_chat_ll_back, R.id.activity_chat_ll_callPhone, R.id.activity_chat_tv_send})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_chat_ll_back:
                finish();
                break;
            case R.id.activity_chat_ll_callPhone:
                // The presenter is read through getPresenter when permission is granted, not when
                // the click happens.
                CommonUtils.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        getPresenter(ChatActivity.this).dialMobile();
                    }
                });
                break;
            case R.id.activity_chat_tv_send:
                presenter.sendReply();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initView() {
        String mobile = getStringExtra("mobile");
        TextView textView = findViewById(R.id.activity_chat_tv_mobile);
        // The title is the number followed by a space and the nickname, or the number alone when
        // no nickname is found.
        textView.setText(mobile + findNickName(mobile));
        presenter = new ChatPresenter(this, this);
        presenter.initView();
        presenter.loadChatPage(1);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvReplayList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public EditText getEditText() {
        return etContent;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void cancelRequest() {
        if (presenter != null) {
            presenter.cancelRequests();
        }
    }

    @Override
    public String getStringExtra(String intentKey) {
        String value = getIntent().getStringExtra(intentKey);
        // A missing extra becomes an empty string, so callers such as findNickName never get null.
        return value == null ? "" : value;
    }

    public static ChatPresenter getPresenter(ChatActivity chatActivity) {
        return chatActivity.presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy. cancelRequest only cancels the pending requests.
        presenter = null;
    }

    private String findNickName(String mobile) {
        String nickName = "";
        // Skips the lookup for empty input and for any value containing *.
        if (!TextUtils.isEmpty(mobile) && !mobile.contains("*")) {
            // 以参数绑定方式查询，每个号码对应一个占位符
            String[] mobiles = mobile.split(",");
            StringBuilder placeholders = new StringBuilder();
            // Slot 0 holds the where clause and slots 1 to n hold the numbers, in the form
            // LitePal.where takes: input "111, 222" gives {"mobile in (?,?)", "111", "222"}.
            String[] conditions = new String[mobiles.length + 1];
            for (int i = 0; i < mobiles.length; i++) {
                placeholders.append(i == 0 ? "?" : ",?");
                conditions[i + 1] = mobiles[i].trim();
            }
            conditions[0] = "mobile in (" + placeholders + ")";
            List<CustomerLiteapl> list = LitePal.where(conditions).find(CustomerLiteapl.class);
            if (list != null && !list.isEmpty()) {
                // Returns the first row that has both a mobile and a nickname, with a space in
                // front; the order of rows is whatever the query returns.
                for (CustomerLiteapl customerLiteapl : list) {
                    if (!TextUtils.isEmpty(customerLiteapl.getMobile())) {
                        String line = "";
                        if (!TextUtils.isEmpty(customerLiteapl.getNick_name())) {
                            line = customerLiteapl.getNick_name();
                        }
                        if (!TextUtils.isEmpty(line)) {
                            return " " + line;
                        }
                    }
                }
            }
        }
        // Empty when no row has a nickname, so the title shows the number alone.
        return nickName;
    }
}
