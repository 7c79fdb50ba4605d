/*
 * Runs a screen for creating or editing a message template, either an SMS template (tempType "1")
 * or a voice-call template (any other value, stored as "2"). initData reads the intent extras and
 * the first stored settings row to choose the limits and tip texts, then wires watchers so every
 * edit of the signature or content recounts the billed length through
 * SignTemplateLength.calculate. That count is checked against currentLimit, which starts at the
 * first-segment limit and rises to maxLength once long SMS is confirmed, and against maxLength as
 * a hard ceiling. insertField and showTemplateDetail change the content text and the selected
 * state of the placeholder toggle views, and refreshButtonLabels rewrites the toggle captions from
 * that state. saveTemplate swaps display placeholders for server keywords and posts an add or
 * change request; on success the signature is pushed to the front of a recent list in
 * SharedPreferences and a result dialog can finish the activity with RESULT_OK.
 */
package app.post.pull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpSystemSignResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateDetailResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.TempGroupSendLitepal;
import com.prinonia.xbd.view.ui.post.ui.EditTemplateActivity;
import com.prinonia.xbd.view.ui.post.ui.SignatureActivity;

import app.AppConstants;
import app.gson.CommonUtils;
import app.util.SignTemplateLength;
import app.net.callback.HttpSubscriber;
import app.view.SwitchInputView;
import app.http.HttpRequest;
import app.ui.main.base.BasePresenter;
import app.main.core.ui.base.mvp.LifecycleView;
import app.ui.main.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.LitePal;

/**
 * Presenter holding the editing state for one template screen; every view access goes through
 * getView(), so most methods assume the view is still attached.
 */
public class TemplateEditPresenter extends BasePresenter<SwitchInputView, LifecycleView> {
    /**
     * Set only from a non-empty "tid" extra; when set, the screen is in edit mode and saveTemplate
     * sends it as "tid".
     */
    private String templateId;
    /**
     * Filled by a successful loadTemplateDetail response and read by showTemplateDetail, which
     * assumes it is non-null.
     */
    private HttpTemplateDetailResult.TempletDetail templateDetail;
    /**
     * Created at the end of initData by initTts; it stays usable until releaseTts shuts it down.
     */
    private TextToSpeech tts;
    /**
     * Hard ceiling on the counted length; initData may replace it with a settings-row value or
     * with the call-template constant.
     */
    private int maxLength = Constant.SMS_SECOND_LENGTH;
    /**
     * Limit the counter shows as "length / limit"; it equals firstSegmentLimit until long SMS is
     * confirmed, then maxLength.
     */
    private int currentLimit = Constant.SMS_FIRST_LENGTH;
    /**
     * Display token typed into the content; saveTemplate replaces every occurrence with
     * numberKeyword before sending.
     */
    private String goodsPlaceholder = "{货号}";
    /**
     * Length counted in place of a goods-number placeholder; insertField adds it to the current
     * length before deciding whether an insert fits.
     */
    private int numberLength = Constant.SEND_NO_LEN;
    private String waybillPlaceholder = "{运单号}";
    /**
     * Counted length of a waybill number, used the same way as numberLength for the waybill
     * placeholder.
     */
    private int trackingNumberLength = Constant.TICKET_NO_LEN;
    /**
     * Server-side tokens that replace the display placeholders on save; a non-empty settings-row
     * value overrides each one.
     */
    private String numberKeyword = "@~^#number#~^@";
    private String waybillKeyword = "@~^#waybill#~^@";
    /**
     * HTML tip rendered into textView 7 with Html.fromHtml, so the <br> tags make the line breaks;
     * initData may swap it for the settings or call-template text.
     */
    private String tempTip = "1.模版内容必须包含取件时间、地点和联系方式。<br><br>\n" +
            "2.模板内容计费标准：超出70字按2条计费，包含签名、货号、运单号。<br><br>\n" +
            "3.插入货号或者插入运单号，发送时会替换生成对应的取货码或单号。<br>";
    /**
     * Message shown in the result dialog after a successful add or change; a settings-row value
     * can replace it.
     */
    private String tempAddTip = "你的模板已进入人工审核状态，人工审核时间为早8:00-晚22:00，申请新的模板会有5分钟左右的等待申请时间，按申请时间陆续审核，请耐心等待。如有疑问，请加Q群123456789";
    private boolean isSubmitting = false;
    /**
     * Length above which content is billed as two messages; the charge dialogs and the "现不能关闭"
     * notice print this number.
     */
    private int firstSegmentLimit = Constant.SMS_FIRST_LENGTH;
    /**
     * Signature in use; an SMS template can only be saved when its sid is non-empty, and its name
     * adds to the counted length.
     */
    private HttpSystemSignResult.UsuallySign usuallySign;
    /**
     * "1" means SMS; initData normalises any other extra value to "2", the voice-call type.
     */
    private String tempType = "1";


    public TemplateEditPresenter(SwitchInputView baseActivity, LifecycleView baseView) {
        super(baseActivity, baseView);
    }

