/*
 * Deprecated activity whose onCreate only defers to SpeechActivity; it also declares two private
 * request codes, 100 and 200.
 */
package com.prinonia.xbd.view.ui.Preview;

import android.annotation.SuppressLint;
import android.os.Bundle;

/**
 * 废弃
 */
@Deprecated
public class PreviewPhoneActivity extends SpeechActivity {

    private static final int REQUEST_CODE_FIRST = 100;
    private static final int REQUEST_CODE_SECOND = 200;

    @Override
    @SuppressLint("InlinedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
