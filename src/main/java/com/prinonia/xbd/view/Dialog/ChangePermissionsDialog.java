/*
 * Edits the sharing flags of one sub-account: either everything is shared, or any of three rows
 * (scan, template, send) is withheld. bindAccount shows the dialog and turns the account's three
 * "1"/"0" strings into a radio choice plus selected states on three rows. Row clicks and radio
 * changes keep the two in step, and create writes the state back into the same account object for
 * the listener. A selected row stands for a flag of "0", and no selected row means sharing
 * everything.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.SubAccountList;

/**
 * 修改权限
 */
public class ChangePermissionsDialog extends Dialog {

    public Unbinder unbinder;
    @BindView(R.id.ll_shared_scan)
    public LinearLayout llSharedScan;
    @BindView(R.id.ll_shared_template)
    public LinearLayout llSharedTemplate;
    @BindView(R.id.ll_shared_send)
    public LinearLayout llSharedSend;
    @BindView(R.id.rb_all_shared)
    public RadioButton rbAllShared;
    @BindView(R.id.rb_mo_shared)
    public RadioButton rbMoShared;
    @BindView(R.id.tv_create)
    public TextView tvCreate;
    @BindView(R.id.tv_username)
    public TextView tvUsername;
    private Activity activity;
    private SubAccountList.ListBean account;
    private ConfirmListener confirmListener;

    public ChangePermissionsDialog(@NonNull Activity context) {
        super(context, R.style.MyDialog);
        activity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setDialogWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
        window.setAttributes(layoutParams);
    }

    public void bindAccount(SubAccountList.ListBean account) {
        // show comes before any view access because onCreate, which binds the fields, runs on the
        // first showing. The three getters must return non-null strings, since equals is called on
        // them.
        show();
        this.account = account;
        tvUsername.setText(account.getUsername());
        String is_sharing = account.getIs_sharing();
        String temp_sharing = account.getTemp_sharing();
        String send_sharing = account.getSend_sharing();
        // Only when all three flags are exactly "1" is everything shared; any other value takes
        // the partial branch.
        if (is_sharing.equals("1") && temp_sharing.equals("1") && send_sharing.equals("1")) {
            rbAllShared.setChecked(true);
            rbMoShared.setChecked(false);
        } else {
            // Checking rbMoShared fires onFocusChange, which selects all three rows if the button
            // was not already checked. The rows are set after it so their states override that.
            rbMoShared.setChecked(true);
            rbAllShared.setChecked(false);
            if (is_sharing.equals("0")) llSharedScan.setSelected(true);
            else llSharedScan.setSelected(false);
            if (temp_sharing.equals("0")) llSharedTemplate.setSelected(true);
            else llSharedTemplate.setSelected(false);
            if (send_sharing.equals("0")) llSharedSend.setSelected(true);
            else llSharedSend.setSelected(false);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Clearing the listener means setConfirmListener must be called again before a later
        // confirm.
        if (account != null) account = null;
        if (confirmListener != null) confirmListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_permissions);

        unbinder = ButterKnife.bind(this);
        setDialogWidth();
    }

    @OnClick({R.id.tv_cancel, R.id.ll_shared_template, R.id.ll_shared_scan, R.id.ll_shared_send, R.id.tv_create})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.ll_shared_scan: {
                llSharedScan.setSelected(!llSharedScan.isSelected());
                // The other two rows are read before the radios change, because checking
                // rbMoShared can select every row through onFocusChange. Restoring them afterwards
                // keeps only this row's toggle. Example: rbAllShared checked, no rows selected;
                // tapping scan selects it, and rbMoShared then selects all rows. Template and send
                // are set back to unselected.
                boolean selected = llSharedTemplate.isSelected();
                boolean selected1 = llSharedSend.isSelected();
                if (llSharedScan.isSelected() || selected || selected1) {
                    rbAllShared.setChecked(false);
                    rbMoShared.setChecked(true);
                    llSharedTemplate.setSelected(selected);
                    llSharedSend.setSelected(selected1);
                } else {
                    // With no row left selected, the choice falls back to sharing everything.
                    rbAllShared.setChecked(true);
                    rbMoShared.setChecked(false);
                }
                break;
            }
            case R.id.ll_shared_template: {
                // Same handling as the scan row, with template toggled and scan and send restored.
                llSharedTemplate.setSelected(!llSharedTemplate.isSelected());
                boolean selected = llSharedScan.isSelected();
                boolean selected1 = llSharedSend.isSelected();
                if (selected || llSharedTemplate.isSelected() || selected1) {
                    rbAllShared.setChecked(false);
                    rbMoShared.setChecked(true);
                    llSharedScan.setSelected(selected);
                    llSharedSend.setSelected(selected1);
                } else {
                    rbAllShared.setChecked(true);
                    rbMoShared.setChecked(false);
                }
                break;
            }
            case R.id.ll_shared_send: {
                llSharedSend.setSelected(!llSharedSend.isSelected());
                boolean selected = llSharedScan.isSelected();
                boolean selected1 = llSharedTemplate.isSelected();
                if (selected || llSharedSend.isSelected() || selected1) {
                    rbAllShared.setChecked(false);
                    rbMoShared.setChecked(true);
                    llSharedScan.setSelected(selected);
                    llSharedTemplate.setSelected(selected1);
                } else {
                    rbAllShared.setChecked(true);
                    rbMoShared.setChecked(false);
                }
                break;
            }
            case R.id.tv_create:
                // Sharing everything sets all three flags to "1"; otherwise each selected row
                // becomes "0" and each unselected one "1". If neither radio is checked, the flags
                // are left as they were.
                if (rbAllShared.isChecked()) {
                    account.setIs_sharing("1");
                    account.setTemp_sharing("1");
                    account.setSend_sharing("1");
                } else if (rbMoShared.isChecked()) {
                    if (llSharedScan.isSelected()) account.setIs_sharing("0");
                    else account.setIs_sharing("1");
                    if (llSharedTemplate.isSelected()) account.setTemp_sharing("0");
                    else account.setTemp_sharing("1");
                    if (llSharedSend.isSelected()) account.setSend_sharing("0");
                    else account.setSend_sharing("1");
                }
                // The dialog stays open; the listener gets the same account instance the caller
                // bound.
                confirmListener.onConfirm(account);
                break;

        }
    }

    @OnCheckedChanged({R.id.rb_all_shared, R.id.rb_mo_shared})
    public void onFocusChange(CompoundButton button, boolean focus) {
        switch (button.getId()) {
            case R.id.rb_all_shared:
                if (focus) {
                    llSharedScan.setSelected(false);
                    llSharedTemplate.setSelected(false);
                    llSharedSend.setSelected(false);
                }
                break;
            case R.id.rb_mo_shared:
                if (focus) {
                    // Choosing partial sharing starts with all three rows selected, so all three
                    // flags are written as "0" unless rows are tapped.
                    llSharedScan.setSelected(true);
                    llSharedTemplate.setSelected(true);
                    llSharedSend.setSelected(true);
                }
                break;
        }
    }

    public void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    public interface ConfirmListener {
        void onConfirm(SubAccountList.ListBean account);
    }
}
