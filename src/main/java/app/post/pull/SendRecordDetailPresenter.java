/*
 * Shows the detail of one send record in a column of labeled text rows. readIntentData takes the
 * record's keys from the launching Intent and fills the title and phone rows, and it closes the
 * screen when yid is missing. loadSendInfo then posts those keys. On a response with info, it
 * stores the detail, and fillDetail writes the remaining rows, a status text and color, and
 * reveals the container. readIntentData has to run first, or the request goes out with null keys
 * and type 0. showRetryDialog offers to repeat the load or close the screen.
 */
package app.post.pull;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpSendRecordResult;
import com.prinonia.xbd.view.ui.post.bean.HttpStockDetailResult;

import app.gson.CommonUtils;
import app.ui.main.common.util.StringUtils;
import app.ui.main.base.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.view.LinearTextView;
import app.util.DateFormatter;
import app.main.core.ui.base.mvp.LifecycleView;

import java.util.HashMap;
import java.util.Map;

public class SendRecordDetailPresenter extends BasePresenter<LinearTextView, LifecycleView> {

    /**
     * Request keys taken from the Intent and sent as yid, create_time and type; a retry reuses
     * them unchanged.
     */
    private String yid;
    private int type;
    private String createTime;
    /**
     * The last detail received. fillDetail reads it, and onDestroy clears it.
     */
    private HttpSendRecordResult.SendDetail sendDetail;

    public SendRecordDetailPresenter(LinearTextView linearTextView, LifecycleView baseView) {
        super(linearTextView, baseView);
    }

    /**
     * Maps send_state values 0 through 4 to color resources. Any other value falls back to the
     * same color as state 0.
     */
    private int getStatusColor(Context context, int send_state) {
        switch (send_state) {
            case 0:
                return context.getResources().getColor(R.color.black);
            case 1:
                return context.getResources().getColor(R.color.daichuku);
            case 2:
                return context.getResources().getColor(R.color.qujianchuku);
            case 3:
                return context.getResources().getColor(R.color.tuijianchuku);
            case 4:
                return context.getResources().getColor(R.color.wentijian);
            default:
                return context.getResources().getColor(R.color.black);
        }
    }

