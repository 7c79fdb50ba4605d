/*
 * Shows a dialog for editing a stored parcel record, with an editable ticket number and an
 * express-company picker, and returns an edited PostStage copy through StageConfirmListener.
 * showStage fills the fields from the stage, and the is_third and is_pdd flags decide whether the
 * ticket and phone can be edited. The express name and the arrow icon open an ExpressesDialog,
 * whose choice is written straight into the held stage. OK validates the input, derives strano and
 * send_no on a copy and passes that copy to the callback. Cancel and a successful OK both close
 * the dialog through cancel().
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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

import app.dialog.ExpressesDialog;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

public class ModifyPutPostDialog2 extends Dialog {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.et_storage_no)
    public EditText et_StorageNo;
    @BindView(R.id.et_send_no)
    public EditText et_SendNo;
    @BindView(R.id.tv_stageMode)
    public TextView tv_stageMode; //放入方式
    @BindView(R.id.et_ticketNo)
    public EditText et_ticketNo; //面单号
    @BindView(R.id.et_phone)
    public EditText et_phone; //手机号或固话
    @BindView(R.id.tv_ExpressName)
    public TextView tv_ExpressName;//快递公司名称
    @BindView(R.id.iv_pull_down)
    public ImageView iv_pull_down;//下拉

    /**
     * This same object is changed in place by onExpressSelected, so the caller sees a picked
     * express even if the user then cancels.
     */
    private PostStage stage;
    private StageConfirmListener callback;

    public interface StageConfirmListener {
        void onStageConfirmed(PostStage ps);
    }

    private Unbinder unbinder;

    /**
     * A type of 0 selects MyDialog and any other value selects Loading_Dialog. The dialog can only
     * be closed with its buttons, not by touching outside it.
     */
    public ModifyPutPostDialog2(@NonNull Context context, int type) {
        super(context, type == 0 ? R.style.MyDialog : R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    /**
     * The first show() runs onCreate, which inflates and binds the layout. After a cancel the
     * unbinder is null, so the views are bound again here.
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
        String s = stage.getStrack();
        et_StorageNo.setText(s);
        // An mtype of 1 gives a landline digit set and the length limit from
        // Constant.SOLID_NUM_MAX_LEN. Otherwise the field takes mobile digits, up to 11. The
        // filters are set before the text, so a longer stored value is cut.
        if (stage.getMtype() == 1) {//固话输入框
            et_phone.setKeyListener(DigitsKeyListener.getInstance(getContext().getResources().getString(R.string.input_gh_phone_digits)));
            et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constant.SOLID_NUM_MAX_LEN)});
        } else {//手机号输入框
            et_phone.setKeyListener(DigitsKeyListener.getInstance(getContext().getResources().getString(R.string.input_mobile_digits)));
            et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        et_phone.setText(stage.getMobile());
        // no_type 1 or 2 shows the editable send-number row. no_type 5 shows a fixed "no goods
        // number" label. Any other value shows the phone-based label for 3 and the waybill-based
        // label for the rest.
        if (stage.getNo_type() == 1 ||stage.getNo_type() ==2){//扫码
            et_SendNo.setText(stage.getStrano());
            ((View)et_SendNo.getParent()).setVisibility(View.VISIBLE);
            ((View)tv_stageMode.getParent()).setVisibility(View.GONE);
        }else if (stage.getNo_type() == 5){ //无需录入编号框
          ((View) et_SendNo.getParent()).setVisibility(View.GONE);
          ((View) tv_stageMode.getParent()).setVisibility(View.VISIBLE);
          tv_stageMode.setText("无货号");
        }else {//手动
            ((View)et_SendNo.getParent()).setVisibility(View.GONE);
            ((View)tv_stageMode.getParent()).setVisibility(View.VISIBLE);
            if (stage.getNo_type() == 3){
                tv_stageMode.setText("手机号后四位");
            }else {
                tv_stageMode.setText("运单号后四位");
            }
        }
        et_ticketNo.setText(stage.getTicket_no());
        // An is_third of "1" makes the ticket and phone fields unfocusable, so they cannot be
        // typed into. An is_pdd of "1" is checked afterwards and makes them editable again, which
        // overrides the lock. Any exception thrown while reading these flags is printed and the
        // rest of the setup goes on.
        try {
            if (!StringUtils.isEmpty(stage.getIs_third())) {//有三方
                if (stage.getIs_third().equals("1")) {
                    et_ticketNo.setFocusableInTouchMode(false);
                    et_ticketNo.setFocusable(false);
                    et_phone.setFocusable(false);
                    et_phone.setFocusableInTouchMode(false);
                } else {
                    et_ticketNo.setFocusable(true);
                    et_ticketNo.setFocusableInTouchMode(true);
                    et_phone.setFocusable(true);
                    et_phone.setFocusableInTouchMode(true);
                }
            } else {//没有三方
                et_ticketNo.setFocusable(true);
                et_ticketNo.setFocusableInTouchMode(true);
                et_phone.setFocusable(true);
                et_phone.setFocusableInTouchMode(true);
            }
            if (stage.getIs_pdd().equals("1")) {//是pdd
                et_ticketNo.setFocusable(true);
                et_ticketNo.setFocusableInTouchMode(true);
                et_phone.setFocusable(true);
                et_phone.setFocusableInTouchMode(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        tv_ExpressName.setText(stage.getEname());
        // For no_type 5 the storage field shows a fixed text and is disabled. Otherwise it is
        // enabled and focused, with the cursor at its end and the keyboard forced visible.
        if (stage.getNo_type()==5){//无货号筐码
            et_StorageNo.setText("无");
            et_StorageNo.setEnabled(false);

        }else {
            et_StorageNo.setEnabled(true);
            et_StorageNo.requestFocus();
            et_StorageNo.setSelection(et_StorageNo.getText().toString().length());//将光标移至文字末尾
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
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
        if (expressDialog != null){
            expressDialog.dismiss();
            expressDialog = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_putpost2);
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Created anew on each picker click and released in dismiss().
     */
    private ExpressesDialog expressDialog;

    @OnClick({R.id.tv_ok, R.id.tv_cancel,R.id.tv_ExpressName,R.id.iv_pull_down})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_ExpressName://下面分之是选择快递公司菜单
            // A phone containing "*" blocks the picker, so the express cannot be changed for such
            // a record.
            case R.id.iv_pull_down: {
                String phone = et_phone.getText().toString();
                if (!TextUtils.isEmpty(phone) && phone.contains("*")) {
                    return;
                }
                // The picker starts from the current eid and reports back through
                // onExpressSelected.
                expressDialog = new ExpressesDialog(getContext(), stage.getEid());
                expressDialog.setOnExpressesListener(this::onExpressSelected);
                if (!expressDialog.isShowing()) {
                    expressDialog.show();
                }
                break;
            }

            case R.id.tv_cancel:
                cancel();
                break;
            case R.id.tv_ok:
                if (callback != null) {
                    String phone = et_phone.getText().toString();
                    // For a non-landline record the phone is accepted if it passes either isMobile
                    // or isPhoneNumber. A failure breaks out before cancel(), so the dialog stays
                    // open.
                    if (stage.getMtype() != 1 && !PhoneUtils.isMobile(phone) && !PhoneUtils.isPhoneNumber(phone)) {
                        Toast.makeText(getContext(), "请输入联系方式", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    String ticketNo = et_ticketNo.getText().toString();
                    // The trimmed ticket length must lie between Constant.TICKET_NO_MIN_LEN and
                    // Constant.TICKET_NO_MAX_LEN. The untrimmed text is still what gets stored.
                    if (ticketNo.trim().length() < Constant.TICKET_NO_MIN_LEN || ticketNo.trim().length() > Constant.TICKET_NO_MAX_LEN) {
                        Toast.makeText(getContext(), "请输入长度在7~24范围内的运单号", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    PostStage newStage = new PostStage();
                    // The result is built on a copy. pitchOn is copied separately from the
                    // original.
                    newStage.copyPostStage(stage);
                    newStage.setPitchOn(stage.isPitchOn());
                    newStage.setStrack(et_StorageNo.getText().toString());
                    newStage.setTicket_no(ticketNo);
                    int no_type = newStage.getNo_type();
                    switch (no_type){
                        // For no_type 3 the phone is checked again by its type and strano becomes
                        // its last four characters, for example "13800001234" gives "1234". A
                        // phone shorter than four characters is used whole.
                        case 3:
                            if (newStage.getMtype() == 1) {
                                if (phone.length() < 1 || phone.length() > 12) {
                                    Toast.makeText(getContext(), "请先输入长度在1~12的固号联系方式", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                if (!PhoneUtils.isMobile(phone) && !PhoneUtils.isPhoneNumber(phone)) {
                                    Toast.makeText(getContext(), "请输入联系方式", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            if (phone.length() < 4) {
                                newStage.setStrano(phone);
                                break;
                            }
                            newStage.setStrano(phone.substring(phone.length() - 4, phone.length()));
                            break;
                        case 1:
                        case 2:
                            String sendNo = et_SendNo.getText().toString();
                            if (StringUtils.isEmpty(sendNo)){
                                Toast.makeText(getContext(),"请输入编号",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            newStage.setStrano(sendNo);
                            break;
                        // Any no_type other than 1, 2, 3 and 5 takes the last four characters of
                        // the trimmed ticket, so "SF1234567890" gives "7890". For 5, strano keeps
                        // the copied value.
                        default:
                            if (no_type != 5) {//运单号后四位
                                String trimmedNo = ticketNo.trim();
                                newStage.setStrano(trimmedNo.substring(trimmedNo.length() - 4));
                            }
                            break;
                    }
                    newStage.setMobile(phone);
                    // send_no joins strack and strano, so a strack of "A3" and a strano of "7890"
                    // give "A37890".
                    newStage.setSend_no(newStage.getStrack()+ newStage.getStrano());
                    callback.onStageConfirmed(newStage);
                }
                cancel();
                break;
        }
    }


    /**
     * @param eId      快递公司ID
     * @param eName    快递公司名称
     */
    private void onExpressSelected(String eId, String eName) {
        stage.setEid(eId);
        stage.setEname(eName);
        tv_ExpressName.setText(eName);
        expressDialog.dismiss();
    }
}
