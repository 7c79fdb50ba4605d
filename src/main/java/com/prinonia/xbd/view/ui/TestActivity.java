/*
 * Test screen: a button takes an order string from the edit box and passes it to the payment SDK's
 * PayTask.payV2.
 */
package com.prinonia.xbd.view.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.prinonia.xbd.R;

import java.util.Map;

/**
 *  测试页面
 */

public class TestActivity extends AppCompatActivity {

    /**
     * payV2 runs on a new thread because the SDK call waits for the payment flow to end. The
     * returned map is placed in a Message with what set to 1.
     */
    private void pay() {
        EditText editText = findViewById(R.id.edittext);

        final String orderInfo = editText.getText().toString();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(TestActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        findViewById(R.id.put).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

}
