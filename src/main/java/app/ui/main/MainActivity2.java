/*
 * Screen built on the notify-click activity base class; the base onCreate runs first, then the
 * main layout is shown.
 */
package app.ui.main;

import android.os.Bundle;

import com.prinonia.xbd.R;
import com.umeng.message.UmengNotifyClickActivity;

public class MainActivity2 extends UmengNotifyClickActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

}
