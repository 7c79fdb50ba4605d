/*
 * Drives a screen for creating or editing a message template, either text (tempType "1", with a
 * signature) or voice call (any other type, normalised to "2"). initView reads the intent extras
 * and loads limits and tip texts from the first stored LitePal row, falling back to Constant
 * defaults. It also attaches text watchers so each edit of the content field runs updateCount.
 * updateCount measures the billed length and works with the dialogs to move currentLimit between
 * segmentLength and maxLength. insertPlaceholder adds or removes the goods-number, waybill and
 * courier placeholders, and submitTemplate rewrites them into server keywords before posting
 * through addTemplate or changeTemplate. These methods share currentLimit, selectedSign, tempType
 * and the length fields, so initView must run before any counting or submitting.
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
import com.prinonia.xbd.view.ui.post.ui.CreateTemplateActivity;
import com.prinonia.xbd.view.ui.post.ui.SignatureActivity;

import app.AppConstants;
import app.gson.CommonUtils;
import app.util.SignTemplateLength;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.view.SwitchSettingsView;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.util.StringUtils;
import app.main.core.ui.base.mvp.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.LitePal;

/**
 * The view is used as an indexed widget source. Text view 1 shows the signature, 2 the count, 3
 * the billing label and 4, 5 and 9 the insert/delete buttons. Text view 6 shows a rejection
 * reason, 7 the tips and 8 a signature preview.
 */
public class TemplateEditPresenter2 extends BasePresenter<SwitchSettingsView, BaseView> {

    /**
     * Length of one billed segment; content longer than this is labelled as two billed messages.
     * initView replaces it with a positive stored value when one exists.
     */
    private int segmentLength = Constant.SMS_FIRST_LENGTH;
    /**
     * Hard ceiling on the counted length; updateCount cuts the text when it is exceeded and
     * insertPlaceholder refuses inserts that would pass it.
     */
    private int maxLength = Constant.SMS_SECOND_LENGTH;
    /**
     * Holds either segmentLength or maxLength. Only the confirm callbacks of the three dialogs
     * raise it to maxLength, and only onSwitchChanged lowers it back.
     */
    private int currentLimit = segmentLength;  //现在的限制
    /**
     * Placeholder shown in the editor; submitTemplate swaps every occurrence for numberKeyword.
     */
    private String goodsNoPlaceholder = "{货号}";
    /**
     * Number of characters a goods number is counted as, used in place of the placeholder's own
     * length when measuring content.
     */
    private int numberLength = Constant.SEND_NO_LEN;

    private String waybillPlaceholder = "{运单号}";
    private int trackingNumberLength = Constant.TICKET_NO_LEN;
    /**
     * Server-side tokens that replace the goods and waybill placeholders on submit; stored config
     * may override both.
     */
    private String numberKeyword = "@~^#number#~^@";
    private String waybillKeyword = "@~^#waybill#~^@";

    /**
     * HTML text, rendered through Html.fromHtml into text view 7, so the <br> tags become line
     * breaks.
     */
    private String tipText = "1.模版内容必须包含取件时间、地点和联系方式。<br><br>\n" +
            "2.模板内容计费标准：超出70字按2条计费，包含签名、货号、运单号。<br><br>\n" +
            "3.插入货号或者插入运单号，发送时会替换生成对应的取货码或单号。<br>";
    /**
     * Message shown in the blocking dialog after a successful add or change; stored config may
     * override it.
     */
    private String addTipText = "你的模板已进入人工审核状态，人工审核时间为早8:00-晚22:00，申请新的模板会有5分钟左右的等待申请时间，按申请时间陆续审核，请耐心等待。如有疑问，请加Q群123456789";

    /**
     * Created in initView and released in shutdownTts.
     */
    private TextToSpeech tts;
    private boolean isSubmitting = false;

    /**
     * Signature picked by the user or taken from a loaded template. While it is null,
     * saveUsuallySign does nothing and submitting a text template is refused.
     */
    private HttpSystemSignResult.UsuallySign selectedSign;
    /**
     * A non-empty value means an existing template is being edited; it is sent as "tid" when
     * loading and submitting.
     */
    private String templateId;
    private HttpTemplateDetailResult.TempletDetail templateDetail;
    /**
     * "1" marks a text template that needs a signature; initView rewrites every other value to
     * "2".
     */
    private String tempType = "1";


    public TemplateEditPresenter2(SwitchSettingsView view, BaseView iBaseView) {
        super(view, iBaseView);
    }

    /**
     * Pitch and rate are set right after construction, before the asynchronous init callback
     * reports whether the engine is usable.
     */
    private void initTts() {
        tts = new TextToSpeech(getView().getActivity(), i -> onTtsInit(i));
        // 设置音调
        tts.setPitch(1.0f);
        //设置语速
        tts.setSpeechRate(2.0f);
    }


