/*
 * Shows a two-part notice before scanning. initView colors the tail of each numbered paragraph
 * red, three thumbnails open a full-size image overlay that a tap hides again, and two confirm
 * actions open a scan screen and close this one. A stored preference picks which scan screen
 * opens, and the tv_no_tixing action saves a flag first. Back navigation only closes the notice.
 */
package com.prinonia.xbd.view.ui.Preview;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;

import app.AppConstants;

public class PreviewScanSMS3NoteActivity extends BaseActivity {

    @BindView(R.id.tv1)
    public TextView tv1;
    @BindView(R.id.tv2)
    public TextView tv2;
    @BindView(R.id.iv_show)
    public ImageView ivShow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_scan_sms3_note;
    }

    @Override
    public void initView() {
        SpannableStringBuilder spanString1 = new SpannableStringBuilder("1.若短信发送时未录入运单号，则扫码留存依托于识别运单号。所以使用扫码留存功能时，仅做拍照留存作用。");
        // Span indices count characters in the 50-character literal: 0 to 41 is grey and 41 to 50
        // is red, so the last nine characters after the full-width comma are highlighted. If the
        // text changes these numbers must change too, because an end past the length makes setSpan
        // throw.
        spanString1.setSpan(new ForegroundColorSpan(Color.parseColor("#6A6A6A")), 0, 41, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1616")), 41, 50, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv1.setText(spanString1);

        SpannableStringBuilder spanString2 = new SpannableStringBuilder("2.若短信发送时录入运单号，则使用扫码留存功能时，取件管理状态则更改为取件成功，同时照片也可留存查看。" );
        // Same scheme on a 51-character literal. The first 25 characters, up to the first
        // full-width comma, are grey and characters 25 to 51 are red.
        spanString2.setSpan(new ForegroundColorSpan(Color.parseColor("#6A6A6A")), 0, 25, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1616")), 25, 51, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv2.setText(spanString2);
    }


    /**
     * Each listed id reaches this method through the binder, and the switch on the clicked view's
     * id picks the action.
     */
    @OnClick({R.id.iv1, R.id.iv2, R.id.iv3, R.id.tv_no_tixing, R.id.tv_i_know, R.id.ll_back, R.id.iv_show})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The three thumbnails share one ivShow. Each makes it visible and swaps its image, so
            // only the last tapped note is shown.
            case R.id.iv1:
                ivShow.setVisibility(View.VISIBLE);
                ivShow.setImageResource(R.drawable.scan_note1);
                break;
            case R.id.iv2:
                ivShow.setVisibility(View.VISIBLE);
                ivShow.setImageResource(R.drawable.scan_note2);
                break;
            case R.id.iv3:
                ivShow.setVisibility(View.VISIBLE);
                ivShow.setImageResource(R.drawable.scan_note3);
                break;
            // Tapping the enlarged image hides it without leaving the screen.
            case R.id.iv_show:
                ivShow.setVisibility(View.GONE);
                break;
            case R.id.ll_back:
                finishNote();
                break;
            case R.id.tv_i_know:
                openScanScreen(false);
                break;
            case R.id.tv_no_tixing:
                openScanScreen(true);
                break;
        }
    }

    private void finishNote() {
        finish();
    }

    /**
     * The system back key takes the same path as the ll_back row, so both only finish this screen.
     */
    @Override
    public void onBackPressed() {
        finishNote();
    }

    /**
     * notRemind is true for tv_no_tixing and false for tv_i_know.
     */
    private void openScanScreen(boolean notRemind) {
        SharedPreferences preferences = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
        // commit() writes synchronously, so the flag is saved before this screen finishes.
        if (notRemind) preferences.edit().putBoolean("kKeyIsScanPullNote", true).commit();
        Intent intent;
        // When the key is absent, the default false selects PreviewScanSMS3Activity. Only a stored
        // true opens PreviewScanSMS2Activity.
        if (preferences.getBoolean("kKeyIsScanPullUseOldversion", false))
            intent = new Intent(this, PreviewScanSMS2Activity.class);
        else
            intent = new Intent(this, PreviewScanSMS3Activity.class);

        intent.putExtra("index", 0);
        startActivity(intent);
        // Finishing after startActivity drops the notice from the back stack, so leaving the scan
        // screen does not return here.
        finish();
    }
}
