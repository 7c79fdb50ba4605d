/*
 * Shows a dialog for changing a storage number and a send-number suffix, then returns both through
 * OnModifyNotifyListener2 with an index and an allChange flag. setupDialog shows the dialog, which
 * creates and binds its views, and records the storage number, mode and index. It then either
 * locks the text field (mode 4) or sets it up for at most six characters. Tapping the
 * storage-number label hides this dialog and opens StorageNoDialog, whose confirm callback shows
 * this dialog again and stores the choice. The change button and the batch row build the same
 * arguments and close the dialog only when no listener is set or the listener returns true.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.R;

import app.dialog.StorageNoDialog;
import app.ui.main.common.util.StringUtils;

public class ModifyNotifyDialog2 extends Dialog {

    private Unbinder unbinder;
    /**
     * The constructor casts its context to Activity, so any other context type throws
     * ClassCastException. The activity is used to open StorageNoDialog.
     */
    private Activity activity;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.et_send_no)
    public EditText etSendNo;
    @BindView(R.id.ll_allChange)
    public LinearLayout llAllChange;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_allChange)
    public TextView tvAllChange;

    @BindView(R.id.tv_storage_no)
    public TextView tvStorageNo;

    @BindView(R.id.tv_stageMode)
    public TextView tvStageMode;
    @BindView(R.id.tv_change)
    public TextView tvChange;

    private OnModifyNotifyListener2 listener;
    private int mode = 0;
    private int index = -1;
    /**
     * Holds either the selected storage number or the placeholder text for none. onClick turns
     * that placeholder back into an empty string before calling the listener.
     */
    private String storageNo;
    private String mobileTail;

    public ModifyNotifyDialog2(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        activity = (Activity)context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    public void setupDialog(String title, String storageNo,String sendNoText,int mode,int index){
        show();
        tvTitle.setText(title);
        this.index = index;
        // An empty or null storageNo becomes the placeholder. It is assigned to both the field and
        // the parameter so that the label shows the same value.
        this.storageNo = storageNo = TextUtils.isEmpty(storageNo) ? "无" : storageNo;
        this.mode = mode;
        tvStorageNo.setText(storageNo);
        // In mode 4 the field shows fixed text and cannot take focus, so no keyboard appears. The
        // listener receives mobileTail instead of the field's text.
        if(mode == 4){
            etSendNo.setText("手机号后四位");
            etSendNo.setFocusable(false);//设置输入框不可聚焦
            etSendNo.setFocusableInTouchMode(false);//设置输入框不能获得焦点,但可以被点击

        }else{
            etSendNo.setText(sendNoText);
            etSendNo.setInputType(InputType.TYPE_TEXT_VARIATION_FILTER);
            etSendNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            etSendNo.setKeyListener(DigitsKeyListener.getInstance(getContext().getResources()
                    .getString(R.string.input_stack_no_digits_capchar)));
            // Focus is turned back on here because an earlier mode-4 setup on the same instance
            // may have turned it off.
            etSendNo.setFocusableInTouchMode(true);
            etSendNo.setFocusable(true);
            etSendNo.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * setupDialog shows the dialog first, so the batch row and its text are bound before they are
     * made visible.
     */
    public void showWithAllChange(String title, String storage, String sendNo, int mode, int index){
        setupDialog(title,storage,sendNo,mode,index);
        llAllChange.setVisibility(View.VISIBLE);
        tvAllChange.setVisibility(View.VISIBLE);
        tvAllChange.setText("1、修改货号仅会修改当前货号\n2、批量修改当前货号之后的所有货号\n3、货号=货架号+编号");
    }

    @OnClick({R.id.tv_change, R.id.tv_cancel, R.id.ll_allChange,R.id.tv_storage_no})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change:
                // res starts as true, so with no listener set the dialog simply closes.
                boolean res = true;
                if (listener != null) {
                    String sendNo = etSendNo.getText().toString();
                    // The placeholder maps back to an empty string, so "无" becomes "" while "A3"
                    // stays "A3".
                    String storageNoTemp = TextUtils.isEmpty(storageNo)||storageNo.equals("无")?"":storageNo;
                    if (mode == 4){
                         res = listener.onModify(storageNoTemp, mobileTail,index, false);
                    }else {
                         res = listener.onModify(storageNoTemp, sendNo, index, false);
                    }

                }
                if (res) {
                    cancel();
                }
                break;
            case R.id.ll_allChange:
                // Same as the change button, except allChange is passed as true.
                boolean allChangeRes = true;
                if (listener != null) {
                    String sendNo2 = etSendNo.getText().toString();
                    String storageNoTemp2 = TextUtils.isEmpty(storageNo)||storageNo.equals("无")?"":storageNo;
                    if (mode == 4){
                         allChangeRes = listener.onModify(storageNoTemp2, mobileTail,index, true);
                    }else {
                         allChangeRes = listener.onModify(storageNoTemp2, sendNo2, index, true);
                    }
                }
                if (allChangeRes) {
                    cancel();
                }
                break;
            case R.id.tv_cancel:
                cancel();
                break;
            case R.id.tv_storage_no:
                // hide() rather than dismiss keeps the dialog and its typed text, so the show() in
                // the picker callback brings it back as it was.
                this.hide();
                // 选择货架号
                StorageNoDialog storageNoDialog = new StorageNoDialog(activity);
                // This local shadows the field. An empty value falls back to the placeholder so
                // that the picker has something to preselect.
                String storageNo = StringUtils.isEmpty(this.storageNo)?"无":this.storageNo;
                storageNoDialog.selectStorageNo(storageNo);
                storageNoDialog.setOnConfirmListener(new StorageNoDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(String selectStorageNo) {
                        // Shows this dialog again, stores and displays the picked value, then
                        // closes the picker.
                        show();
                        ModifyNotifyDialog2.this.storageNo = selectStorageNo;
                        tvStorageNo.setText(selectStorageNo);
                        storageNoDialog.dismiss();
                    }
                });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_send_no);
        // Binding must follow setContentView, because the views are looked up in the window's
        // decor view.
        unbinder = ButterKnife.bind(this);
    }

    public interface OnModifyNotifyListener2 {
        /**
         * storageNo arrives as an empty string when none is set. Returning true closes the dialog.
         */
        boolean onModify(String storageNo,String sendNo,int index,boolean allChange);
    }

    /**
     * This class has no dismiss override, so the listener stays set after the dialog closes.
     */
    public void setOnModifyNotifyListener(OnModifyNotifyListener2 listener){
        this.listener = listener;
    }

}
