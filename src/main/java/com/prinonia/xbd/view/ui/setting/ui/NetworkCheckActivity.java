/*
 * Checks whether the device is connected, then times an OkHttp request to the app's server and
 * shows both results as text. check runs from initView and again from the retry button. Each run
 * cancels the previous request and replaces the call field, and showServerState writes a result
 * only when its call is still the one in that field, so a late answer from an old run is dropped.
 * onDestroy cancels whatever request is still in flight.
 */
package com.prinonia.xbd.view.ui.setting.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络检测: shows whether the device has a connection and of which kind, then whether the app's
 * server answers and how long it took. "重新检测" runs both checks again.
 */
public class NetworkCheckActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Any HTTP response counts as reachable, because onResponse does not look at the status code.
     */
    private static final String SERVER_URL = "https://api.example/newapi/mobile/";

    private TextView tvNetwork;
    private TextView tvServer;
    /**
     * The latest request, or null when none is pending; it is also the token that decides which
     * callback's result may be shown.
     */
    private Call call;

    @Override
    public int getLayoutId() {
        return R.layout.activity_network_check;
    }

    @Override
    public void initView() {
        super.initView();
        tvNetwork = findViewById(R.id.activity_network_check_tv_network);
        tvServer = findViewById(R.id.activity_network_check_tv_server);
        findViewById(R.id.activity_network_check_ll_back).setOnClickListener(this);
        findViewById(R.id.activity_network_check_tv_retry).setOnClickListener(this);
        check();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_network_check_ll_back) {
            finish();
        } else if (id == R.id.activity_network_check_tv_retry) {
            check();
        }
    }

    private void check() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no network, which is treated the same as
        // not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            // Cancelling here stops a request from an earlier online run from later overwriting
            // the offline text.
            if (call != null) {
                call.cancel();
                call = null;
            }
            tvNetwork.setText("网络连接：未连接");
            tvServer.setText("服务器：无法访问，请检查网络设置");
            return;
        }
        // Any type other than WiFi, ethernet included, is shown as mobile.
        tvNetwork.setText("网络连接：" + (info.getType() == ConnectivityManager.TYPE_WIFI ? "WiFi" : "移动网络"));
        tvServer.setText("服务器：检测中...");
        // The old call's failure callback still fires, but by then the field holds the new call,
        // so its result is ignored.
        if (call != null) {
            call.cancel();
        }
        // A new client is built on every run, with 10-second connect and read limits.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS).build();
        // The start time is taken just before the request is queued, so the elapsed time covers
        // connecting and waiting for the headers; for example, a start of 1000 and a response at
        // 1350 shows 350ms.
        final long start = System.currentTimeMillis();
        call = client.newCall(new Request.Builder().url(SERVER_URL).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Cancelled calls also arrive here; the identity check in showServerState keeps
                // them off the screen.
                showServerState(c, "服务器：无法访问");
            }

            @Override
            public void onResponse(Call c, Response response) {
                // The body is closed unread, since only the fact of a response matters and closing
                // releases the connection.
                response.close();
                showServerState(c, "服务器：正常（" + (System.currentTimeMillis() - start) + "ms）");
            }
        });
    }

    private void showServerState(final Call c, final String text) {
        // OkHttp runs the callbacks on a background thread, so the text is set on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Results from superseded or cancelled calls are skipped, as are results for a
                // screen that is closing.
                if (!isFinishing() && c == call) {
                    tvServer.setText(text);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops the request from outliving the screen.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }
}
