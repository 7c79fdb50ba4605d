/*
 * Bottom-anchored, non-cancellable dialog that sums up a pending notification send before the user
 * confirms it. The host builds it with a send mode and may call setMerged and setPendingModel. It
 * then registers cancel and confirm listeners and calls showSendInfo. showSendInfo shows the
 * dialog, caps the list at Constant.SEND_MAX_NUM, can drop repeated mobile numbers, counts SMS and
 * calls through createItemModel, and fills in the summary, savings and balance text. Cancel and
 * confirm clicks store a priority in the first SettingLitepal row and report through the
 * listeners. dismiss unbinds the views, resets the host window alpha and drops both listeners, so
 * the listeners must be set again before each showing.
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
import com.prinonia.xbd.view.ui.post.bean.litepal.AppInfoLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.recharge.ui.RechargeActivity;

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

/**
 * @description 发送底部对话框
 */
public class SendBottomDialog2 extends Dialog {
    /**
     * Set in onCreate or showSendInfo and cleared in dismiss. The view fields below are null before the first show
     * and again after dismiss.
     */
    public Unbinder binder;
    @BindView(R.id.tv_remaining_pieces)
    public TextView tvRemainingPieces;
    @BindView(R.id.iv_send_mode)
    public ImageView ivSendMode;
    @BindView(R.id.tv_send_mode)
    public TextView tvSendMode;
    @BindView(R.id.tv_send_mode_tips)
    public TextView tvSendModeTips;
    @BindView(R.id.tv_tariff_description)
    public TextView tvTariffDescription;
    @BindView(R.id.dialog_message_tv_content)
    public TextView dialogMessageTvContent;
    @BindView(R.id.tv_operation_guide)
    public TextView tvOperationGuide;
    @BindView(R.id.fl_wx_desc)
    public FrameLayout flWxDesc;
    @BindView(R.id.tv_total_desc)
    public TextView tvTotalDesc;
    @BindView(R.id.tv_save_number)
    public TextView tvSaveNumber;
    @BindView(R.id.tv_send_cancel)
    public TextView tvSendCancel;
    @BindView(R.id.tv_send_confirm)
    public TextView tvSendConfirm;
    /**
     * Host activity, cast from the constructor's context, so a context that is not an Activity
     * makes the constructor throw ClassCastException; used for the display width and for restoring
     * the window alpha.
     */
    private Activity activity;
    /**
     * showSendInfo resets this to 0, and confirm only reports to the listener while it is 0;
     * nothing else in this class changes it.
     */
    private int sendIndex = 0;
    /**
     * Fixed at construction. It picks the label in updateSendModeView and the stored priority on
     * cancel and confirm. A value of 4 turns on call-to-SMS counting, and 5 asks the tariff screen
     * for type 1.
     */
    private int sendMode;
    /**
     * New list built by each showSendInfo call, capped and possibly de-duplicated, and passed
     * unchanged to onConfirm.
     */
    private List<HttpSendNotifyResult.SendNotify> notifyList;

    private OnCancelCallback cancelCallback;
    private OnConfirmCallback confirmCallback;
    private List<HttpRepeatSendResult.ListBean> repeatList;//重复项
    private boolean merged = false;//是否是合并的通知

    /**
     * Counts that showSendInfo computes from the current list; countForType reads the unmerged
     * total from it.
     */
    private ItemNumberModel currentModel;//当前通知条数
    /**
     * When merged is false or this is null, showSendInfo overwrites it with currentModel, so a
     * value from setPendingModel only counts while merged is true.
     */
    private ItemNumberModel pendingModel;//合并后的通知条数

    /**
     * Class constructor specifying the context to use
     *
     * @param context The context in which the dialog should run. In particular, it
     *                uses the window manager and theme from this context to
     *                present its UI.
     */
    public SendBottomDialog2(@NonNull Context context, int mode) {
        super(context, R.style.dialog_bottom);
        this.activity = (Activity) context;
        this.sendMode = mode;
        setCancelable(false);//返回键不可取消
        setCanceledOnTouchOutside(false);//点击外部不可消失
    }

