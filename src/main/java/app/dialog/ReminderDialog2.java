/*
 * Builds a reminder dialog with cancel and confirm buttons. Its look is chosen in onCreate from
 * the type code, whether a title is present, which button labels are non-empty and an optional
 * color style. The constructors only store texts and flags, and onCreate runs on the first show,
 * so setColorStyle must be called before showing. Either button reports its choice to
 * OnReminderClickListener and then dismisses. After its first layout pass the content area is
 * given a minimum height of dp_60.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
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
import com.prinonia.xbd.view.ui.verify.utils.DialogUtils;

public class ReminderDialog2 extends Dialog {

    /**
     * Kept so onCreate can find the host Activity for sizing.
     */
    private Context context;
    /**
     * Layout code: 0 and 2 color the header and turn the title white, while 1 and 3 keep a white
     * header with a colored title. 2 and 3 also left-align the content, and other values get no
     * header styling.
     */
    private final int type;
    private final String title;
    private final String content;
    private final Spannable spannableContent;
    private final String cancelText;
    private final String confirmText;
    private final boolean systemOverlay;
    /**
     * 0 selects the default theme colors; any other value is used directly as an ARGB color.
     */
    private int colorStyle = 0;
    private TextView titleView;
    private ShapeLinearLayout headLayout;
    private float cornerRadius;
    private OnReminderClickListener reminderListener;

    public interface OnReminderClickListener {

        /**
         * 对话框按钮点击事件
         *
         * @param isConfirm   是否点击了确定
         */
        void onResult(boolean isConfirm);

    }

    public ReminderDialog2(Context context, int type, String title, String content, String cancelText, String confirmText) {
        this(context, type, title, content, cancelText, confirmText, false);
    }

    /**
     * Neither back press nor an outside touch closes the dialog, so a button click is needed.
     * systemOverlay takes effect only in onCreate.
     */
    public ReminderDialog2(Context context, final int type, final String title, final String content, final String cancelText, final String confirmText, boolean systemOverlay) {
        super(context, R.style.Loading_Dialog);
        this.type = type;
        this.title = title;
        this.content = content;
        this.spannableContent = null;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.systemOverlay = systemOverlay;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Same setup as the String constructor, but the content is a Spannable and content stays null,
     * so onCreate falls through to spannableContent.
     */
    public ReminderDialog2(Context context, final int type, final String title, final Spannable spannableContent, final String cancelText, final String confirmText, boolean systemOverlay) {
        super(context, R.style.Loading_Dialog);
        this.type = type;
        this.title = title;
        this.content = null;
        this.spannableContent = spannableContent;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.systemOverlay = systemOverlay;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The listener is told before dismiss, so it runs while the dialog is still showing.
     */
    private void onCancelClick(View v) {
        if (reminderListener != null) {
            reminderListener.onResult(false);
        }
        dismiss();
    }

    private void onConfirmClick(View v) {
        if (reminderListener != null) {
            reminderListener.onResult(true);
        }
        dismiss();
    }

    /**
     * 设置颜色风格
     * @param colorStyle 风格color，放0则为默认风格
     */
    public void setColorStyle(int colorStyle) {
        // Read only in onCreate, so a change after the first show does not affect the colors.
        this.colorStyle = colorStyle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reminder);
        Window dialogWindow = this.getWindow();

        // 设置宽度
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is set only when the context unwraps to an Activity; otherwise the layout keeps
        // its own width. The dialog takes 4/5 of the display width, dividing first: 1080 px gives
        // 1080 / 5 = 216, times 4 = 864 px.
        Activity activity = DialogUtils.unwrapActivity(context);
        WindowManager windowManager = null;
        if (activity != null) {
            windowManager = activity.getWindowManager();
            lp.width = windowManager.getDefaultDisplay().getWidth() / 5 * 4;
            dialogWindow.setAttributes(lp);
        }

        headLayout = findViewById(R.id.ll_head);
        titleView = findViewById(R.id.tv_title);
        TextView contentView = findViewById(R.id.tv_content);
        ShapeTextView cancelView = findViewById(R.id.tv_cancel);
        ShapeTextView confirmView = findViewById(R.id.tv_confirm);

        //设置回调
        cancelView.setOnClickListener((View v) -> {
            onCancelClick(v);
        });
        confirmView.setOnClickListener((View v) -> {
            onConfirmClick(v);
        });

        titleView.setText(title);
        // A non-empty content String wins; otherwise the Spannable is shown, which is null with
        // the String constructor.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        } else {
            contentView.setText(spannableContent);
        }

        if (type == 2 || type == 3) {
            contentView.setGravity(Gravity.START);
        }

        cancelView.setText(cancelText);
        confirmView.setText(confirmText);

        // headcolor tints the header or title and the confirm button, and cancelColor is the
        // cancel text color. With the default style both are colorPrimaryDark; with a custom style
        // headcolor is colorStyle and the cancel text uses default_new.
        int headcolor = colorStyle == 0 ? getContext().getResources().getColor(R.color.colorPrimaryDark) : colorStyle;
        int cancelColor = colorStyle != 0 ? getContext().getResources().getColor(R.color.default_new) : getContext().getResources().getColor(R.color.colorPrimaryDark);
        cornerRadius = getContext().getResources().getDimension(R.dimen.dp_8);

        ShapeLinearLayout contentLayout = findViewById(R.id.ll_content);
        // Without a title the header is hidden and the content box takes the rounded top corners.
        // With a title the header sits on top and the content's top corners are squared.
        if (TextUtils.isEmpty(title)) {
            headLayout.setVisibility(View.GONE);
            contentLayout.getShapeDrawableBuilder()
                    .setTopLeftRadius(cornerRadius)
                    .setTopRightRadius(cornerRadius)
                    .intoBackground();
        } else {
            headLayout.setVisibility(View.VISIBLE);
            contentLayout.getShapeDrawableBuilder()
                    .setTopLeftRadius(0)
                    .setTopRightRadius(0)
                    .intoBackground();
            switch (type) {
                case 0:
                    headLayout.getShapeDrawableBuilder()
                            .setSolidColor(headcolor)
                            .intoBackground();
                    titleView.setTextColor(Color.WHITE);
                    break;
                case 2: // 正文在左，标题上色
                    headLayout.getShapeDrawableBuilder()
                            .setSolidColor(headcolor)
                            .intoBackground();
                    titleView.setTextColor(Color.WHITE);
                    break;
                case 1:
                case 3: // 正文在左，标题不需要上色
                    headLayout.getShapeDrawableBuilder()
                            .setSolidColor(Color.WHITE)
                            .intoBackground();
                    // Bottom padding is zeroed only for the white-header variants.
                    headLayout.setPadding(headLayout.getPaddingLeft(), headLayout.getPaddingTop(),headLayout.getPaddingRight(), 0);
                    titleView.setTextColor(headcolor);
                    break;
            }
        }

        // If one label is empty, that button is hidden and the other spans the bottom with both
        // corners rounded. If both are empty, cancel is hidden and confirm is shown with empty
        // text, because the cancel check comes first. If both are present, cancel takes the
        // bottom-left corner and confirm the bottom-right.
        if (TextUtils.isEmpty(cancelText) || TextUtils.isEmpty(confirmText)) {
            if (TextUtils.isEmpty(cancelText)) {
                cancelView.setVisibility(View.GONE);
                confirmView.getShapeDrawableBuilder()
                        .setBottomLeftRadius(cornerRadius)
                        .setBottomRightRadius(cornerRadius)
                        .setSolidColor(headcolor)
                        .intoBackground();
            } else {
                confirmView.setVisibility(View.GONE);
                cancelView.getShapeDrawableBuilder()
                        .setBottomLeftRadius(cornerRadius)
                        .setBottomRightRadius(cornerRadius)
                        .intoBackground();
                cancelView.getTextColorBuilder().setTextColor(cancelColor).intoTextColor();
            }
        } else {
            cancelView.setVisibility(View.VISIBLE);
            confirmView.setVisibility(View.VISIBLE);
            cancelView.getShapeDrawableBuilder()
                    .setBottomLeftRadius(cornerRadius)
                    .setBottomRightRadius(0)
                    .intoBackground();
            cancelView.getTextColorBuilder().setTextColor(cancelColor).intoTextColor();
            confirmView.getShapeDrawableBuilder()
                    .setBottomLeftRadius(0)
                    .setBottomRightRadius(cornerRadius)
                    .setSolidColor(headcolor)
                    .intoBackground();
        }

        // Runs once after the first layout, then removes itself. If the text's measured height
        // plus its vertical margins is under dp_60, the TextView height is set to dp_60. For
        // example, with dp_60 = 180 px, a 100 px text and 20 + 20 px margins give 140 < 180, so
        // the height becomes 180 px.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int textHeight = contentView.getMeasuredHeight(); // 获取TextView的高度
                int margin = (int)getContext().getResources().getDimension(R.dimen.dp_60);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams(); // 获取TextView的布局参数
                int newMargin = textHeight + params.topMargin + params.bottomMargin;
                if (newMargin < margin) {
                    params.height = margin; // 更新TextView的高度为新的margin值
                    contentView.setLayoutParams(params); // 更新TextView的布局参数，高度会随之改变
                }
            }
        });
        // The window type is switched only when systemOverlay was requested and a window exists,
        // after the content has been set up.
        if (systemOverlay && getWindow() != null) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        }
    }

    /**
     * The listener is read at click time, so it may be set before or after the dialog is shown.
     */
    public void setOnReminderClickListener(OnReminderClickListener reminderListener) {
        this.reminderListener = reminderListener;
    }
}
