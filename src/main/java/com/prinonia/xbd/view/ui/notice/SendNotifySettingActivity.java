/*
 * Lets the user choose how notices are sent and which noType mode to use, then returns those
 * choices to the calling screen as result extras. initCommon reads the incoming values from the
 * bundle under "extra", initData seeds the result fields from them, and initView lays out and
 * preselects the options. Row clicks and two radio-group listeners then rewrite sendTypeResult,
 * wxFirst, isSms, isTempDiff and currentNoType. The confirm button hands these to returnResult,
 * and asks first if the noType changed.
 */
package com.prinonia.xbd.view.ui.notice;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravedex.radiobutton.MultiLineRadioGroup;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.ui.WeChatActivity2;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;

public class SendNotifySettingActivity extends BaseActivity {
    @BindView(R.id.fl_priority_wx)
    public FrameLayout flPriorityWx;//优先使用微信的布局
    @BindView(R.id.iv_priority_wx)
    public ImageView ivPriorityWx;
    @BindView(R.id.ll_send_notify_parent)
    public LinearLayout llSendNotifyParent;
    @BindView(R.id.tv_wx_tariff)
    public TextView tvWxTariff;
    @BindView(R.id.rl_sms_and_wx)
    public RelativeLayout rlSmsAndWx;
    @BindView(R.id.iv_sms_wx)
    public ImageView ivSmsWx;
    @BindView(R.id.tv_sms_wx)
    public TextView tvSmsWx;
    @BindView(R.id.iv_sms_call_wx)
    public ImageView ivSmsCallWx;
    @BindView(R.id.tv_sms_call_wx)
    public TextView tvSmsCallWx;
    @BindView(R.id.tv_sms_call_tips2)
    public TextView tvSmsCallTips2;
    @BindView(R.id.rb_same_temp)
    public com.dravedex.radiobutton.DrawableResizeableRadioButton rbSameTemp;
    @BindView(R.id.rb_diff_temp)
    public com.dravedex.radiobutton.DrawableResizeableRadioButton rbDiffTemp;
    @BindView(R.id.mrg_no_type)
    public MultiLineRadioGroup mrgNoType;
    @BindView(R.id.rb_send_mode_0)
    public com.dravedex.radiobutton.DrawableResizeableRadioButton rbSendMode0;
    @BindView(R.id.rb_send_mode_1)
    public com.dravedex.radiobutton.DrawableResizeableRadioButton rbSendMode1;
    @BindView(R.id.rb_send_mode_2)
    public com.dravedex.radiobutton.DrawableResizeableRadioButton rbSendMode2;
    @BindView(R.id.rb_send_mode_3)
    public com.dravedex.radiobutton.DrawableResizeableRadioButton rbSendMode3;
    @BindView(R.id.rb_send_mode_4)
    public com.dravedex.radiobutton.DrawableResizeableRadioButton rbSendMode4;
    @BindView(R.id.ll_temp_select)
    public LinearLayout llTempSelect;
    @BindView(R.id.rg_is_temp_diff)
    public RadioGroup rgIsTempDiff;