    /**
     * tts初始化
     */
    private void onTtsInit(int status) {
        // The callback can arrive after the screen is gone, so it returns when the view is null.
        if (getView() == null) {
            return;
        }
        if (status == TextToSpeech.SUCCESS) {
            // Only language problems are reported; a failed init status leaves the engine unset
            // without a message.
            int result = tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                getView().showToast("语言数据丢失或不支持中文语音引擎");
            }
        }
    }

    /**
     * Order matters here. The title and signature come first, then the type-specific limits, then
     * the listeners, then speech. In the new-template branch, updateCount runs before the stored
     * limits are read, so that first count uses the field defaults.
     */
    public void initView() {
        String formatTempleId = getView().getStringExtra("tid");
        if (!StringUtils.isEmpty(formatTempleId)) {
            templateId = formatTempleId;
            getView().getTextView(0).setText("编辑模板");
            // The load is asynchronous; the fields are filled later by applyTemplateDetail.
            loadTemplateDetail();
        } else {
            getView().getTextView(0).setText("新建模板");
            // A new template starts with a preset signature, so the signature row and preview are
            // filled from the start.
            setSignFromJson("{\"name\":\"示例签名\",\"sid\":\"MDAwMDAwMDAwMLOMp2aEinhw\"}");
            updateCount(getView().getSecondEditText().getText().toString());
        }
        String formatTempType = getView().getStringExtra("tempType");
        if (!StringUtils.isEmpty(formatTempType)) {
            this.tempType = formatTempType;
        }
        // Only the first stored row is used. Each stored value replaces a default only when it is
        // positive or non-empty.
        TempGroupSendLitepal data = LitePal.findFirst(TempGroupSendLitepal.class);
        if (null != data) {
            if (StringUtils.isEqual(tempType, "1")) {
                ((View) getView().getTextView(1).getParent()).setVisibility(View.VISIBLE);
                // A stored length of zero or less keeps the default segment length.
                if (data.getSms_first_length() > 0) {
                    segmentLength = data.getSms_first_length();
                }
                // Resynchronised here because segmentLength may just have changed.
                currentLimit = segmentLength;
                if (data.getSms_second_length() > 0) {
                    maxLength = data.getSms_second_length();
                }
                if (!StringUtils.isEmpty(data.getSms_temp_tip())) {
                    tipText = data.getSms_temp_tip();
                }
            } else {
                // Voice templates hide the signature row; submitTemplate requires a signature only
                // for type "1".
                tempType = "2";
                ((View) getView().getTextView(1).getParent()).setVisibility(View.GONE);
                if (data.getCall_length() > 0) {
                    segmentLength = data.getCall_length();
                }
                if (data.getCall_second_length() > 0) {
                    maxLength = data.getCall_second_length();
                }
                if (!StringUtils.isEmpty(data.getCall_temp_tip())) {
                    tipText = data.getCall_temp_tip();
                } else {
                    // Voice tip text used when the stored one is empty.
                    tipText = "1.群呼是文字转语音群呼模式，最多支持输入110字。 <br>\n" +
                            "2.语音计费标准：①内容+货号+运单号≤55字，按照一条费用计费。②内容+货号+运单号≤110字，按照两条费用计费。<br>";
                }
            }
            if (data.getNumber_length() > 0) {
                numberLength = data.getNumber_length();
            }
            if (data.getTracking_number_length() > 0) {
                trackingNumberLength = data.getTracking_number_length();
            }
            if (!StringUtils.isEmpty(data.getTemp_add_tip())) {
                addTipText = data.getTemp_add_tip();
            }
            if (!StringUtils.isEmpty(data.getNumber_keyword())) {
                numberKeyword = data.getNumber_keyword();
            }
            if (!StringUtils.isEmpty(data.getWaybill_keyword())) {
                waybillKeyword = data.getWaybill_keyword();
            }
        } else {
            // Without stored config, a text template keeps the field defaults and a voice template
            // switches to the CALL constants.
            if (StringUtils.isEqual(tempType, "1")) {
                ((View) getView().getTextView(1).getParent()).setVisibility(View.VISIBLE);
            } else {
                tempType = "2";
                ((View) getView().getTextView(1).getParent()).setVisibility(View.GONE);
                segmentLength = Constant.CALL_FIRST_LENGTH;
                maxLength = Constant.CALL_SECOND_LENGTH;
                tipText = "1.群呼是文字转语音群呼模式，最多支持输入110字。 <br>\n" +
                        "2.语音计费标准：①内容+货号+运单号≤55字，按照一条费用计费。②内容+货号+运单号≤110字，按照两条费用计费。<br>";
            }
        }
        // Every path starts with long-message mode off, whatever limits were loaded.
        currentLimit = segmentLength;
        // The signature text is part of the billed length, so changing it recounts the content.
        getView().getTextView(1).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount(getView().getSecondEditText().getText().toString());
            }
        });

        getView().getSecondEditText().getText();
        getView().getSecondEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The no-argument text view is enabled only while the content is non-empty.
                getView().getTextView().setEnabled(s.toString().length() > 0);
                // Every change to the content, including programmatic setText calls made elsewhere
                // in this presenter, passes through here.
                updateCount(s.toString());
            }
        });
        // Rendered only after the config block, so an overridden tip text is the one shown.
        getView().getTextView(7).setText(Html.fromHtml(tipText));

        getView().getFirstEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The image next to the title is visible only while the title has non-blank text.
                if (s.toString().trim().length() > 0) {
                    getView().getImageView().setVisibility(View.VISIBLE);
                } else {
                    getView().getImageView().setVisibility(View.GONE);
                }
            }
        });
        initTts();
    }

    /**
     * Type 0 handles the goods number, 1 the waybill and 2 the courier name. isSelected means the
     * button currently offers deletion, so a call either removes every occurrence or inserts one
     * at the cursor. Afterwards the button's selected state is flipped and the labels are
     * refreshed.
     */
    public void insertPlaceholder(boolean isSelected, int type) {
        EditText secondEditText = getView().getSecondEditText();
        if (type == 0) {
            String trim = secondEditText.getText().toString();
            if (isSelected) {
                // Removes the labelled form when present, otherwise the bare placeholder;
                // String.replace removes all occurrences.
                if (trim.contains("货号" + goodsNoPlaceholder)) {
                    trim = trim.replace("货号" + goodsNoPlaceholder, "");
                } else {
                    trim = trim.replace(goodsNoPlaceholder, "");
                }
            } else {
                // Length before insertion, measured the same way updateCount measures it.
                int count = SignTemplateLength.computeSignTextLength(trim, true,
                        getView().getTextView(4), getView().getTextView(5), getView().getTextView(9),
                        getView().getSecondEditText(), selectedSign, numberLength, trackingNumberLength);
                // For example, with count 65, numberLength 8 and currentLimit 70: the sum 73
                // passes a maxLength of 134 but exceeds 70. The limit dialog opens and the method
                // returns without inserting. After the user confirms, the button has to be pressed
                // again.
                if (count + numberLength > maxLength) {
                    getView().showToast("模版最大限制134字以内，插入货号字数将超出");
                    return;
                }
                if (numberLength + count > currentLimit) {
                    showLimitDialog(count, "内容已达到", "字，如再想添加文字，则默认开启长短信功能，确认开启将按照两条收费");
                    return;
                }

                //一个光标
                int selectionStart = secondEditText.getSelectionStart();
                // A cursor above 0 inserts at that position, so "ab|cd" becomes "ab取货码{货号}cd". A
                // cursor at 0 or -1 resets selectionStart to the text length and appends at the
                // end instead.
                trim = selectionStart > 0 ? trim.substring(0, selectionStart) + "取货码" + goodsNoPlaceholder +
                        (trim.length() > selectionStart ? trim.substring(selectionStart, trim.length()) : "") :
                        trim.substring(0, selectionStart = trim.length()) + "取货码" + goodsNoPlaceholder +
                                (trim.length() > selectionStart ? trim.substring(selectionStart, trim.length()) : "");
            }
            // setText triggers the content watcher, which recounts the text.
            secondEditText.setText(trim);
            getView().getTextView(4).setSelected(!isSelected);
        } else if (type == 1) {
            String trim = secondEditText.getText().toString();
            if (isSelected) {
                if (trim.contains("单号" + waybillPlaceholder)) {
                    trim = trim.replace("单号" + waybillPlaceholder, "");
                } else {
                    trim = trim.replace(waybillPlaceholder, "");
                }
            } else {
                int count = SignTemplateLength.computeSignTextLength(trim, true,
                        getView().getTextView(4), getView().getTextView(5), getView().getTextView(9),
                        getView().getSecondEditText(), selectedSign, numberLength, trackingNumberLength);
                if (count + trackingNumberLength > maxLength) {
                    getView().showToast("模版最大限制134字以内，插入运单号字数将超出");
                    return;
                }
                if (trackingNumberLength + count > currentLimit) {
                    showLimitDialog(count, "内容已达到", "字，如再想添加文字，则默认开启长短信功能，确认开启将按照两条收费");
                    return;
                }

                //一个光标
                int selectionStart = secondEditText.getSelectionStart();
                trim = selectionStart > 0 ? trim.substring(0, selectionStart) + "单号" + waybillPlaceholder +
                        (trim.length() > selectionStart ? trim.substring(selectionStart, trim.length()) : "") :
                        trim.substring(0, selectionStart = trim.length()) + "单号" + waybillPlaceholder +
                                (trim.length() > selectionStart ? trim.substring(selectionStart, trim.length()) : "");
            }
            secondEditText.setText(trim);
            getView().getTextView(5).setSelected(!isSelected);
        } else if (type == 2) {
            String trim = secondEditText.getText().toString();
            if (isSelected) {
                // The courier placeholder has no label form, so only the bare token is removed.
                trim = trim.replace("{快递公司}", "");
            } else {
                int count = SignTemplateLength.computeSignTextLength(trim, true,
                        getView().getTextView(4), getView().getTextView(5), getView().getTextView(9),
                        getView().getSecondEditText(), selectedSign, numberLength, trackingNumberLength);
                // The courier name is counted as a fixed 4 characters against both limits.
                if (count + 4 > maxLength) {
                    getView().showToast("模版最大限制134字以内，插入运单号字数将超出");
                    return;
                }
                if (count + 4 > currentLimit) {
                    showLimitDialog(count, "内容已达到", "字，如再想添加文字，则默认开启长短信功能，确认开启将按照两条收费");
                    return;
                }

                //一个光标
                int selectionStart = secondEditText.getSelectionStart();
                trim = selectionStart > 0 ? trim.substring(0, selectionStart) + "{快递公司}" +
                        (trim.length() > selectionStart ? trim.substring(selectionStart, trim.length()) : "") :
                        trim.substring(0, selectionStart = trim.length()) + "{快递公司}" +
                                (trim.length() > selectionStart ? trim.substring(selectionStart, trim.length()) : "");
            }
            secondEditText.setText(trim);
            getView().getTextView(9).setSelected(!isSelected);
        }
        // Labels follow the buttons' selected states, which may have been changed both here and
        // during counting.
        refreshButtonLabels();
    }

    /**
     * Stops current speech before releasing the engine; intended for activity teardown.
     */
    public void shutdownTts() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    /**
     * Passes the current sid so the picker knows the active signature. The choice returns to the
     * activity's onActivityResult under REQUEST_SELECT_JSON.
     */
    public void openSignature() {
        Activity activity = getView().getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, SignatureActivity.class);
        if (selectedSign != null && !StringUtils.isEmpty(selectedSign.getSid())) {
            intent.putExtra("sid", selectedSign.getSid());
        }
        intent.putExtra("is_select_template", true);
        activity.startActivityForResult(intent, CreateTemplateActivity.REQUEST_SELECT_JSON);
    }

    /**
     * Any earlier request with the same tag is cancelled first, so repeated taps leave one
     * submission in flight. On success the signature is remembered and a blocking dialog that
     * finishes the screen is shown.
     */
    public void addTemplate(Map<String, Object> pMap) {
        HttpRequest.cancelByTag("template/addTemplate");
        getView().showLoading("提交中...", false, false);
        HttpSubscriber<String> httpSubscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                // Callbacks can arrive after the activity is closing, so they touch no views then.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void showError(int code, String error) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                if (StringUtils.isEmpty(error)) {
                    getView().showToast("操作失败");
                } else {
                    getView().showToast(error);
                }
            }

            @Override
            public void showResult(HttpResult<String> subscribe) {
                getView().hideLoading();
                if (null != subscribe && subscribe.isSuccessfully()) {
                    saveUsuallySign();
                    showResultDialog("模板提醒", addTipText, 0);
                } else {
                    getView().showToast(null != subscribe && !StringUtils.isEmpty(subscribe.getMessage()) ? subscribe.getMessage() : "操作失败");
                }
            }

            @Override
            public String parseData(String json) {

                // The body is returned unparsed; showResult only checks the success flag and
                // message.
                return json;
            }

        };
        // The tag ties the request to cancelByTag here and in cancelRequests; the lifecycle
        // binding ties it to the screen.
        new HttpRequest.Builder().setBaseUrl("https://service.example/api/mobile/")
                .setTag("template/addTemplate")
                .addParams(pMap)
                .setPost()
                .setPath("template/addTemplate")
                .setLifecycle(getLifecycle())
                .build()
                .execute(httpSubscriber);
    }

    /**
     * Keeps a most-recent-first list of signatures in SharedPreferences. For example, stored
     * [A,B,C,D] with a new E is trimmed to [A,B] and becomes [E,A,B]. Stored [A,E,B] with E
     * already present drops E and becomes [E,A,B].
     */
    private void saveUsuallySign() {
        if (selectedSign == null) {
            return;
        }
        SharedPreferences preferences = getView().getActivity().getSharedPreferences(AppConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
        String usuallyJson = preferences.getString(AppConstants.KEY_USUALLY_SIGN, "");
        Gson gson = CommonUtils.getGson();
        String toJson = gson.toJson(selectedSign);
        if (StringUtils.isEmpty(usuallyJson)) {
            List<HttpSystemSignResult.UsuallySign> list = new ArrayList<>();
            list.add(selectedSign);
            String json = gson.toJson(list);
            preferences.edit().putString(AppConstants.KEY_USUALLY_SIGN, json).commit();
        } else {
            List<HttpSystemSignResult.UsuallySign> list = gson.fromJson(usuallyJson,
                    new TypeToken<List<HttpSystemSignResult.UsuallySign>>() {
                    }.getType());
            // Presence is tested by finding this signature's exact JSON text inside the stored
            // JSON. A signature whose fields differ from its stored copy therefore takes the
            // trimming branch.
            if (usuallyJson.contains(toJson)) {
                Iterator<HttpSystemSignResult.UsuallySign> it = list.iterator();
                while (it.hasNext()) {
                    HttpSystemSignResult.UsuallySign sign = it.next();
                    // Removes every entry with the same sid, so the re-added signature appears
                    // once.
                    if (sign.getSid().equals(selectedSign.getSid())) {
                        it.remove();
                    }
                }
            } else {
                // Drops every index from 2 upward, leaving at most two older entries before the
                // new one is added at the front.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (i >= 2) {
                        list.remove(i);
                    }
                }
            }
            list.add(0, selectedSign);
            String json = gson.toJson(list);
            // Both edits use commit, which writes synchronously on the calling thread.
            preferences.edit().remove(AppConstants.KEY_USUALLY_SIGN).commit();
            preferences.edit().putString(AppConstants.KEY_USUALLY_SIGN, json).commit();
        }
    }


    /**
     * 提交模版
     */
    public void submitTemplate(boolean isEdit) {
        // Validation runs in order: title, then content, then signature for text templates. The
        // first failure shows a toast and stops.
        String title = getView().getFirstEditText().getText().toString();
        if (StringUtils.isEmpty(title.trim())) {
            getView().showToast("请输入模版名称");
            return;
        }
        String content = getView().getSecondEditText().getText().toString();
        if (StringUtils.isEmpty(content.trim())) {
            getView().showToast("请输入模版内容");
            return;
        }
        // The prefix is added before the replacements, so its placeholder also becomes
        // numberKeyword. "到店取件" is sent as "货号" + numberKeyword + "到店取件".
        content = "货号{货号}" + content;
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        if (StringUtils.isEqual(tempType, "1")) {
            if (selectedSign == null || StringUtils.isEmpty(selectedSign.getSid())) {
                getView().showToast("您选择的发送方式需要选择签名");
                return;
            }
            params.put("sid", selectedSign.getSid());
        }
        params.put("type", tempType);
        // Every occurrence of each placeholder is replaced; the courier token is fixed and not
        // configurable.
        content = content.replace(goodsNoPlaceholder, numberKeyword);
        content = content.replace(waybillPlaceholder, waybillKeyword);
        content = content.replace("{快递公司}", "@~^#express#~^@");
        params.put("content", content);
        // With no templateId a new template is added. With an id and isEdit false it is still
        // added, but "tid" is sent along.
        if (StringUtils.isEmpty(templateId)) {
            addTemplate(params);
        } else {
            params.put("tid", templateId);
            if (isEdit) {
                changeTemplate(params);
            } else {
                addTemplate(params);
            }
        }
    }

    /**
     * Empty input is ignored. setText already triggers the watcher, so the explicit call counts
     * the text a second time.
     */
    public void setContent(String tempContent) {
        if (!StringUtils.isEmpty(tempContent)) {
            getView().getSecondEditText().setText(tempContent);
            updateCount(getView().getSecondEditText().getText().toString());
        }
    }

    /**
     * A signature is accepted only when it has a non-empty sid; otherwise the previous one stays.
     * The preview repeats the prefix that submitTemplate adds.
     */
    public void setSignFromJson(String signJson) {
        if (!StringUtils.isEmpty(signJson)) {
            HttpSystemSignResult.UsuallySign usuallySign = CommonUtils.getLenientGson().fromJson(signJson, HttpSystemSignResult.UsuallySign.class);
            if (usuallySign != null && !StringUtils.isEmpty(usuallySign.getSid())) {
                selectedSign = usuallySign;
                getView().getTextView(1).setText("【" + usuallySign.getName() + "】");
                getView().getTextView(8).setText("【" + usuallySign.getName() + "】货号{货号}");
            }
        }
    }

    /**
     * Expects templateDetail to be set, which loadTemplateDetail does just before calling this.
     * Type 1 rebuilds the signature from the template's sign tag and sid.
     */
    public void applyTemplateDetail() {
        if (templateDetail.getType() == 1) {
            selectedSign = new HttpSystemSignResult.UsuallySign();
            selectedSign.setName(templateDetail.getSigntag());
            selectedSign.setSid(templateDetail.getSid());
            getView().getTextView(1).setText("【" + selectedSign.getName() + "】");
            ((View) getView().getTextView(1).getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) getView().getTextView(1).getParent()).setVisibility(View.GONE);
        }
        getView().getFirstEditText().setText(templateDetail.getTitle());
        // Setting the content triggers the watcher, so counts and button states follow the loaded
        // text.
        getView().getSecondEditText().setText(templateDetail.getContent());
        // The reason row appears only for an is_examine value of 0 with a non-empty reason.
        if (0 == templateDetail.getIs_examine()) {
            if (!StringUtils.isEmpty(templateDetail.getReason())) {
                getView().getTextView(6).setText(templateDetail.getReason());
                ((View) getView().getTextView(6).getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) getView().getTextView(6).getParent()).setVisibility(View.GONE);
            }
        } else {
            ((View) getView().getTextView(6).getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Requests are cancelled before the base teardown, then the fields are cleared.
        cancelRequests();
        super.onDestroy();
        selectedSign = null;
        goodsNoPlaceholder = null;
        waybillPlaceholder = null;
        numberKeyword = null;
        waybillKeyword = null;
        tipText = null;
        addTipText = null;
        templateId = null;
        templateDetail = null;
        tempType = null;
    }

    /**
     * Has three outcomes. If the length passes maxLength, the text is cut by signLength minus
     * currentLimit; with currentLimit 70 and signLength 140 that removes 70 characters. If it lies
     * between currentLimit and maxLength in short mode, the long-message dialog opens. Otherwise
     * the billing label and counter are updated.
     */
    public void updateCount(String content) {
        int signLength = SignTemplateLength.computeSignTextLength(content, true,
                getView().getTextView(4), getView().getTextView(5),
                getView().getTextView(9), getView().getSecondEditText(), selectedSign, numberLength, trackingNumberLength);
        if (signLength > currentLimit) {
            if (signLength > maxLength) {
                getView().showToast("模版限制134字以内");
                content = content.substring(0, content.length() - (signLength - currentLimit));
                // This setText re-enters the watcher and recounts the shortened text.
                getView().getSecondEditText().setText(content);
                getView().getSecondEditText().setSelection(content.length());
            } else {
                if (currentLimit == segmentLength) {
                    showOverLimitDialog(signLength, "内容已达到", "字，如再想添加文字，则默认开启长短信功能，确认开启将按照两条收费", content);
                }
            }
        } else {
            // A second billed message is only possible here once currentLimit is above
            // segmentLength, that is in long mode.
            if (signLength > segmentLength) {
                getView().getTextView(3).setText("计费2条");
                getView().getTextView(3).setSelected(true);
            } else {
                getView().getTextView(3).setText("计费1条");
                getView().getTextView(3).setSelected(false);
            }
            getView().getTextView(2).setText(signLength + " / " + currentLimit);
        }
        refreshButtonLabels();
    }


    /**
     * 计算替换货号、运单号并加上签名后的内容长度，同时限制输入框的最大长度
     */
    public int computeMaxLength(String content) {
        int count = maxLength;
        content = content + "货号{货号}";
        int content_length = content.length();
        int number_length = 0;
        if (content.contains(goodsNoPlaceholder)) {
            if (content.contains(waybillPlaceholder)) {
                getView().getTextView(4).setSelected(true);
                getView().getTextView(5).setSelected(true);
                // contains and a single length adjustment mean each placeholder kind is counted
                // once, however often it appears.
                content_length = content_length - waybillPlaceholder.length() - goodsNoPlaceholder.length() + trackingNumberLength + numberLength;
                number_length += trackingNumberLength - waybillPlaceholder.length() + numberLength - goodsNoPlaceholder.length();
            } else {
                getView().getTextView(5).setSelected(false);
                if (content.contains(goodsNoPlaceholder)) {
                    getView().getTextView(4).setSelected(true);
                    content_length = content_length - goodsNoPlaceholder.length() + numberLength;
                    number_length += numberLength - goodsNoPlaceholder.length();
                }
            }
        } else {
            getView().getTextView(4).setSelected(false);
            if (content.contains(waybillPlaceholder)) {
                content_length = content_length - waybillPlaceholder.length() + trackingNumberLength;
                number_length += trackingNumberLength - waybillPlaceholder.length();
                getView().getTextView(5).setSelected(true);
            }
        }
        // A signature counts only for text templates and only when its sid and name differ,
        // ignoring case; the 2 covers the 【】 brackets.
        if (selectedSign != null && !StringUtils.isEqualIgnoreCase(selectedSign.getSid(), selectedSign.getName())) {
            if (StringUtils.isEqual(tempType, "1")) {
                content_length = content_length + selectedSign.getName().length() + 2;
                number_length += selectedSign.getName().length() + 2;
            }
        }
        // The filter caps raw characters typed into the editor at maxLength minus the extra length
        // from placeholders and signature, plus one.
        getView().getSecondEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(count - number_length + 1)});
        return content_length;
    }


    /**
     * Cancels every request this presenter can start, by tag.
     */
    public void cancelRequests() {
        HttpRequest.cancelByTag("template/templateInfo");
        HttpRequest.cancelByTag("template/change");
        HttpRequest.cancelByTag("template/addTemplate");
    }

    /**
     * Turning long mode on is only requested here; the switch and limit change in the dialog's
     * confirm callback. Turning it off is refused while the count exceeds segmentLength, and that
     * path returns before the labels are refreshed.
     */
    public void onSwitchChanged(boolean isSelected) {
        int count = SignTemplateLength.computeSignTextLength(getView().getSecondEditText().getText().toString(),
                true, getView().getTextView(4), getView().getTextView(5),
                getView().getTextView(9), getView().getSecondEditText(),
                selectedSign, numberLength, trackingNumberLength);
        if (isSelected) {
            showLongSmsDialog(count);
        } else {
            if (count > segmentLength) {
                new MessageDialog(getView().getActivity())
                        .show("收费提醒", "内容已达到" + segmentLength + "字，现不能关闭", "", "确定", new MessageDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm(Object val) {

                            }
                        }, null, tempType);
                return;
            } else {
                getView().getSwitch().setChecked(false);
                currentLimit = segmentLength;
                getView().getTextView(2).setText(count + " / " + currentLimit);
            }
        }
        refreshButtonLabels();
    }

    /**
     * 显示长短信确认对话框
     */
    private void showLongSmsDialog(int currentCount) {
        // The message is spoken with QUEUE_FLUSH, which cuts off earlier speech; cancelling
        // changes nothing.
        MessageDialog customDialog = new MessageDialog(getView().getActivity());
        String message = "开启长短信后最多可输入134个字符，超出70字按两条计费，请确认是否开启";
        if (tts != null && !TextUtils.isEmpty(message)) {
            tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
        }
        customDialog.show("收费提醒", message, "取消", "确认开启", new MessageDialog.ConfirmCallback() {
            @Override
            public void onConfirm(Object val) {
                // Confirming checks the switch and raises the limit; the counter shows the count
                // taken when the dialog opened.
                getView().getSwitch().setChecked(true);
                currentLimit = maxLength;
                getView().getTextView(2).setText(currentCount + " / " + currentLimit);
            }
        }, null, tempType);
    }

    /**
     * 显示超过当前限制的确认对话框
     */
    private void showOverLimitDialog(int currentCount, String prefix, String suffix, String content) {
        // Cannot be dismissed, so the user must choose. Cancelling cuts the content back to
        // currentLimit: a count of 75 against 70 drops the last 5 characters, and that setText
        // recounts.
        MessageDialog customDialog = new MessageDialog(getView().getActivity());
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show("收费提醒", prefix + segmentLength + suffix, "取消", "确认开启", new MessageDialog.ConfirmCallback() {
            @Override
            public void onConfirm(Object val) {
                getView().getSwitch().setChecked(true);
                currentLimit = maxLength;
                getView().getTextView(2).setText(currentCount + " / " + currentLimit);
            }
        }, new MessageDialog.CancelCallback() {
            @Override
            public void onCancel() {
                String text = content;
                if (currentCount - currentLimit > 0) {
                    text = text.substring(0, text.length() - (currentCount - currentLimit));
                }
                getView().getSecondEditText().setText(text);
                getView().getSecondEditText().setSelection(text.length());
            }
        }, tempType);
    }

    /**
     * 显示限制确认对话框
     */
    private void showLimitDialog(int currentCount, String prefix, String suffix) {
        // Used by insertPlaceholder; it has no cancel callback, so declining leaves the limit
        // unchanged.
        new MessageDialog(getView().getActivity())
                .show("收费提醒", prefix + segmentLength + suffix, "取消", "确认开启", new MessageDialog.ConfirmCallback() {
            @Override
            public void onConfirm(Object val) {
                getView().getSwitch().setChecked(true);
                currentLimit = maxLength;
                getView().getTextView(2).setText(currentCount + " / " + currentLimit);
            }
        }, null, tempType);
    }

    /**
     * Fetches the template for templateId. The onSuccessView hook and showError both finish the
     * activity, while showResult fills the form or shows a toast.
     */
    public void loadTemplateDetail() {
        HttpRequest.cancelByTag("template/templateInfo");
        getView().showLoading("加载中...", false, true);
        HttpSubscriber<HttpTemplateDetailResult> httpSubscriber = new HttpSubscriber<HttpTemplateDetailResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                getView().getActivity().finish();
            }

            @Override
            public void showError(int code, String error) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                if (!StringUtils.isEmpty(error)) {
                    getView().showToast(error);
                }
                getView().getActivity().finish();
            }

            @Override
            public void showResult(HttpResult<HttpTemplateDetailResult> subscribe) {
                getView().hideLoading();
                // Missing data or empty content counts as failure and shows the server message or
                // a fallback toast.
                if (null == subscribe || null == subscribe.getData() || null == subscribe.getData().getTemplate() || StringUtils.isEmpty(subscribe.getData().getTemplate().getContent())) {
                    StringBuilder tip = new StringBuilder();
                    if (subscribe != null && !StringUtils.isEmpty(subscribe.getMessage())) {
                        tip.append(subscribe.getMessage());
                    } else {
                        tip.append("获取失败，请重新进入");
                    }
                    getView().showToast(tip.toString());
                } else {
                    templateDetail = subscribe.getData().getTemplate();
                    applyTemplateDetail();
                }
            }

            @Override
            public HttpTemplateDetailResult parseData(String json) {
                // An empty body yields null, which showResult treats as failure.
                if (!StringUtils.isEmpty(json)) {
                    return CommonUtils.getLenientGson().fromJson(json, new TypeToken<HttpTemplateDetailResult>() {
                    }.getType());
                }
                return null;
            }

        };
        Map<String, Object> params = new HashMap<>();
        params.put("tid", templateId);
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("template/templateInfo")
                .addParams(params)
                .setPost()
                .setPath("template/templateInfo")
                .setLifecycle(getLifecycle())
                .build()
                .execute(httpSubscriber);
    }

    /**
     * Same flow as addTemplate under its own tag, with "tid" already in the parameters.
     */
    private void changeTemplate(Map<String, Object> pMap) {
        HttpRequest.cancelByTag("template/change");
        getView().showLoading("提交中...", false, false);
        HttpSubscriber<String> httpSubscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void showError(int code, String error) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                if (StringUtils.isEmpty(error)) {
                    getView().showToast("操作失败");
                } else {
                    getView().showToast(error);
                }
            }

            @Override
            public void showResult(HttpResult<String> subscribe) {
                getView().hideLoading();
                if (null != subscribe && subscribe.isSuccessfully()) {
                    saveUsuallySign();
                    showResultDialog("模板提醒", addTipText, 0);
                } else {
                    getView().showToast(null != subscribe && !StringUtils.isEmpty(subscribe.getMessage()) ? subscribe.getMessage() : "操作失败");
                }
            }

            @Override
            public String parseData(String json) {

                return json;
            }

        };
        new HttpRequest.Builder().setBaseUrl("https://service.example/api/mobile/")
                .setTag("template/change")
                .addParams(pMap)
                .setPost()
                .setPath("template/change")
                .setLifecycle(getLifecycle())
                .build()
                .execute(httpSubscriber);
    }

    /**
     * A cancel value of 0 makes the dialog impossible to dismiss. Confirming finishes with
     * RESULT_OK only when the dialog hands back the Integer 0.
     */
    private void showResultDialog(String title, String message, int cancel) {
        MessageDialog dialog = new MessageDialog(getView().getActivity());
        if (cancel == 0) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
        dialog.show(title, message, "", "好的", new MessageDialog.ConfirmCallback() {
            @Override
            public void onConfirm(Object val) {
                if (val != null && val instanceof Integer && Integer.valueOf(val.toString()).intValue() == 0) {
                    getView().getActivity().setResult(Activity.RESULT_OK);
                    getView().getActivity().finish();
                }
            }
        }, null, cancel);
    }

    /**
     * Each label is derived from its button's selected state: selected shows the delete wording,
     * unselected the insert wording.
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
        if (getView().getTextView(9).isSelected()) {
            getView().getTextView(9).setText("删除快递公司");
        } else {
            getView().getTextView(9).setText("插入快递公司");
        }
    }

}