    /**
     * Anchors the window to the bottom and widens it to the display width of the host activity;
     * onCreate calls it after setContentView.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = activity.getWindowManager().getDefaultDisplay().getWidth();//最大化宽度
        window.setAttributes(params);
    }

    /**
     * Marks the mode icon as selected and sets the mode label. Only mode 2 shows the WeChat
     * description frame and the price tip; every other mode hides both. A mode outside 0 to 4,
     * such as 5, keeps the label text from the layout.
     */
    private void updateSendModeView() {
        ivSendMode.setSelected(true);
        switch (sendMode) {
            case 0:
                tvSendMode.setText("短信+群呼+微信通知");
                flWxDesc.setVisibility(View.GONE);
                tvSendModeTips.setVisibility(View.GONE);
                break;
            case 4:
                tvSendMode.setText("群呼失败转短信+微信通知");
                flWxDesc.setVisibility(View.GONE);
                tvSendModeTips.setVisibility(View.GONE);
                break;
            case 3:
                tvSendMode.setText("群呼+微信通知");
                flWxDesc.setVisibility(View.GONE);
                tvSendModeTips.setVisibility(View.GONE);
                break;
            case 2:
                tvSendMode.setText("优先微信通知");
                flWxDesc.setVisibility(View.VISIBLE);
                tvSendModeTips.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvSendMode.setText("短信+微信通知");
                flWxDesc.setVisibility(View.GONE);
                tvSendModeTips.setVisibility(View.GONE);
                break;
            default:
                flWxDesc.setVisibility(View.GONE);
                tvSendModeTips.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the first show and binds views before setupWindow and updateSendModeView, because
     * both touch bound fields; showSendInfo rebinds only after dismiss has cleared binder.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_bottom2);
        binder = ButterKnife.bind(this);
        setupWindow();
        updateSendModeView();

    }

