/*
 * Lets the user edit an SMS template (type 1) and a call template (type 2), each with a title, a
 * body and a bracketed signature, and reports the edits over EventBus. Callers pass templates to
 * bindTemplets, which shows the dialog, fills the fields and hides the section for any type not
 * given. Every change to a body or signature label runs check*Content, which uses
 * countContentLength to estimate the sent length with placeholders expanded and the signature
 * added, then updates the billing and length labels, trims text past the limit and caps the
 * field's input length. Pressing OK posts only the changed templates, with placeholders turned
 * back into keywords. dismiss clears the bound templates and signatures, and cancel also releases
 * the view bindings.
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
import com.prinonia.xbd.view.ui.post.bean.HttpSystemSignResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.event.SendReminderEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.TempGroupSendLitepal;

import app.ui.main.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.litepal.LitePal;

public class ModifyTempDialog2 extends Dialog {


    /**
     * Bound in onCreate through ButterKnife; the grandparent of this field is the whole SMS
     * section, whose visibility bindTemplets switches.
     */
    @BindView(R.id.dialog_modify_temp_et_smsName)
    public EditText etSmsName;
    @BindView(R.id.dialog_modify_temp_et_smsContent)
    public EditText etSmsContent;
    @BindView(R.id.dialog_modify_temp_tv_smsSign)
    public TextView tvSmsSign;
    @BindView(R.id.dialog_modify_temp_tv_smsCost)
    public TextView tvSmsCost;
    @BindView(R.id.dialog_modify_temp_tv_smsLength)
    public TextView tvSmsLength;
    @BindView(R.id.dialog_modify_temp_et_callName)
    public EditText etCallName;
    @BindView(R.id.dialog_modify_temp_et_callContent)
    public EditText etCallContent;
    @BindView(R.id.dialog_modify_temp_tv_callSign)
    public TextView tvCallSign;
    @BindView(R.id.dialog_modify_temp_tv_callCost)
    public TextView tvCallCost;
    @BindView(R.id.dialog_modify_temp_tv_callLength)
    public TextView tvCallLength;
    @BindView(R.id.v_line1)
    public View vLine1;
    @BindView(R.id.v_line2)
    public View vLine2;
    @BindView(R.id.v_blue_bg2)
    public View vBlueBg2;

    private Unbinder unbinder;
    /**
     * Billing limits for SMS: a counted length above the first value is billed as two messages,
     * and a length above the second value is trimmed back; onCreate may replace both from the
     * stored settings.
     */
    private int smsFirstLength = Constant.SMS_FIRST_LENGTH; //第1条计费
    private int smsSecondLength = Constant.SMS_SECOND_LENGTH; //第2条计费
    /**
     * Same limits for the call template; these defaults stay when the stored row is missing or
     * holds a non-positive value.
     */
    private int callFirstLength = 70; //第1条计费
    private int callSecondLength = 134; //第2条计费
    /**
     * Placeholder shown in the editor for the goods number; it counts as numberLength characters
     * and is replaced by numberKeyword when an edit is posted.
     */
    private String goodsPlaceholder = "{货号}";
    private int numberLength = Constant.SEND_NO_LEN;
    /**
     * Placeholder shown for the waybill number; it counts as trackingNumberLength characters and
     * is replaced by waybillKeyword on OK.
     */
    private String waybillPlaceholder = "{运单号}";
    private int trackingNumberLength = Constant.TICKET_NO_LEN;
    /**
     * Keywords written into posted content in place of the placeholders; onCreate overrides them
     * with non-empty stored values.
     */
    private String numberKeyword = "@~^#number#~^@";
    private String waybillKeyword = "@~^#waybill#~^@";





    /**
     * Removes the title bar and makes the window background transparent so only the layout's own
     * shape shows; requestWindowFeature has to run before setContentView, which happens later in
     * onCreate.
     */
    public ModifyTempDialog2(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        requestWindowFeature(this.getWindow().FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_temp2);
        // Binding must follow setContentView, because it looks the views up in the window's decor
        // view.
        unbinder = ButterKnife.bind(this);
        // Only the first stored settings row is read; each limit or keyword replaces its default
        // only when positive or non-empty, so a partly filled row keeps the defaults for the rest.
        TempGroupSendLitepal tempGroupSendLitepal = LitePal.findFirst(TempGroupSendLitepal.class);
        if (tempGroupSendLitepal != null) {
            if (tempGroupSendLitepal.getSms_first_length() > 0) {
                smsFirstLength = tempGroupSendLitepal.getSms_first_length();
            }
            if (tempGroupSendLitepal.getSms_second_length() > 0) {
                smsSecondLength = tempGroupSendLitepal.getSms_second_length();
            }
            if (tempGroupSendLitepal.getCall_length() > 0) {
                callFirstLength = tempGroupSendLitepal.getCall_length();
            }
            if (tempGroupSendLitepal.getCall_second_length() > 0) {
                callSecondLength = tempGroupSendLitepal.getCall_second_length();
            }
            if (tempGroupSendLitepal.getNumber_length() > 0) {
                numberLength = tempGroupSendLitepal.getNumber_length();
            }
            if (tempGroupSendLitepal.getTracking_number_length() > 0) {
                trackingNumberLength = tempGroupSendLitepal.getTracking_number_length();
            }
            if (!StringUtils.isEmpty(tempGroupSendLitepal.getNumber_keyword())) {
                numberKeyword = tempGroupSendLitepal.getNumber_keyword();
            }
            if (!StringUtils.isEmpty(tempGroupSendLitepal.getWaybill_keyword())) {
                waybillKeyword = tempGroupSendLitepal.getWaybill_keyword();
            }
        }

        // Recounts after every edit of the SMS body; the null check skips counting while no SMS
        // template is bound, such as after dismiss.
        etSmsContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(smsTemplet!=null){
                    checkSmsContent(etSmsContent.getText().toString());
                }
            }
        });

        // The signature label is watched as well, because its length is part of the count, so a
        // call to setSmsSign recounts the body.
        tvSmsSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(smsTemplet!=null){
                    checkSmsContent(etSmsContent.getText().toString());
                }
            }
        });

        // Recounts the call body after each edit, only while a call template is bound.
        etCallContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(callTemplet!=null){
                    checkCallContent(etCallContent.getText().toString());
                }
            }
        });

        // A new call signature changes the count, so the call body is checked again.
        tvCallSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(callTemplet!=null){
                    checkCallContent(etCallContent.getText().toString());
                }
            }
        });

    }

    /**
     * Releases the view bindings before the normal cancel; unbinder is set to null so bindTemplets
     * binds again when the dialog is reused.
     */
    @Override
    public void cancel() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.cancel();
    }

    @Override
    public void dismiss() {
        // Clearing the templates after closing stops the watchers from counting, and a later
        // bindTemplets starts without the previous templates or signatures.
        super.dismiss();
        callSign = null;
        smsSign = null;
        smsTemplet = null;
        callTemplet = null;
    }

    /**
     * Template being edited for each type; null means that section is not in use.
     */
    private HttpTemplateResult.Templet smsTemplet;

    private HttpTemplateResult.Templet callTemplet;

    /**
     * Takes effect only after a call template has been bound (callSign non-null), otherwise it
     * does nothing; setting the label text fires its watcher, which recounts the call body.
     */
    public void setCallSign(String sid, String name) {
        if (callSign != null) {
            callSign.setSid(sid);
            callSign.setName(name);
            tvCallSign.setText("【" + name + "】");
        }
    }

    /**
     * Takes effect only once an SMS template is bound; the label change fires its watcher and
     * recounts the SMS body.
     */
    public void setSmsSign(String sid, String name) {
        if (smsSign != null) {
            smsSign.setSid(sid);
            smsSign.setName(name);
            tvSmsSign.setText("【" + name + "】");
        }
    }

    /**
     * Accepts any number of templates; for each type the last non-null one wins, and types other
     * than 1 and 2 are ignored. Returns without showing anything when no usable template is found.
     */
    public void bindTemplets(HttpTemplateResult.Templet... templets) {
        if (templets == null || templets.length == 0) {
            return;
        }

        boolean isShowSms = false;
        boolean isShowCall = false;
        for(int i = 0; i< templets.length; i++){
            if(templets[i]!=null){
                if(templets[i].getType() == 1){
                    smsTemplet = templets[i];
                    isShowSms = true;
                }else if(templets[i].getType() == 2){
                    callTemplet = templets[i];
                    isShowCall = true;
                }
            }
        }

        if(!isShowSms && !isShowCall){
            return;
        }
        // show() runs onCreate on first use, which binds the views, so it has to come before any
        // field is touched below.
        if(!isShowing()){
            show();
        }
        // After cancel has unbound the views the fields are null, so they are bound again here.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }



        if(isShowSms && smsTemplet!=null){

            etSmsName.setText(smsTemplet.getTitle());
            String smsContent = smsTemplet.getContent();

            // The signature is built before the body text is set, because setText fires the body
            // watcher and the count includes the signature length.
            smsSign = new HttpSystemSignResult.UsuallySign();
            smsSign.setSid(smsTemplet.getSid());
            smsSign.setName(smsTemplet.getSigntag());

            // Stored content carries the signature in 【】 brackets; it is stripped so the body
            // field holds only the editable text, e.g. "【Shop】Your parcel" with sign name Shop
            // becomes "Your parcel".
            smsContent = smsContent.replace("【" + smsSign.getName() + "】", "");
            etSmsContent.setText(smsContent);
            tvSmsSign.setText("【" + smsSign.getName() + "】");
            ((View) etSmsName.getParent().getParent()).setVisibility(View.VISIBLE);

        }else{
            ((View) etSmsName.getParent().getParent()).setVisibility(View.GONE);
        }

        if(isShowCall && callTemplet!=null){

            etCallName.setText(callTemplet.getTitle());
            String callContent = callTemplet.getContent();
            callSign = new HttpSystemSignResult.UsuallySign();
            callSign.setSid(callTemplet.getSid());
            callSign.setName(callTemplet.getSigntag());
            callContent = callContent.replace("【" + callSign.getName() + "】", "");
            etCallContent.setText(callContent);
            tvCallSign.setText("【" + callSign.getName() + "】");
            ((View) etCallName.getParent().getParent()).setVisibility(View.VISIBLE);

        }else{
            ((View) etCallName.getParent().getParent()).setVisibility(View.GONE);
        }

        // Divider lines show only when both sections are visible; the extra blue background shows
        // only when the SMS section is hidden.
        if(isShowSms){
            vBlueBg2.setVisibility(View.GONE);
            if(isShowCall){
                vLine1.setVisibility(View.VISIBLE);
                vLine2.setVisibility(View.VISIBLE);
            }else{
                vLine1.setVisibility(View.GONE);
                vLine2.setVisibility(View.GONE);
            }
        }else{
            vBlueBg2.setVisibility(View.VISIBLE);
            vLine1.setVisibility(View.GONE);
            vLine2.setVisibility(View.GONE);
        }

        // Focuses the SMS body if bound, else the call body, puts the cursor at the end and keeps
        // the soft keyboard open.
        if(smsTemplet!=null){
            etSmsContent.requestFocus();
            etSmsContent.setSelection(etSmsContent.getText().toString().length());
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }else if(callTemplet !=null){
            etCallContent.requestFocus();
            etCallContent.setSelection(etCallContent.getText().toString().length());
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @OnClick({R.id.dialog_modify_temp_tv_ok, R.id.dialog_modify_temp_tv_cancel,R.id.dialog_modify_temp_ll_smsSign,R.id.dialog_modify_temp_ll_callSign})
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping a signature row posts code 0 for SMS, or 32 for the call row below, with the
            // current sid, and only when a sid is set.
            case R.id.dialog_modify_temp_ll_smsSign:
                if(smsSign!=null && !StringUtils.isEmpty(smsSign.getSid())){
                    EventBus.getDefault().post(new SendReminderEvent(0, smsSign.getSid()));
                }
                break;
            case R.id.dialog_modify_temp_ll_callSign:
                if(callSign!=null && !StringUtils.isEmpty(callSign.getSid())){
                    EventBus.getDefault().post(new SendReminderEvent(32, callSign.getSid()));
                }
                break;
            case R.id.dialog_modify_temp_tv_ok:
                boolean isModifySms = false;
                boolean isModifyCall = false;

                // A template counts as changed when its title, its body (compared with the
                // signature stripped, as the field shows it) or its signature id differs from the
                // bound template.
                if (smsTemplet != null &&  smsSign!=null && (!StringUtils.isEqual(etSmsName.getText().toString(), smsTemplet.getTitle())
                        || !StringUtils.isEqual(etSmsContent.getText().toString(), smsTemplet.getContent().replace("【" + smsTemplet.getSigntag() + "】", ""))
                        || !StringUtils.isEqual(smsSign.getSid(), smsTemplet.getSid()))) {
                    isModifySms = true;
                }
                if (callTemplet != null && (!StringUtils.isEqual(etCallName.getText().toString(), callTemplet.getTitle())
                        || !StringUtils.isEqual(etCallContent.getText().toString(), callTemplet.getContent().replace("【" + callTemplet.getSigntag() + "】", ""))
                        || !StringUtils.isEqual(callSign.getSid(), callTemplet.getSid())
                )) {
                    isModifyCall = true;
                }

                // An unchanged template leaves its map null; the posted list always holds two
                // entries, SMS first and call second, so a null entry means that template was not
                // changed.
                HashMap<String, Object> smsTempMap = null;
                HashMap<String, Object> callTempMap = null;

                if (isModifySms) {
                    smsTempMap = new HashMap<>();
                    smsTempMap.put("isSms", true);
                    smsTempMap.put("tid", smsTemplet.getTid());
                    smsTempMap.put("sid", smsSign.getSid());
                    smsTempMap.put("name", smsSign.getName());
                    smsTempMap.put("title", etSmsName.getText().toString());
                    // Turns the display placeholders back into the stored keywords, goods number
                    // first and then waybill, e.g. "No. {货号}" becomes "No. @~^#number#~^@" with
                    // the default keyword.
                    String contentForNumberReplace = etSmsContent.getText().toString().replace(goodsPlaceholder, numberKeyword);
                    String contentForWaybillReplace = contentForNumberReplace.replace(waybillPlaceholder, waybillKeyword);
                    smsTempMap.put("content", contentForWaybillReplace);
                }
                if (isModifyCall) {
                    callTempMap = new HashMap<>();
                    callTempMap.put("isCall", true);
                    callTempMap.put("tid", callTemplet.getTid());
                    callTempMap.put("sid", callSign.getSid());
                    callTempMap.put("name", callSign.getName());
                    callTempMap.put("title", etCallName.getText().toString());
                    String contentForNumberReplace = etCallContent.getText().toString().replace(goodsPlaceholder, numberKeyword);
                    String contentForWaybillReplace = contentForNumberReplace.replace(waybillPlaceholder, waybillKeyword);
                    callTempMap.put("content", contentForWaybillReplace);
                }
                List< HashMap<String, Object>> stringObjectHashMap= new ArrayList<>();
                stringObjectHashMap.add(smsTempMap);
                stringObjectHashMap.add(callTempMap);
                // Code 1 carries the edit list; the dialog then closes, which also clears the
                // bound templates.
                EventBus.getDefault().post(new SendReminderEvent(1, stringObjectHashMap));
                dismiss();
                break;
            case R.id.dialog_modify_temp_tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Estimates the sent length of a body: each placeholder counts as the length of the value it
     * stands for, and the signature adds its name plus the two bracket characters. Each
     * placeholder is adjusted once, however many times it appears. As a side effect it sets the
     * body field's input cap.
     */
    public int countContentLength(int type, String content) {
        //短信计费
        int length = 0;
        //内容
        String contentForNumberReplace = content;
        String contentForWaybillReplace = content;
        // Hard limit for this type: type 1 uses the SMS limit, any other type the call limit.
        int thisSecondLength = 0;

        if (type == 1) {
            thisSecondLength = smsSecondLength;
        } else {
            thisSecondLength = callSecondLength;
        }

        //添加物品（占位符替换）
        int number = 0;
        // sum is the counted length, while number tracks only the extra characters that expansion
        // and signature add to the raw text and drives the input cap. Example: a 10-character body
        // holding one {货号} (4 chars) with numberLength 6 gives sum 12 and number 2.
        int sum = contentForWaybillReplace.length();
        if (contentForNumberReplace.contains(goodsPlaceholder)) {
            if (contentForWaybillReplace.contains(waybillPlaceholder)) {
                // Both placeholders present: each is replaced by its value length.
                sum = sum - waybillPlaceholder.length() + trackingNumberLength - goodsPlaceholder.length() + numberLength;
                number = number + trackingNumberLength - waybillPlaceholder.length() + numberLength - goodsPlaceholder.length();
            } else if (contentForNumberReplace.contains(goodsPlaceholder)) {
                sum = sum - goodsPlaceholder.length() + numberLength;
                number = number+numberLength - goodsPlaceholder.length();
            }
        } else if (contentForNumberReplace.contains(waybillPlaceholder)) {

            sum = sum - waybillPlaceholder.length() + trackingNumberLength;
            number = number+trackingNumberLength - waybillPlaceholder.length();
        }
        length = sum;

        //名称和签名签名
        if (type == 1) {
            // The signature is counted only when it has a non-empty sid and a name; a name ABC
            // adds 5, taking the example to length 17 and number 7.
            if (smsSign != null && !StringUtils.isEmpty(smsSign.getSid()) && smsSign.getName() != null) {
                length += (smsSign.getName().length()+2);
                number += (smsSign.getName().length()+2);
            }
        } else if(type == 2){
            if (callSign != null && !StringUtils.isEmpty(callSign.getSid()) && callSign.getName() != null) {
                length += (callSign.getName().length()+2);
                number += (callSign.getName().length()+2);

            }
        }

        //设置文本框的限制长度
        if(type == 1){
            // Caps raw characters so the counted length can reach at most one past the limit: with
            // limit 134 and number 7 the field takes 128 characters, counting 135, which
            // checkSmsContent then trims by one.
            etSmsContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(thisSecondLength-number+1)});
        } else {
            etCallContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(thisSecondLength-number+1)});
        }

        return length;
    }

    /**
     * Signature chosen for the SMS template; created in bindTemplets, changed by setSmsSign and
     * cleared on dismiss.
     */
    private HttpSystemSignResult.UsuallySign smsSign;

    /**
     * Over smsSecondLength, drops as many trailing raw characters as the count exceeds and sets
     * the text back, which re-enters this check through the watcher; otherwise shows one or two
     * billed messages and "count / limit".
     */
    public void checkSmsContent(String content) {
        int smsWordLength = countContentLength(1,content);
        if (smsWordLength > smsSecondLength) {
            Toast.makeText(getContext(), "模版限制134字以内", Toast.LENGTH_SHORT).show();
            int excessLength = smsWordLength - smsSecondLength;
            // Each raw character counts once, so removing the excess from the end brings the count
            // back to the limit, e.g. count 135 with limit 134 drops the last character.
            content = content.substring(0, content.length() - excessLength);
            etSmsContent.setText(content);
            etSmsContent.setSelection(content.length());
        } else {
            if (smsWordLength > smsFirstLength) {
                tvSmsCost.setText("计费2条");
                // setSelected(true) flags the two-message case on the label; it is reset when the
                // count falls back within the first limit.
                tvSmsCost.setSelected(true);
            } else {
                tvSmsCost.setText("计费1条");
                tvSmsCost.setSelected(false);
            }
            tvSmsLength.setText(smsWordLength + " / " + smsSecondLength);
        }
    }
    /**
     * Signature chosen for the call template, with the same lifecycle as smsSign.
     */
    private HttpSystemSignResult.UsuallySign callSign;
    /**
     * Same checks as checkSmsContent, against the call limits and with the call signature in the
     * count.
     */
    public void checkCallContent(String content) {
        int callWordLength = countContentLength(2,content);
        if (callWordLength > callSecondLength) {
            Toast.makeText(getContext(), "模版限制134字以内", Toast.LENGTH_SHORT).show();
            int excessLength = callWordLength - callSecondLength;
            content = content.substring(0, content.length() - excessLength);
            etCallContent.setText(content);
            etCallContent.setSelection(content.length());
        } else {
            if (callWordLength > callFirstLength) {
                tvCallCost.setText("计费2条");
                tvCallCost.setSelected(true);
            } else {
                tvCallCost.setText("计费1条");
                tvCallCost.setSelected(false);
            }
            tvCallLength.setText(callWordLength + " / " + callSecondLength);
        }
    }

}
