/*
 * Base activity for preview screens: onCreate only calls the parent, and a public keyboard
 * listener is exposed whose shown and hidden callbacks do nothing.
 */
package com.prinonia.xbd.view.ui.Preview;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.KeyboardVisibilityDetector;

/**
 * 预览界面基类
 */
public class BasePreviewActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The field is public and not final, so other code can register it with the keyboard detector
     * or replace it with a listener that reacts.
     */
    public KeyboardVisibilityDetector.KeyboardListener callback = new KeyboardVisibilityDetector.KeyboardListener() {
        @Override
        public void onKeyboardShown(int keyboardHeight) {

        }

        @Override
        public void onKeyboardHidden() {

        }
    };


}