    /**
     * Callback from the TextToSpeech constructor. It returns early if the view is gone. On success
     * it asks for Simplified Chinese and toasts when the voice data is missing or unsupported; a
     * failed init is ignored without a message.
     */
    private void onTtsInit(int status) {

        if (getView() == null) return;
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                getView().showToast("语言数据丢失或不支持中文语音引擎");
            }
        }

    }

    /**
     * Keeps a recent-signature list in SharedPreferences with the current signature at index 0.
     * Example: nothing stored gives [cur]; stored [A,B,C] with cur equal to B gives [B,A,C];
     * stored [A,B,C] with a new D gives [D,A,B], so a new entry keeps the list at three items or
     * fewer.
     */
    private void saveUsuallySign() {
        SharedPreferences prefs = getView().getActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        String listJson = prefs.getString(AppConstants.SIGN_LIST_KEY, "");
        Gson gson = CommonUtils.getGson();
        String currentJson = gson.toJson(usuallySign);
        if (StringUtils.isEmpty(listJson)) {
            List<HttpSystemSignResult.UsuallySign> list = new ArrayList<>();
            list.add(usuallySign);
            String json = gson.toJson(list);
            prefs.edit().putString(AppConstants.SIGN_LIST_KEY, json).commit();
        } else {
            List<HttpSystemSignResult.UsuallySign> loadedList = gson.fromJson(listJson, new TypeToken<List<HttpSystemSignResult.UsuallySign>>() {}.getType());
            // Presence is judged by whether the stored JSON text contains the exact serialized
            // current signature, so an entry with the same sid but a different name counts as
            // absent.
            if (listJson.contains(currentJson)) {
                // 已存在：删除当前 SID
                for (Iterator<HttpSystemSignResult.UsuallySign> it = loadedList.iterator();
                     it.hasNext();) {

                    HttpSystemSignResult.UsuallySign o = it.next();
                    // Drops every entry with the current sid through the iterator, so duplicates
                    // are removed without disturbing the loop.
                    if (o.getSid().equals(usuallySign.getSid())) {
                        it.remove();
                    }
                }
            } else {
                // 不存在：删除多余项（索引 >= 2），保留前两项
                for (int i = loadedList.size() - 1; i >= 0; i--) {
                    if (i >= 2) {
                        loadedList.remove(i);
                    }
                }
            }
            // Inserted after the pruning in both branches, so it always lands first.
            loadedList.add(0, usuallySign);
            // 序列化
            String json = gson.toJson(loadedList);
            // Removes the key and then writes the new JSON, each with a synchronous commit, so the
            // value is on disk before the dialog appears.
            prefs.edit().remove(AppConstants.SIGN_LIST_KEY).commit();
            prefs.edit().putString(AppConstants.SIGN_LIST_KEY, json).commit();
        }
    }

    /**
     * Charge dialog whose text is prefix + firstSegmentLimit + suffix. Confirm turns the long-SMS
     * switch on, raises currentLimit to maxLength and redraws the counter with the given length.
     * There is no cancel callback, so cancelling leaves content and limit unchanged.
     */
    private void showLengthConfirm(int length, String prefix, String suffix) {
        MessageDialog confirmTwoMessageDialog = new MessageDialog(getView().getActivity());
        confirmTwoMessageDialog.show(
                "收费提醒", prefix + firstSegmentLimit + suffix, "取消", "确认开启",
                new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object result) {
                        getView().getLongSmsSwitch().setChecked(true);
                        currentLimit = maxLength;
                        getView().getTextView(2).setText(length + " / " + currentLimit);
                    }
                },
                null,tempType
        );
    }

    /**
     * Same charge prompt as showLengthConfirm, but it cannot be dismissed by back or an outside
     * touch, so the user has to confirm or cancel. Cancel trims the raw content from its end by
     * the overflow.
     */
    private void showLengthOverflowDialog(int length, String prefix, String suffix, String content) {
        MessageDialog confirmTwoMessageDialog = new MessageDialog(getView().getActivity());
        confirmTwoMessageDialog.setCancelable(false);
        confirmTwoMessageDialog.setCanceledOnTouchOutside(false);
        confirmTwoMessageDialog.show(
                "收费提醒", prefix + firstSegmentLimit + suffix, "取消", "确认开启",
                new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object result) {
                        getView().getLongSmsSwitch().setChecked(true);
                        currentLimit = maxLength;
                        getView().getTextView(2).setText(length + " / " + currentLimit);
                    }
                },
                new MessageDialog.CancelCallback(){
                    @Override
                    public void onCancel() {
                        // Example: length 73 against currentLimit 70 gives out 3, and the last
                        // three characters of content are cut; when out is 0 or less the text is
                        // only set again.
                        int out=length-currentLimit;
                        String substring=content;
                        if (out>0)
                        substring = substring.substring(0,substring.length()-out);
                        getView().getContentEditText().setText(substring);
                        // Puts the caret at the end, because setText would otherwise leave it at
                        // the start.
                        getView().getContentEditText().setSelection(substring.length());
                    }
                },tempType
        );
    }

    /**
     * Reads the long-SMS warning aloud and shows the same text in a dialog. QUEUE_FLUSH drops any
     * speech still queued. The switch and limit change only on confirm.
     */
    private void showSpeakWarning(int length) {
        MessageDialog enableLongMessageDialog = new MessageDialog(getView().getActivity());
        String speakContent = "开启长短信后最多可输入134个字符，超出70字按两条计费，请确认是否开启";
        // Speech is skipped when initData has not yet created the engine.
        if (tts != null && !TextUtils.isEmpty(speakContent)) {
            tts.speak(speakContent, TextToSpeech.QUEUE_FLUSH, null);
        }
        enableLongMessageDialog.show(
                "收费提醒", "开启长短信后最多可输入134个字符，超出70字按两条计费，请确认是否开启", "取消", "确认开启",
                new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object result) {
                        getView().getLongSmsSwitch().setChecked(true);
                        currentLimit = maxLength;
                        getView().getTextView(2).setText(length + " / " + currentLimit);
                    }
                },
                null,tempType
        );
    }

    /**
     * Result dialog with only a confirm button. skipTo 0 makes it impossible to dismiss any other
     * way, and skipTo is passed to MessageDialog as its final argument.
     */
    private void showResultDialog(String title, String msg, int skipTo) {
        MessageDialog resultDialog = new MessageDialog(getView().getActivity());
        if (skipTo == 0) {
            resultDialog.setCanceledOnTouchOutside(false);
            resultDialog.setCancelable(false);
        }
        resultDialog.show(
                title, msg,
                "", "好的",
                new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object result) {
                        // The host is finished with RESULT_OK only when the dialog reports Integer
                        // 0, so the caller can tell a saved template from a plain back press.
                        if (result != null && result instanceof Integer) {
                            int type = Integer.valueOf(result.toString());
                            if (type == 0) {
                                getView().getActivity().setResult(Activity.RESULT_OK);
                                getView().getActivity().finish();
                            }
                        }
                    }
                },
                null, skipTo
        );
    }

    /**
     * Posts the edited template to "template/change". Any in-flight request with the same tag is
     * cancelled first, so only one change request runs at a time. The request is bound to the
     * presenter's lifecycle provider.
     */
    private void updateTemplate(Map<String, Object> hashMap) {
        HttpRequest.cancelByTag("template/change");
        getView().showLoading("提交中...", false, false);

        HttpSubscriber<String> mSubscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                // The loading dialog is hidden only while the activity is alive, to avoid touching
                // a window that is going away.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int errorCode, String errorMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    if (StringUtils.isEmpty(errorMsg)) {
                        getView().showToast("操作失败");
                    } else {
                        getView().showToast(errorMsg);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                // Hides loading without the liveness check used in onSuccessView and showError.
                getView().hideLoading();
                if (result != null && result.isSuccessfully()) {
                    // The signature is stored as recent only after the server accepts the
                    // template.
                    saveUsuallySign();
                    showResultDialog("模板提醒", tempAddTip, 0);
                } else {
                    String msg = "操作失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        msg = result.getMessage();
                    }
                    getView().showToast(msg);
                }
            }

            @Override
            public String parseData(String data) {
                // The response body is kept as the raw string because only the success flag and
                // message are read.
                return data;
            }
        };

        new HttpRequest.Builder()
                .baseUrl("https://service.example/api/mobile/")
                .path("template/change")
                .params(hashMap)
                .post()
                .tag("template/change")
                .bind(getProvider())
                .build()
                .execute(mSubscriber);
    }

    /**
     * Entry point after the view is ready. With a "tid" extra it starts an async detail load;
     * otherwise it installs a default signature, taps the goods-number toggle and counts once. The
     * type-specific limits are read after that first count, so a new template's first count uses
     * the field defaults. Listeners are attached and TTS is started last.
     */
    public void initData() {
        String tid = getView().getStringExtra("tid");
        if (!StringUtils.isEmpty(tid)) {
            templateId = tid;
            getView().getTextView(0).setText("编辑模板");
            // 加载模板详情
            loadTemplateDetail();
        } else {
            getView().getTextView(0).setText("新建模板");
            // Default signature from fixed JSON; setUsuallySignFromJson accepts it only because
            // its sid is non-empty.
            setUsuallySignFromJson("{\"name\":\"示例驿站\",\"sid\":\"MDAwMDAwMDAwMLOMp2aEinhw\"}");
            // Simulates a tap on textView 4, the control captioned insert or delete goods number;
            // its click handler is wired by the view.
            getView().getTextView(4).performClick();
            updateCount(getView().getContentEditText().getText().toString());
        }

        String temType = getView().getStringExtra("tempType");
        if (!StringUtils.isEmpty(temType)) tempType = temType;
        // The first stored settings row overrides defaults only with positive lengths or non-empty
        // texts, so a zero or empty column keeps the current value.
        TempGroupSendLitepal sendLitepal = LitePal.findFirst(TempGroupSendLitepal.class);
        if (sendLitepal != null) {
            if (StringUtils.isEqual(tempType, "1")) {
                ((View) getView().getTextView(1).getParent()).setVisibility(View.VISIBLE);
                if (sendLitepal.getSms_first_length() > 0) {
                    firstSegmentLimit = sendLitepal.getSms_first_length();
                }
                if (sendLitepal.getSms_second_length() > 0) {
                    maxLength = sendLitepal.getSms_second_length();
                }
                if (!StringUtils.isEmpty(sendLitepal.getSms_temp_tip())) {
                    tempTip = sendLitepal.getSms_temp_tip();
                }
            } else { //群呼模板
                // Any non-"1" extra becomes "2", so later checks only have to compare against "1".
                tempType = "2";
                ((View) getView().getTextView(1).getParent()).setVisibility(View.GONE);
                if (sendLitepal.getCall_length() > 0) {
                    firstSegmentLimit = sendLitepal.getCall_length();
                }
                if (sendLitepal.getCall_second_length() > 0) {
                    maxLength = sendLitepal.getCall_second_length();
                }
                if (!StringUtils.isEmpty(sendLitepal.getCall_temp_tip())) {
                    tempTip = sendLitepal.getCall_temp_tip();
                } else {
                    tempTip = "1.群呼是文字转语音群呼模式，最多支持输入110字。 <br>\n" +
                            "2.语音计费标准：①内容+货号+运单号≤55字，按照一条费用计费。②内容+货号+运单号≤110字，按照两条费用计费。<br>";
                }
            }
            // These overrides apply to both template types.
            if (sendLitepal.getNumber_length() > 0) {
                numberLength = sendLitepal.getNumber_length();
            }
            if (sendLitepal.getTracking_number_length() > 0) {
                trackingNumberLength = sendLitepal.getTracking_number_length();
            }
            if (!StringUtils.isEmpty(sendLitepal.getTemp_add_tip())) {
                tempAddTip = sendLitepal.getTemp_add_tip();
            }
            if (!StringUtils.isEmpty(sendLitepal.getNumber_keyword())) {
                numberKeyword = sendLitepal.getNumber_keyword();
            }
            if (!StringUtils.isEmpty(sendLitepal.getWaybill_keyword())) {
                waybillKeyword = sendLitepal.getWaybill_keyword();
            }
        } else {
            if (StringUtils.isEqual(tempType, "1")) {
                ((View) getView().getTextView(1).getParent()).setVisibility(View.VISIBLE);
            } else { //群呼模板
                tempType = "2";
                ((View) getView().getTextView(1).getParent()).setVisibility(View.GONE);
                // Without a settings row, call templates fall back to the call constants instead
                // of the SMS defaults.
                firstSegmentLimit = Constant.CALL_FIRST_LENGTH;
                maxLength = Constant.CALL_SECOND_LENGTH;
                tempTip = "1.群呼是文字转语音群呼模式，最多支持输入110字。 <br>\n" +
                        "2.语音计费标准：①内容+货号+运单号≤55字，按照一条费用计费。②内容+货号+运单号≤110字，按照两条费用计费。<br>";
            }
        }

        // 监听签名变化
        getView().getTextView(1).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Signature length is part of the count, so changing the signature label recounts
                // the current content.
                updateCount(getView().getContentEditText().getText().toString());
            }
        });

        // 监听文本输入变化
        getView().getContentEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Save is enabled only while content is non-empty; saveTemplate still rejects
                // whitespace-only text.
                getView().getSaveButton().setEnabled(s.toString().length() > 0);
                // Each setText made by updateCount or insertField re-enters this watcher, so the
                // text is recounted after every programmatic change.
                updateCount(s.toString());
            }
        });

        getView().getTextView(7).setText(Html.fromHtml(tempTip));
        getView().getTitleEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 不需要处理
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 不需要处理
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only when the title has non-blank text.
                if (s.toString().trim().length() > 0) {
                    getView().getClearTitleView().setVisibility(View.VISIBLE);
                } else {
                    getView().getClearTitleView().setVisibility(View.GONE);
                }
            }
        });
        // The engine binds asynchronously, so the language is applied later in onTtsInit.
        initTts();
    }

    /**
     * Toggles one placeholder: position 0 the goods number, 1 the waybill number, 2 the express
     * company. Inserting needs room: it is refused when the result would pass maxLength, and it
     * only opens the long-SMS prompt (without inserting) when it would pass currentLimit. The
     * toggle's selected state is set to !isRemove and the captions are refreshed.
     */
    public void insertField(boolean isRemove, int position) {
        EditText contentEditText = getView().getContentEditText();
        if (position == 0) {
            String textString = contentEditText.getText().toString();
            if (isRemove) { //移除
                // Removes the labelled forms first, with either prefix; the bare placeholder is
                // stripped only when neither labelled form is present. replace removes every
                // occurrence.
                if (textString.contains("取货码" + goodsPlaceholder) || textString.contains("货号" + goodsPlaceholder)) {
                    textString = textString.replace("取货码" + goodsPlaceholder, "").replace("货号" + goodsPlaceholder, "");
                } else {
                    textString = textString.replace(goodsPlaceholder, "");
                }
            } else { //添加
                int textLength = SignTemplateLength.calculate(textString, false, getView().getTextView(4), getView().getTextView(5), getView().getTextView(8), getView().getContentEditText(), usuallySign, numberLength, trackingNumberLength);
                // The expected code length is added, not the placeholder's length. Example:
                // currentLimit 70, maxLength 134, numberLength 8: a count of 60 gives 68 and
                // inserts, 65 gives 73 and prompts, 130 gives 138 and is refused.
                if (textLength + numberLength > maxLength) {
                    getView().showToast("模版最大限制134字以内，插入货号字数将超出");
                    return;
                } else if (textLength + numberLength > currentLimit) {
                    showLengthConfirm(textLength, "内容已达到", "字，如再想添加文字，则默认开启长短信功能，确认开启将按照两条收费");
                    return;
                }
                // getSelectionStart is -1 with no selection and 0 at the very start; both cases
                // fall to the else branch and append at the end.
                int start = contentEditText.getSelectionStart();
                StringBuilder builder = new StringBuilder();
                if (start > 0) {
                    builder.append(textString.substring(0, start));
                } else {
                    start = textString.length();
                    builder.append(textString.substring(0, start));
                }
                // Example: text "ABC" with the caret at 1 becomes "A货号{货号}BC".
                builder.append("货号" + goodsPlaceholder);
                if (textString.length() > start) {
                    builder.append(textString.substring(start, textString.length()));
                }
                textString = builder.toString();
            }
            // setText fires the content watcher, which recounts the new text.
            contentEditText.setText(textString);
            getView().getTextView(4).setSelected(!isRemove);
        } else if (position == 1) {
            String textString = contentEditText.getText().toString();
            if (isRemove) { //移除
                if (textString.contains("单号" + waybillPlaceholder)) {
                    textString = textString.replace("单号" + waybillPlaceholder, "");
                } else {
                    textString = textString.replace(waybillPlaceholder, "");
                }
            } else { //添加
                int textLength = SignTemplateLength.calculate(textString, false, getView().getTextView(4), getView().getTextView(5), getView().getTextView(8), getView().getContentEditText(), usuallySign, numberLength, trackingNumberLength);
                // Same fit checks as the goods number, using trackingNumberLength.
                if (textLength + trackingNumberLength > maxLength) {
                    getView().showToast("模版最大限制134字以内，插入运单号字数将超出");
                    return;
                } else if (textLength + trackingNumberLength > currentLimit) {
                    showLengthConfirm(textLength, "内容已达到", "字，如再想添加文字，则默认开启长短信功能，确认开启将按照两条收费");
                    return;
                }
                int start = contentEditText.getSelectionStart();
                StringBuilder builder = new StringBuilder();
                if (start > 0) {
                    builder.append(textString.substring(0, start));
                } else {
                    start = textString.length();
                    builder.append(textString.substring(0, start));
                }
                builder.append("单号" + waybillPlaceholder);
                if (textString.length() > start) {
                    builder.append(textString.substring(start, textString.length()));
                }
                textString = builder.toString();
            }
            contentEditText.setText(textString);
            getView().getTextView(5).setSelected(!isRemove);
        } else if (position == 2) {
            String textString = contentEditText.getText().toString();
            if (isRemove) { //移除
                textString = textString.replace("{快递公司}", "");
            } else { //添加
                // Passes true as calculate's second argument for the express-company insert, and
                // reserves a fixed 4 characters for the company name.
                int textLength = SignTemplateLength.calculate(textString, true, getView().getTextView(4), getView().getTextView(5), getView().getTextView(8), getView().getContentEditText(), usuallySign, numberLength, trackingNumberLength);
                if (textLength+4 > maxLength) {
                    getView().showToast("模版最大限制134字以内，插入运单号字数将超出");
                    return;
                } else if (textLength+4 > currentLimit) {
                    showLengthConfirm(textLength, "内容已达到", "字，如再想添加文字，则默认开启长短信功能，确认开启将按照两条收费");
                    return;
                }
                int start = contentEditText.getSelectionStart();
                StringBuilder builder = new StringBuilder();

                if (start > 0) {
                    builder.append(textString.substring(0, start));
                } else {
                    start = textString.length();
                    builder.append(textString.substring(0, start));
                }
                builder.append("{快递公司}");
                if (textString.length() > start) {
                    builder.append(textString.substring(start, textString.length()));
                }
                textString = builder.toString();
            }
            contentEditText.setText(textString);
            getView().getTextView(8).setSelected(!isRemove);
        }
        // Runs after every branch, so captions always match the selected states just set.
        refreshButtonLabels();
    }

    /**
     * Captions come only from each toggle's selected state: selected shows the delete label and
     * unselected the insert label.
     */
    private void refreshButtonLabels() {
        if (getView().getTextView(4).isSelected()) {
            getView().getTextView(4).setText("删除货号");
        } else {
            getView().getTextView(4).setText("插入货号");
        }
        if (getView().getTextView(5).isSelected()) {
            getView().getTextView(5).setText("删除运单号");
        } else {
            getView().getTextView(5).setText("插入运单号");
        }
        if (getView().getTextView(8).isSelected()) {
            getView().getTextView(8).setText("删除快递公司");
        } else {
            getView().getTextView(8).setText("插入快递公司");
        }

    }

    /**
     * Stops current speech before shutting the engine down; the field keeps its reference
     * afterwards.
     */
    public void releaseTts() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    private void initTts() {
        tts = new TextToSpeech(getView().getActivity(), status -> onTtsInit(status));
        tts.setPitch(1.0f);    // 设置音调
        // Speech rate 2.0 is twice the normal speed.
        tts.setSpeechRate(2.0f);
    }

    /**
     * Opens the signature picker in selection mode and passes the current sid when there is one.
     * The choice comes back to the activity under EditTemplateActivity.REQUEST_JSON.
     */
    public void openSignature() {
        Activity activity = getView().getActivity();
        if (activity == null || activity.isFinishing()) return;
        Intent intent = new Intent(activity, SignatureActivity.class);
        if (usuallySign != null && !StringUtils.isEmpty(usuallySign.getSid())) {
            intent.putExtra("sid", usuallySign.getSid());
        }
        intent.putExtra("is_select_template", true);
        activity.startActivityForResult(intent, EditTemplateActivity.REQUEST_JSON);
    }

    /**
     * Posts a new template to "template/addTemplate", with the same cancel-first, loading and
     * result handling as updateTemplate.
     */
    public void addTemplate(Map<String, Object> hashMap) {
        HttpRequest.cancelByTag("template/addTemplate");
        getView().showLoading("提交中...", false, false);

        HttpSubscriber<String> mSubscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int errorCode, String errorMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    if (StringUtils.isEmpty(errorMsg)) {
                        getView().showToast("操作失败");
                    } else {
                        getView().showToast(errorMsg);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();
                if (result != null && result.isSuccessfully()) {
                    saveUsuallySign();
                    showResultDialog("模板提醒", tempAddTip, 0);
                } else {
                    String msg = "操作失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        msg = result.getMessage();
                    }
                    getView().showToast(msg);
                }
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };

        new HttpRequest.Builder()
                .baseUrl("https://service.example/api/mobile/")
                .path("template/addTemplate")
                .params(hashMap)
                .post()
                .tag("template/addTemplate")
                .bind(getProvider())
                .build()
                .execute(mSubscriber);
    }

    /**
     * Validates in order: title, then content, then for SMS a signature with a non-empty sid, each
     * failing with a toast. Content placeholders are swapped for server keywords, so "货号{货号}"
     * becomes "货号" followed by numberKeyword. With no templateId it always adds; in edit mode
     * isUpdate picks change, and otherwise an add request is sent that still carries tid.
     */
    public void saveTemplate(boolean isUpdate) {
        String title = getView().getTitleEditText().getText().toString();
        if (StringUtils.isEmpty(title.trim())) {
            getView().showToast("请输入模版名称");
            return;
        }
        String content = getView().getContentEditText().getText().toString();
        if (StringUtils.isEmpty(content.trim())) {
            getView().showToast("请输入模版内容");
            return;
        }

        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("title", title);

        // Call templates send no sid because their signature row is hidden.
        if (StringUtils.isEqual(tempType, "1")) {
            if (usuallySign == null || StringUtils.isEmpty(usuallySign.getSid())) {
                getView().showToast("您选择的发送方式需要选择签名");
                return;
            }
            hashMap.put("sid", usuallySign.getSid());
        }
        hashMap.put("type", tempType);
        hashMap.put("content", content.replace(goodsPlaceholder, numberKeyword).replace(waybillPlaceholder, waybillKeyword).replace("{快递公司}", "@~^#express#~^@"));
        if (StringUtils.isEmpty(templateId)) {
            addTemplate(hashMap);
        } else {
            hashMap.put("tid", templateId);
            if (isUpdate) {
                updateTemplate(hashMap);
            } else {
                addTemplate(hashMap);
            }
        }
    }

    /**
     * Empty input is ignored so existing content is kept. setText already triggers the watcher,
     * and the explicit updateCount counts the text once more.
     */
    public void setContent(String s) {
        if (!StringUtils.isEmpty(s)) {
            getView().getContentEditText().setText(s);
            updateCount(getView().getContentEditText().getText().toString());
        }
    }

    public void setUsuallySignFromJson(String json) {
        if (StringUtils.isEmpty(json)) return;
        // Uses lenient parsing; a result with no sid is discarded, and the old signature and label
        // stay.
        HttpSystemSignResult.UsuallySign usuallySign1 = CommonUtils.getLenientGson().fromJson(json, HttpSystemSignResult.UsuallySign.class);
        if (usuallySign1 != null && !StringUtils.isEmpty(usuallySign1.getSid())) {
            usuallySign = usuallySign1;
            // Shows the name inside 【】, the same form showTemplateDetail uses.
            getView().getTextView(1).setText("【" + usuallySign1.getName() + "】");
        }
    }

    /**
     * Requires templateDetail to be set by loadTemplateDetail. The limit and switch are chosen
     * from the loaded content's length before that content is written. Because setText fires the
     * watcher, a long saved template is then counted against maxLength and does not trigger the
     * overflow dialog.
     */
    public void showTemplateDetail() {
        // Only type 1 carries a signature, rebuilt from signtag and sid.
        if (templateDetail.getType() == 1) {
            usuallySign = new HttpSystemSignResult.UsuallySign();
            usuallySign.setName(templateDetail.getSigntag());
            usuallySign.setSid(templateDetail.getSid());
            getView().getTextView(1).setText("【" + usuallySign.getName() + "】");
            ((View) getView().getTextView(1).getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) getView().getTextView(1).getParent()).setVisibility(View.GONE);
        }
        getView().getTitleEditText().setText(templateDetail.getTitle());
        int length = SignTemplateLength.calculate(templateDetail.getContent(), false, getView().getTextView(4), getView().getTextView(5), getView().getTextView(8), getView().getContentEditText(), usuallySign, numberLength, trackingNumberLength);
        // Example: length 90 with a first-segment limit of 70 switches long SMS on, so
        // currentLimit becomes maxLength.
        if (length > firstSegmentLimit) {
            currentLimit = maxLength;
            getView().getLongSmsSwitch().setChecked(true);
        } else {
            currentLimit = firstSegmentLimit;
            getView().getLongSmsSwitch().setChecked(false);
        }
        getView().getContentEditText().setText(templateDetail.getContent());
        // A rejection reason is shown in the container two levels above textView 6 only when
        // is_examine is 0 and a reason is present.
        if (templateDetail.getIs_examine() == 0) {
            if (!StringUtils.isEmpty(templateDetail.getReason())) {
                getView().getTextView(6).setText(templateDetail.getReason());
                ((View) getView().getTextView(6).getParent().getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) getView().getTextView(6).getParent().getParent()).setVisibility(View.GONE);
            }
        } else {
            ((View) getView().getTextView(6).getParent().getParent()).setVisibility(View.GONE);
        }
        refreshButtonLabels();
    }

    /**
     * Cancels all three request tags before the base cleanup, then clears references. Any later
     * call into saveTemplate, insertField or computeSignTextLength would hit these nulls.
     */
    @Override
    public void onDestroy() {
        cancelRequests();
        super.onDestroy();
        usuallySign = null;
        goodsPlaceholder = null;
        waybillPlaceholder = null;
        numberKeyword = null;
        waybillKeyword = null;
        tempTip = null;
        tempAddTip = null;
        templateId = null;
        templateDetail = null;
        tempType = null;
    }

    /**
     * Recounts content and updates the counter, the billing label and the toggle captions. Example
     * with firstSegmentLimit 70 and maxLength 134: 65 shows "计费1条" and "65 / 70"; with long SMS
     * on, 90 shows "计费2条" and "90 / 134"; 75 while currentLimit is 70 opens the overflow dialog
     * and leaves the counter as it was; above 134 the text is trimmed. A length above currentLimit
     * that is neither above maxLength nor under a first-segment currentLimit updates nothing.
     */
    public void updateCount(String s) {
        int length = SignTemplateLength.calculate(s, false, getView().getTextView(4), getView().getTextView(5), getView().getTextView(8), getView().getContentEditText(), usuallySign, numberLength, trackingNumberLength);
        if (length > currentLimit) {
            if (length > maxLength) {
                getView().showToast("模版限制134字以内");
                // The cut is measured against currentLimit, not maxLength; the trimmed text then
                // re-enters this method through the content watcher.
                int outOfRange = length - currentLimit;
                String newTextM = s.substring(0, s.length() - outOfRange);
                getView().getContentEditText().setText(newTextM);
                getView().getContentEditText().setSelection(newTextM.length());
            } else if (currentLimit == firstSegmentLimit) {
                showLengthOverflowDialog(length, "内容已达到", "字，如再想添加文字，则默认开启长短信功能，确认开启将按照两条收费", s);
            }
        } else {
            if (length > firstSegmentLimit) {
                getView().getTextView(3).setText("计费2条");
                getView().getTextView(3).setSelected(true);
            } else {
                getView().getTextView(3).setText("计费1条");
                getView().getTextView(3).setSelected(false);
            }
            getView().getTextView(2).setText(length + " / " + currentLimit);
        }
        refreshButtonLabels();
    }

    /**
     * Counts each placeholder type once, at its code length, and adds the signature name plus two
     * for the brackets when sending SMS. Example: "货号{货号}取件" is 8 characters; with numberLength 6
     * it counts 8 - 4 + 6 = 10. The content field then gets a LengthFilter of maxLength minus the
     * extra characters plus one.
     */
    public int computeSignTextLength(String s) {
        int length = s.length();
        int deductibleLength = 0;
        // contains checks presence only, so a repeated placeholder is adjusted once.
        if (s.contains(goodsPlaceholder)) {
            if (!s.contains(waybillPlaceholder)) {
                getView().getTextView(5).setSelected(false);
                if (s.contains(goodsPlaceholder)) {
                    getView().getTextView(4).setSelected(true);
                    length = length - goodsPlaceholder.length() + numberLength;
                    deductibleLength = numberLength - goodsPlaceholder.length() + deductibleLength;
                }
            } else {
                getView().getTextView(4).setSelected(true);
                getView().getTextView(5).setSelected(true);
                // Both placeholders present: each 4- or 5-character token is replaced by its code
                // length.
                length = length - waybillPlaceholder.length() - goodsPlaceholder.length() + trackingNumberLength + numberLength;
                deductibleLength = trackingNumberLength - waybillPlaceholder.length() + numberLength - goodsPlaceholder.length() + deductibleLength;
            }
        } else {
            getView().getTextView(4).setSelected(false);
            if (s.contains(waybillPlaceholder)) {
                length = length - waybillPlaceholder.length() + trackingNumberLength;
                deductibleLength = trackingNumberLength - waybillPlaceholder.length() + deductibleLength;
                getView().getTextView(5).setSelected(true);
            }
        }
        // 签名按名称长度加上两个括号计入字数
        if (usuallySign != null && !StringUtils.isAnyEmpty(usuallySign.getSid(), usuallySign.getName()) && StringUtils.isEqual(tempType, "1")) {
            length = length + usuallySign.getName().length() + 2;
            deductibleLength = deductibleLength + usuallySign.getName().length() + 2;
        }

        // Example: maxLength 134 with +2 from placeholders and a 3-character name (+5) gives 134 -
        // 7 + 1 = 128.
        int theMax = maxLength - deductibleLength + 1;
        getView().getContentEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(theMax)});
        return length;
    }

    /**
     * Cancels every request tag this presenter issues; onDestroy calls it.
     */
    public void cancelRequests() {
        HttpRequest.cancelByTag("template/templateInfo");
        HttpRequest.cancelByTag("template/change");
        HttpRequest.cancelByTag("template/addTemplate");
    }

    /**
     * Checking the switch only opens the spoken warning, and the limit changes when that dialog is
     * confirmed. Unchecking is refused with a notice while the count is above firstSegmentLimit;
     * otherwise the switch is cleared, currentLimit drops back and the counter is redrawn.
     */
    public void onSwitchLongSms(boolean isChecked) {
        int currentLength = SignTemplateLength.calculate(getView().getContentEditText().getText().toString(), false, getView().getTextView(4), getView().getTextView(5), getView().getTextView(8), getView().getContentEditText(), usuallySign, numberLength, trackingNumberLength);
        if (isChecked) {
            showSpeakWarning(currentLength);
        } else {
            if (currentLength > firstSegmentLimit) {
                new MessageDialog(getView().getActivity()).show(
                        "收费提醒", "内容已达到" + firstSegmentLimit + "字，现不能关闭", "", "确定", new MessageDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm(Object result) {

                            }
                        },
                        null,tempType
                );
                // Leaves the limit at maxLength so content already past the first segment stays
                // valid.
                return;
            }
            getView().getLongSmsSwitch().setChecked(false);
            currentLimit = firstSegmentLimit;
            getView().getTextView(2).setText(currentLength + " / " + currentLimit);
        }
        refreshButtonLabels();
    }

    /**
     * Fetches the template for templateId. A network error shows the message if there is one and
     * finishes the activity. A response without content only shows a toast, so the screen stays
     * open and empty.
     */
    public void loadTemplateDetail() {
        HttpRequest.cancelByTag("template/templateInfo");
        // The third argument differs from the submit calls, which pass false.
        getView().showLoading("加载中...", false, true);

        HttpSubscriber<HttpTemplateDetailResult> mSubscriber = new HttpSubscriber<HttpTemplateDetailResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    getView().getActivity().finish();
                }
            }

            @Override
            public void showError(int errorCode, String errorMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    if (!StringUtils.isEmpty(errorMsg)) {
                        getView().showToast(errorMsg);
                    }
                    getView().getActivity().finish();
                }
            }

            @Override
            public void showResult(HttpResult<HttpTemplateDetailResult> result) {
                getView().hideLoading();
                // A template whose content is empty is treated as a failed load.
                if (result != null && result.getData() != null && result.getData().getTemplate() != null
                        && !StringUtils.isEmpty(result.getData().getTemplate().getContent())) {
                    templateDetail = result.getData().getTemplate();
                    showTemplateDetail();
                } else {
                    StringBuilder msg = new StringBuilder();
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        msg.append(result.getMessage());
                    } else {
                        msg.append("获取失败，请重新进入");
                    }

                    getView().showToast(msg.toString());
                }
            }

            @Override
            public HttpTemplateDetailResult parseData(String data) {
                // Returns null for an empty body; showResult then takes its failure branch.
                HttpTemplateDetailResult result = null;
                if (!StringUtils.isEmpty(data)) {
                    result = CommonUtils.getLenientGson().fromJson(
                            data,
                            new TypeToken<HttpTemplateDetailResult>() {
                            }.getType());
                }
                return result;
            }
        };

        Map<String, Object> hashMap = new HashMap<>();
        // templateId is non-empty here because initData calls this only in edit mode.
        hashMap.put("tid", templateId);
        new HttpRequest.Builder()
                .baseUrl("https://service.example/api/mobile/")
                .path("template/templateInfo")
                .params(hashMap)
                .post()
                .tag("template/templateInfo")
                .bind(getProvider())
                .build()
                .execute(mSubscriber);
    }

}
