/*
 * Shows a voice dialog with cancel and confirm buttons and two frame animations, which start once
 * the images are about to draw. Button taps and system cancels go to VoiceTwoDialogListener, which
 * must be set before either can happen. A tap does not dismiss the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.VoiceView;

public class VoiceTwoDialog extends Dialog implements View.OnClickListener {

    public VoiceView voiceView;
    public Activity activity;

    private VoiceTwoDialogListener listener;
    public ImageView leftImage;
    public ImageView rightImage;


    public VoiceTwoDialog(Activity activity) {
        this(activity, R.style.MyDialog);
    }

    public VoiceTwoDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        // Only non-default themes get the untitled, transparent window. It is set here because
        // requestWindowFeature must come before setContentView in onCreate.
        if (themeResId != R.style.MyDialog) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

    private void initViews() {
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

        leftImage = findViewById(R.id.iv_voice_left);
        rightImage = findViewById(R.id.iv_voice_right);
        // The casts below need these drawables to be animation lists, because getBackground
        // returns whatever is set here.
        leftImage.setBackgroundResource(R.drawable.voice_left);
        rightImage.setBackgroundResource(R.drawable.voice_right);

        //获取AnimationDrawable对象
        final AnimationDrawable leftAnimationDrawable = (AnimationDrawable)leftImage.getBackground();

        //监听ImageView是否绘制
        ViewTreeObserver.OnPreDrawListener listener1 = new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Starting from a pre-draw callback waits until the view is attached and laid out.
                // The listener is never removed, so start is called before every draw, and
                // returning true lets each draw go ahead.
                leftAnimationDrawable.start();

                return true;
            }
        };

        final AnimationDrawable rightAnimationDrawable = (AnimationDrawable)rightImage.getBackground();

        //监听ImageView是否绘制
        ViewTreeObserver.OnPreDrawListener listener2 = new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                rightAnimationDrawable.start();

                return true;
            }
        };

        leftImage.getViewTreeObserver().addOnPreDrawListener(listener1);
        rightImage.getViewTreeObserver().addOnPreDrawListener(listener2);
    }

    public void setListener(VoiceTwoDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        super.cancel();
        // This runs after super.cancel, so the listener learns of back-key and outside-touch
        // cancels as well as button taps.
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
        setContentView(R.layout.dialog_voice2);
        this.initViews();
    }

    public interface VoiceTwoDialogListener {
        void onCancel();

        void onConfirm();
    }
}
