/*
 * Displays one image from imageUrl in a full-window, title-less dialog with a transparent
 * background; tapping the image or the close icon dismisses it. The constructor stores the URL,
 * and onCreate inflates the layout, stretches the window and starts the load. The URL therefore
 * has to be set before the dialog is first shown.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prinonia.xbd.R;

import app.image.loader.ImageLoader2;

public class ImageDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private String imageUrl;

    /**
     * context must be an Activity, because it is cast directly; any other Context throws
     * ClassCastException here.
     */
    public ImageDialog(@NonNull Context context, String imageUrl) {
        super(context, R.style.Loading_Dialog);
        activity = (Activity) context;
        this.imageUrl = imageUrl;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Stretches the window to match the parent in both directions, anchored at the bottom, and
     * returns quietly when the window or its attributes are missing. It is called after
     * setContentView, so the sizing applies to the inflated layout.
     */
    private void setFullScreen() {
        Window dialogWindow = this.getWindow();
        if (dialogWindow == null) { return; }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (lp == null) { return; }
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Wires both clickable views to this dialog, then loads the URL with the same drawable as
     * placeholder and error image, caching on disk with DiskCacheStrategy.ALL.
     */
    private void loadImage() {
        ImageView imageView = findViewById(R.id.content_img);
        ImageView closeIv = findViewById(R.id.iv_closeWin);
        imageView.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        ImageLoader2.with(this.getContext())
                .newRequest()
                .load(imageUrl)
                .placeholder(R.drawable.ic_activity)
                .error(R.drawable.ic_activity)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.content_img:
            case R.id.iv_closeWin:
                this.dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        setFullScreen();
        loadImage();
    }
}
