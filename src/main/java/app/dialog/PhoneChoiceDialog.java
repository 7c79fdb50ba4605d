/*
 * Shows a preview image above a short list of phone numbers and lets the user pick one, in a
 * dialog that back presses and outside touches cannot close. Callers fill it through
 * updateWithBitmap or updateWithYuv. Both need onCreate to have run, since they use the views and
 * list built in initViews, and both reject lists of fewer than two entries. The dialog owns the
 * image held in bitmap, and each update and each cancel recycles the previous one. Every cancel
 * reports onDismissed with whether banShow was tapped and then resets that flag.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.FileUtils2;
import app.util.ScreenUtils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.ListPhoneChoiceAdapter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhoneChoiceDialog extends Dialog implements View.OnClickListener {

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, and
     * notifyDataSetChanged shows the new rows.
     */
    private List<Map<String,String>> phones;
    private ListPhoneChoiceAdapter phoneAdapter;
    private ImageView previewImage;
    private RecyclerView phoneList;
    private PhoneChoiceListener listener;

    /**
     * Bitmap owned and displayed by the dialog; it is recycled when replaced or on cancel.
     */
    private Bitmap bitmap = null;

    /**
     * Set only by the banShow button, read by cancel, and reset to false there.
     */
    private boolean banClicked = false;

    public PhoneChoiceDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches do not close the dialog; only the buttons or a list
        // choice do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static PhoneChoiceListener getListener(PhoneChoiceDialog dialog) {
        return dialog.listener;
    }

    private void initViews() {
        previewImage = findViewById(R.id.dialog_phone_choice_iv_image);
        phones = new ArrayList<>();
        phoneAdapter = new ListPhoneChoiceAdapter(getContext(), phones);
        phoneList = findViewById(R.id.dialog_phone_choice_rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        phoneList.setLayoutManager(linearLayoutManager);
        phoneList.setAdapter(phoneAdapter);
        phoneAdapter.setListener(new PhoneItemListener() {
            @Override
            public void onPhoneItemClick(String mobile) {
                // With no listener set, tapping a row does nothing and the dialog stays open.
                if (getListener(PhoneChoiceDialog.this) != null) {
                    getListener(PhoneChoiceDialog.this).onPhoneChosen(mobile);
                    // Calling cancel rather than dismiss means onDismissed also fires after
                    // onPhoneChosen, with banClicked false.
                    cancel();
                }
            }
        });
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.banShow).setOnClickListener(this);
    }

    /**
     * w and h are not read here; the copied bitmap keeps its own size.
     */
    public boolean updateWithBitmap(List<Map<String,String>> messages, Bitmap bitmap, int w, int h) {
        if (messages == null || messages.size() < 2) {
            return false;
        }
        // The old image is detached from the view before it is recycled, so the view never draws a
        // recycled bitmap.
        previewImage.setImageResource(0);
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            // The dialog keeps its own immutable copy, so the caller's bitmap stays the caller's;
            // a null config falls back to ARGB_8888.
            this.bitmap = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        if (this.bitmap != null) {
            previewImage.setImageBitmap(this.bitmap);
        }
        // List shows at most five rows
        int size = messages.size() <= 5 ? messages.size() : 5;
        // 40dp per row for up to five rows: three numbers give 120dp, and eight numbers are capped
        // at 200dp, with the rest scrolling.
        int p = ScreenUtils.dpToPx(getContext(), size * 40.0F);
        ViewGroup.LayoutParams params = phoneList.getLayoutParams();
        params.height = p;
        phoneList.setLayoutParams(params);
        phones.clear();
        phones.addAll(messages);
        phoneAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * super.cancel runs first, then the list, image and bitmap are cleared and the listener is
     * told. The null checks cover a cancel before onCreate, when the views and list do not exist
     * yet.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (phones != null) {
            phones.clear();
            phoneAdapter.notifyDataSetChanged();
        }
        if (previewImage != null) {
            previewImage.setImageResource(0);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        if (listener != null) {
            listener.onDismissed(banClicked);
        }
        // The reset makes the next cancel report false unless banShow is tapped again.
        banClicked = false;
    }

    /**
     * bytes must hold an NV21 frame of w by h pixels; the message list is handled the same way as
     * in updateWithBitmap.
     */
    public boolean updateWithYuv(List<Map<String,String>> messages, byte[] bytes, int w, int h) {
        if (messages == null || messages.size() < 2) {
            return false;
        }
        previewImage.setImageResource(0);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;

        // Convert the NV21 camera frame to a bitmap rotated upright
        YuvImage image = new YuvImage(bytes, ImageFormat.NV21, w, h, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole frame is compressed to JPEG at quality 100 and decoded straight back into a
        // Bitmap.
        image.compressToJpeg(new Rect(0, 0, w, h), 100, baos);
        Bitmap tmp = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
        // If decoding fails, no image is shown, but the list is still filled and true is returned.
        if (tmp != null) {
            // The rotated result becomes the owned bitmap, and the decoded frame is recycled once
            // it is stored.
            bitmap = FileUtils2.rotateBitmap(90.0F, tmp);
            if (tmp != null && !tmp.isRecycled()) {
                tmp.recycle();
            }
        }
        if (bitmap != null) {
            previewImage.setImageBitmap(bitmap);
        }

        int size = messages.size() <= 5 ? messages.size() : 5;
        int p = ScreenUtils.dpToPx(getContext(), size * 40.0F);
        ViewGroup.LayoutParams params = phoneList.getLayoutParams();
        params.height = p;
        phoneList.setLayoutParams(params);
        phones.clear();
        phones.addAll(messages);
        phoneAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                cancel();
                break;
            // The flag is set before cancel so that onDismissed receives true.
            case R.id.banShow:
                banClicked = true;
                cancel();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone_choice);
        initViews();
    }

    public void setListener(PhoneChoiceListener listener) {
        this.listener = listener;
    }

    public interface PhoneItemListener {
        void onPhoneItemClick(String mobile);
    }

    public interface PhoneChoiceListener {
        void onDismissed(boolean banClicked);
        void onPhoneChosen(String mobile);
    }
}
