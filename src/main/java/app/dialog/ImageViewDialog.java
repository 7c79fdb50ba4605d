/*
 * Shows one image full screen in a PhotoView, loaded with Glide either from a local file or from a
 * URL, and lets the user save it. Tapping the image cancels the dialog. The save button asks for
 * the external storage write permission, then copies the image to the gallery on a new thread. The
 * fromFile flag, set by the last show call, chooses between the file and the URL. A successful
 * save sends message 1 to a Handler made in onCreate, which shows a success toast on the thread
 * that created the dialog.
 */
package app.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.widget.photoview.PhotoView;

import app.util.FileUtils3;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.io.File;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class ImageViewDialog extends Dialog {

    private PhotoView photoView;
    /**
     * Made in onCreate without an explicit Looper, so it runs on the thread that created the
     * dialog; worker threads post to it to show toasts.
     */
    private Handler handler;
    private String imageUrl;
    private File imageFile;
    private Context context;

    /**
     * True after showImageFile and false after showImageUrl; downloadImage reads it to pick which
     * source to save.
     */
    private boolean fromFile = false;

    public ImageViewDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void requestSavePermission(View view) {
        CommonUtils.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback2() {
            @Override
            public void onGranted() {
                downloadImage();
            }
        });
    }

    /**
     * Each call starts its own thread. On failure no message is sent, so only the start toast
     * appears.
     */
    private void downloadImage() {
        Toast.makeText(getContext(), "开始下载", Toast.LENGTH_SHORT).show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (fromFile) {
                    if(FileUtils3.saveImageToGallery(getContext(), imageFile)) {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    String fileName = FileUtils3.saveImageFromUrl(getContext(), imageUrl, null, null, true, true);
                    if (fileName != null) handler.sendEmptyMessage(1);
                }

            }
        }.start();
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Removes a pending success message so its toast does not show after the dialog is gone.
        if (handler != null && handler.hasMessages(1))
            handler.removeMessages(1);
    }


    /**
     * Must be called after onCreate has run, since photoView is only assigned there.
     */
    public void showImageFile(File file) {
        imageFile = file;
        fromFile = true;

        // Clears the previous image before the new load starts.
        photoView.setImageResource(0);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // The decoded bitmap is copied into a mutable bitmap and the original is recycled, so only
        // the copy is handed to Glide; if decoding fails the copy is null.
        Bitmap readOnlyBitmap = bitmap != null ? bitmap.copy(bitmap.getConfig(), true) : null;
        if (bitmap != null) {
            bitmap.recycle();
        }

        new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        // Memory and disk caches are both turned off for this in-memory bitmap, and the launcher
        // icon is the placeholder and the error image.
        Glide.with(getContext())
                .load(readOnlyBitmap)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(photoView);
    }

    /**
     * Also needs onCreate to have run first. The URL load uses Glide's default caching and a 300
     * ms cross-fade.
     */
    public void showImageUrl(String url) {
        imageUrl = url;
        fromFile = false;

        photoView.setImageResource(0);
        Glide.with(getContext())
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher))
                .listener(new RequestListener<Drawable>() {
                    // Returning false from both callbacks lets Glide go on with its normal
                    // handling, placing the image or the error drawable into the view.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                            boolean isFirstResource) {
                        //异常，图片加载失败
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                        //正常流程，图片加载成功
                        return false;
                    }
                }) //可针对图片的加载状态设置监听
                .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                .into(photoView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_record);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // Only message 1, the save-success signal, shows a toast.
                if (msg.what == 1) {
                    Toast.makeText(getContext(), "图片下载成功", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        ImageView saveBtn = findViewById(R.id.down_img);
        photoView = findViewById(R.id.dialog_image_record_iv_image);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        //点击下载图片到手机
        saveBtn.setOnClickListener(c -> requestSavePermission(c));
    }

    //全屏居中显示
    @Override
    public void show() {
        // Runs after super.show() so the window is centred, stretched to match the parent both
        // ways and has its decor padding cleared.
        super.show();
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.gravity = Gravity.CENTER;
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attr);
    }
}
