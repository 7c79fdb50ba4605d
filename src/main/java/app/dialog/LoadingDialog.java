/*
 * Shows a modal loading indicator with an optional text message. A message can be given to the
 * constructor and is applied in onCreate, or set later with setMessage on the view that is already
 * shown.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinonia.xbd.R;

/**
 * 自定义的加载中的 Dialog
 */
public class LoadingDialog extends Dialog {

    private String message;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog(Context context, String message) {
        this(context);
        this.message = message;
    }


    //修改加载内容信息
    public void setMessage(String message) {
        // Writes straight into the text view and leaves the message field as it was; null or empty
        // text leaves the current label unchanged.
        if (!TextUtils.isEmpty(message)) {
            TextView tvMessage = findViewById(R.id.dialog_loading_tv_message);
            tvMessage.setText(message);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    //绑定自定义样式的布局文件
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // Only a non-empty message replaces the layout's default text.
        if (!TextUtils.isEmpty(message)) {
            TextView tvMessage = findViewById(R.id.dialog_loading_tv_message);
            tvMessage.setText(message);
        }
        // On Android M and above the progress bar's indeterminate drawable is replaced with the
        // dialog_loading drawable from the application resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Resources resources = getContext().getApplicationContext().getResources();
            Drawable drawable = resources.getDrawable(R.drawable.dialog_loading);
            ((ProgressBar) findViewById(R.id.dialog_loading_pb_loading)).setIndeterminateDrawable(drawable);
        }
    }

}
