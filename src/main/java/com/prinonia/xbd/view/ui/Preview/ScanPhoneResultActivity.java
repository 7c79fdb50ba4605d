/*
 * Shows a captured image next to a list of phone entries and hands one chosen entry back to the
 * caller. The image comes in the intent either as a raw NV21 camera frame (type 1) or as encoded
 * image bytes (type 2), and the list comes as a JSON array of string maps. Choosing a row,
 * pressing back, the back or complete button, or the never-compare button all end in returnResult.
 * It finishes with result code 18, a JSON list of zero or one entries, and the mobileCompare flag.
 */
package com.prinonia.xbd.view.ui.Preview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.PhoneResultAdapter;

import app.shared.core.util.ImageCompressor;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScanPhoneResultActivity extends BasePreviewActivity implements View.OnClickListener {
    private RecyclerView phoneRecycler;
    private PhoneResultAdapter adapter;
    private List<Map<String, String>> phones;
    private Bitmap bitmap;
    private ImageView imageView;
    /**
     * Starts at 1 and is set to 0 only by the never-compare button; it goes out with every result.
     */
    private int mobileCompare = 1;

    /**
     * Builds a list with at most one entry and reuses the launching intent as the result data. The
     * isFinishing guard stops a second click, arriving after finish() was already called, from
     * setting the result again.
     */
    private void returnResult(int position) {
        if (isFinishing()) {
            return;
        }
        List<Map<String, String>> list = new ArrayList<>();
        // Position -1, used by back and complete, fails this check and yields an empty list,
        // serialized as "[]".
        if (phones != null && position >= 0 && position < phones.size()) {
            Map<String, String> map = phones.get(position);
            // Only an entry whose "isAlreadAdd" value is "-1" is returned. Choosing any other row
            // still finishes the screen, with "[]".
            if (map.get("isAlreadAdd").equals("-1")) {
                list.add(map);
            }
        }
        String result = new GsonBuilder().create().toJson(list);
        Intent intent = getIntent();
        intent.putExtra("isMobileCompare", mobileCompare);
        intent.putExtra("result", result);
        // The caller has to check for result code 18 to read "result" and "isMobileCompare".
        setResult(18, intent);
        finish();
    }

    private void setClickListeners() {
        View backButton = findViewById(R.id.rl_back);
        backButton.setOnClickListener(this);
        findViewById(R.id.activity_scan_phone_result_btn_neverCompare).setOnClickListener(this);
        findViewById(R.id.activity_scan_phone_result_rl_complete).setOnClickListener(this);
    }

    private void initView() {
        imageView = findViewById(R.id.activity_scan_phone_result_iv_image);

        if (getIntent().hasExtra("image")) {
            // Any type other than 1 or 2 leaves the image view empty. Width and height default to
            // 0 when absent.
            int type = getIntent().getIntExtra("type", 1);
            byte[] bytes = getIntent().getByteArrayExtra("image");
            int width = getIntent().getIntExtra("width", 0);
            int height = getIntent().getIntExtra("height", 0);
            if (type == 1) {
                YuvImage yuv = new YuvImage(bytes, ImageFormat.NV21, width, height, null);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // BitmapFactory cannot decode NV21 directly, so the frame is first encoded as a
                // full-frame JPEG at quality 100.
                yuv.compressToJpeg(new Rect(0, 0, width, height), 100, stream);
                Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.toByteArray().length);
                bitmap = bmp;
                if (bitmap != null) {
                    // The displayed copy is turned 90 degrees. The bitmap field keeps the
                    // unrotated decode, and that is the one recycled in onDestroy.
                    imageView.setImageBitmap(ImageCompressor.rotate(90.0F, bmp));
                }
            } else if (type == 2) {
                Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                bitmap = bmp;
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }

        phoneRecycler = findViewById(R.id.activity_scan_phone_result_rv_phones);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        phoneRecycler.setLayoutManager(layoutManager);
        Type listType = new TypeToken<List<Map<String, String>>>() {
        }.getType();
        String phonesString = getIntent().getStringExtra("phones");
        if (phonesString != null) {
            // A missing extra leaves phones null, and so does a JSON literal null. The check below
            // then substitutes an empty list, so the adapter always gets a non-null list.
            phones = new GsonBuilder().serializeNulls().create().fromJson(phonesString, listType);
        }
        if (phones == null) {
            phones = new ArrayList<>();
        }
        adapter = new PhoneResultAdapter(this, phones);
        adapter.setListener(new PhoneResultAdapter.OnItemChoiceListener() {
            @Override
            public void onItemChoice(int position) {
                // A position at or past the end of the list is sent as -1, which returns an empty
                // selection.
                if (phones.size() > position) {
                    returnResult(position);
                } else {
                    returnResult(-1);
                }
            }
        });
        phoneRecycler.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        returnResult(-1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_scan_phone_result_btn_neverCompare:
                mobileCompare = 0;
                returnResult(-1);
                break;
            case R.id.rl_back:
            case R.id.activity_scan_phone_result_rl_complete:
                returnResult(-1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags and requestWindowFeature are applied before setContentView; Android
        // requires requestWindowFeature to be called before content is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            final View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_scan_phone_result);
        // Both initView and setClickListeners look up views, so they run after setContentView.
        initView();
        setClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != imageView) {
            // The image view is cleared before the bitmap is recycled, so it never draws a
            // recycled bitmap.
            imageView.setImageResource(0);
        }
        if (null != bitmap) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmap = null;
        if (null != phones) {
            // The adapter was given this same list, so clearing it also empties what the adapter
            // holds.
            phones.clear();
        }
    }
}
