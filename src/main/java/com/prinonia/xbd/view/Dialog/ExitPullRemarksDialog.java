/*
 * Collects a remark in a dialog and, on confirm, posts it with a stored item index as a
 * MobilePullEvent on the default EventBus. showWithRemark opens the dialog, binds views again if a
 * previous dismiss unbound them, optionally pre-fills the text and title, and keeps the soft
 * keyboard open. dismiss unbinds the views and clears the stored tag. The cancel button is the
 * only view here that closes the dialog.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.prinonia.xbd.view.ui.post.bean.event.MobilePullEvent;

import app.ui.main.common.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class ExitPullRemarksDialog extends Dialog {

    @BindView(R.id.dialog_exitpull_remarks_et_remark)
    public EditText etRemarks;
    @BindView(R.id.dialog_exitpull_remarks_tv_title)
    public TextView tvTitle;

    public Unbinder unbinder;

    private String pendingTag;

    /**
     * Starts at -1 until showWithRemark supplies a value; each call overwrites it, and confirm
     * sends it as the event index.
     */
    private int index = -1;

    /**
     * Uses the Loading_Dialog theme; window flags are set here, before onCreate installs the
     * content view.
     */
    public ExitPullRemarksDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showWithRemark(String tag,String remark,int index) {
        show();
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
        this.pendingTag = tag;
        this.index = index;
        // With an empty remark, the field and title keep whatever they currently hold. A non-empty
        // remark such as "abc" fills the field, puts the cursor at position 3 and switches the
        // title to "修改备注".
        if(!StringUtils.isEmpty(remark)){
            etRemarks.setText(remark);
            etRemarks.setSelection(remark.length());
            tvTitle.setText("修改备注");
        }
        etRemarks.requestFocus();
        // Keeps the keyboard shown for the focused field while the dialog window is visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        pendingTag = null;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.dialog_exitpull_remarks_tv_cancel, R.id.dialog_exitpull_remarks_tv_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_exitpull_remarks_tv_cancel:
                // Dialog.cancel ends in dismiss, so this path also clears the tag and unbinds.
                cancel();
                break;
            case R.id.dialog_exitpull_remarks_tv_confirm:
                // Confirm never closes the dialog. Non-empty text is wrapped in a MobilePullEvent
                // with what 7 and the stored index and passed to EventBus.getDefault().post; empty text only shows a
                // toast.
                if(!StringUtils.isEmpty(etRemarks.getText().toString())){
                    MobilePullEvent firstEvent = new MobilePullEvent();
                    firstEvent.setWhat(7);
                    firstEvent.setIndex(index);
                    firstEvent.setMessage(etRemarks.getText().toString());
                    EventBus.getDefault().post(firstEvent);
                }else {
                    Toast.makeText(getContext(),"请输入备注",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exitpull_remarks);
        unbinder = ButterKnife.bind(this);
    }
}
