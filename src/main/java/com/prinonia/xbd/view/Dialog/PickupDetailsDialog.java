/*
 * Shows one pickup record in a dialog sized to four fifths of the screen width. The caller invokes
 * showDetails, which first calls show so that onCreate inflates the layout and binds the views. It
 * then fills each text from the record: the two operator names, the first content entry's time and
 * text, the optional WeChat and failure lines, and the send and call status with colors chosen by
 * state. Tapping the close icon only dismisses the dialog.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.bean.HttpTakeResult;

import app.ui.main.common.util.StringUtils;

import java.util.List;

/**
 * 取件记录详情对话框
 */
public class PickupDetailsDialog extends Dialog {
    /**
     * Holds the constructor's context cast to Activity, so a non-Activity context fails with
     * ClassCastException at construction; adjustWidth reads the display width through it.
     */
    private Activity activity;
    @BindView(R.id.tv_zid_name)
    public TextView tvZidName;                // 操作人
    @BindView(R.id.tv_zzid_name)
    public TextView tvZzidName;               // 更新人
    @BindView(R.id.tv_sendTime)
    public TextView tvSendTime;               // 发送时间
    @BindView(R.id.tv_showContent)
    public TextView tvShowContent;            // 发送内容
    @BindView(R.id.tv_sendStatus)
    public TextView tvSendStatus;             // 发送状态
    @BindView(R.id.tv_wechat)
    public TextView tvWechat;                 // 微信消息
    @BindView(R.id.tv_fail)
    public TextView tvFailReason;             // 发送失败原因
    @BindView(R.id.tv_callStatus)
    public TextView tvCallStatus;             // 语音发送状态
    @BindView(R.id.iv_closeWin)
    public ImageView ivCloseWin;              // 关闭窗口
    private Unbinder unbinder;


    public PickupDetailsDialog(@NonNull Context context) {
        // The no-title feature is requested here because a window feature must be requested before
        // onCreate sets the content view.
        super(context, R.style.Loading_Dialog);
        activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 根据状态返回文字颜色
     */
    private int getStateColor(Context context, int sendState) {
        // State 0 and any unknown state both fall back to black.
        int color;
        switch (sendState) {
            case 0:
                color = context.getResources().getColor(R.color.black);
                break;
            case 1:   // 待出库
                color = context.getResources().getColor(R.color.daichuku);
                break;
            case 2:   // 取件出库
                color = context.getResources().getColor(R.color.qujianchuku1);
                break;
            case 3:   // 推荐出库
                color = context.getResources().getColor(R.color.tuijianchuku);
                break;
            case 4:
                color = context.getResources().getColor(R.color.wentijian);
                break;
            default:
                color = context.getResources().getColor(R.color.black);
                break;
        }
        return color;
    }

    private void adjustWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        //获取屏幕宽度
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Divides before multiplying, so the result rounds down: 1080 gives 1080/5 = 216, times 4
        // = 864, and 1084 also gives 864.
        wl.width = screenWidth / 5 * 4;
        window.setAttributes(wl);
    }

    /**
     * 展示取件记录详情
     */
    public void showDetails(HttpTakeResult.TakeList result) {
        // show must come first because on the first call it runs onCreate, which binds the text
        // views used below; they are null until then.
        show();
        this.tvZidName.setText("操作人:" + result.getZid_nickname());
        this.tvZzidName.setText("更新人:" + result.getZzid_nickname());

        List<HttpTakeResult.TakeContent> takeContents = result.getContent();
        // Only the first content entry is shown, so the record must carry at least one content
        // item.
        this.tvSendTime.setText(takeContents.get(0).getCreate_time());
        this.tvShowContent.setText(takeContents.get(0).getContent());

        // Each optional line is cleared and hidden when its text is empty, so a reused dialog does
        // not keep text from an earlier record.
        if (!StringUtils.isEmpty(result.getWxMessage())) {
            this.tvWechat.setText(result.getWxMessage());
            this.tvWechat.setVisibility(View.VISIBLE);
            this.tvWechat.setCompoundDrawablesWithIntrinsicBounds(
                    getContext().getResources().getDrawable(R.drawable.ic_send_record_wx),
                    null,
                    null,
                    null);

            this.tvWechat.setCompoundDrawablePadding(10);
        } else {
            this.tvWechat.setText("");
            this.tvWechat.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(result.getFailMessage())) {
            this.tvFailReason.setText(result.getFailMessage());
            this.tvFailReason.setVisibility(View.VISIBLE);
        } else {
            this.tvFailReason.setText("");
            this.tvFailReason.setVisibility(View.GONE);
        }

        // With no hang-up reason the status text comes from getSendStateText; otherwise the reason
        // replaces it. Every branch sets or resets the icon explicitly, because the view may still
        // carry the icon from a previous call.
        if (StringUtils.isEmpty(result.getHungupreason())) {
            String sendStateText = getSendStateText(result.getSend_state());
            this.tvSendStatus.setText(sendStateText);
            this.tvSendStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            this.tvSendStatus.setCompoundDrawablePadding(0);
        } else {
            this.tvSendStatus.setText(result.getHungupreason());
            // The icon shows only for "1" with sms_send equal to 0; otherwise the icon and padding
            // are reset.
            if ("1".equals(result.getWx_first()) && result.getSms_send() == 0) {
                this.tvSendStatus.setCompoundDrawablesWithIntrinsicBounds(
                        getContext().getResources().getDrawable(R.drawable.ic_send_record_wx),
                        null,
                        null, null);
                this.tvSendStatus.setCompoundDrawablePadding(10);
            } else {
                this.tvSendStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                this.tvSendStatus.setCompoundDrawablePadding(0);
            }
        }
        //设置颜色
        this.tvSendStatus.setTextColor(getStateColor(getContext(), result.getSend_state()));


        // The call line is hidden when there is no reason text. Its color is set from call_state
        // only when the line is shown, using the same mapping as the send status.
        if (StringUtils.isEmpty(result.getCall_hungupreason())) {
            this.tvCallStatus.setVisibility(View.GONE);
        } else {
            this.tvCallStatus.setVisibility(View.VISIBLE);
            this.tvCallStatus.setText(result.getCall_hungupreason());
            //设置颜色
            this.tvCallStatus.setTextColor(getStateColor(getContext(), result.getCall_state()));
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pickup_details);
        unbinder = ButterKnife.bind(this);
        adjustWidth();
    }

    @OnClick({R.id.iv_closeWin})
    public void onViewClicked() {
        dismiss();
    }

    /**
     * Maps send_state values 0 to 4 to labels; any value outside that range gets the same label as
     * 0.
     */
    private String getSendStateText(int sendState) {
        String sendTypeTxt;
        switch (sendState) {
            case 0:
                sendTypeTxt = "全部";
                break;
            case 1:
                sendTypeTxt = "已发送";
                break;
            case 2:
                sendTypeTxt = "发送成功";
                break;
            case 3:
                sendTypeTxt = "发送失败";
                break;
            case 4:
                sendTypeTxt = "已回复";
                break;
            default:
                sendTypeTxt = "全部";
                break;
        }
        return sendTypeTxt;
    }

}
