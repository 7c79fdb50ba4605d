/*
 * Shows a two-button prompt in one of two modes, chosen by whether amount is empty. With no
 * amount, the constructor's title, content, cancel and confirm texts go onto the views. With an
 * amount, only the content changes, to a fixed sentence that embeds the amount and colours part of
 * it; the other views keep their layout text. Cancel and confirm each call the matching
 * TipListener method before dismissing. dismiss unbinds and onStart binds again, so the instance
 * can be reused.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.R;

import app.util.ScreenUtils;

public class ScanTicketTipDialog extends Dialog {
    private Activity activity;
    private Unbinder unbinder;
    private TipListener listener;
    private String amount;
    private String titleText;
    private String contentText;
    private String cancelText;
    private String confirmText;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;

    public ScanTicketTipDialog(@NonNull Context context,
                               String amount,
                               String title , String content , String cancel , String confirm) {
        super(context, R.style.Loading_Dialog);
        // The context must be an Activity; otherwise this cast throws ClassCastException before
        // the dialog is usable.
        this.activity = (Activity) context;
        this.amount = amount;
        this.titleText = title;
        this.contentText = content;
        this.cancelText = cancel;
        this.confirmText = confirm;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void dismiss() {
        // Skipped when already unbound, since unbind throws on a second call, and nulled so that
        // onStart will bind again.
        if (unbinder!=null) unbinder.unbind();
        unbinder = null;
        super.dismiss();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Each listener method is called before dismiss, so it runs while the views are
                // still bound.
                if (listener!=null) listener.onCancel();
                dismiss();
                break;
            case R.id.tv_confirm:
                if (listener!=null) listener.onConfirm();
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_ticket_tip);
        setCanceledOnTouchOutside(false);
        // Must follow setContentView; the texts and span below are set through the bound fields.
        unbinder = ButterKnife.bind(this);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth()
                - ScreenUtils.dp2px(getContext(),32);
        window.setAttributes(layoutParams);

        // TextUtils.isEmpty treats null and an empty string alike, so either one selects the
        // plain-text mode.
        if (TextUtils.isEmpty(amount)) {
            tvTitle.setText(titleText);
            tvContent.setText(contentText);
            tvCancel.setText(cancelText);
            tvConfirm.setText(confirmText);
        } else {
            // The amount is inserted exactly as given, without number formatting; with amount
            // "12.5" it sits at offsets 4 to 7 of the result.
            String contentStr = String.format("你需支付%s元差额，修改后新套餐立即生效，旧套餐自动失效。", amount);
            SpannableStringBuilder spanStr = new SpannableStringBuilder(contentStr);
            // The span runs from offset 1 to 5 plus the amount's length, exclusive. With "12.5"
            // that is 1 to 9, which covers the three characters before the amount, the amount
            // itself and the one character after it.
            spanStr.setSpan(new
                            ForegroundColorSpan(Color.parseColor("#5879F2")),
                    1, 5 + amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(spanStr);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only a dismiss clears the Unbinder, so this binds again only when the dialog is shown
        // after being dismissed.
        if (unbinder == null) unbinder = ButterKnife.bind(this);
    }

    public void showDialog(TipListener listener) {
        this.listener = listener;
        // The listener is replaced even if the dialog is already showing; show is skipped in that
        // case.
        if (!isShowing()) {
            show();
        }
    }

    public interface TipListener {
        void onConfirm();

        void onCancel();
    }
}
