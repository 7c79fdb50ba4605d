/*
 * Shows a voice dialog with cancel and confirm buttons and a VoiceView, which callers reach
 * through the public field once onCreate has run. Both buttons and any system cancel are passed to
 * VoiceDialogListener. A button tap never dismisses the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.VoiceView;

public class VoiceDialog extends Dialog implements View.OnClickListener {

    public VoiceView voiceView;
    public Activity activity;

    private VoiceDialogListener listener;

    public VoiceDialog(Activity activity) {
        this(activity, R.style.MyDialog);
    }

    public VoiceDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        // The default theme keeps its own window settings. Any other theme gets no title bar and a
        // transparent background, which has to happen before onCreate sets the content view.
        if (themeResId != R.style.MyDialog) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

    private void initViews() {
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        voiceView = findViewById(R.id.dialog_vocie_vv_image);
    }

    public void setListener(VoiceDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        // Cancels from the back key or an outside touch reach the listener here. setListener must
        // therefore be called before the dialog can be cancelled, and before any button tap.
        super.cancel();
        listener.onCancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                listener.onCancel();
                break;
            case R.id.confirm:
                listener.onConfirm();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voice);
        this.initViews();
    }

    public interface VoiceDialogListener {
        void onCancel();

        void onConfirm();
    }
}
