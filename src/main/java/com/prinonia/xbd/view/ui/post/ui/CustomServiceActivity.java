/*
 * Contact screen that lists customer service contacts in a RecyclerView, with two HTML-formatted
 * guide lines beneath it. CustomerServicePresenter is created in initView with the activity as its
 * RecyclerHostView and loads the list right away; the back button just finishes. Main-thread bus
 * events drive the actions. Code 17 calls copyWechat with a contact index, and code 1 asks for the
 * call-phone permission and then calls callService with that index. Static helpers decode byte
 * arrays into bitmaps and write them as JPEG, and extractAssetImages cuts one asset into images
 * using a size array from resources.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.event.CustomeServiceEvent;

import app.gson.CommonUtils;
import app.gson.PermissionCallbacks;
import app.gson.PermissionCallback2;
import app.post.pull.CustomerServicePresenter;
import app.view.RecyclerHostView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomServiceActivity extends BaseActivity implements RecyclerHostView {
    public static final int EVENT_COPY_WECHAT = 17;
    @BindView(R.id.activity_custome_service_rv_serviceList) public RecyclerView rvServiceList;// 联系人列表
    @BindView(R.id.tv_content) public TextView tvContent; // 引导提示信息
    @BindView(R.id.tv_content2) public TextView tvContent2; // 引导提示信息
    private CustomerServicePresenter customerServicePresenter;

    /**
     * Returns null for an empty array; otherwise BitmapFactory itself returns null when the bytes
     * are not a decodable image.
     */
    public static Bitmap decodeBitmapBytes(byte[] bytes) {
        if (bytes.length == 0) return null;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Returns true only when creating the file and writing the JPEG at quality 100 throw nothing.
     * Any exception, including one from a null bitmap, is printed and turned into false.
     */
    public static boolean saveBitmapAsJpg(Bitmap bmp, String path) {
        File file = new File(path);
        try {
            file.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 按资源数组中的字节长度依次从asset文件中读出图片并保存
    public void extractAssetImages(Context context, String assetName, int sizesResId) {
        // sizes[i] is the byte length of the i-th image, and the images are stored back to back.
        // For example, sizes {1200, 800} reads bytes 0–1199 and then 1200–1999.
        int[] sizes = context.getResources().getIntArray(sizesResId);
        try (InputStream stream = context.getAssets().open(assetName)) {
            for (int index = 0; index < sizes.length; index++) {
                byte[] bytes = new byte[sizes[index]];
                // The read position lives in the shared stream, so a new DataInputStream on each
                // pass continues where the last one stopped. If the asset ends early, readFully
                // throws EOFException, which ends the loop and is only printed.
                new DataInputStream(stream).readFully(bytes);
                saveBitmapAsJpg(decodeBitmapBytes(bytes), ".jpg");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custome_service;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvServiceList;
    }

    @Override
    public void initView() {
        // The presenter is built here and immediately sets up and loads the list.
        customerServicePresenter = new CustomerServicePresenter(this, this);
        customerServicePresenter.initViews();
        customerServicePresenter.loadServices();

        // Html.fromHtml renders the font tags, so the marked phrases show in red.
        tvContent.setText(Html.fromHtml("1. 复制以上联系人的微信号，<font color=\"#ff0000\">添加好友</font>，拉您进入示例应用微信交流群。"));
        tvContent2.setText(Html.fromHtml("2. 您也可以微信搜索<font color=\"#ff0000\">【示例服务号】</font>关注公众号，查看操作说明和常见问题以及<font color=\"#ff0000\">软件下载链接</font>。"));
        findViewById(R.id.activity_custome_service_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void cancelRequest() {
        if (customerServicePresenter != null) {
            customerServicePresenter.trackOpen();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        customerServicePresenter = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceMainThread(final CustomeServiceEvent event) {
        if (event == null) return;
        switch (event.getWhat()) {
            case EVENT_COPY_WECHAT:
                // The object must be an Integer holding the contact's position; any other value is
                // ignored.
                if (event.getObject() == null || !(event.getObject() instanceof Integer)) return;
                int index1 = Integer.valueOf(event.getObject().toString());
                customerServicePresenter.copyWechat(index1);
                break;
            case 1:// 拨打电话权限申请
                if (event.getObject() == null || !(event.getObject() instanceof Integer)) return;
                // The index is read only after the permission is granted, inside the callback. A
                // denial is passed to the shared PermissionCallbacks handler.
                CommonUtils.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, new PermissionCallback2() {
                    @Override public void onPermissionGranted() {
                        int index1 = Integer.valueOf(event.getObject().toString());
                        customerServicePresenter.callService(index1);
                    }

                    @Override public void onPermissionDenied(List list, String message, boolean permanently) {
                        PermissionCallbacks.onPermissionDenied(this, list, message, permanently);
                    }
                });
                break;
        }
    }

}
