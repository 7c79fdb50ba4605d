/*
 * Shows a bottom-anchored confirmation sheet that tells the user how many SMS and group-call items
 * a send will use, lets them pick between SMS-plus-WeChat and WeChat-priority delivery, and
 * reports the choice through two listener interfaces. Callers construct it with an Activity and a
 * send mode, set the listeners and optionally a locked ItemNumberModel, then call showSendNotify,
 * showRepeatSend or showTemplate. Each of these shows the dialog first so that onCreate binds the
 * views, then computes counts through buildItemNumberModel and fills the text fields from stored
 * LitePal user and app records. The sendMode and sourceType fields are shared state: the show
 * methods and click handlers write them, and the cancel and confirm handlers read them to decide
 * what to save in SettingLitepal and what to pass to the listeners. Dismissing unbinds the views
 * and clears both listeners, so they must be set again before a later show.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.WeChatActivity;
import com.prinonia.xbd.view.ui.notice.TariffDescriptionActivity;
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpRepeatSendResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.litepal.AppInfoLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;

import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

@Deprecated
public class SendBottomDialog extends Dialog {
    /**
     * Holds the ButterKnife binding; it is set in onCreate or onStart and nulled by dismiss, which
     * is how onStart knows the views need binding again.
     */
    public Unbinder unbinder;
    /**
     * Counts shown in the dialog; each show method replaces it unless numberLocked is true and a
     * model was already supplied.
     */
    private ItemNumberModel itemNumberModel;
    /**
     * When true, a model passed to setItemNumberModel is kept and the show methods skip
     * recomputing counts; if no model has been set they compute one anyway.
     */
    private boolean numberLocked = false;

    @BindView(R.id.dialog_message_tv_content)
    public TextView dialogMessageTvContent;
    @BindView(R.id.tv_send_cancel)
    public TextView tvSendCancel;
    @BindView(R.id.tv_send_confirm)
    public TextView tvSendConfirm;

    /**
     * Host activity taken from the constructor context; its WindowManager sizes the dialog width
     * and its window alpha is restored on dismiss.
     */
    private Activity activity;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    @BindView(R.id.tv_operation_guide)
    public TextView tvOperationGuide;
    @BindView(R.id.tv_note_content)
    public TextView tvNoteContent;
    @BindView(R.id.tv_remaining_pieces)
    public TextView tvRemainingPieces;
    @BindView(R.id.tv_pieces_number)
    public TextView tvPiecesNumber;
    @BindView(R.id.ll_send_collapse)
    public LinearLayout llSendCollapse;
    @BindView(R.id.ll_collapse)
    public LinearLayout llCollapse;
    @BindView(R.id.ll_send_expand_view)
    public LinearLayout llSendExpandView;
    @BindView(R.id.iv_sms_wx)
    public ImageView ivSmsWx;
    @BindView(R.id.rl_sms_and_wx)
    public RelativeLayout rlSmsAndWx;
    @BindView(R.id.fl_priority_wx)
    public FrameLayout flPriorityWx;
    @BindView(R.id.rl_priority_wx)
    public RelativeLayout rlPriorityWx;
    @BindView(R.id.iv_priority_wx)
    public ImageView ivPriorityWx;
    @BindView(R.id.tv_priority_wx)
    public TextView tvPriorityWx;
    @BindView(R.id.tv_wx_tariff)
    public TextView tvWxTariff;
    @BindView(R.id.tv_tariff_description)
    public TextView tvTariffDescription;

    /**
     * The capped and possibly de-duplicated notify list built by showSendNotify; confirm passes it
     * to the listener only when sourceType is 0.
     */
    private List<HttpSendNotifyResult.SendNotify> sendNotifies;
    /**
     * Stored by showRepeatSend; confirm reports null rather than this list for repeat sends.
     */
    private List<HttpRepeatSendResult.ListBean> repeatSendList;
    private int sourceType = 0; //0=showSendNotify，1=showRepeatSend，2=showTemplate
    private int sendMode; // 1短信+微信 2微信优先通知 3群呼+微信通知 4群呼失败转短信+微信通知 5第三方短信通知

    @BindView(R.id.tv_send_mode)
    public TextView tvSendMode;
    @BindView(R.id.tv_remaining_wallet)
    public TextView tvRemainingWallet;

    /**
     * The context must be an Activity, since the cast fails otherwise. The dialog ignores back
     * presses and outside touches, so it closes through the cancel button or an explicit dismiss
     * call.
     */
    public SendBottomDialog(@NonNull Context context, int sendWay) {
        super(context, R.style.dialog_bottom);
        activity = (Activity) context;
        sendMode = sendWay;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Computes sms_count and call_count from the item count n and the per-item template counts,
     * where a template count of 0 means one unit per item. Type 1 counts only SMS; type 2 counts
     * calls, plus an SMS figure when failed calls go to SMS; type 3 counts both. Null data gives
     * zeros, and other types give n for both. Example: type 1 with 10 items and an SMS template
     * count of 3 gives 30 SMS and 0 calls.
     */
    public <T> ItemNumberModel buildItemNumberModel(int sendType, List<T> data, boolean isGroupToSMS, int sms_temp_words_count, boolean splitTempToSMS, int call_temp_words_count) {
        if (data == null) {
            return new ItemNumberModel(sendType, 0, 0);
        }
        switch (sendType) {
            case 1:
                return new ItemNumberModel(sendType, sms_temp_words_count == 0 ? data.size() : sms_temp_words_count * data.size(), 0);
            case 2:
                if (isGroupToSMS) {//群呼失败转短信开启
                    if (splitTempToSMS) {
                        // With splitting on, the SMS fallback uses the SMS template and the calls
                        // use the call template, e.g. 5 items with counts 2 and 3 give 10 SMS and
                        // 15 calls.
                        return new ItemNumberModel(sendType, sms_temp_words_count == 0 ? data.size() : sms_temp_words_count * data.size(),
                                call_temp_words_count == 0 ? data.size() : call_temp_words_count * data.size());
                    } else {
                        // Without splitting, the SMS fallback mirrors the call template, so both
                        // counts are equal, e.g. call template 2 with 5 items gives 10 and 10.
                        return new ItemNumberModel(sendType, call_temp_words_count == 0 ? data.size() : call_temp_words_count * data.size(), call_temp_words_count == 0 ? data.size() : call_temp_words_count * data.size());
                    }
                } else {//群呼失败转短信未开启
                    // With the fallback off the SMS count is 0, which is why the show methods
                    // print only calls for type 2 outside mode 4.
                    return new ItemNumberModel(sendType, 0, call_temp_words_count == 0 ? data.size() : call_temp_words_count * data.size());
                }
            case 3:
                if (splitTempToSMS) {
                    return new ItemNumberModel(sendType, sms_temp_words_count == 0 ? data.size() : sms_temp_words_count * data.size(),
                            call_temp_words_count == 0 ? data.size() : data.size() * call_temp_words_count);
                } else {
                    // Without splitting, the call count follows the SMS template as well, so both
                    // figures match.
                    return new ItemNumberModel(sendType, sms_temp_words_count == 0 ? data.size() : sms_temp_words_count * data.size(),
                            sms_temp_words_count == 0 ? data.size() : sms_temp_words_count * data.size());
                }


        }
        // Reached only for send types outside 1 to 3, counting one SMS and one call per item.
        return new ItemNumberModel(sendType, data.size(), data.size());
    }


    /**
     * Anchors the window to the bottom edge and stretches it to the full display width of the host
     * activity.
     */
    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(params);
    }

    /**
     * Removes repeated mobile numbers from the given list in place. Only entries that pass
     * PhoneUtils.isValidMobile are considered, so invalid numbers are never removed. These are
     * sorted by mobile so equal numbers become neighbours, and one entry leaves the list for each
     * equal neighbouring pair, so a run of k equal numbers loses k-1. Example: A, B, A sorts to A,
     * A, B, one A is removed, and two items remain.
     */
    public void removeDuplicateMobiles(List<HttpSendNotifyResult.SendNotify> sendNotifyList) {//移除重复电话
        Map<Integer, HttpSendNotifyResult.SendNotify> map = new HashMap<Integer, HttpSendNotifyResult.SendNotify>();
        int total = sendNotifyList.size();

        for (int i = 0; i < total; i++) {
            if (PhoneUtils.isValidMobile(sendNotifyList.get(i).getMobile())) {

                // Keys by position so that entries sharing a mobile stay as separate map entries
                // and can be compared after sorting.
                map.put(i, sendNotifyList.get(i));
            }
        }

        //按电话排序后比较相邻项
        if (map.size() > 0) {
            List<Map.Entry<Integer, HttpSendNotifyResult.SendNotify>> mapResultList = new ArrayList<Map.Entry<Integer, HttpSendNotifyResult.SendNotify>>(map.entrySet());
            Collections.sort(mapResultList, new Comparator<Map.Entry<Integer, HttpSendNotifyResult.SendNotify>>() {
                @Override
                public int compare(Map.Entry<Integer, HttpSendNotifyResult.SendNotify> o1, Map.Entry<Integer, HttpSendNotifyResult.SendNotify> o2) {
                    return o1.getValue().getMobile().compareTo(o2.getValue().getMobile());
                }
            });
            int total2 = mapResultList.size();

            // Stops one short of the end because each step compares item j with item j+1; with
            // fewer than two valid entries the body never runs.
            for (int j = 0; j < total2 - 1; j++) {
                HttpSendNotifyResult.SendNotify sendNotify = mapResultList.get(j).getValue();
                HttpSendNotifyResult.SendNotify nextSendNotify = mapResultList.get(j + 1).getValue();
                if (StringUtils.isEqual(sendNotify.getMobile(), nextSendNotify.getMobile())) {
                    // Only the source list shrinks; mapResultList keeps every entry, so later
                    // steps still compare each sorted neighbour.
                    sendNotifyList.remove(sendNotify);//删除重复项
                }
            }
        }
    }

    /**
     * Closes the dialog, then releases the view binding, resets the host activity's window alpha
     * to 1 and drops both listeners. A caller reusing this instance must set the listeners again,
     * while onStart rebinds the views on the next show.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        WindowManager.LayoutParams params = activity.getWindow()
                .getAttributes();
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
        if (confirmListener != null) {
            confirmListener = null;
        }
        if (cancelListener != null) {
            cancelListener = null;
        }
    }

    /**
     * Pairs with setNumberLocked(true) so the show methods display these counts instead of
     * computing their own.
     */
    public void setItemNumberModel(ItemNumberModel itemNumberModel) {
        this.itemNumberModel = itemNumberModel;
    }

    public void setNumberLocked(boolean numberLocked) {
        this.numberLocked = numberLocked;
    }

    /**
     * Fills the dialog for a notify list. It shows the dialog first because the bound views exist
     * only after onCreate runs on the first show. The list is copied, capped at
     * Constant.SEND_MAX_NUM, and stripped of duplicate mobiles when getNo_type is 0 and
     * removeSimmpleMobile is true; then the counts, message, balance, tariff and total are written
     * to the views.
     */
    public void showSendNotify(HttpSendNotifyResult.SendNotifyInfo sendNotifyInfo, boolean removeSimmpleMobile) {
        sourceType = 0;
        if (!isShowing()) {
            show();
        }

        int sendType = sendNotifyInfo.getSend_type();
        sendNotifies = new ArrayList<>();
        // Keeps only the first SEND_MAX_NUM items; a list of exactly that size takes the else
        // branch and is copied whole.
        if (sendNotifyInfo.getList().size() > Constant.SEND_MAX_NUM) {
            sendNotifies.addAll(sendNotifyInfo.getList().subList(0, Constant.SEND_MAX_NUM));
        } else {
            sendNotifies.addAll(sendNotifyInfo.getList().subList(0, sendNotifyInfo.getList().size()));
        }
        //根据wx_first进行更新当前的发送模式
        if (sendNotifyInfo.getWx_first().equals("1") && sendMode != 0) {
            sendMode = 2;//更新为微信优先通知模式
            rlPriorityWx.setSelected(true);
            rlSmsAndWx.setSelected(false);
            flPriorityWx.setVisibility(View.VISIBLE);
            llCollapse.setVisibility(View.GONE);
            llSendExpandView.setVisibility(View.VISIBLE);
            tvRemainingWallet.setVisibility(View.VISIBLE);
        }

        // Counted after capping but before de-duplication, so the difference from lasttotal is the
        // number of removed duplicates.
        int total = sendNotifies.size();
        if (sendNotifyInfo.getNo_type() == 0 && removeSimmpleMobile) {
            removeDuplicateMobiles(sendNotifies);
        }
        int lasttotal = sendNotifies.size();
        // Counts come from the possibly de-duplicated list, and mode 4 alone turns on the
        // failed-call-to-SMS figure for type 2.
        if (!numberLocked || itemNumberModel == null) {
            //赋值给itemNumberModel
            itemNumberModel = buildItemNumberModel(sendType, sendNotifies,  //发送类型与集合
                    sendMode == 4, //发送模式
                    sendNotifyInfo.getSms_temp() == null ? 0 : sendNotifyInfo.getSms_temp().getNum(),//短信模版字，默认0
                    sendNotifyInfo.isSplitTemplate(),//拆分转短信
                    sendNotifyInfo.getCall_temp() == null ? 0 : sendNotifyInfo.getCall_temp().getNum());//群呼模版除文字，默认0
        }

        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("您已编辑");
        // For type 2 the SMS figure is printed only in mode 4, matching buildItemNumberModel,
        // which gives type 2 a nonzero SMS count only when that flag is on.
        if (sendType == 1) {
            messageBuilder.append(itemNumberModel.getSms_count());
            messageBuilder.append("条短信");
        } else if (sendType == 2) {
            if (sendMode == 4) {
                messageBuilder.append(itemNumberModel.getSms_count());
                messageBuilder.append("条短信,");
                messageBuilder.append(itemNumberModel.getCall_count());
                messageBuilder.append("条群呼");
            } else {
                messageBuilder.append(itemNumberModel.getCall_count());
                messageBuilder.append("条群呼");
            }

        } else if (sendType == 3) {
            messageBuilder.append(itemNumberModel.getSms_count());
            messageBuilder.append("条短信,");
            messageBuilder.append(itemNumberModel.getCall_count());
            messageBuilder.append("条群呼");
        }
        // Example: 8 items, two of them sharing a mobile, leave 7, so the message notes that 1
        // notification was deleted.
        if (total != lasttotal) {
            int subNums = total - lasttotal;
            messageBuilder.append(",您已删除" + subNums + "条通知");
        }

        UserInfoLitepal userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
        // The balance comes from the first stored UserInfoLitepal record.
        tvRemainingPieces.setText("(剩余短信/群呼条数：" + userInfoLitepal.getSms_amount() + "条)");

        AppInfoLitepal appInfoLitepal = LitePal.findFirst(AppInfoLitepal.class);
        if (appInfoLitepal != null && !StringUtils.isEmpty(appInfoLitepal.getWx_first_money())) {
            // Multiplies the stored price by 100 and truncates with the int cast, so a product of
            // 4.9 shows as 4; a non-numeric string makes Float.valueOf throw.
            float first_money = Float.valueOf(appInfoLitepal.getWx_first_money()) * 100;
            tvWxTariff.setText("(活动价低至" + (int) first_money + "分)");
        }

        // The message goes through Html.fromHtml, so any markup in it is interpreted rather than
        // shown as text.
        tvNoteContent.setText(Html.fromHtml(messageBuilder.toString()));


        // Total units: SMS only for type 1, calls for type 2 plus SMS in mode 4, and both for type
        // 3; any other send type shows 0.
        int sendNumber = 0;
        if (sendType == 1) {
            sendNumber = itemNumberModel.getSms_count();
        } else if (sendType == 2) {
            if (sendMode == 4) {
                sendNumber = itemNumberModel.getSms_count() + itemNumberModel.getCall_count();
            } else {
                sendNumber = itemNumberModel.getCall_count();
            }
        } else if (sendType == 3) {
            sendNumber = itemNumberModel.getSms_count() + itemNumberModel.getCall_count();
        }
        tvPiecesNumber.setText("共" + sendNumber + "条");
    }


    /**
     * Same flow as showSendNotify for a repeat-send list, but with no capping, no de-duplication,
     * no wx_first mode switch and no deleted-count note. The count of failed calls turned into SMS
     * depends only on whether sendMode is 4.
     */
    public void showRepeatSend //重新发送
            (int sendType, List<HttpRepeatSendResult.ListBean> repeatSendList, //发送类型与集合
             int groupFail,
             HttpTemplateResult.Templet sms_temp, boolean split_temp, HttpTemplateResult.Templet call_temp) {//短信模版与是否拆分, 群呼模版

        sourceType = 1;
        if (!isShowing()) {
            show();
        }
        this.repeatSendList = repeatSendList;
        // A locked model skips this block, so the list passed here does not affect the counts
        // shown.
        if (!numberLocked || itemNumberModel == null) {
            //赋值给itemNumberModel
            itemNumberModel = buildItemNumberModel(sendType, repeatSendList,//发送类型与集合

                    sendMode == 4, //发送模式
                    sms_temp == null ? 0 : sms_temp.getNum(),//短信模版字，默认0
                    split_temp,//拆分转短信
                    call_temp == null ? 0 : call_temp.getNum());//群呼模版除文字，默认0
        }
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("您已编辑");
        if (sendType == 1) {
            messageBuilder.append(itemNumberModel.getSms_count());
            messageBuilder.append("条短信");
        } else if (sendType == 2) {
            if (sendMode == 4) {
                messageBuilder.append(itemNumberModel.getSms_count());
                messageBuilder.append("条短信,");
                messageBuilder.append(itemNumberModel.getCall_count());
                messageBuilder.append("条群呼");
            } else {
                messageBuilder.append(itemNumberModel.getCall_count());
                messageBuilder.append("条群呼");
            }

        } else if (sendType == 3) {
            messageBuilder.append(itemNumberModel.getSms_count());
            messageBuilder.append("条短信,");
            messageBuilder.append(itemNumberModel.getCall_count());
            messageBuilder.append("条群呼");
        }
        UserInfoLitepal userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
        tvRemainingPieces.setText("(剩余短信/群呼条数：" + userInfoLitepal.getSms_amount() + "条)");
        // Same tariff lookup as the other show methods; without a stored price the tariff text
        // keeps its layout value.
        AppInfoLitepal appInfoLitepal = LitePal.findFirst(AppInfoLitepal.class);
        if (appInfoLitepal != null && !StringUtils.isEmpty(appInfoLitepal.getWx_first_money())) {
            float first_money = Float.valueOf(appInfoLitepal.getWx_first_money()) * 100;
            tvWxTariff.setText("(活动价低至" + (int) first_money + "分)");
        }

        tvNoteContent.setText(Html.fromHtml(messageBuilder.toString()));

        // Uses the same per-type totals as showSendNotify so all three entry points print a
        // consistent figure.
        int sendNumber = 0;
        if (sendType == 1) {
            sendNumber = itemNumberModel.getSms_count();
        } else if (sendType == 2) {
            if (sendMode == 4) {
                sendNumber = itemNumberModel.getSms_count() + itemNumberModel.getCall_count();
            } else {
                sendNumber = itemNumberModel.getCall_count();
            }
        } else if (sendType == 3) {
            sendNumber = itemNumberModel.getSms_count() + itemNumberModel.getCall_count();
        }
        tvPiecesNumber.setText("共" + sendNumber + "条");
    }

    /**
     * Fills the dialog for a list of PostStage items under sourceType 2, counting from the passed
     * templates; like showRepeatSend it applies no cap or de-duplication, and confirming reports
     * null instead of a list.
     */
    public void showTemplate(int sendType, List<PostStage> postStageList,//发送类型与集合
                             HttpTemplateResult.Templet sms_temp, boolean split_temp, HttpTemplateResult.Templet call_temp) { //短信模版与是否拆分, 群呼模版

        sourceType = 2;
        if (!isShowing()) {
            show();
        }
        if (!numberLocked || itemNumberModel == null) {
            //赋值给itemNumberModel
            itemNumberModel = buildItemNumberModel(sendType, postStageList,  //发送类型与集合

                    sendMode == 4, //发送模式
                    sms_temp == null ? 0 : sms_temp.getNum(),//短信模版字，默认0
                    split_temp,
                    call_temp == null ? 0 : call_temp.getNum());//群呼模版除文字，默认0

        }

        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("您已编辑");
        if (sendType == 1) {
            messageBuilder.append(itemNumberModel.getSms_count());
            messageBuilder.append("条短信");
        } else if (sendType == 2) {
            if (sendMode == 4) {
                messageBuilder.append(itemNumberModel.getSms_count());
                messageBuilder.append("条短信,");
                messageBuilder.append(itemNumberModel.getCall_count());
                messageBuilder.append("条群呼");
            } else {
                messageBuilder.append(itemNumberModel.getCall_count());
                messageBuilder.append("条群呼");
            }

        } else if (sendType == 3) {
            messageBuilder.append(itemNumberModel.getSms_count());
            messageBuilder.append("条短信,");
            messageBuilder.append(itemNumberModel.getCall_count());
            messageBuilder.append("条群呼");
        }

        UserInfoLitepal userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
        tvRemainingPieces.setText("(剩余短信/群呼条数：" + userInfoLitepal.getSms_amount() + "条)");

        AppInfoLitepal appInfoLitepal = LitePal.findFirst(AppInfoLitepal.class);
        if (appInfoLitepal != null && !StringUtils.isEmpty(appInfoLitepal.getWx_first_money())) {
            float first_money = Float.valueOf(appInfoLitepal.getWx_first_money()) * 100;
            tvWxTariff.setText("(活动价低至" + (int) first_money + "分)");
        }

        // The message here never includes a deleted-count note, since nothing is removed from
        // postStageList.
        tvNoteContent.setText(Html.fromHtml(messageBuilder.toString()));

        int sendNumber = 0;
        if (sendType == 1) {
            sendNumber = itemNumberModel.getSms_count();
        } else if (sendType == 2) {
            if (sendMode == 4) {
                sendNumber = itemNumberModel.getSms_count() + itemNumberModel.getCall_count();
            } else {
                sendNumber = itemNumberModel.getCall_count();
            }
        } else if (sendType == 3) {
            sendNumber = itemNumberModel.getSms_count() + itemNumberModel.getCall_count();
        }
        tvPiecesNumber.setText("共" + sendNumber + "条");
    }

    /**
     * Runs on the first show: it inflates the layout, binds the views, then sets the mode label,
     * the selection state and the visibility of the WeChat-priority and wallet views from sendMode
     * before sizing the window.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_bottom);
        unbinder = ButterKnife.bind(this);

        // Modes 1 and 2 keep the layout's label and offer both choices; modes 3, 4, 5 and any
        // other value hide the WeChat-priority option and set a fixed label.
        switch (sendMode) {
            case 1:
                rlSmsAndWx.setSelected(true);
                rlPriorityWx.setSelected(false);
                flPriorityWx.setVisibility(View.GONE);
                tvRemainingWallet.setVisibility(View.GONE);
                break;
            case 2:
                rlPriorityWx.setSelected(true);
                rlSmsAndWx.setSelected(false);
                flPriorityWx.setVisibility(View.VISIBLE);
                llSendExpandView.setVisibility(View.VISIBLE);
                llCollapse.setVisibility(View.GONE);
                tvRemainingWallet.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvSendMode.setText("群呼+微信通知");
                rlSmsAndWx.setSelected(true);
                rlPriorityWx.setSelected(false);
                flPriorityWx.setVisibility(View.GONE);
                rlPriorityWx.setVisibility(View.GONE);
                tvRemainingWallet.setVisibility(View.GONE);
                break;
            case 4:
                tvSendMode.setText("群呼失败转短信+微信通知");
                rlSmsAndWx.setSelected(true);
                rlPriorityWx.setSelected(false);
                flPriorityWx.setVisibility(View.GONE);
                rlPriorityWx.setVisibility(View.GONE);
                tvRemainingWallet.setVisibility(View.GONE);
                break;
            case 5:
                tvSendMode.setText("第三方短信通知");
                rlSmsAndWx.setSelected(true);
                rlPriorityWx.setSelected(false);
                flPriorityWx.setVisibility(View.GONE);
                rlPriorityWx.setVisibility(View.GONE);
                tvRemainingWallet.setVisibility(View.GONE);
                break;

            default:
                tvSendMode.setText("短信+群呼+微信通知");
                rlSmsAndWx.setSelected(true);
                rlPriorityWx.setSelected(false);
                flPriorityWx.setVisibility(View.GONE);
                rlPriorityWx.setVisibility(View.GONE);
                tvRemainingWallet.setVisibility(View.GONE);
                break;
        }

        initWindow();
        initData();
    }

    private void initData() {

    }

    /**
     * onStart runs on every show, after onCreate on the first one, so the null check keeps the
     * views from being bound twice.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Binds the views again when the dialog is shown after a dismiss.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    /**
     * Handles every clickable view: two rows toggle between collapsed and expanded details, two
     * rows set sendMode to 2 or 1, two links open activities, and the cancel and confirm buttons
     * save the mode and notify the listeners.
     */
    @OnClick({R.id.ll_send_collapse, R.id.rl_sms_and_wx,
            R.id.ll_send_expand_view, R.id.rl_priority_wx,
            R.id.tv_send_cancel, R.id.tv_send_confirm, R.id.tv_tariff_description, R.id.tv_operation_guide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_send_collapse:
                llCollapse.setVisibility(View.GONE);
                llSendExpandView.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_send_expand_view:
                llCollapse.setVisibility(View.VISIBLE);
                llSendExpandView.setVisibility(View.GONE);
                break;
            // Choosing WeChat priority also expands the detail views and shows the wallet balance,
            // matching the wx_first switch in showSendNotify.
            case R.id.rl_priority_wx:
                sendMode = 2;
                rlPriorityWx.setSelected(true);
                rlSmsAndWx.setSelected(false);
                flPriorityWx.setVisibility(View.VISIBLE);
                llCollapse.setVisibility(View.GONE);
                llSendExpandView.setVisibility(View.VISIBLE);
                tvRemainingWallet.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_sms_and_wx:
                sendMode = 1;
                rlSmsAndWx.setSelected(true);
                rlPriorityWx.setSelected(false);
                flPriorityWx.setVisibility(View.GONE);
                tvRemainingWallet.setVisibility(View.GONE);
                if (sendMode != 5) sendMode = 1;
                break;
            case R.id.tv_tariff_description: //资费说明
                Intent intent = new Intent(getContext(), TariffDescriptionActivity.class);
                // Mode 5 asks the tariff page for type 1; every other mode asks for type 0.
                if (sendMode == 5) {
                    intent.putExtra("type", 1);
                } else {
                    intent.putExtra("type", 0);
                }
                getContext().startActivity(intent);
                break;
            case R.id.tv_operation_guide:
                Intent intent1 = new Intent(getContext(), WeChatActivity.class);
                intent1.putExtra("url", "file:///android_asset/wechat/weixin_activity.png");
                intent1.putExtra("title", "活动介绍");
                getContext().startActivity(intent1);
                break;
            // Cancel always ends with dismiss. Mode 0 is saved and reported as 1, modes 1 and 2
            // are saved and reported as they are, and other modes are only reported.
            case R.id.tv_send_cancel:
                SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
                // Creates and saves a settings row when none exists, so getBaseId has a row to
                // update.
                if (settingLitepal == null) {
                    settingLitepal = new SettingLitepal();
                    settingLitepal.save();
                }
                if (sendMode == 0) {
                    settingLitepal.setPriority_wx(1);
                    // The update runs asynchronously and its result is ignored by the empty
                    // callback.
                    settingLitepal.updateAsync(settingLitepal.getBaseId()).listen(new UpdateOrDeleteCallback() {
                        @Override
                        public void onFinish(int rowsAffected) {
                        }
                    });
                    cancelListener.onCancel(1);
                } else if (sendMode == 1 || sendMode == 2) {
                    settingLitepal.setPriority_wx(sendMode);
                    settingLitepal.updateAsync(settingLitepal.getBaseId()).listen(new UpdateOrDeleteCallback() {
                        @Override
                        public void onFinish(int rowsAffected) {
                        }
                    });
                    cancelListener.onCancel(sendMode);
                } else {
                    cancelListener.onCancel(sendMode);
                }
                dismiss();
                break;
            // Confirm does not dismiss the dialog, so closing it is left to the listener or the
            // caller. Only modes 1 and 2 are saved as the WeChat priority setting; the listener
            // calls are the same in both branches.
            case R.id.tv_send_confirm:
                SettingLitepal settingLitepal1 = LitePal.findFirst(SettingLitepal.class);
                if (sendMode == 2 || sendMode == 1) {
                    if (settingLitepal1 == null) {
                        settingLitepal1 = new SettingLitepal();
                        settingLitepal1.save();
                    }
                    settingLitepal1.setPriority_wx(sendMode);
                    settingLitepal1.updateAsync(settingLitepal1.getBaseId()).listen(new UpdateOrDeleteCallback() {
                        @Override
                        public void onFinish(int rowsAffected) {
                        }
                    });
                    // Notify sources send the dialog's own list, which de-duplication may have
                    // shortened; repeat and template sources send null. The boolean is true only
                    // for mode 2.
                    if (sourceType == 0) {
                        if (sendMode == 2) {
                            if (confirmListener != null) {
                                confirmListener.onConfirm(sendNotifies, true);
                            }
                        } else {
                            if (confirmListener != null) {
                                confirmListener.onConfirm(sendNotifies, false);
                            }
                        }

                    } else if (sourceType == 1 || sourceType == 2) {
                        if (sendMode == 2) {
                            if (confirmListener != null) {
                                confirmListener.onConfirm(null, true);
                            }
                        } else {
                            if (confirmListener != null) {
                                confirmListener.onConfirm(null, false);
                            }
                        }
                    }
                } else {
                    if (sourceType == 0) {
                        if (sendMode == 2) {
                            if (confirmListener != null) {
                                confirmListener.onConfirm(sendNotifies, true);
                            }
                        } else {
                            if (confirmListener != null) {
                                confirmListener.onConfirm(sendNotifies, false);
                            }
                        }

                    } else if (sourceType == 1 || sourceType == 2) {
                        if (sendMode == 2) {
                            if (confirmListener != null) {
                                confirmListener.onConfirm(null, true);
                            }
                        } else {
                            if (confirmListener != null) {
                                confirmListener.onConfirm(null, false);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Must be set before the cancel button is pressed, because the cancel handler calls it
     * directly.
     */
    public void setOnCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Must be set again after each dismiss, which clears it; confirm skips the call when it is
     * null.
     */
    public void setOnConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Receives the notify list or null, and whether WeChat priority (mode 2) was chosen.
     */
    public interface ConfirmListener {
        void onConfirm(Object o, boolean wx_first);
    }

    /**
     * Receives 1 when the mode was 0, otherwise the current sendMode.
     */
    public interface CancelListener {
        void onCancel(int wx_first);
    }

    /**
     * Serializable holder of one send's counts, built by buildItemNumberModel or supplied by the
     * caller through setItemNumberModel.
     */
    public static class ItemNumberModel implements Serializable {
        private int sendType = 1;//1:短信,2:群呼,3:短信+群呼
        private int sms_count = 0;
        private int call_count = 0;

        public ItemNumberModel(int sendType, int sms_count, int call_count) {
            this.sendType = sendType;
            this.sms_count = sms_count;
            this.call_count = call_count;
        }

        public int getCall_count() {
            return call_count;
        }

        public int getSendType() {
            return sendType;
        }

        /**
         * Read by the show methods both for the message text and for the total unit count.
         */
        public int getSms_count() {
            return sms_count;
        }

        public void setCall_count(int call_count) {
            this.call_count = call_count;
        }

        public void setSendType(int sendType) {
            this.sendType = sendType;
        }

        public void setSms_count(int sms_count) {
            this.sms_count = sms_count;
        }
    }

}
