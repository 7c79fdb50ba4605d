/*
 * Displays a title and an image URL taken from the launching Intent, and offers a jump to
 * WeChatActivity with a fixed asset image and title. The optional "type" extra is passed through
 * to that screen. A missing or empty extra leaves the layout's default content in place.
 */
package com.prinonia.xbd.view.ui.wechat;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.WeChatActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;

import app.image.loader.ImageLoader2;
import app.ui.main.common.util.StringUtils;

public class WeChatShowActivity extends BaseActivity {


    @BindView(R.id.activity_wechat_show_tv_title)
    public TextView tvTitle;
    @BindView(R.id.activity_wechat_show_iv_image)
    public ImageView ivImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wechat_show;
    }


    @Override
    public void initView() {
        // Each extra is checked both for presence and for emptiness before it replaces the layout
        // default.
        String title;
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
            if (!StringUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
        }

        String url;
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
            if (!StringUtils.isEmpty(url)) {
                // The image is loaded with the application context rather than this activity.
                ImageLoader2.with(getApplicationContext()).load(url).into(ivImage);
            }
        }

    }

    @OnClick({R.id.activity_wechat_show_ll_back, R.id.activity_wechat_show_tv_jump})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_wechat_show_ll_back:
                finish();
                break;

            case R.id.activity_wechat_show_tv_jump:
                Intent intent = new Intent(this, WeChatActivity.class);
                // The target screen always gets this bundled asset image and title, whatever this
                // screen showed.
                intent.putExtra("url", "file:///android_asset/wechat/weixin_activity.png");
                intent.putExtra("title", "活动介绍");
                // Type is forwarded only when present; the default of 1 applies only if the extra
                // exists but is not an int.
                if (getIntent().hasExtra("type")){
                    intent.putExtra("type", getIntent().getIntExtra("type", 1));
                }
                startActivity(intent);
                break;

            default:
                break;
        }
    }

}
