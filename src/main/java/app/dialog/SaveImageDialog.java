/*
 * Shows a bottom sheet with a save button for one image path. A tap on the save button sends
 * message 1280 with the path as its obj to the handler given through setHandler, which does the
 * saving; the dialog then cancels itself.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.prinonia.xbd.R;

public class SaveImageDialog extends Dialog implements View.OnClickListener {

    private String imagePath;
    private Handler handler;

    public SaveImageDialog(@NonNull Context context, String imagePath) {
        super(context, R.style.dialog_bottom);
        this.imagePath = imagePath;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        // The message is sent only for the save button and only when a handler was set.
        if (view.getId() == R.id.dialog_image_save_bottom_tv_save) {
            if (handler != null) {
                Message message = handler.obtainMessage(1280);
                message.obj = imagePath;
                handler.sendMessage(message);
            }
        }
        // Runs after every click that reaches this listener, whether or not a message was sent.
        cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_save_bottom);
        bindClickListeners();
    }

    //绑定保存按钮点击监听
    private void bindClickListeners() {
        findViewById(R.id.dialog_image_save_bottom_tv_save).setOnClickListener(this);
    }
}
