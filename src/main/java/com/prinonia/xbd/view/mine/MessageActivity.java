package com.prinonia.xbd.view.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.MessageAdapter;
import com.prinonia.xbd.view.ui.MainActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpMessageBean;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.event.PostMainEvent;
import com.prinonia.xbd.view.ui.send.ui.SendRecordActivity2;

import app.gson.CommonUtils;
import app.util.DateFormatter;
import app.net.callback.HttpSubscriber;
import app.http.HttpRequest;
import app.ui.main.common.util.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Message center screen with six fixed rows. Each row's time, title, unread count and last-content
 * views are filled from one server message list, matched by message type.
 */
public class MessageActivity extends BaseActivity {


    @BindView(R.id.include_header_ll_back)
    public LinearLayout includeHeaderLlBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_message_setting)
    public ImageView ivMessageSetting;
    @BindView(R.id.tv_message_update_time_1)
    public TextView tvMessageUpdateTime1;
    @BindView(R.id.tv_message_title_1)
    public TextView tvMessageTitle1;
    @BindView(R.id.tv_message_count_1)
    public TextView tvMessageCount1;
    @BindView(R.id.tv_message_content_1)
    public TextView tvMessageContent1;
    @BindView(R.id.rl_message_1)
    public RelativeLayout rlMessage1;

    @BindView(R.id.tv_message_update_time_2)
    public TextView tvMessageUpdateTime2;
    @BindView(R.id.tv_message_title_2)
    public TextView tvMessageTitle2;
    @BindView(R.id.tv_message_count_2)
    public TextView tvMessageCount2;
    @BindView(R.id.tv_message_content_2)
    public TextView tvMessageContent2;
    @BindView(R.id.rl_message_2)
    public RelativeLayout rlMessage2;

    @BindView(R.id.tv_message_update_time_3)
    public TextView tvMessageUpdateTime3;
    @BindView(R.id.tv_message_title_3)
    public TextView tvMessageTitle3;
    @BindView(R.id.tv_message_count_3)
    public TextView tvMessageCount3;
    @BindView(R.id.tv_message_content_3)
    public TextView tvMessageContent3;
    @BindView(R.id.rl_message_3)
    public RelativeLayout rlMessage3;

    @BindView(R.id.tv_message_update_time_4)
    public TextView tvMessageUpdateTime4;
    @BindView(R.id.tv_message_title_4)
    public TextView tvMessageTitle4;
    @BindView(R.id.tv_message_count_4)
    public TextView tvMessageCount4;
    @BindView(R.id.tv_message_content_4)
    public TextView tvMessageContent4;
    @BindView(R.id.rl_message_4)
    public RelativeLayout rlMessage4;
    @BindView(R.id.tv_message_update_time_5)
    public TextView tvMessageUpdateTime5;
    @BindView(R.id.tv_message_title_5)
    public TextView tvMessageTitle5;
    @BindView(R.id.tv_message_count_5)
    public TextView tvMessageCount5;
    @BindView(R.id.tv_message_content_5)
    public TextView tvMessageContent5;
    @BindView(R.id.rl_message_5)
    public RelativeLayout rlMessage5;
    @BindView(R.id.tv_message_update_time_6)
    public TextView tvMessageUpdateTime6;
    @BindView(R.id.tv_message_title_6)
    public TextView tvMessageTitle6;
    @BindView(R.id.tv_message_count_6)
    public TextView tvMessageCount6;
    @BindView(R.id.tv_message_content_6)
    public TextView tvMessageContent6;
    @BindView(R.id.rl_message_6)
    public RelativeLayout rlMessage6;


    private MessageAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        // The list is requested once, when the view is set up; nothing shown here reloads it
        // later.
        loadMessageList();
    }


    /**
     * Requests the message list and writes each entry into the row for its type. Rows with no
     * matching entry keep whatever the layout shows.
     */
    private void loadMessageList() {

        // Drops any pending list request with the same tag first, so only one response can write
        // to the rows. The tag must match the one passed to setTag below.
        HttpRequest.cancelByTag("message/list");
        HttpSubscriber<HttpMessageBean> messageBeanHttpSubscriber = new HttpSubscriber<HttpMessageBean>(MessageActivity.this) {
            @Override
            public void onSuccessView() {
                // Loading is hidden on every path: here, on error, and in both branches of
                // showResult.
                hideLoading();
            }

            @Override
            public void showError(int what, String msg) {
                hideLoading();
                // An empty or null error message falls back to a fixed toast text, so the user
                // always sees something.
                if (StringUtils.isEmpty(msg)) {
                    showToast("获取失败");
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void showResult(HttpResult<HttpMessageBean> result) {
                // A null result or one not marked successful goes to the else branch, which shows
                // the server message or the fallback text.
                if (result != null && result.isSuccessfully()) {
                    hideLoading();
                    List<HttpMessageBean.ViewsBean> beans = result.getData().getViews();
                    // A null or empty list is not an error: loading is already hidden and the rows
                    // stay as they are.
                    if (beans == null || beans.size() <= 0) {
                        return;
                    }
                    // Posted once per non-empty list, before any row is filled.
                    EventBus.getDefault().post(new PostMainEvent(MainActivity.MAIN_PAGE_WHAT, null));
                    // If two entries share a type, the later one overwrites the earlier one in
                    // that row. Types with no case, such as 2, are ignored.
                    for (HttpMessageBean.ViewsBean bean : beans) {
                        int type = bean.getType();
                        // each message type fills its own row: type 5 goes to row 2, types 6 and 7 to rows 5 and 6
                        switch (type) {
                            case 1:
                                // Empty or null content shows placeholder text instead of a blank
                                // line.
                                tvMessageContent1.setText(TextUtils.isEmpty(bean.getLast_content()) ? "暂无新消息" : bean.getLast_content());
                                tvMessageUpdateTime1.setText(DateFormatter.formatMinuteFromString(bean.getUpdate_time()));
                                // INVISIBLE keeps the badge's space in the layout. With number 0
                                // the badge is hidden but its text is still set to "0". With 3 it
                                // shows "3".
                                tvMessageCount1.setVisibility(bean.getNumber() <= 0 ? View.INVISIBLE : View.VISIBLE);
                                tvMessageCount1.setText(String.valueOf(bean.getNumber()));
                                break;
                            case 3:
                                tvMessageContent3.setText(TextUtils.isEmpty(bean.getLast_content()) ? "暂无新消息" : bean.getLast_content());
                                tvMessageUpdateTime3.setText(DateFormatter.formatMinuteFromString(bean.getUpdate_time()));
                                tvMessageCount3.setVisibility(bean.getNumber() <= 0 ? View.INVISIBLE : View.VISIBLE);
                                tvMessageCount3.setText(String.valueOf(bean.getNumber()));
                                break;
                            case 4:
                                tvMessageContent4.setText(TextUtils.isEmpty(bean.getLast_content()) ? "暂无新消息" : bean.getLast_content());
                                tvMessageUpdateTime4.setText(DateFormatter.formatMinuteFromString(bean.getUpdate_time()));
                                tvMessageCount4.setVisibility(bean.getNumber() <= 0 ? View.INVISIBLE : View.VISIBLE);
                                tvMessageCount4.setText(String.valueOf(bean.getNumber()));
                                break;
                            case 5:
                                tvMessageContent2.setText(TextUtils.isEmpty(bean.getLast_content()) ? "暂无新消息" : bean.getLast_content());
                                tvMessageUpdateTime2.setText(DateFormatter.formatMinuteFromString(bean.getUpdate_time()));
                                tvMessageCount2.setVisibility(bean.getNumber() <= 0 ? View.INVISIBLE : View.VISIBLE);
                                tvMessageCount2.setText(String.valueOf(bean.getNumber()));
                                break;
                            case 6:
                                tvMessageContent5.setText(TextUtils.isEmpty(bean.getLast_content()) ? "暂无新消息" : bean.getLast_content());
                                tvMessageUpdateTime5.setText(DateFormatter.formatMinuteFromString(bean.getUpdate_time()));
                                tvMessageCount5.setVisibility(bean.getNumber() <= 0 ? View.INVISIBLE : View.VISIBLE);
                                tvMessageCount5.setText(String.valueOf(bean.getNumber()));
                                break;
                            case 7:
                                tvMessageContent6.setText(TextUtils.isEmpty(bean.getLast_content()) ? "暂无新消息" : bean.getLast_content());
                                tvMessageUpdateTime6.setText(DateFormatter.formatMinuteFromString(bean.getUpdate_time()));
                                tvMessageCount6.setVisibility(bean.getNumber() <= 0 ? View.INVISIBLE : View.VISIBLE);
                                tvMessageCount6.setText(String.valueOf(bean.getNumber()));
                                break;
                        }
                    }
                } else {
                    hideLoading();
                    showToast(result == null || StringUtils.isEmpty(result.getMessage()) ? "获取失败" : result.getMessage());
                }
            }

            @Override
            public HttpMessageBean parseData(String data) {
                // Empty or null body yields null instead of a parse attempt. Lenient Gson
                // tolerates loosely formed JSON.
                return !StringUtils.isEmpty(data) ? CommonUtils.getLenientGson().fromJson(data, HttpMessageBean.class) : null;
            }
        };
        // Tied to this activity's lifecycle, and tagged so that the cancelByTag call above can
        // find it.
        new HttpRequest.Builder().setBaseUrl("https://api.service.example/api/mobile/").setTag("message/list").setPost().setPath("message/list").setLifecycle(MessageActivity.this).build().execute(messageBeanHttpSubscriber);

    }

    /**
     * Sends a read notice for a message type. Only a successful result for type 4 leads anywhere
     * else.
     */
    private void markNoticeRead(final int type) {

        // Cancels any earlier read-notice request so that responses from repeated taps do not pile
        // up.
        HttpRequest.cancelByTag("message/readnotice");
        HttpSubscriber<HttpMessageBean> messageBeanHttpSubscriber = new HttpSubscriber<HttpMessageBean>(MessageActivity.this) {
            @Override
            public void onSuccessView() {
                showToast("已取消");
            }

            @Override
            public void showError(int what, String msg) {
                if (StringUtils.isEmpty(msg)) {
                    showToast("获取失败");
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void showResult(HttpResult<HttpMessageBean> result) {
                if (result != null && result.isSuccessfully()) {
                    // Only type 4 opens the send-record screen, passing index 4. Every other type
                    // stays on this screen.
                    if (type == 4) {
                        Intent intent = new Intent(MessageActivity.this, SendRecordActivity2.class);
                        intent.putExtra("index", 4);
                        startActivity(intent);
                    }
                } else {
                    showToast(result == null || StringUtils.isEmpty(result.getMessage()) ? "获取失败" : result.getMessage());
                }
            }

            @Override
            public HttpMessageBean parseData(String data) {
                return !StringUtils.isEmpty(data) ? CommonUtils.getLenientGson().fromJson(data, HttpMessageBean.class) : null;
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        // Uses its own tag, separate from the list request, so the two can be cancelled
        // independently.
        new HttpRequest.Builder().setBaseUrl("https://api.service.example/api/mobile/").setTag("message/readnotice").addParams(params).setPost().setPath("message/readnotice").setLifecycle(MessageActivity.this).build().execute(messageBeanHttpSubscriber);


    }

    /**
     * Every id listed here gets a click listener through the binding class. The switch decides
     * what happens, and an id with no case does nothing when tapped.
     */
    @OnClick({R.id.include_header_ll_back, R.id.iv_message_setting, R.id.rl_message_1, R.id.rl_message_2, R.id.rl_message_3, R.id.rl_message_4, R.id.rl_message_5, R.id.rl_message_6})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.include_header_ll_back:
                finish();
                break;
            case R.id.rl_message_1:
                markNoticeRead(1);
                break;
            case R.id.rl_message_2:
                markNoticeRead(5);
                break;
            case R.id.rl_message_4:
                markNoticeRead(4);
                break;
        }
    }
}
