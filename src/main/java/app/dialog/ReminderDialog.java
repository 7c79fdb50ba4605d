/*
 * Shows a consent prompt that the user must answer with one of two buttons before going on. The
 * text holds two tappable spans: one opens the user agreement screen and one opens the privacy
 * policy in a web screen. Cancel reports false and confirm reports true to the listener, then the
 * dialog dismisses itself. onCreate also sizes the window to four fifths of the screen width,
 * styles a coloured header with rounded button corners, and enforces a minimum height on the text.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.AboutAgreementActivity;
import com.prinonia.xbd.view.ui.Preview.ProtocolWebActivity;
import com.prinonia.xbd.view.ui.verify.utils.DialogUtils;

import app.util.SpanUtils;

import java.util.HashMap;
import java.util.Map;

public class ReminderDialog extends Dialog {

    private Context context;
    private ReminderClickListener listener;


    public ReminderDialog(Context context) {
        super(context, R.style.Loading_Dialog);
        // Back and outside taps are both disabled, so only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    public void setOnReminderClickListener(ReminderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Reports false and then dismisses; with no listener set it just dismisses.
     */
    private void onCancelClick(View view) {
        if (listener != null) {
            listener.onChoice(false);
        }
        dismiss();
    }

    /**
     * Reports true and then dismisses, so true means the confirm button was pressed.
     */
    private void onConfirmClick(View view) {
        if (listener != null) {
            listener.onChoice(true);
        }
        dismiss();
    }

    private void onAgreementClick(View view) {
        openUserAgreement();
    }

    private void onPrivacyClick(View view) {
        openPrivacyPolicy();
    }

    //打开隐私政策
    private void openPrivacyPolicy() {
        // The extras carry the page address, the title and a header colour for the web screen.
        Intent intent = new Intent(getContext(), ProtocolWebActivity.class);
        intent.putExtra("INTENT_KEY_URL", "https://app.example/privacy.html");
        intent.putExtra("INTENT_KEY_TITLE", "隐私政策");
        intent.putExtra("INTENT_KEY_COLOR", "#5C7DFF");
        getContext().startActivity(intent);
    }

    //打开用户协议
    private void openUserAgreement() {
        Intent intent = new Intent(getContext(), AboutAgreementActivity.class);
        // The type extra 2 is passed to the agreement screen to pick what it shows.
        intent.putExtra("type", 2);
        getContext().startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reminder);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The width is set only when the context can be unwrapped to an Activity; otherwise the
        // style's width stays.
        Activity activity = DialogUtils.unwrapActivity(context);
        //设置宽度
        if (activity != null) {
            int width = activity.getWindowManager().getDefaultDisplay().getWidth();
            // Integer division comes first, for example 1080 / 5 * 4 = 864, and a width of 1081
            // gives 864 as well.
            attributes.width = width / 5 * 4;
            window.setAttributes(attributes);
        }
        ShapeLinearLayout headLayout = findViewById(R.id.ll_head);
        TextView title = findViewById(R.id.tv_title);
        TextView reminderContent = findViewById(R.id.tv_content);
        ShapeTextView btn1 = findViewById(R.id.tv_cancel);
        ShapeTextView btn2 = findViewById(R.id.tv_confirm);
        btn1.setOnClickListener(this::onCancelClick);
        btn2.setOnClickListener(this::onConfirmClick);
        title.setText("温馨提示");
        btn1.setText("拒绝");
        btn2.setText("同意并登录");
        int blue = getContext().getResources().getColor(R.color.colorPrimaryDark);
        int white = Color.WHITE;

        reminderContent.setGravity(Gravity.START);
        //设置部分文字颜色
        Map<String, Pair<Integer, View.OnClickListener>> clickableSpans = new HashMap<>();
        clickableSpans.put("《用户协议》", new Pair<>(blue, this::onAgreementClick));
        clickableSpans.put("《隐私政策》", new Pair<>(blue, this::onPrivacyClick));
        String content = "请先阅读并同意《用户协议》和《隐私政策》";

        reminderContent.setText(SpanUtils.buildClickableSpans(content, clickableSpans));
        // LinkMovementMethod is needed for taps on the spans to reach their handlers.
        reminderContent.setMovementMethod(LinkMovementMethod.getInstance());

        float radius = getContext().getResources().getDimension(R.dimen.dp_8);

        ShapeLinearLayout contentLayout = findViewById(R.id.ll_content);
        headLayout.setVisibility(View.VISIBLE);

        // The content's top corners are squared off so it joins the coloured header, and the two
        // buttons round only their outer bottom corners with the given radius.
        contentLayout.getShapeDrawableBuilder().setTopLeftRadius(0f).setTopRightRadius(0f).intoBackground();
        headLayout.getShapeDrawableBuilder().setSolidColor(blue).intoBackground();
        title.setTextColor(white);
        btn1.setVisibility(View.VISIBLE);
        btn2.setVisibility(View.VISIBLE);
        btn1.getShapeDrawableBuilder().setBottomLeftRadius(radius).setBottomRightRadius(0f).intoBackground();
        btn2.getShapeDrawableBuilder().setBottomLeftRadius(0f).setBottomRightRadius(radius).setSolidColor(blue).intoBackground();

        //设置最小高度
        reminderContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the check runs only once, on the first layout pass.
                reminderContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int minHeight = (int) getContext().getResources().getDimension(R.dimen.dp_60);
                int height = reminderContent.getMeasuredHeight();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) reminderContent.getLayoutParams();
                // Margins are counted in; for example, 40 px of text plus 5 px top and 5 px bottom
                // margin is 50, and if dp_60 were 90 px the height would be set to 90.
                int allHeight = height + layoutParams.topMargin + layoutParams.bottomMargin;
                if (allHeight < minHeight) {
                    layoutParams.height = minHeight;
                    reminderContent.setLayoutParams(layoutParams);
                }

            }
        });


    }

    public interface ReminderClickListener {
        void onChoice(boolean isReject);
    }
}
