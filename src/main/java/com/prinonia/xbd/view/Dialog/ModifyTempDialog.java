/*
 * Shows an editing dialog for an SMS template and a voice-call template, each with a title, a body
 * and a signature in 【】, and reports the edits over EventBus. bindTemplets sorts the given
 * templates by type and shows the dialog. On its first show, onCreate binds the views, loads
 * length limits from the first stored TempGroupSendLitepal row and attaches text watchers.
 * bindTemplets then fills each section. Every edit to a body or a signature label runs
 * checkSmsContent or checkCallContent, which use calculateLength to count the billed length and
 * cap the input. On OK, the changed sections are posted as maps, and dismiss clears the templates
 * and signs so the watchers stay idle until the next bindTemplets.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpSystemSignResult.UsuallySign;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult.Templet;
import com.prinonia.xbd.view.ui.post.bean.event.SendReminderEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.TempGroupSendLitepal;

import app.ui.main.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.litepal.LitePal;

@Deprecated
public class ModifyTempDialog extends Dialog {

    /**
     * Holds the last type-1 template passed to bindTemplets. It is null before that and again
     * after dismiss, and while it is null the SMS watchers do nothing.
     */
    private Templet smsTemplet;//需要修改的短信模板
    private Templet callTemplet;//需要修改的语音模板
    /**
     * Signatures being edited, built from the template's sid and signtag in bindTemplets and
     * changed by setSmsSign or setCallSign. calculateLength counts one only when its sid is
     * non-empty and its name is non-null.
     */
    private UsuallySign smsSign;
    private UsuallySign callSign;
    @BindView(R.id.dialog_modify_temp_et_smsName)
    public EditText etSmsName;//短信模板名称
    @BindView(R.id.dialog_modify_temp_et_smsContent)
    public EditText etSmsContent;//短信内容
    @BindView(R.id.dialog_modify_temp_tv_smsSign)
    public TextView tvSmsSign;//短信签名
    @BindView(R.id.dialog_modify_temp_tv_smsLength)
    public TextView tvSmsLength;//短信内容字数进度
    @BindView(R.id.dialog_modify_temp_tv_smsCost)
    public TextView tvSmsCost;//短信条数费用
    @BindView(R.id.dialog_modify_temp_et_callName)
    public EditText etCallName;//语音模板名称
    @BindView(R.id.dialog_modify_temp_et_callContent)
    public EditText etCallContent;//语音内容
    @BindView(R.id.dialog_modify_temp_tv_callSign)
    public TextView tvCallSign;//语音签名
    @BindView(R.id.dialog_modify_temp_tv_callLength)
    public TextView tvCallLength;//语音内容字数进度
    @BindView(R.id.dialog_modify_temp_tv_callCost)
    public TextView tvCallCost;//语音条数费用
    private Unbinder unbinder;

    //字数分段计费，默认首段70字，最多134字
    private int smsFirstLength  = Constant.SMS_FIRST_LENGTH;//短信首段
    /**
     * A body counted above smsFirstLength bills as 2 messages, and one counted above smsMaxLength
     * is cut back. onCreate replaces either value with a positive value from the database.
     */
    private int smsMaxLength = Constant.SMS_SECOND_LENGTH;//短信第一封和第二封最大的字数
    /**
     * The voice limits work the same way: 70 and 134 unless onCreate loads positive replacements.
     */
    private int callFirstLength = 70;//语音首段
    private int callMaxLength = 134;//语音最大字数

    /**
     * In the count, each placeholder weighs numberLength or trackingNumberLength characters
     * instead of its own 4 or 5. On OK each placeholder is replaced by its keyword below, and
     * onCreate can override the keywords.
     */
    private String numberPlaceholder = "{货号}" ;//货号占位符
    private int numberLength = Constant.SEND_NO_LEN;//货号按此长度计算
    private String waybillPlaceholder = "{运单号}"; //运单号占位符
    private int trackingNumberLength = Constant.TICKET_NO_LEN;//运单号按此长度计算
    private String numberKeyword = "@~^#number#~^@";//提交内容中替换货号占位符的关键字
    private String waybillKeyword = "@~^#waybill#~^@";//提交内容中替换运单号占位符的关键字


    /**
     * The Loading_Dialog style is used with no title bar and a transparent window background, so
     * only the layout itself is drawn.
     */
    public ModifyTempDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 根据模板类型展示相应的模板参数
     *
     * @param templets
     */
    public void bindTemplets(Templet... templets) {
        boolean existsSmsTemplet = false, existsCallTemplet = false;
        // A null or empty array leaves the dialog and its fields untouched. When several templates
        // share a type the last one wins, and null entries and types other than 1 and 2 are
        // skipped.
        if (templets == null || templets.length == 0) return;
        for (int i = 0; i < templets.length; i++) {
            if (templets[i] == null) continue;
            if (templets[i].getType() == 1) { //1-短信模板类型，2-语音模板类型
                smsTemplet = templets[i];
                existsSmsTemplet = true;
            } else if (templets[i].getType() == 2) {
                callTemplet = templets[i];
                existsCallTemplet = true;
            }
        }

        // Nothing is shown if no usable template came in. On the first call, show() runs onCreate,
        // which binds the views and attaches the watchers, so the view fields are usable only
        // after show() returns.
        if (!existsSmsTemplet && !existsCallTemplet) return;
        if (!this.isShowing()) this.show();
        // cancel unbinds the views, and show() does not rerun onCreate, so they are bound again here.
        if (unbinder == null) unbinder = ButterKnife.bind(this);

        if (existsSmsTemplet && smsTemplet != null) {
            etSmsName.setText(smsTemplet.getTitle());
            String smsContent = smsTemplet.getContent();
            // A fresh sign object is made on each bind, so a signature picked during an earlier
            // showing is not kept.
            smsSign = new UsuallySign();
            smsSign.setSid(smsTemplet.getSid());
            smsSign.setName(smsTemplet.getSigntag());
            // The body is shown without its signature: with signtag X, the content '【X】hello'
            // becomes 'hello' and the tag moves to tvSmsSign. Setting either text fires a watcher,
            // which already sees smsTemplet and smsSign set and rechecks the length.
            smsContent = smsContent.replace("【" + smsSign.getName() + "】", "");
            etSmsContent.setText(smsContent);
            tvSmsSign.setText("【" + smsSign.getName() + "】");
            ((View) etSmsName.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) etSmsName.getParent()).setVisibility(View.GONE);
        }
        // The voice template goes through the same steps as the SMS one, using the call fields.
        if (existsCallTemplet && callTemplet != null) {
            etCallName.setText(callTemplet.getTitle());
            String callContent = callTemplet.getContent();
            callSign = new UsuallySign();
            callSign.setSid(callTemplet.getSid());
            callSign.setName(callTemplet.getSigntag());
            callContent = callContent.replace("【" + callSign.getName() + "】", "");
            etCallContent.setText(callContent);
            tvCallSign.setText("【" + callSign.getName() + "】");
            ((View) etCallName.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) etCallName.getParent()).setVisibility(View.GONE);
        }
        //将光标移到尾部
        if (smsTemplet != null) {
            // When an SMS template is held its body takes focus, otherwise the voice body does.
            // The caret goes to the end and the soft keyboard is asked to stay visible.
            etSmsContent.requestFocus();
            etSmsContent.setSelection(etSmsContent.getText().toString().length());
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else if (callTemplet != null) {
            etCallContent.requestFocus();
            etCallContent.setSelection(etCallContent.getText().toString().length());
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Acts only after bindTemplets has created smsSign. Changing tvSmsSign fires its watcher,
     * which rechecks the body because the signature length is part of the count.
     */
    public void setSmsSign(String sid, String name) {
        if (smsSign != null) {
            smsSign.setSid(sid);
            smsSign.setName(name);
            tvSmsSign.setText("【" + name + "】");
        }
    }

    /**
     * Voice counterpart of setSmsSign; it is ignored while callSign is null.
     */
    public void setCallSign(String sid, String name) {
        if (callSign != null) {
            callSign.setSid(sid);
            callSign.setName(name);
            tvCallSign.setText("【" + name + "】");
        }
    }

    @Override
    public void cancel() {
        // After unbinding, the view fields are bound again before bindTemplets uses them. unbinder
        // is nulled so that a second cancel does not unbind twice.
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
        // Dialog.cancel goes on to dismiss, which also clears the templates and signs.
        super.cancel();
    }

    /**
     * 校验短信的内容字数
     *
     * @param str 需要检验的短信内容
     */
    public void checkSmsContent(String str) {
        // The count is the total from calculateLength, not the raw string length, so placeholders
        // and the signature are included. That call also refreshes the input length filter.
        int charactersNumInt = calculateLength(1, str);//短信内容
        if (charactersNumInt > smsMaxLength) {
            //超出最大字数，提示并截断内容
            Toast.makeText(getContext(), "模版限制134字以内", Toast.LENGTH_SHORT).show();
            // The excess is cut from the end of the raw text: a count of 140 against a limit of
            // 134 drops the last 6 characters. setText fires the watcher again, and that pass
            // updates the labels for the shorter text, which is why this one returns without
            // touching them.
            int subLength = charactersNumInt - smsMaxLength;
            String newStr = str.substring(0, str.length() - subLength);
            etSmsContent.setText(newStr);
            etSmsContent.setSelection(newStr.length());
            return;
        } else if (charactersNumInt > smsFirstLength) {
            tvSmsCost.setText("计费2条");
            tvSmsCost.setSelected(true);
        } else {
            tvSmsCost.setText("计费1条");
            tvSmsCost.setSelected(false);
        }
        tvSmsLength.setText(charactersNumInt + " / " + smsMaxLength);
    }

    /**
     * 校验语音的内容字数
     *
     * @param str 需要检验的语音内容
     */
    public void checkCallContent(String str) {
        // With the default limits 70 and 134: a count of 80 shows "计费2条" and selects tvCallCost, a
        // count of 60 shows "计费1条", and a count of 140 is trimmed.
        int charactersNumInt = calculateLength(2, str);//语音内容
        if (charactersNumInt > callMaxLength) {
            //超出最大字数，提示并截断内容
            Toast.makeText(getContext(), "模版限制134字以内", Toast.LENGTH_SHORT).show();
            // The excess is cut from the end of the raw text, as in checkSmsContent, and the
            // repeated watcher pass refreshes the labels.
            int subLength = charactersNumInt - callMaxLength;
            String newStr = str.substring(0, str.length() - subLength);
            etCallContent.setText(newStr);
            etCallContent.setSelection(newStr.length());
            return;
        } else if (charactersNumInt > callFirstLength) {
            tvCallCost.setText("计费2条");
            tvCallCost.setSelected(true);
        } else {
            tvCallCost.setText("计费1条");
            tvCallCost.setSelected(false);
        }
        tvCallLength.setText(charactersNumInt + " / " + callMaxLength);
    }

    /**
     * 短信和呼叫的实际长度 = 短信或呼叫内容长度 + {货号}" + {运单号} 长度 + 签名长度 + 签名【】两个字符
     * 同时按剩余可输入字数设置输入框的长度限制
     * @param type 1: 短信， 2:呼叫
     * @param str
     * @return
     */
    public int calculateLength(int type, String str) {
        // Each placeholder that is present is counted once at its replacement length, however
        // often it appears. Example: 'ab{货号}' has 6 characters, and with numberLength 8 it counts
        // 6 - 4 + 8 = 10.
        int maxLength = type == 1 ? smsMaxLength : callMaxLength;

        //设置当前字符串长度
        int modelContentLength = str.length();
        // replaceLength collects only the extra length from placeholders and the signature,
        // independent of the typed text. It sets how many raw characters the input filter lets
        // through.
        int replaceLength = 0;
        //判断什么占位符
        if (str.contains(numberPlaceholder)) {
            if (str.contains(waybillPlaceholder)) {
                // With both placeholders present, each is swapped for its counted length in both
                // totals.
                modelContentLength = modelContentLength - waybillPlaceholder.length() + trackingNumberLength - numberPlaceholder.length() + numberLength;
                replaceLength = replaceLength + trackingNumberLength - waybillPlaceholder.length() + numberLength - numberPlaceholder.length();
            } else if (str.contains(numberPlaceholder)) {
                modelContentLength = modelContentLength - numberPlaceholder.length() + numberLength;
                replaceLength = replaceLength + numberLength - numberPlaceholder.length() + 0;
            }
        } else if (str.contains(waybillPlaceholder)){
            //运单号
            modelContentLength = modelContentLength - waybillPlaceholder.length() + trackingNumberLength;
            //只替换运单号，所以不用考虑货号占位符的长度修正
            replaceLength = replaceLength + trackingNumberLength - waybillPlaceholder.length() + 0;
        }

        // The signature counts only for the matching type and only when it has a non-empty sid;
        // the 2 is for the 【】 pair, so the name 'abcd' adds 6.
        if (type == 1 && smsSign != null && !StringUtils.isEmpty(smsSign.getSid()) && smsSign.getName() != null) {
            modelContentLength = modelContentLength + smsSign.getName().length() + 2;//签名长度加上【】2个字符
            replaceLength = replaceLength + smsSign.getName().length() + 2;
        } else if (type == 2 && callSign != null && !StringUtils.isEmpty(callSign.getSid()) && callSign.getName() != null) {
            modelContentLength = modelContentLength + callSign.getName().length() + 2;//签名长度加上【】2个字符
            replaceLength = replaceLength + callSign.getName().length() + 2;
        }
        // The filter caps the raw text at maxLength minus the extras plus one. With callMaxLength
        // 134, a 4-character signature and no placeholder, that is 134 - 6 + 1 = 129. Those 129
        // characters count as 135, which the check methods see as over the limit and trim by one.
        int spacePos = maxLength - replaceLength + 1;
        if (type == 1) {
            etSmsContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(spacePos)});
        } else {
            etCallContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(spacePos)});
        }
        // Returns the full billed count; the new filter on the matching EditText is a side effect.
        return modelContentLength;
    }


    @OnClick({R.id.dialog_modify_temp_tv_cancel, R.id.dialog_modify_temp_tv_ok, R.id.dialog_modify_temp_ll_smsSign, R.id.dialog_modify_temp_ll_callSign})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_modify_temp_tv_cancel:
                dismiss();
                break;
            case R.id.dialog_modify_temp_tv_ok:
                boolean isSms = false, isCall = false;
                // A section counts as changed when its title differs, when its body differs from
                // the stored content with the signature removed as in bindTemplets, or when its
                // sign sid differs.
                if (smsTemplet != null && smsSign != null) {
                    if (!StringUtils.isEqual(etSmsName.getText().toString(), smsTemplet.getTitle())
                            || !StringUtils.isEqual(etSmsContent.getText().toString(), smsTemplet.getContent().replace("【" + smsTemplet.getSigntag() + "】", ""))
                            || !StringUtils.isEqual(smsSign.getSid(), smsTemplet.getSid())) {
                        isSms = true;
                    }
                }
                if (callTemplet != null) {
                    if (!StringUtils.isEqual(etCallName.getText().toString(), callTemplet.getTitle())
                            || !StringUtils.isEqual(etCallContent.getText().toString(), callTemplet.getContent().replace("【" + callTemplet.getSigntag() + "】", ""))
                            || !StringUtils.isEqual(callSign.getSid(), callTemplet.getSid())) {
                        isCall = true;
                    }
                }
                // A map stays null for a section that is unchanged or has no template.
                HashMap<String, Object> smsHashMap = null;
                HashMap<String, Object> callHashMap = null;

                if (isSms) {
                    smsHashMap = new HashMap<>();
                    smsHashMap.put("isSms", true);
                    smsHashMap.put("tid", smsTemplet.getTid());
                    smsHashMap.put("sid", smsSign.getSid());
                    smsHashMap.put("name", smsSign.getName());
                    smsHashMap.put("title", etSmsName.getText().toString());
                    // Placeholders in the body are swapped for the submission keywords before
                    // posting.
                    smsHashMap.put("content", etSmsContent.getText().toString()
                            .replace(numberPlaceholder, numberKeyword)
                            .replace(waybillPlaceholder, waybillKeyword));
                }
                if (isCall) {
                    callHashMap = new HashMap<>();
                    callHashMap.put("isCall", true);
                    callHashMap.put("tid", callTemplet.getTid());
                    callHashMap.put("sid", callSign.getSid());
                    callHashMap.put("name", callSign.getName());
                    callHashMap.put("title", etCallName.getText().toString());
                    callHashMap.put("content", etCallContent.getText().toString()
                            .replace(numberPlaceholder, numberKeyword)
                            .replace(waybillPlaceholder, waybillKeyword));
                }

                // The list always holds two entries, SMS at index 0 and voice at index 1, and it
                // is posted with code 1 even when both are null.
                List<HashMap<String, Object>> smsAndCallHashMap = new ArrayList<>();
                smsAndCallHashMap.add(smsHashMap);
                smsAndCallHashMap.add(callHashMap);
                EventBus.getDefault().post(new SendReminderEvent(1, smsAndCallHashMap)); //通知刷新数据
                // dismiss clears the templates and signs, so the maps must be built before it
                // runs.
                dismiss();
                break;
            case R.id.dialog_modify_temp_ll_smsSign:
                // Posts the current SMS sign sid with code 0, only when a sid is set; the voice
                // case does the same with code 32.
                if (smsSign != null && !StringUtils.isEmpty(smsSign.getSid())) {
                    EventBus.getDefault().post(new SendReminderEvent(0, smsSign.getSid()));
                }
                break;
            case R.id.dialog_modify_temp_ll_callSign:
                if (callSign != null && !StringUtils.isEmpty(callSign.getSid())) {
                    EventBus.getDefault().post(new SendReminderEvent(32, callSign.getSid()));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_temp);
        // This binding is what first fills the view fields. bindTemplets relies on show() reaching
        // this point before it touches them.
        unbinder = ButterKnife.bind(this);
        // Each stored value replaces its default only when positive, and each keyword only when
        // non-empty. A missing row or a zero column therefore keeps the defaults.
        TempGroupSendLitepal tempGroupSendLitepal = LitePal.findFirst(TempGroupSendLitepal.class);
        if (null != tempGroupSendLitepal) {
            if(tempGroupSendLitepal.getSms_first_length() > 0 ){
                smsFirstLength = tempGroupSendLitepal.getSms_first_length();
            }
            if(tempGroupSendLitepal.getSms_second_length() > 0) {
                smsMaxLength = tempGroupSendLitepal.getSms_second_length();
            }

            if(tempGroupSendLitepal.getCall_length() > 0) {
                callFirstLength = tempGroupSendLitepal.getCall_length();
            }

            if(tempGroupSendLitepal.getCall_second_length() > 0) {
                callMaxLength= tempGroupSendLitepal.getCall_second_length();
            }

            if(tempGroupSendLitepal.getNumber_length() > 0){
                numberLength = tempGroupSendLitepal.getNumber_length();
            }
            if(tempGroupSendLitepal.getTracking_number_length() > 0) {
                trackingNumberLength = tempGroupSendLitepal.getTracking_number_length();
            }

            if(!StringUtils.isEmpty(tempGroupSendLitepal.getNumber_keyword())){
                numberKeyword = tempGroupSendLitepal.getNumber_keyword();
            }
            if(!StringUtils.isEmpty(tempGroupSendLitepal.getWaybill_keyword())){
                waybillKeyword = tempGroupSendLitepal.getWaybill_keyword();
            }
        }

        // Watchers on both the bodies and the signature labels rerun the check, since the count
        // includes the signature. The null checks keep them quiet after dismiss has cleared the
        // templates.
        etSmsContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (smsTemplet == null) return;
                checkSmsContent(etSmsContent.getText().toString());
            }
        });
        // Fires when bindTemplets or setSmsSign changes the label text.
        tvSmsSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (smsTemplet == null) return;
                checkSmsContent(etSmsContent.getText().toString());
            }
        });
        etCallContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (callTemplet == null) return;
                checkCallContent(etCallContent.getText().toString());
            }
        });
        // Fires when bindTemplets or setCallSign changes the label text, rechecking the voice
        // body.
        tvCallSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (callTemplet == null) return;
                checkCallContent(etCallContent.getText().toString());
            }
        });
    }

    @Override
    public void dismiss() {
        // State is cleared after the parent dismiss, so a later bindTemplets starts without
        // leftover templates or signs, and any watcher that fires in the meantime returns early.
        super.dismiss();
        smsTemplet = null;
        callTemplet = null;
        smsSign = null;
        callSign = null;
    }
}
