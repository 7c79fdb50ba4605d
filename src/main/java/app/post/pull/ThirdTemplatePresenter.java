/*
 * Drives the create/edit form for a third-party message template. initData reads the template bean
 * and extras from the view, shows or hides the address, phone and time cards, and starts a detail
 * load when a tid extra is present. submit validates only the fields whose cards are visible,
 * builds a parameter map and posts it to either template/addTemplate or template/change. The card
 * visibility set in initData therefore decides both what the form shows and what submit requires.
 * A successful post of either kind opens the same tip dialog, and loadTemplateDetail fills the
 * form through showTemplateInfo.
 */
package app.post.pull;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateDetailResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.TempGroupSendLitepal;

import app.gson.CommonUtils;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.view.TemplateView;
import app.main.core.ui.base.mvp.BaseView;

import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePal;

public class ThirdTemplatePresenter extends BasePresenter<TemplateView, BaseView> {

    /**
     * Filled only by a successful detail load, and read right after that by showTemplateInfo.
     */
    private HttpTemplateDetailResult.TempletDetail templateDetail;
    /**
     * Template bean passed in under "third". It supplies the content preview, which cards to show,
     * the address length limit and the tid used when adding.
     */
    private HttpTemplateResult.ListThirdBean thirdBean;
    /**
     * Set only from a non-empty "tid" extra. When it is set, submit can send it to template/change
     * instead of adding a template.
     */
    private String templateId;
    /**
     * Default pickup-rules tip in HTML. A tip stored in the LitePal record replaces it, and then
     * phrases are removed for fields the template lacks.
     */
    private String thirdTip = "1.模版内容必须包含取件时间、地点和联系方式。<br><br>\n" +
            "2.模板内容计费标准：超出70字按2条计费，包含签名、货号、运单号。<br><br>\n" +
            "3.插入货号或者插入运单号，发送时会替换生成对应的取货码或单号。<br>";
    /**
     * Message of the dialog shown after a successful add or change. A stored value may replace it
     * in initData.
     */
    private String addTip = "你的模板已进入人工审核状态，人工审核时间为早8:00-晚22:00，申请新的模板会有5分钟左右的等待申请时间，按申请时间陆续审核，请耐心等待。如有疑问，请加Q群123456789";
    /**
     * Sent as "type" on submit. A non-empty "tempType" extra overrides this default.
     */
    private String templateType = "1";
    public ThirdTemplatePresenter(TemplateView view, BaseView baseView) {
        super(view, baseView);
    }