    /**
     * Confirm repeats loadSendInfo with the stored keys, and cancel closes the activity, so the
     * user cannot stay on an empty detail screen.
     */
    public void showRetryDialog() {
        MessageDialog dialog = new MessageDialog(getView().getBaseActivity());
        dialog.show("提示", "获取失败，是否重新获取?",
                "取消", "获取",
                new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object object) {
                        loadSendInfo();
                    }
                }, new MessageDialog.CancelCallback() {
                    @Override
                    public void onCancel() {
                        getView().getBaseActivity().finish();
                    }
                }, null);

    }

    @Override
    public void onDestroy() {
        // Drops the stored keys and detail before the base class runs its own teardown.
        yid = null;
        createTime = null;
        sendDetail = null;
        super.onDestroy();
    }

    public void cancelRequests() {
        // Calls cancelAll with no tag, unlike loadSendInfo, which cancels only its own tag.
        HttpRequest.cancelAll();
    }

    public void loadSendInfo() {
        // Cancels an earlier detail request under this tag, so a retry does not run beside the
        // first attempt.
        HttpRequest.cancelByTag("stage/getSendInfo");
        getView().showLoading("获取中...", false, true);
        HttpSubscriber<HttpStockDetailResult> subscriber = new HttpSubscriber<HttpStockDetailResult>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                // 检查视图和Activity是否仍然有效
                if (getView() == null ||
                        getView().getBaseActivity() == null ||
                        getView().getBaseActivity().isFinishing()) {
                    return;
                }

                getView().hideLoading();
            }

            @Override
            public void showError(int error_code, String error_msg) {
                if (getView() == null ||
                        getView().getBaseActivity() == null ||
                        getView().getBaseActivity().isFinishing()) {
                    return;
                }

                getView().hideLoading();
                if (StringUtils.isEmpty(error_msg))
                    getView().showMessage("获取失败");
                else
                    getView().showMessage(error_msg);
            }

            @Override
            public void showResult(HttpResult<HttpStockDetailResult> result) {
                // Hides the dialog first, so every branch below leaves it closed.
                getView().hideLoading();
                String error = "获取失败";
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && result.getData().getInfo() != null) {
                        // 获取数据
                        HttpSendRecordResult.SendDetail sendDetail = result.getData().getInfo();
                        // The outer field is set explicitly because the local variable of the same
                        // name shadows it, and fillDetail reads the field.
                        SendRecordDetailPresenter.this.sendDetail = sendDetail;
                        fillDetail();
                    } else {
                        // A successful call without info still shows a message: the server text
                        // when present, otherwise the fixed fallback.
                        String message = result.getMessage();
                        if (!StringUtils.isEmpty(message)) {
                            error = message;
                            getView().showMessage(error);
                        } else {
                            getView().showMessage(error);
                        }
                    }
                } else {
                    // On failure or a null result, the server message is shown when it is
                    // non-empty, otherwise the fallback.
                    String message = (result == null || StringUtils.isEmpty(result.getMessage()))
                            ? error : result.getMessage();
                    getView().showMessage(message);
                }
            }

            @Override
            public HttpStockDetailResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    return CommonUtils.getLenientGson().fromJson(data, HttpStockDetailResult.class);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("yid", yid);
        params.put("create_time", createTime);
        params.put("type", type);
        subscriber.setParams(params);
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("stage/getSendInfo")
                .addParams(params)
                .setPost()
                .setPath("stage/getSendInfo")
                .setLifecycle(getProvider())
                .build()
                .execute(subscriber);
    }

    public void readIntentData() {
        Intent oldIntent = getView().getBaseActivity().getIntent();
        // Only yid is checked. create_time, title and mobile may be absent and come back null, and
        // type defaults to 1.
        if (oldIntent != null && oldIntent.hasExtra("yid")) {
            yid = oldIntent.getStringExtra("yid");
            createTime = oldIntent.getStringExtra("create_time");
            type = oldIntent.getIntExtra("type", 1);
            String title = oldIntent.getStringExtra("title");
            // Rows 0 and 1 are filled before any request so the title and phone show at once;
            // fillDetail may replace row 1 later.
            getView().getItemText(0).setText(title);
            String phone = oldIntent.getStringExtra("mobile");
            getView().getItemText(1).setText(phone);
        } else {
            getView().getBaseActivity().finish();
        }
    }

    /**
     * Writes rows 1 through 8 from the stored detail and makes the container visible. It does
     * nothing while sendDetail is null, so the container stays hidden until a response with info
     * arrives.
     */
    public void fillDetail() {
        HttpSendRecordResult.SendDetail sendDetail = this.sendDetail;
        if (sendDetail != null) {
            // Row 1 keeps the phone from the Intent unless the response carries a non-empty
            // mobile.
            if (!StringUtils.isEmpty(sendDetail.getMobile())) {
                getView().getItemText(1).setText(sendDetail.getMobile());
            }
            if (StringUtils.isEmpty(sendDetail.getSend_no()))
                getView().getItemText(2).setText("无");
            else
                getView().getItemText(2).setText(sendDetail.getSend_no());
            // create_time is formatted from seconds to minute precision. A value of 0 or less
            // leaves row 3 as it was.
            if (sendDetail.getCreate_time() > 0) {
                getView().getItemText(3).setText(DateFormatter.formatMinuteFromSeconds(sendDetail.getCreate_time()));
            }
            if (StringUtils.isEmpty(sendDetail.getTicket_no()))
                getView().getItemText(4).setText("无");
            else
                getView().getItemText(4).setText(sendDetail.getTicket_no());
            // Only the first content entry is shown; a null or empty list blanks row 5.
            if (sendDetail.getContent() != null && sendDetail.getContent().size() > 0) {
                getView().getItemText(5).setText(sendDetail.getContent().get(0).getContent());
            } else {
                getView().getItemText(5).setText("");
            }
            // A hang-up reason replaces the status text, but the background color still follows
            // send_state. For example, state 3 with a reason shows the reason on state 3's color.
            if (StringUtils.isEmpty(sendDetail.getHungupreason()))
                getView().getItemText(6).setText(getStatusText(sendDetail.getSend_state()));
            else
                getView().getItemText(6).setText(sendDetail.getHungupreason());
            getView().getItemText(6).setBackgroundColor(getStatusColor(getView().getBaseActivity(), sendDetail.getSend_state()));
            // Rows 7 and 8 are hidden when their message is empty; otherwise only their text is
            // set.
            if (StringUtils.isEmpty(sendDetail.getFailMessage())) {
                getView().getItemText(7).setVisibility(View.GONE);
            } else
                getView().getItemText(7).setText(sendDetail.getFailMessage());
            if (StringUtils.isEmpty(sendDetail.getWxMessage())) {
                getView().getItemText(8).setVisibility(View.GONE);
            } else
                getView().getItemText(8).setText(sendDetail.getWxMessage());
            getView().getContainer().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps send_state to a label. State 0 and any unknown value share the same label, so an
     * out-of-range state reads the same as state 0.
     */
    private String getStatusText(int state) {
        String text = "";
        switch (state) {
            case 0:
                text = "全部";
                break;
            case 1:
                text = "已发送";
                break;
            case 2:
                text = "发送成功";
                break;
            case 3:
                text = "发送失败";
                break;
            case 4:
                text = "已回复";
                break;
            default:
                text = "全部";
                break;
        }
        return text;
    }

}
