/*
 * Stores everything to display in fields, so content can be supplied before or after the layout
 * exists. open records the values and calls bindContent, which fills the views only once onCreate
 * has created them. onCreate, run on the first show, binds again so earlier values appear. Every
 * public show variant ends in open, either as plain text (show and its aliases) or converted by
 * html (showMessage, showHtmlMessage, setContent). One instance can be reused: each open replaces
 * all content fields except contentGravity, which keeps its last value.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinonia.xbd.R;

/**
 * 通用提示框: a title, a message and up to two buttons. Every show variant takes
 * (title, message, cancelText, confirmText, confirm, cancel, data): a null cancelText hides the
 * cancel button, an empty label falls back to "取消"/"确定", an empty title hides the title. The
 * confirm callback gets data back, so a caller can hand the dialog what the confirm step needs.
 * Both buttons dismiss the dialog before their callback runs.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

    private String title;
    private CharSequence message;
    private String cancelText;
    private String confirmText;
    private ConfirmCallback confirmCallback;
    private CancelCallback cancelCallback;
    private Object data;
    /**
     * Centered unless setContentGravity changes it. open never resets it.
     */
    private int contentGravity = Gravity.CENTER;

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvConfirm;

    public MessageDialog(@NonNull Context context) {
        super(context);
        // Must precede setContentView in onCreate, as Android only accepts window features before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent, so only the layout's own background shape is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        tvTitle = findViewById(R.id.dialog_message_tv_title);
        tvContent = findViewById(R.id.dialog_message_tv_content);
        tvCancel = findViewById(R.id.dialog_message_tv_cancel);
        tvConfirm = findViewById(R.id.dialog_message_tv_confirm);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        // Any content given through open before the first show is applied here, because
        // bindContent returned early while the views were null.
        bindContent();
    }

    private void bindContent() {
        // The views exist only after onCreate.
        if (tvTitle == null) {
            return;
        }
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvTitle.setText(title);
        tvContent.setText(message);
        tvContent.setGravity(contentGravity);
        // Null and empty behave differently: null hides the cancel button, while "" shows it
        // labelled "取消".
        tvCancel.setVisibility(cancelText == null ? View.GONE : View.VISIBLE);
        tvCancel.setText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
        tvConfirm.setText(TextUtils.isEmpty(confirmText) ? "确定" : confirmText);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_message_tv_cancel) {
            dismiss();
            if (cancelCallback != null) {
                cancelCallback.onCancel();
            }
        } else if (id == R.id.dialog_message_tv_confirm) {
            dismiss();
            // A null callback still dismisses the dialog; nothing else happens.
            if (confirmCallback != null) {
                confirmCallback.onConfirm(data);
            }
        }
    }

    private void open(String title, CharSequence message, String cancelText, String confirmText,
                      ConfirmCallback confirm, CancelCallback cancel, Object data) {
        this.title = title;
        this.message = message;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.confirmCallback = confirm;
        this.cancelCallback = cancel;
        // Handed back unchanged to onConfirm. It is not read anywhere else.
        this.data = data;
        bindContent();
        show();
    }

    /**
     * The message as HTML (font colours, <br/>); a plain line break stays a line break.
     */
    private static CharSequence html(String message) {
        return message == null ? "" : Html.fromHtml(message.replace("\n", "<br/>"));
    }

    public void show(Object title, Object message, String cancelText, String confirmText,
                     ConfirmCallback confirm, CancelCallback cancel, Object data) {
        // A null title stays null and hides the title row. A null message becomes "" and is shown
        // as plain text, with no HTML parsing.
        open(title == null ? null : title.toString(), message == null ? "" : message.toString(),
                cancelText, confirmText, confirm, cancel, data);
    }

    public void showMessage(String title, Object message, String cancelText, String confirmText,
                            ConfirmCallback confirm, CancelCallback cancel, Object data) {
        // The message goes through html. "<font color='red'>5</font>" renders red here but shows
        // the literal tags through show.
        showHtmlMessage(title, message == null ? null : message.toString(), cancelText, confirmText, confirm, cancel, data);
    }

    public void showDialog(String title, String message, String cancelText, String confirmText,
                           ConfirmCallback confirm, CancelCallback cancel, Object data) {
        // This and the following plain-text variants just forward to show. None of them converts
        // HTML.
        show(title, message, cancelText, confirmText, confirm, cancel, data);
    }

    public void showConfirm(String title, String message, String cancelText, String confirmText,
                            ConfirmCallback confirm, CancelCallback cancel, Object data) {
        show(title, message, cancelText, confirmText, confirm, cancel, data);
    }

    public void showConfirmWithData(String title, String message, String cancelText, String confirmText,
                                    ConfirmCallback confirm, CancelCallback cancel, Object data) {
        show(title, message, cancelText, confirmText, confirm, cancel, data);
    }

    public void showWithData(String title, String message, String cancelText, String confirmText,
                             ConfirmCallback confirm, CancelCallback cancel, Object data) {
        show(title, message, cancelText, confirmText, confirm, cancel, data);
    }

    public void showWithCancel(String title, String message, String cancelText, String confirmText,
                               ConfirmCallback confirm, CancelCallback cancel, Object data) {
        show(title, message, cancelText, confirmText, confirm, cancel, data);
    }

    public void setup(String title, String message, String cancelText, String confirmText,
                      ConfirmCallback confirm, CancelCallback cancel, Object data) {
        show(title, message, cancelText, confirmText, confirm, cancel, data);
    }

    /**
     * The message is HTML (font colours, line breaks).
     */
    public void showHtmlMessage(String title, String message, String cancelText, String confirmText,
                                ConfirmCallback confirm, CancelCallback cancel, Object data) {
        open(title, html(message), cancelText, confirmText, confirm, cancel, data);
    }

    /**
     * Same as showHtmlMessage; showDialog(int) may follow to change the message gravity.
     */
    public void setContent(String title, String message, String cancelText, String confirmText,
                           ConfirmCallback confirm, CancelCallback cancel, Object data) {
        showHtmlMessage(title, message, cancelText, confirmText, confirm, cancel, data);
    }

    public void setContentGravity(int gravity) {
        this.contentGravity = gravity;
        // Takes effect immediately if the views exist; otherwise onCreate applies it.
        bindContent();
    }

    /**
     * Shows the content set before with the message laid out by the given gravity.
     */
    public void showDialog(int gravity) {
        setContentGravity(gravity);
        // Uses whatever the fields hold. Without an earlier open, the title and the cancel button
        // are hidden, the message is empty, and the confirm button reads "确定".
        show();
    }

    /**
     * onConfirm receives the data object passed to the show call.
     */
    public interface ConfirmCallback {
        void onConfirm(Object data);
    }

    public interface CancelCallback {
        void onCancel();
    }

    /**
     * These three have no members of their own. Any implementation of them can be passed wherever
     * ConfirmCallback or CancelCallback is expected.
     */
    public interface OnConfirmListener extends ConfirmCallback {
    }

    public interface OnConfirmClickListener extends ConfirmCallback {
    }

    public interface OnCancelListener extends CancelCallback {
    }
}