    @SuppressLint("DefaultLocale")
    public void initData() {
        thirdBean = getView().getThirdBean("third");
        if (thirdBean != null) {
            String content = thirdBean.getContent();
            // An empty content only skips rendering the content text below. The rest of the form
            // is still set up.
            if (!TextUtils.isEmpty(content))
            getView().getTextView(1).setText(Html.fromHtml(content.replaceAll("\\{", "<font color='#617ff4'>{").replaceAll("\\}", "}</font>")));
            getView().getTextView(2).setText(Html.fromHtml("计费 <strong><font color='#5C7DFF'>" + thirdBean.getNum() + "</font></strong> 条"));
            // These visibilities are also what submit checks to decide which fields are required
            // and sent.
            getView().getCardView(0).setVisibility(thirdBean.isHas_address() ? View.VISIBLE : View.GONE);
            getView().getCardView(1).setVisibility(thirdBean.isHas_phone() ? View.VISIBLE : View.GONE);
            getView().getCardView(2).setVisibility(thirdBean.isHas_time() ? View.VISIBLE : View.GONE);
            // Cards 2 and 3 both follow has_time, so the start and end time rows appear or hide
            // together.
            getView().getCardView(3).setVisibility(thirdBean.isHas_time() ? View.VISIBLE : View.GONE);
            // The hint and the length filter use the same limit. For example, a limit of 30 gives
            // a hint naming 30 and cuts off input beyond 30 characters.
            getView().getAddressEdit().setHint(String.format("请输入%d个字符以内的取件地址", thirdBean.getAddressMaxLength()));
            getView().getAddressEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(thirdBean.getAddressMaxLength())});
        }
        String tid = getView().getStringExtra("tid");
        if (!StringUtils.isEmpty(tid)) {
            templateId = tid;
            getView().getTextView(0).setText("编辑三方模板");
            // Edit mode: the form is filled only after the detail request returns.
            loadTemplateDetail();
        } else {
            getView().getTextView(0).setText("新建三方模板");
        }


        String tempType = getView().getStringExtra("tempType");
        if (!StringUtils.isEmpty(tempType)) {
            templateType = tempType;
        }

        // Read before the phrase stripping below, so a stored tip gets the same trimming as the
        // default one.
        TempGroupSendLitepal litepal = LitePal.findFirst(TempGroupSendLitepal.class);
        if (litepal != null) {
            if (!StringUtils.isEmpty(litepal.getTemp_third_tip())) {
                thirdTip = litepal.getTemp_third_tip();
            }
            if (!StringUtils.isEmpty(litepal.getTemp_add_tip())) {
                addTip = litepal.getTemp_add_tip();
            }
        }

        // Without a bean no phrase is removed, but the tip is still shown. String.replace leaves
        // the text unchanged when the phrase is absent.
        if (thirdBean != null)
            if (!TextUtils.isEmpty(thirdTip)) {
                if (!thirdBean.isHas_address()) {
                    thirdTip = thirdTip.replace("取件地址及", "");
                }

                if (!thirdBean.isHas_phone()) {
                    thirdTip = thirdTip.replace("及联系方式", "");
                }
            }
        // Rendered as HTML, so the <br> tags in the tip become line breaks.
        getView().getTextView(4).setText(Html.fromHtml(thirdTip));


        //设置编辑框内容变化的监听器
        getView().getFirstEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed first, so text made only of spaces still hides the image view.
                String content = s.toString().trim();
                if (content.length() > 0) {
                    getView().getImageView().setVisibility(View.VISIBLE);
                } else {
                    getView().getImageView().setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 修改模板
     */
    private void updateTemplate(Map<String, Object> map) {
        // Drops any earlier change request still pending under this tag before a new one starts.
        HttpRequest.cancelByTag("template/change");
        getView().showLoading("提交中...", false, false);
        HttpSubscriber<String> subscriberHttp = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                // The activity checks keep UI calls away from a screen that is gone or finishing.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int errCode, String errMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    if (StringUtils.isEmpty(errMsg)) {
                        getView().showToast("操作失败");
                    } else {
                        getView().showToast(errMsg);
                    }
                }
            }

            @Override
            public String parseData(String value) {
                return value;
            }

            @Override
            public void showResult(HttpResult<String> value) {
                getView().hideLoading();
                if (value != null && value.isSuccessfully()) {
                    // Success only shows the tip. The screen is closed later by the dialog's
                    // confirm callback, not here.
                    showTipDialog("模板提醒", addTip, 0);
                } else {
                    // Falls back to a generic failure text when the response or its message is
                    // empty.
                    getView().showToast(value != null && !StringUtils.isEmpty(value.getMessage()) ? value.getMessage() : "操作失败");
                }
            }
        };
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("template/change")
                .addParams(map)
                .setPost()
                .setPath("template/change")
                .setLifecycle(getBaseView())
                .build()
                .execute(subscriberHttp);
    }

    private void showTipDialog(String title, String message, int tipType) {

        MessageDialog messageDialog = new MessageDialog(getView().getActivity());

        if (tipType == 0) {  //点击外部或返回键不可关闭
            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.setCancelable(false);
        }
        // Only a confirm button text is set. The cancel text is empty and no cancel callback is
        // given.
        messageDialog.show(title, message, "", "好的", new MessageDialog.ConfirmCallback() {
            @Override
            public void onConfirm(Object isChecked) {
                // Only an Integer equal to 0 finishes the screen with RESULT_OK. Null, other types
                // and other numbers do nothing.
                if (isChecked == null || !(isChecked instanceof Integer) || Integer.valueOf(isChecked.toString()) != 0) {

                } else {
                    getView().finishScreen(true);
                }
            }
        }, null, tipType);
    }

    /**
     * Validates in a fixed order (name, address, phone, business hours) and stops at the first
     * failing check with a toast. Address, phone and hours are required only when their card is
     * visible. isEditTemplate chooses between changing the loaded template and adding a new one.
     */
    public void submit(boolean isEditTemplate) {


        String templateName = getView().getFirstEditText().getText().toString();

        if (StringUtils.isEmpty(templateName.trim())) {
            getView().showToast("请输入模版名称");
            return;
        }


        String add = getView().getAddressEdit().getText().toString();
        // A blank address passes when card 0 is hidden.
        if (StringUtils.isEmpty(add.trim()) && getView().getCardView(0).getVisibility() == View.VISIBLE) {
            getView().showToast("请输入联系地址");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (getView().getCardView(1).getVisibility() == View.VISIBLE) {
            // The phone is checked in trimmed form but sent exactly as typed.
            String phone = getView().getPhoneEdit().getText().toString();
            if (StringUtils.isEmpty(phone.trim())) {
                getView().showToast("请输入联系电话");
                return;
            } else if (!PhoneUtils.isValidPhone(phone.trim())) {
                getView().showToast("请输入正确的联系电话");
                return;
            } else {
                map.put("third_tell", phone);
            }
        }

        if (getView().getCardView(2).getVisibility() == View.VISIBLE) {
            String startTime = getView().getTextView2(0).getText().toString().trim();
            String endTime = getView().getTextView2(1).getText().toString().trim();
            if (StringUtils.isEmpty(startTime)) {
                getView().showToast("请选择开始营业时间");
                return;
            } else if (StringUtils.isEmpty(endTime)) {
                getView().showToast("请选择结束营业时间");
                return;
            }
            // Sent as "start-end". For example, "08:00" and "20:00" give "08:00-20:00", the same
            // form showTemplateInfo splits when loading.
            map.put("third_time", String.format("%s-%s", startTime, endTime));
        }


        map.put("title", templateName);
        map.put("type", templateType);
        // third_address is always sent, even when it is blank because its card is hidden.
        map.put("third_address", add);
        // 只有编辑已有模板时提交当前模板id，其余情况按三方模板新增
        if (StringUtils.isEmpty(templateId)) {
            map.put("tid", thirdBean.getTid());
            addTemplate(map);
        } else {
            // With a loaded template, isEditTemplate false still adds, using the bean's tid rather
            // than templateId.
            if (isEditTemplate) {
                map.put("tid", templateId);
                updateTemplate(map);
            } else {
                map.put("tid", thirdBean.getTid());
                addTemplate(map);
            }

        }

    }

    /**
     * 新增模板
     */
    public void addTemplate(Map<String, Object> map) {
        // Same flow as updateTemplate, but against template/addTemplate under its own tag.
        HttpRequest.cancelByTag("template/addTemplate");
        getView().showLoading("提交中...", false, false);
        HttpSubscriber<String> subscriberHttp = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int errCode, String errMsg) {
                // Hides loading and shows the error text, or a generic failure text when none is
                // given.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    if (StringUtils.isEmpty(errMsg)) {
                        getView().showToast("操作失败");
                    } else {
                        getView().showToast(errMsg);
                    }
                }
            }

            @Override
            public String parseData(String value) {
                return value;
            }

            @Override
            public void showResult(HttpResult<String> value) {
                getView().hideLoading();
                if (value != null && value.isSuccessfully()) {
                    showTipDialog("模板提醒", addTip, 0);
                } else {
                    getView().showToast(value != null && !StringUtils.isEmpty(value.getMessage()) ? value.getMessage() : "操作失败");
                }
            }
        };
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("template/addTemplate")
                .addParams(map)
                .setPost()
                .setPath("template/addTemplate")
                .setLifecycle(getBaseView())
                .build()
                .execute(subscriberHttp);
    }

    /**
     * 加载模板信息
     */
    private void loadTemplateDetail() {
        // Cancels an earlier detail load under this tag before starting a new one.
        HttpRequest.cancelByTag("template/templateInfo");
        getView().showLoading("加载中...", false, true);
        HttpSubscriber<HttpTemplateDetailResult> subscriberHttp = new HttpSubscriber<HttpTemplateDetailResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    // Both completion paths of the detail load finish the screen. In this class,
                    // only confirming the tip dialog with 0 finishes it with RESULT_OK.
                    getView().finishScreen(false);
                }
            }

            @Override
            public void showError(int errCode, String errMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideLoading();
                    if (!StringUtils.isEmpty(errMsg)) {
                        getView().showToast(errMsg);
                    }
                    getView().finishScreen(false);
                }
            }

            @Override
            public HttpTemplateDetailResult parseData(String value) {
                HttpTemplateDetailResult data = null;
                if (!StringUtils.isEmpty(value)) {
                    // An empty body gives null data. Otherwise a lenient Gson parses the body into
                    // the detail result.
                    Gson gson = CommonUtils.getLenientGson();
                    data = gson.fromJson(value, new TypeToken<HttpTemplateDetailResult>() {
                    }.getType());
                }
                return data;
            }

            @Override
            public void showResult(HttpResult<HttpTemplateDetailResult> value) {

                getView().hideLoading();
                // The form is filled only when the template has non-empty content. Anything less
                // is treated as a failure.
                if (value != null
                        && value.getData() != null
                        && value.getData().getTemplate() != null
                        && !StringUtils.isEmpty(value.getData().getTemplate().getContent())
                ) {
                    templateDetail = value.getData().getTemplate();
                    showTemplateInfo();
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    if (value != null && !StringUtils.isEmpty(value.getMessage())) {
                        stringBuilder.append(value.getMessage());
                    } else {
                        // Used when the response carries no message of its own.
                        stringBuilder.append("获取失败，请重新进入");
                    }
                    getView().showToast(stringBuilder.toString());
                }
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("tid", templateId);
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("template/templateInfo")
                .addParams(map)
                .setPost()
                .setPath("template/templateInfo")
                .setLifecycle(getBaseView())
                .build()
                .execute(subscriberHttp);
    }

    /**
     * 显示编辑内容
     */
    private void showTemplateInfo() {
        // The fields are filled regardless of which cards are visible.
        getView().getAddressEdit().setText(templateDetail.getThird_address());
        getView().getPhoneEdit().setText(templateDetail.getThird_tell());
        getView().getFirstEditText().setText(templateDetail.getTitle());

        String times = templateDetail.getThird_time();
        if (!TextUtils.isEmpty(times)) {
            // Splits on "-", so "08:00-20:00" gives two parts for the two time fields and the
            // picker. Extra parts are ignored, and fewer than two parts leave the time fields
            // unchanged.
            String[] split = times.split("-");
            if (split.length >= 2) {
                getView().getTextView2(0).setText(split[0]);
                getView().getTextView2(1).setText(split[1]);
                getView().selectPickerTimes(split[0], split[1]);
            }
        }


        // The review reason row appears only when is_examine is 0 and a reason exists. The view
        // toggled is the grandparent of text view 3.
        if (templateDetail.getIs_examine() == 0) {
            if (!StringUtils.isEmpty(templateDetail.getReason())) {
                getView().getTextView(3).setText(templateDetail.getReason());
                ((View) getView().getTextView(3).getParent().getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) getView().getTextView(3).getParent().getParent()).setVisibility(View.GONE);
            }
        } else {
            ((View) getView().getTextView(3).getParent().getParent()).setVisibility(View.GONE);
        }
    }
}