    /**
     * Send type from the caller. Values 2 and 3 switch initView to their own option sets, and any
     * other value gets the default set.
     */
    private int sendType = 0;//传入的发送方式
    /**
     * Send type returned to the caller. It starts equal to sendType, and row clicks set it to 1 or
     * 3, except when sendType is 2: then it stays 2 and isSms carries the choice.
     */
    private int sendTypeResult = 0;//返回的发送方式
    /**
     * Compared with currentNoType on confirm to decide whether the change dialog is shown.
     */
    private int initialNoType = 0;//初始的货号模式
    private int currentNoType = 0;//当前选择的货号模式
    private boolean wxFirst = false;//是否微信优先
    private boolean isSms = false;//是否是短信
    /**
     * Seeds rbDiffTemp or rbSameTemp in initView and is rewritten by the rgIsTempDiff listener.
     */
    private boolean isTempDiff = false;
    /**
     * Text shown in tvWxTariff. It stays null when the caller leaves out send_mode_wx.
     */
    private String sendModeWx;//微信通知的计费方式

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_notify_setting;
    }

    @Override
    public void initCommon() {
        super.initCommon();
        // The caller must put its values in a bundle under "extra", because the bundle is used
        // directly. Every read below except send_mode_wx has a default.
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("extra");
        sendType = bundle.getInt("send_type", 0);
        initialNoType = bundle.getInt("no_type", 0);
        wxFirst = bundle.getBoolean("wx_first", false);
        isSms = bundle.getBoolean("is_sms", false);
        isTempDiff = bundle.getBoolean("is_temp_diff", false);
        sendModeWx = bundle.getString("send_mode_wx");
    }

    @Override
    public void initData() {
        super.initData();
        // sendTypeResult starts as the incoming sendType, which initCommon must already have read.
        if (sendType == 2) {
            sendTypeResult = 2;
        } else {
            sendTypeResult = sendType;
        }
        // Starting equal to initialNoType means that confirming without touching the radios skips
        // the dialog.
        currentNoType = initialNoType;
    }

    @Override
    public void initView() {
        super.initView();

        findViewById(R.id.activity_send_notify_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // For sendType 2 the priority row is hidden and rlSmsAndWx moves to index 1 of
        // llSendNotifyParent. isSms then picks which remaining row is selected and whether
        // llTempSelect shows.
        if (sendType == 2) {
            flPriorityWx.setVisibility(View.GONE);
            ((ViewGroup) rlSmsAndWx.getParent()).removeView(rlSmsAndWx);
            llSendNotifyParent.addView(rlSmsAndWx, 1);
            if (isSms) {
                ivSmsCallWx.setSelected(true);
                llTempSelect.setVisibility(View.VISIBLE);
            } else {
                ivSmsWx.setSelected(true);
                llTempSelect.setVisibility(View.GONE);
            }
            tvSmsWx.setText("群呼+微信通知");
            tvSmsCallWx.setText("群呼失败转短信+微信通知");
            tvSmsCallTips2.setText("1");
        } else if (sendType == 3) {
            ivSmsCallWx.setSelected(true);
            llTempSelect.setVisibility(View.VISIBLE);
            tvSmsWx.setText("短信+微信通知");
            tvSmsCallWx.setText("短信+群呼+微信通知");
        } else {
            llTempSelect.setVisibility(View.GONE);
            if (wxFirst) {
                ivPriorityWx.setSelected(true);
            } else {
                ivSmsWx.setSelected(true);
            }
            tvSmsWx.setText("短信+微信通知");
            tvSmsCallWx.setText("短信+群呼+微信通知");
        }

        if (isTempDiff) {
            rbDiffTemp.setChecked(true);
        } else {
            rbSameTemp.setChecked(true);
        }

        // The check is made before the listener is attached, so it does not change currentNoType.
        // For example, initialNoType 3 checks rbSendMode1.
        updateSendModeRadio(initialNoType);
        mrgNoType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps ids to noType codes as the inverse of updateSendModeRadio: rb0 gives 2, rb1
                // gives 3, rb2 gives 1 and rb3 gives 4. rbSendMode4, or any other id such as a
                // cleared check, gives 0.
                switch (checkedId) {
                    case R.id.rb_send_mode_0:
                        currentNoType = 2;
                        break;
                    case R.id.rb_send_mode_1:
                        currentNoType = 3;
                        break;
                    case R.id.rb_send_mode_2:
                        currentNoType = 1;
                        break;
                    case R.id.rb_send_mode_3:
                        currentNoType = 4;
                        break;
                    default:
                        currentNoType = 0;
                        break;
                }
            }
        });
        // Keeps isTempDiff in step with the template radios, so returnResult sends the latest
        // choice.
        rgIsTempDiff.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_diff_temp){
                    isTempDiff = true;
                }else {
                    isTempDiff = false;
                }
            }
        });

        //渐变色
        tvWxTariff.setText(sendModeWx);
        // The gradient width is estimated as text size times character count, so 14 px text with 6
        // characters spans 84 px, and CLAMP repeats the end colour beyond that. It must follow
        // setText because it reads the new length.
        tvWxTariff.getPaint().setShader(new LinearGradient(0, 0, tvWxTariff.getPaint().getTextSize() * tvWxTariff.getText().length(), 0,
                Color.parseColor("#FFEBC0"), Color.parseColor("#C69645"), Shader.TileMode.CLAMP));
        tvWxTariff.invalidate();
    }

    /**
     * The three send rows act as one exclusive choice: each click clears the other two icons, and
     * only the call row shows llTempSelect. The last two ids only open help screens and change no
     * state.
     */
    @OnClick({R.id.rl_priority_wx, R.id.rl_sms_and_wx, R.id.rl_sms_call_wx, R.id.ll_operation_guide, R.id.iv_sms_call_wx_help})
    public void onSendTypeClick(View view) {
        switch (view.getId()) {
            case R.id.rl_priority_wx:
                ivPriorityWx.setSelected(true);
                ivSmsWx.setSelected(false);
                ivSmsCallWx.setSelected(false);
                wxFirst = true;
                llTempSelect.setVisibility(View.GONE);

                // The priority and plain rows both return 1, and wxFirst tells them apart.
                sendTypeResult = 1;
                break;
            case R.id.rl_sms_and_wx:
                ivPriorityWx.setSelected(false);
                ivSmsWx.setSelected(true);
                ivSmsCallWx.setSelected(false);
                wxFirst = false;
                llTempSelect.setVisibility(View.GONE);

                // With sendType 2 the result stays 2 and only isSms records the choice.
                if (sendType == 2) {
                    isSms = false;
                } else {
                    sendTypeResult = 1;
                }
                break;
            case R.id.rl_sms_call_wx:
                ivPriorityWx.setSelected(false);
                ivSmsWx.setSelected(false);
                ivSmsCallWx.setSelected(true);
                wxFirst = false;
                llTempSelect.setVisibility(View.VISIBLE);

                if (sendType == 2) {
                    isSms = true;
                } else {
                    sendTypeResult = 3;
                }
                break;
            case R.id.ll_operation_guide:
                // Opens WeChatActivity2 on a bundled asset image passed as "url", with a title.
                Intent intent = new Intent(SendNotifySettingActivity.this, WeChatActivity2.class);
                intent.putExtra("url", "file:///android_asset/wechat/weixin_activity.png");
                intent.putExtra("title", "活动介绍");
                startActivity(intent);
                break;
            case R.id.iv_sms_call_wx_help:
                // Opens a help page whose id 15 is formatted into the "url" extra.
                Intent intent1 = new Intent(this, WebUrlActivity.class);
                intent1.putExtra("url", String.format("https://app.example/Public/operationVideo/detial.html?id=%d",
                        15));
                startActivity(intent1);
                break;
        }
    }

    @OnClick({R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // A changed noType needs confirmation. The dialog ignores back and outside
                // touches, and returnResult runs only from its confirm callback, because no
                // callback is given for the other button.
                if (initialNoType != currentNoType) {
                    MessageDialog messageDialog = new MessageDialog(this);
                    messageDialog.setCancelable(false);
                    messageDialog.setCanceledOnTouchOutside(false);
                    messageDialog.showMessage("货号模式有更改", "点击更改则按照货号模式改变货号", "取消", "更改", new MessageDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm(Object obj) {
                            returnResult();
                        }
                    }, null, null);
                } else {
                    returnResult();
                }
                break;
        }
    }

    private void returnResult() {
        // Reuses the launching intent, so the incoming "extra" bundle goes back too. The chosen
        // values are put as top-level extras, not into that bundle.
        Intent returnIntent = getIntent();
        returnIntent.putExtra("wx_first", wxFirst);
        returnIntent.putExtra("is_sms", isSms);
        returnIntent.putExtra("send_type", sendTypeResult);
        returnIntent.putExtra("no_type", currentNoType);
        returnIntent.putExtra("is_temp_diff",isTempDiff);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    //按货号模式勾选对应的选项
    private void updateSendModeRadio(int noType) {
        // Clearing first leaves only the matching button checked. A noType outside 0 to 4 leaves
        // nothing checked.
        mrgNoType.clearCheck();
        switch (noType) {
            case 0:
                rbSendMode4.setChecked(true);
                break;
            case 1:
                rbSendMode2.setChecked(true);
                break;
            case 2:
                rbSendMode0.setChecked(true);
                break;
            case 3:
                rbSendMode1.setChecked(true);
                break;
            case 4:
                rbSendMode3.setChecked(true);
                break;
        }
    }
}