    /**
     * Single handler for the five clickable views wired by the binding class. Recharge, tariff and
     * guide open activities and leave the dialog open. Cancel always dismisses; confirm does not
     * dismiss here.
     */
    @OnClick(value = {R.id.tv_charge, R.id.tv_operation_guide, R.id.tv_send_cancel, R.id.tv_send_confirm, R.id.tv_tariff_description})
    public void onViewClicked(View v) {
        SettingLitepal litepal;
        switch (v.getId()) {
            case R.id.tv_charge://点击充值
                Intent intent0 = new Intent(getContext(), RechargeActivity.class);
                getContext().startActivity(intent0);
                break;
            case R.id.tv_tariff_description://点击资费说明
                Intent intent2 = new Intent(getContext(), TariffDescriptionActivity.class);
                // Mode 5 asks the tariff screen for type 1; every other mode asks for type 0.
                if (sendMode == 5) {
                    intent2.putExtra("type", 1);
                } else {
                    intent2.putExtra("type", 0);
                }
                getContext().startActivity(intent2);
                break;
            case R.id.tv_operation_guide://点击操作指引
                Intent intent3 = new Intent(getContext(), WeChatActivity.class);
                intent3.putExtra("url", "file:///android_asset/wechat/weixin_activity.png");
                intent3.putExtra("title", "活动介绍");
                getContext().startActivity(intent3);
                break;
            case R.id.tv_send_cancel://点击取消
                //记录用户的选择
                litepal = LitePal.findFirst(SettingLitepal.class);
                // Creates and saves a default settings row when none exists, so the asynchronous
                // update below has a row id to target.
                if (litepal == null) {
                    litepal = new SettingLitepal();
                    litepal.save();
                }
                // Modes 1 and 2 store their own value as the WeChat priority and report it. Mode 0
                // stores 1 and reports 1, so the host sees mode 1. Any other mode stores nothing
                // and reports its own value.
                switch (sendMode) {
                    case 1:
                        litepal.setPriority_wx(sendMode);
                        // The update runs asynchronously with an empty completion callback, so the
                        // listener call and dismiss go ahead without waiting for it.
                        litepal.updateAsync(litepal.getBaseId()).listen(new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int rowsAffected) {

                            }
                        });

                        //回调取消
                        if (this.cancelCallback != null) {
                            this.cancelCallback.onCancel(sendMode);
                        }
                        break;
                    case 2:
                        litepal.setPriority_wx(sendMode);
                        litepal.updateAsync(litepal.getBaseId()).listen(new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int rowsAffected) {

                            }
                        });
                        //回调取消
                        if (this.cancelCallback != null) {
                            this.cancelCallback.onCancel(sendMode);
                        }
                        break;
                    case 0:
                        litepal.setPriority_wx(1);
                        litepal.updateAsync(litepal.getBaseId()).listen(new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int rowsAffected) {

                            }
                        });
                        //回调取消
                        if (this.cancelCallback != null) {
                            this.cancelCallback.onCancel(1);
                        }
                        break;
                    default:
                        //回调取消
                        if (this.cancelCallback != null) {
                            this.cancelCallback.onCancel(sendMode);
                        }
                        break;
                }
                // Runs after the callback because dismiss clears both listeners; calling it first
                // would drop the cancel callback.
                this.dismiss();
                break;
            case R.id.tv_send_confirm:
                litepal = LitePal.findFirst(SettingLitepal.class);//记录发送方式
                if (litepal == null) {
                    litepal = new SettingLitepal();
                    litepal.save();
                }
                // Stores the priority like cancel does for modes 1 and 2, but modes 0 and others
                // store nothing. In every case the listener gets notifyList and a flag that is
                // true only when sendMode is 2, and nothing is reported unless sendIndex is 0.
                switch (sendMode) {
                    case 1:
                        litepal.setPriority_wx(sendMode);
                        litepal.updateAsync(litepal.getBaseId()).listen(new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int rowsAffected) {

                            }
                        });
                        if (this.sendIndex == 0) {//尚未发送
                            if (sendMode == 2) {
                                //优先微信通知
                                if (this.confirmCallback != null) {
                                    this.confirmCallback.onConfirm(this.notifyList, true);
                                }
                            } else {
                                if (this.confirmCallback != null) {
                                    this.confirmCallback.onConfirm(this.notifyList, false);
                                }
                            }
                        }
                        break;
                    case 2:
                        litepal.setPriority_wx(sendMode);
                        litepal.updateAsync(litepal.getBaseId()).listen(new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int rowsAffected) {

                            }
                        });

                        if (this.sendIndex == 0) {//尚未发送
                            if (sendMode == 2) {
                                //优先微信通知
                                if (this.confirmCallback != null) {
                                    this.confirmCallback.onConfirm(this.notifyList, true);
                                }
                            } else {
                                if (this.confirmCallback != null) {
                                    this.confirmCallback.onConfirm(this.notifyList, false);
                                }
                            }
                        }
                        break;
                    default:
                        if (this.sendIndex == 0) {//尚未发送
                            if (sendMode == 2) {
                                //优先微信通知
                                if (this.confirmCallback != null) {
                                    this.confirmCallback.onConfirm(this.notifyList, true);
                                }
                            } else {
                                if (this.confirmCallback != null) {
                                    this.confirmCallback.onConfirm(this.notifyList, false);
                                }
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * super.dismiss runs first; unbinding then sets every bound view field to null, so no view may
     * be touched until showSendInfo rebinds. It also restores the host window to full opacity and
     * clears both listeners.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Guards a repeated dismiss, because unbind throws IllegalStateException when it is called
        // a second time.
        if (this.binder != null) {
            this.binder.unbind();
            this.binder = null;
        }
        //恢复Activity窗口透明度
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);

        if (this.confirmCallback != null)
            this.confirmCallback = null;
        if (this.cancelCallback != null)
            this.cancelCallback = null;

    }

    /**
     * 设置合并后的通知条数
     *
     * @param itemNumberModel 合并后的通知条数
     */
    public void setPendingModel(ItemNumberModel itemNumberModel) {
        // Takes effect only if merged is true at the next showSendInfo; otherwise it is replaced
        // by the current counts.
        pendingModel = itemNumberModel;
    }

    /**
     * 是否合并
     *
     * @param bo 是否合并
     */
    public void setMerged(boolean bo) {
        // Switches showSendInfo to the merged summary text and to pendingModel for the merged
        // total.
        this.merged = bo;
    }

    /**
     * 显示发送信息
     *
     * @param sendInfo         发送信息
     * @param removeDuplicates 是否去除重复手机号
     */
    public void showSendInfo(HttpSendNotifyResult.SendNotifyInfo sendInfo, boolean removeDuplicates) {
        sendIndex = 0;//重置为0
        // The first show triggers onCreate, which binds views. After a dismiss, binder is null and
        // the views are rebound below, so every view field is set before any text is written.
        if (!this.isShowing()) {
            this.show();//显示
        }
        if (this.binder == null) {
            this.binder = ButterKnife.bind(this);
        }
        int sendType = sendInfo.getSend_type();
        notifyList = new ArrayList<>();
        // Copies at most Constant.SEND_MAX_NUM items into a new list, so the de-duplication below
        // only removes items from this copy and leaves the caller's list as it is.
        if (sendInfo.getList().size() > Constant.SEND_MAX_NUM) {//最多取2000条
            notifyList.addAll(sendInfo.getList().subList(0, Constant.SEND_MAX_NUM));
        } else {
            notifyList.addAll(sendInfo.getList().subList(0, sendInfo.getList().size()));
        }
        // oldSize and newSize bracket the de-duplication, so the summary can report how many items
        // it removed.
        int oldSize = notifyList.size();
        // Duplicates are dropped only when the caller asks for it and the info's no_type is 0.
        if (sendInfo.getNo_type() == 0 && removeDuplicates) {
            removeDuplicateMobiles(notifyList);
        }
        int newSize = notifyList.size();
        // A missing SMS or call template counts as 0, which createItemModel treats as one per
        // item; sendMode 4 turns on call-to-SMS counting.
        currentModel = createItemModel(sendType, this.notifyList, this.sendMode == 4, sendInfo.getSms_temp() == null ? 0 : sendInfo.getSms_temp().getNum(), sendInfo.isSplitTemplate(), sendInfo.getCall_temp() == null ? 0 : sendInfo.getCall_temp().getNum());
        if (!merged || pendingModel == null) {//未合并时以当前条数为准
            pendingModel = currentModel;
        }
        StringBuilder sDesc = new StringBuilder();
        sDesc.append("您已经编辑（");
        // allM is the unmerged total for the send type, and hebingM is pendingModel's SMS plus
        // calls. When not merged, both come from the same model, so save is 0 for types 1 to 3 and
        // the savings line stays hidden.
        int allM = countForType(currentModel, sendType);
        int hebingM = pendingModel.getSms_count() + pendingModel.getCall_count();
        // The merged text gives only the two totals; the per-type breakdown and the removed count
        // appear only when not merged.
        if (merged) {
            sDesc.append(allM + "条）短信/群呼");
            sDesc.append("，合并发送为：" + hebingM + "条短信/群呼");
        } else {
            //1=短信，2=群呼，3=群呼+短信
            if (sendType == 1) {
                sDesc.append(currentModel.getSms_count());
                sDesc.append("条）短信");
            } else if (sendType == 2) {
                if (sendMode == 4) {
                    sDesc.append(currentModel.getSms_count());
                    sDesc.append("条）短信，（");
                    sDesc.append(currentModel.getCall_count());
                    sDesc.append("条）群呼");
                } else {
                    sDesc.append(currentModel.getCall_count());
                    sDesc.append("条）群呼");
                }
            } else if (sendType == 3) {
                sDesc.append(currentModel.getSms_count());
                sDesc.append("条）短信，（");
                sDesc.append(currentModel.getCall_count());
                sDesc.append("条）群呼");
            }
            // For a send type outside 1 to 3 no breakdown is appended and countForType gives a
            // total of 0.
            sDesc.append("，共" + allM + "条");
            if (oldSize != newSize) {
                sDesc.append("，您已删除" + (oldSize - newSize) + "条通知");
            }
        }
        tvTotalDesc.setText(Html.fromHtml(sDesc.toString()));
        // Merged example: allM 300 and a pendingModel of 120 SMS plus 60 calls give hebingM 180
        // and save 120, so the line offers 120; a zero or negative result hides it.
        int save = allM - hebingM;
        if (save > 0) {
            tvSaveNumber.setText("本次为您节省" + save + "条短信/群呼");
            tvSaveNumber.setVisibility(View.VISIBLE);
        } else {
            tvSaveNumber.setVisibility(View.GONE);
        }

        // The first stored user row is read without a null check, so one must exist before this is
        // called.
        UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
        tvRemainingPieces.setText(userInfo.getSms_amount() + "条");
        userInfo.getAccount();//账号

        AppInfoLitepal appInfo = LitePal.findFirst(AppInfoLitepal.class);
        // Scales the stored price by 100 and truncates it to int for the tip, so "0.5" becomes 50;
        // Float.valueOf throws NumberFormatException on non-numeric text.
        if (appInfo != null && !StringUtils.isEmpty(appInfo.getWx_first_money())) {
            float y = Float.valueOf(appInfo.getWx_first_money()) * 100;
            tvSendModeTips.setText("(活动价低至" + ((int) y) + "分)");
        }

    }

    /**
     * 按照类型进行获取
     *
     * @param model 通知条数
     * @param type  发送类型
     * @return 条数
     */
    private int countForType(ItemNumberModel model, int type) {
        // Mirrors the unmerged breakdown. Type 1 counts SMS. Type 2 counts calls, plus SMS only in
        // mode 4. Type 3 counts both. A null model or any other type gives 0.
        if (model != null) {
            //1=短信，2=群呼，3=群呼+短信
            if (type == 1) {
                return model.getSms_count();
            } else if (type == 2) {
                if (this.sendMode == 4) {
                    return model.getSms_count() + model.getCall_count();
                }
                return model.getCall_count();
            } else if (type == 3) {
                return model.getSms_count() + model.getCall_count();
            }
        }
        return 0;
    }

    /**
     * @param sendType      类型：1=短信，2=群呼，3=群呼+短信
     * @param notify        通知
     * @param isGroupToSMS  群呼失败转短信开启
     * @param smsTempNum    短信模板条数
     * @param is2_template  是否拆分模板
     * @param call_tempNum2 群呼模板条数
     * @param <T>
     * @return 通知条数
     */
    public <T> ItemNumberModel createItemModel(int sendType, List<T> notify, boolean isGroupToSMS, int smsTempNum, boolean is2_template, int call_tempNum2) {
        // Each count is the list size times its template count, and a template count of 0 means
        // one per item. For 10 items, SMS template 2 and call template 3: type 1 gives 20 SMS.
        // Type 2 with call-to-SMS and split templates gives 20 SMS and 30 calls. The same without split
        // gives 30 and 30. Type 2 without it gives 0 SMS and 30 calls.
        if (notify != null) {
            // Each case returns, so no case falls through into the next.
            switch (sendType) {//1=短信，2=群呼，3=群呼+短信
                case 1://短信
                    int sms_num = notify.size();
                    if (smsTempNum != 0) {
                        sms_num = sms_num * smsTempNum;
                    }
                    return new ItemNumberModel(sendType, sms_num, 0);
                case 2://群呼
                    if (isGroupToSMS) {
                        if (is2_template) {
                            int sms_num2 = smsTempNum == 0 ? notify.size() : notify.size() * smsTempNum;
                            int call_num2 = notify.size();
                            if (call_tempNum2 != 0) {
                                call_num2 = notify.size() * call_tempNum2;
                            }
                            return new ItemNumberModel(sendType, sms_num2, call_num2);
                        } else {//短信与群呼均按群呼模板条数计算
                            int call_num = call_tempNum2 != 0 ? notify.size() * call_tempNum2 : notify.size();
                            int sum2 = call_tempNum2 != 0 ? notify.size() * call_tempNum2 : notify.size();
                            return new ItemNumberModel(sendType, call_num, sum2);
                        }
                    } else {//只计算群呼条数
                        int call_num = call_tempNum2 != 0 ? notify.size() * call_tempNum2 : notify.size();
                        return new ItemNumberModel(sendType, 0, call_num);
                    }
                // With split templates each kind uses its own template count. Otherwise SMS and
                // calls both use the SMS template count, so 10 items with SMS template 2 and call
                // template 3 give 20 and 20.
                case 3://群呼+短信
                    if (is2_template) {
                        int sms_num2 = smsTempNum == 0 ? notify.size() : notify.size() * smsTempNum;
                        int call_num2 = notify.size();
                        if (call_tempNum2 != 0) {
                            call_num2 = notify.size() * call_tempNum2;
                        }
                        return new ItemNumberModel(sendType, sms_num2, call_num2);
                    }
                    int sms_0 = smsTempNum != 0 ? notify.size() * smsTempNum : notify.size();//短信
                    int call_1 = notify.size();
                    if (smsTempNum != 0) {
                        call_1 = notify.size() * smsTempNum;
                    }
                    return new ItemNumberModel(sendType, sms_0, call_1);

                // Any other type counts each item once as SMS and once as a call.
                default:
                    return new ItemNumberModel(sendType, notify.size(), notify.size());
            }
        }
        // A null list gives zero counts instead of throwing.
        return new ItemNumberModel(sendType, 0, 0);
    }

    /**
     * 去除手机号重复的通知，采用手机号作为主键
     *
     * @param phones 通知列表
     */
    public void removeDuplicateMobiles(List<HttpSendNotifyResult.SendNotify> phones) {
        // Keys entries that pass PhoneUtils.isMobile by their index, then sorts them by number so
        // equal numbers sit next to each other. Entries that fail isMobile are never removed. For
        // example, numbers A, B, A give a sorted run with the two A entries next to each other,
        // and the first of that pair is removed.
        int size = phones.size();
        //处理本地重复手机号
        Map<Integer, HttpSendNotifyResult.SendNotify> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            if (PhoneUtils.isMobile(phones.get(i).getMobile())) {
                map.put(i, phones.get(i));
            }
        }
        if (map.size() > 0) {
            List<Map.Entry<Integer, HttpSendNotifyResult.SendNotify>> list = new ArrayList<>(map.entrySet());
            //根据手机号进行升序
            Collections.sort(list, new Comparator<Map.Entry<Integer, HttpSendNotifyResult.SendNotify>>() {
                public int compare(Map.Entry<Integer, HttpSendNotifyResult.SendNotify> o1, Map.Entry<Integer, HttpSendNotifyResult.SendNotify> o2) {
                    return o1.getValue().getMobile().compareTo(o2.getValue().getMobile());
                }
            });

            // Stops one short so that i + 1 stays in range; a single valid number leads to no
            // removal.
            for (int i = 0; i < list.size() - 1; i++) {
                HttpSendNotifyResult.SendNotify customer_i = list.get(i).getValue();
                HttpSendNotifyResult.SendNotify customer_i_1 = list.get(i + 1).getValue();
                if (StringUtils.isEqual(customer_i.getMobile(), customer_i_1.getMobile())) {
                    // The earlier entry of each adjacent equal pair is removed, so from a run of
                    // equal numbers the last one in sorted order stays.
                    phones.remove(customer_i);
                }
            }
        }
    }

    public void setOnCancelListener(OnCancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    /**
     * 取消回调的接口
     */
    public interface OnCancelCallback {
        /**
         * Receives the mode the host should use next; cancel reports 1 when the dialog's mode is
         * 0.
         */
        void onCancel(int sendMode);
    }

    public void setOnConfirmListener(OnConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    public interface OnConfirmCallback {
        /**
         * obj is the notify list; the boolean is true only when sendMode is 2, and it does not
         * come from the dialog's merged flag.
         */
        void onConfirm(Object obj, boolean merged);
    }

    /**
     * Item全名Model，包含短信条数、群呼条数、所有条数
     */
    public static class ItemNumberModel implements Serializable {
        private int sendType = 1;//发送类型
        private int sms_count = 0;//短信条数
        private int call_count = 0;//群呼条数
        /**
         * all_num, he_num and save_num stay 0 unless the six-argument constructor or the setters
         * fill them; this dialog reads only sms_count and call_count.
         */
        private int all_num = 0;//全部条数
        private int he_num = 0;
        private int save_num = 0;//节约条数

        /**
         * createItemModel builds every model with this constructor, so the other totals stay 0.
         */
        public ItemNumberModel(int sendType, int sms_count, int call_count) {
            this.sendType = sendType;
            this.sms_count = sms_count;
            this.call_count = call_count;
        }

        public ItemNumberModel(int sendType, int sms_count, int call_count, int all_num, int he_num, int save_num) {
            this.sendType = sendType;
            this.sms_count = sms_count;
            this.call_count = call_count;
            this.all_num = all_num;
            this.he_num = he_num;
            this.save_num = save_num;
        }

        public int getAll_num() {
            return all_num;
        }

        public int getCall_count() {
            return call_count;
        }

        public int getHe_num() {
            return he_num;
        }

        public int getSave_num() {
            return save_num;
        }

        public int getSendType() {
            return sendType;
        }

        public int getSms_count() {
            return sms_count;
        }

        public void setAll_num(int all_num) {
            this.all_num = all_num;
        }

        public void setCall_count(int call_count) {
            this.call_count = call_count;
        }

        public void setHe_num(int he_num) {
            this.he_num = he_num;
        }

        public void setSave_num(int save_num) {
            this.save_num = save_num;
        }

        public void setSendType(int sendType) {
            this.sendType = sendType;
        }

        public void setSms_count(int sms_count) {
            this.sms_count = sms_count;
        }
    }
}
