/*
 * Shows a dialog with no title bar on a transparent window for editing one value, and hands the
 * result back through OnModifyNotifyListener. An integer mode picks the hint, length limit and
 * allowed characters for the value. onCreate inflates the layout and binds the views, so
 * setupDialog calls show() before it touches any bound view, and showAllChange builds on that
 * setup. The OK button and the batch-change row run the same hyphen-suffix check. Each then passes
 * the text, mode, extra and an allChange flag to the listener. The dialog closes only when no
 * listener is set or the listener returns true.
 */
package com.prinonia.xbd.view.Dialog;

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
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.Constant;

import app.ui.main.common.util.StringUtils;

public class ModifyNotifyDialog extends Dialog {

    private Unbinder unbinder;

    @BindView(R.id.dialog_modify_mobile_tv_title)
    public TextView tvTitle;

    @BindView(R.id.dialog_modify_mobile_et_mobile)
    public EditText etMobile;
    @BindView(R.id.dialog_modify_mobile_ll_allChange)
    public LinearLayout llMiddle;
    @BindView(R.id.dialog_modify_mobile_tv_allChange)
    public TextView tvAllChange;
    private Context context;

    private OnModifyNotifyListener listener;
    /**
     * mode picks the input rules in setupDialog: 0, 1 and 2 each have a branch, and any other
     * value leaves the field's rules as they were. mode and extra are then passed back unchanged
     * to the listener.
     */
    private int mode = 0, extra=-1;

    /**
     * requestWindowFeature must run before setContentView, and it does, because the constructor
     * runs before onCreate.
     */
    public ModifyNotifyDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    /**
     * show() comes first because the first show runs onCreate, which inflates the layout and binds
     * tvTitle and etMobile; before that those fields are still null.
     */
    public void setupDialog(String title, String editData, int mode, int extra) {
        show();
        tvTitle.setText(title);
        this.mode = mode;
        this.extra = extra;
        // Each branch sets the hint, input type, maximum length and allowed characters. For
        // example, mode 0 caps the text at 11 characters and takes its digits from the
        // input_mobile_digits resource.
        if(mode == 0){
            etMobile.setHint("请输入手机号");
            etMobile.setInputType(InputType.TYPE_CLASS_PHONE);
            etMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            etMobile.setKeyListener(DigitsKeyListener.getInstance(getContext().getResources().getString(R.string.input_mobile_digits)));
        }else if(mode == 1){
            etMobile.setHint("请输入货号");
            etMobile.setInputType(InputType.TYPE_TEXT_VARIATION_FILTER);
            etMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constant.SEND_NO_MAX_LEN)});
            etMobile.setKeyListener(DigitsKeyListener.getInstance(getContext().getResources()
                    .getString(R.string.input_stack_no_digits)));
        }else if(mode == 2){
            etMobile.setHint("请输入运单号(大写字母+数字)");
            etMobile.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_CLASS_TEXT);
            etMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constant.TICKET_NO_MAX_LEN)});
            etMobile.setKeyListener(DigitsKeyListener.getInstance(getContext().getResources()
                    .getString(R.string.input_stack_no_digits_capchar)));
        }

        // The cursor is placed after the prefilled text. When editData is empty, the field keeps
        // whatever text it already had.
        if(!StringUtils.isEmpty(editData)){
            etMobile.setText(editData);
            etMobile.setSelection(editData.length());
        }

        // Focusing the field and setting SOFT_INPUT_STATE_ALWAYS_VISIBLE opens the keyboard as
        // soon as the dialog appears.
        etMobile.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * setupDialog has already shown the dialog, so the batch-change row and its text are bound
     * before they are made visible.
     */
    public void showAllChange(String title, String editData, int mode, int extra){
        setupDialog(title,editData,mode,extra);
        llMiddle.setVisibility(View.VISIBLE);
        tvAllChange.setVisibility(View.VISIBLE);
        tvAllChange.setText("1、修改货号仅会修改当前货号\n2、批量修改当前货号之后的所有货号");
    }

    /**
     * Drops the listener and releases the view bindings before the window closes. The unbinder is
     * nulled so that a second dismiss does not call unbind again, because unbind throws once its
     * bindings are cleared.
     */
    @Override
    public void dismiss() {
        this.listener = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.dismiss();
    }

    @OnClick({R.id.dialog_modify_mobile_tv_ok, R.id.dialog_modify_mobile_tv_cancel, R.id.dialog_modify_mobile_ll_allChange})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_modify_mobile_tv_ok:
                String modifyDataOk = etMobile.getText().toString();
                // The text is split on hyphens and only the second piece is checked. "A-1234567"
                // gives ["A","1234567"], which has 7 characters, so a toast is shown and the
                // dialog stays open. "A-123" and text with no hyphen pass.
                if(!TextUtils.isEmpty(modifyDataOk)){
                    String[] strings = modifyDataOk.split("-");
                    if(strings.length >= 2 && strings[1].length() > 6){
                        Toast.makeText(context,"编号最大6位",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // With no listener the dialog just closes. Otherwise it closes only when onModify
                // returns true, so the caller can reject a value and keep the dialog open.
                if (listener == null || listener.onModify(modifyDataOk, mode, extra,false)) {
                    cancel();
                }
                break;
            case R.id.dialog_modify_mobile_ll_allChange:
                String modifyDataAllChange = etMobile.getText().toString();
                if(!TextUtils.isEmpty(modifyDataAllChange)){
                    String[] strings = modifyDataAllChange.split("-");
                    if(strings.length >= 2 && strings[1].length() > 6){
                        Toast.makeText(context,"编号最大6位",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Same check and close rule as OK, but the listener gets allChange set to true.
                if (listener == null || listener.onModify(modifyDataAllChange, mode, extra,true)) {
                    cancel();
                }
                break;
            case R.id.dialog_modify_mobile_tv_cancel:
                cancel();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_mobile);
        // Binding must follow setContentView, because the views are looked up in the window's
        // decor view.
        unbinder = ButterKnife.bind(this);
    }

    public interface OnModifyNotifyListener {
        /**
         * Returning true closes the dialog; returning false keeps it open for further editing.
         */
        boolean onModify(String data, int mode, int extra,boolean allChange);
    }

    /**
     * dismiss clears the listener, so it has to be set again for each showing.
     */
    public void setOnModifyNotifyListener(OnModifyNotifyListener listener) {
        this.listener = listener;
    }

}
