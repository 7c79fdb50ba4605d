/*
 * Shows the charge explanation for notifications and picks its content from the int extra "type".
 * Type 0, which is also the value when the extra is absent, shows the WeChat-first section and
 * fills its price line from the first AppInfoLitepal row stored through LitePal. Any other value
 * shows the third-party section and retitles the screen. The confirm view closes the activity.
 */
package com.prinonia.xbd.view.ui.notice;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.litepal.AppInfoLitepal;

import app.ui.main.common.util.StringUtils;

import org.litepal.LitePal;

/**
 * 收费说明
 *
 */
public class TariffDescriptionActivity extends BaseActivity {


    @BindView(R.id.include_header_ll_title)
    public TextView tvTitle;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.tv_content2)
    public TextView tvText;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_content3)
    public TextView tvContent3;
    @BindView(R.id.tv_content4)
    public TextView tvContent4;
    @BindView(R.id.tv_content5)
    public TextView tvContent5;
    @BindView(R.id.ll_wx_first)
    public LinearLayout llWxFirst;
    @BindView(R.id.tv_content6)
    public TextView tvContent6;
    @BindView(R.id.tv_content7)
    public TextView tvContent7;
    @BindView(R.id.ll_third)
    public LinearLayout llThird;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tariff_description;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView dereferences these bound fields, so binding must happen before it runs.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        int type = getIntent().getIntExtra("type", 0);

        // Gets the first stored row, or null when none exists; only the type 0 branch reads it.
        AppInfoLitepal appInfoLitepal =
                LitePal.findFirst(AppInfoLitepal.class);
        if (type == 0) {
            llThird.setVisibility(View.GONE);
            llWxFirst.setVisibility(View.VISIBLE);
            if (appInfoLitepal != null && !StringUtils.isEmpty(appInfoLitepal.getWx_first_money())) {
                // Converts the stored amount to an int by multiplying by 100 and truncating. For
                // example, "0.025" gives 2.5 and then 2. A value that is not a number makes
                // Float.valueOf throw NumberFormatException.
                int wx_first_money = (int) (100 * Float.valueOf(appInfoLitepal.getWx_first_money()));
                tvText.setText(Html.fromHtml("2.优先微信通知发送成功扣费:2.5分/条，目前有优惠折扣<font color=\"#ff0000\">" + wx_first_money + "分/条</font>。后续有活动，优惠折扣会相应变动。"));
            } else {
                // Without a stored row or discount value, only the base rate line is shown.
                tvText.setText(Html.fromHtml("2.优先微信通知发送成功扣费:2.5分/条。"));
            }

            tvContent.setText(Html.fromHtml("1.优先微信通知是从钱包直接扣费，优先微信通知要确保<font color=\"#ff0000\">钱包余额充足</font>。"));
            tvContent3.setText(Html.fromHtml("3.<font color=\"#ff0000\">优先微信通知发送失败</font>、状态返回超时，会转发短信，这种情况下，只会扣除短信条数。"));
            tvContent4.setText(Html.fromHtml("1.短信+微信通知<font color=\"#ff0000\">只收取短信费用</font>，微信通知免费。"));
            tvContent5.setText(Html.fromHtml("4.在我的-资费说明内，查看微信通知费用。"));
        } else {
            llThird.setVisibility(View.VISIBLE);
            llWxFirst.setVisibility(View.GONE);
            tvContent6.setText("1.第三方发送是从短信条数直接扣费，请确保短信条数充足。");
            tvContent7.setText("2.第三方通知发送成功时扣除一条短信条数。");
            // The title is set only in this branch; type 0 leaves the title view unchanged.
            tvTitle.setText("第三方发送资费说明");
        }
    }

    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        finish();
    }
}
