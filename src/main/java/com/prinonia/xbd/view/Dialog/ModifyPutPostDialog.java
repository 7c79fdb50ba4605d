/*
 * Shows a modal dialog for editing a stored parcel record (a PostStage) and hands an edited copy
 * back through StageConfirmListener. The caller calls showStage, which shows the dialog, fills the
 * fields and keeps the stage and callback. The OK button validates the phone and the number
 * fields, builds a new PostStage from the original plus the edited text and passes it to
 * onStageConfirmed. After a successful OK, or on Cancel, the dialog closes through cancel(), which
 * also releases the ButterKnife binding. A failed check only shows a toast, and the dialog stays
 * open.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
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
import com.prinonia.xbd.view.ui.post.bean.PostStage;

import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

public class ModifyPutPostDialog extends Dialog {

    @BindView(R.id.dialog_modify_putpost_tv_title)
    public TextView tvTitle;
    @BindView(R.id.dialog_modify_putpost_et_storage_no)
    public EditText et_StorageNo;
    @BindView(R.id.dialog_modify_putpost_et_send_no)
    public EditText et_SendNo;
    @BindView(R.id.dialog_modify_putpost_tv_stageMode)
    public TextView tv_stageMode; //放入方式
    @BindView(R.id.dialog_modify_putpost_tv_ticketNo)
    public TextView tv_ticketNo; //面单号
    @BindView(R.id.dialog_modify_putpost_et_phone)
    public EditText et_phone; //手机号或固话

    /**
     * Record passed to showStage; it is only read, and OK builds its result on a copy of it.
     */
    private PostStage stage;
    /**
     * Set by showStage and cleared in dismiss(), so every confirmation needs a fresh showStage
     * call.
     */
    private StageConfirmListener callback;

    public interface StageConfirmListener {
        void onStageConfirmed(PostStage ps);
    }

    private Unbinder unbinder;

    /**
     * A type of 0 selects the MyDialog style and any other value selects Loading_Dialog. The title
     * feature is requested here, before onCreate sets the content view.
     */
    public ModifyPutPostDialog(@NonNull Context context, int type) {
        super(context, type == 0 ? R.style.MyDialog : R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    /**
     * show() must come first, because the first show runs onCreate, which inflates the layout and
     * binds the views. After a cancel the unbinder is null, so a later call binds again onto the
     * layout that still exists.
     */
    public void showStage(String title, PostStage stage, StageConfirmListener callback) {
        show();
        if (unbinder == null) unbinder = ButterKnife.bind(this);
        if (StringUtils.isEmpty(title))
            ((View)tvTitle.getParent()).setVisibility(View.GONE);
        else {
            ((View)tvTitle.getParent()).setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        this.stage = stage;
        this.callback = callback;
        //设置组号
        et_StorageNo.setText(stage.getStrack());
        et_StorageNo.setSelection(et_StorageNo.getText().toString().length());//将光标移至文字末尾
        et_StorageNo.requestFocus();
        // A no_type of 1 or 2 shows the editable send-number row. Any other value hides that row
        // and shows a fixed mode label instead: 3 shows the phone-based label, and everything else
        // shows the waybill-based label.
        if (stage.getNo_type()==1 ||stage.getNo_type()==2){//扫码
            et_SendNo.setText(stage.getStrano());
            ((View)et_SendNo.getParent()).setVisibility(View.VISIBLE);
            ((View)tv_stageMode.getParent()).setVisibility(View.GONE);
        }else {//手动
            ((View)et_SendNo.getParent()).setVisibility(View.GONE);
            ((View)tv_stageMode.getParent()).setVisibility(View.VISIBLE);
            if (stage.getNo_type() == 3){
                tv_stageMode.setText("手机号后四位");
            }else {
                tv_stageMode.setText("运单号后四位");
            }
        }
        // The label shows the express name followed by the ticket, for example "X 123456". With no
        // name it shows the ticket alone.
        if (StringUtils.isEmpty(stage.getEname())) {
            tv_ticketNo.setText(stage.getTicket_no());
        } else {
            tv_ticketNo.setText(stage.getEname() + " " + stage.getTicket_no());
        }
        // An mtype of 1 limits input to the landline digit set and to Constant.SOLID_NUM_MAX_LEN
        // characters. Any other mtype limits input to mobile digits and 11 characters. The filters
        // are set before setText, so the stored mobile is cut to fit.
        if (stage.getMtype() == 1) {//固话输入框
            et_phone.setKeyListener(DigitsKeyListener.getInstance(getContext().getResources().getString(R.string.input_gh_phone_digits)));
            et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constant.SOLID_NUM_MAX_LEN)});
        } else {//手机号输入框
            et_phone.setKeyListener(DigitsKeyListener.getInstance(getContext().getResources().getString(R.string.input_mobile_digits)));
            et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        et_phone.setText(stage.getMobile());
        // The storage field gets focus again, with the cursor at its end, once all the other
        // fields are filled, and the keyboard is forced visible.
        et_StorageNo.requestFocus();
        et_StorageNo.setSelection(et_StorageNo.getText().toString().length());//将光标移至文字末尾
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void cancel() {
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (callback != null)
            callback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_putpost);
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Bound to both buttons through ModifyPutPostDialog_ViewBinding.
     */
    @OnClick({R.id.dialog_modify_putpost_tv_ok, R.id.dialog_modify_putpost_tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_modify_putpost_tv_cancel:
                cancel();
                break;
            case R.id.dialog_modify_putpost_tv_ok:
                if (callback != null) {
                    String phone = et_phone.getText().toString();
                    // For a non-landline record the phone must pass isMobile. The break leaves the
                    // switch without reaching cancel(), so the dialog stays open.
                    if (stage.getMtype() != 1 && !PhoneUtils.isMobile(phone)) {
                        Toast.makeText(getContext(), "请输入联系方式", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The edits go on a copy, so the caller's original stage keeps its old values.
                    PostStage newStage = new PostStage();
                    newStage.copyPostStage(stage);
                    newStage.setStrack(et_StorageNo.getText().toString());
                    int no_type = newStage.getNo_type();
                    // For no_type 3 the stored number is the last four characters of the phone, so
                    // "13800001234" becomes "1234". Other types outside 1 and 2 keep the strano
                    // copied from the original.
                    switch (no_type){
                        case 3:
                            if (newStage.getMtype() == 1) {
                                // Landline numbers must be 1 to 12 characters long. Returning here
                                // keeps the dialog open.
                                if (phone.length() < 1 || phone.length() > 12) {
                                    Toast.makeText(getContext(), "请先输入长度在1~12的固号联系方式", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (!PhoneUtils.isMobile(phone)) {
                                Toast.makeText(getContext(), "请输入联系方式", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // A phone shorter than four characters is stored whole, for example
                            // "12" becomes "12".
                            if (phone.length() < 4) {
                                newStage.setStrano(phone);
                                break;
                            }
                            newStage.setStrano(phone.substring(phone.length() - 4, phone.length()));
                            break;
                        case 1:
                        case 2:
                            // Scanned types take the send number as typed, and it must not be
                            // empty.
                            String sendNo = et_SendNo.getText().toString();
                            if (StringUtils.isEmpty(sendNo)){
                                Toast.makeText(getContext(),"请输入编号",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            newStage.setStrano(sendNo);
                            break;
                    }
                    newStage.setMobile(phone);
                    callback.onStageConfirmed(newStage);
                }
                // Runs after the callback, or at once when there is no callback, and closes the
                // dialog.
                cancel();
                break;
        }
    }
}
