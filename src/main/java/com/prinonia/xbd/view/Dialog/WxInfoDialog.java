/*
 * Shows an informational dialog with a title, text and three actions. One action opens
 * TariffDescriptionActivity, one opens WeChatActivity with an asset image URL and a title as
 * extras, and one closes the dialog. Views are bound with ButterKnife in onCreate and unbound in
 * dismiss.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.WeChatActivity;
import com.prinonia.xbd.view.ui.notice.TariffDescriptionActivity;

@Deprecated //废弃
public class WxInfoDialog extends Dialog {

    public Unbinder unbinder;

    @BindView(R.id.dialog_message_tv_title)
    public TextView dialogMessageTvTitle;

    @BindView(R.id.dialog_message_tv_content)
    public TextView dialogMessageTvContent;

    @BindView(R.id.tv_operation_guide)
    public TextView tvOperationGuide;

    @BindView(R.id.tv_tariff_description)
    public TextView tvTariffDescription;

    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;


    public WxInfoDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // The feature must be requested before any content is added, so it is done here rather
        // than after setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing unbinder after unbinding keeps a repeated dismiss from calling unbind again,
        // which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info_description);
        // Binding follows setContentView so the views exist to be found.
        unbinder = ButterKnife.bind(this);
    }


    @OnClick({R.id.tv_tariff_description, R.id.tv_operation_guide, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_tariff_description:
                Intent intent = new Intent(getContext(), TariffDescriptionActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.tv_operation_guide:
                Intent intent1 = new Intent(getContext(), WeChatActivity.class);
                // The image is given as a file URL into the app's assets and passed under the key
                // "url", with a page title under "title".
                String url = "file:///android_asset/wechat/weixin_activity.png";
                intent1.putExtra("url", url);
                intent1.putExtra("title", "活动介绍");
                getContext().startActivity(intent1);
                break;
            // Confirm only closes the dialog; it reports nothing to a caller.
            case R.id.tv_confirm:
                dismiss();
                break;
            default:
                break;
        }
    }
}
