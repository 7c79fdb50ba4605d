/*
 * Shows a bottom-anchored dialog offering camera, photo or cancel, and reports each choice through
 * a PhotoSourceListener. onCreate inflates the layout, pins the window to the bottom raised by 20
 * pixels and binds the three views to onClick. The tap handlers only notify the listener and leave
 * closing to it. A system cancel closes the dialog and then calls onCancel. setListener must be
 * called before any tap or cancel.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prinonia.xbd.R;

public class PhotoSourceDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private PhotoSourceListener listener;

    public interface PhotoSourceListener
    {
        void onPhotoSelected();
        void onCameraSelected();
        void onCancel();
    }

    public PhotoSourceDialog(Activity activity) {
        super(activity, R.style.dialog_bottom);
        this.activity =  activity;
    }

    private void initWindowPosition() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // With bottom gravity, y moves the window up from the bottom edge by 20 pixels.
        lp.y = 20;
        window.setAttributes(lp);
    }

    private void bindButtons() {
        findViewById(R.id.layout_camera).setOnClickListener(this);
        findViewById(R.id.layout_photo).setOnClickListener(this);
        findViewById(R.id.layout_logout).setOnClickListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_bottom);
        initWindowPosition();
        bindButtons();
    }

    public void setListener(PhotoSourceListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Reports after the dialog has closed, so system cancels reach the same onCancel callback
        // as the layout_logout view.
        listener.onCancel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.layout_camera:
                listener.onCameraSelected();
                break;
            case R.id.layout_photo:
                listener.onPhotoSelected();
                break;
            // The layout_logout view maps to onCancel but does not close the dialog itself.
            case R.id.layout_logout:
                listener.onCancel();
                break;
        }
    }
}
