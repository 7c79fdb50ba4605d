/*
 * Shows a single-choice list: given a title, label/value options and the current value, it builds
 * one row per option in code and reports the option the user taps. The constructor stores the
 * inputs and prepares a cancelable, title-less, transparent window. onCreate inflates the layout,
 * sizes the window to four fifths of the activity's display width, sets the title and fills the
 * option container. Each row whose value equals selectedValue gets the highlight color and a
 * visible check icon. Tapping a row calls the listener if one is set and then dismisses; the
 * cancel view only dismisses.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.verify.utils.DialogUtils;

import java.util.List;

public class OptionSelectDialog extends Dialog {
    private final Context context;
    private final String title;
    /**
     * The caller's list is held by reference and read when onCreate builds the rows.
     */
    private final List<Option> options;
    /**
     * Compared with each Option.value; if nothing matches, no row is highlighted, and if several
     * match, each of them is.
     */
    private final int selectedValue;

    private OptionSelectListener listener;

    /**
     * Label/value pair: the label is displayed, while the value drives highlighting and is what
     * the listener receives along with it.
     */
    public static class Option {
        public final String label;
        public final int value;

        public Option(String label, int value) {
            this.label = label;
            this.value = value;
        }
    }

    public interface OptionSelectListener {
        public void onOptionSelected(Option selected);
    }

    public OptionSelectDialog(Context context, String title, List<Option> options, int selectedValue) {
        super(context, R.style.Loading_Dialog);
        this.context = context;
        this.title = title;
        this.options = options;
        this.selectedValue = selectedValue;
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Guards against a dialog that has no window.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    // Adds one row per option with a divider between rows
    private void populateOptions(LinearLayout container) {
        // Clearing first means a second call replaces the rows instead of appending to them.
        container.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            container.addView(createOptionView(options.get(i)));
            // Dividers go only between rows: three options give row, divider, row, divider, row,
            // and an empty list adds nothing.
            if (i < options.size() - 1) {
                container.addView(createDivider());
            }
        }
    }

    private View createDivider() {
        View divider = new View(getContext());
        // getDimension returns pixels as a float, and the cast truncates it to a whole pixel
        // height.
        divider.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            (int) getContext().getResources().getDimension(R.dimen.dp_1)
        ));
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.separate_gray_F1F1F1));
        return divider;
    }

    private View createOptionView(Option option) {
        LinearLayout optionLayout = new LinearLayout(getContext());
        optionLayout.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            (int) getContext().getResources().getDimension(R.dimen.dp_55)
        ));
        optionLayout.setGravity(Gravity.CENTER_VERTICAL);
        optionLayout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) getContext().getResources().getDimension(R.dimen.dp_16);
        optionLayout.setPadding(padding, 0, padding, 0);

        TextView textView = new TextView(getContext());
        // Zero width with weight 1 gives the label all the space the icon leaves, which pushes the
        // icon to the right edge.
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        textView.setText(option.label);
        textView.setTextSize(16.0F);
        textView.setTextColor(ContextCompat.getColor(
            getContext(),
            option.value == selectedValue ? R.color.colorPrimaryDark : R.color.default_new
        ));

        ImageView selectIcon = new ImageView(getContext());
        selectIcon.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        selectIcon.setImageResource(R.drawable.icon_select);
        // INVISIBLE rather than GONE keeps the icon's space in every row, so labels line up
        // whether or not they are selected.
        selectIcon.setVisibility(option.value == selectedValue ? View.VISIBLE : View.INVISIBLE);

        optionLayout.addView(textView);
        optionLayout.addView(selectIcon);
        // The lambda captures this row's Option, so each row reports its own option.
        optionLayout.setOnClickListener(v -> onOptionClicked(option, v));
        return optionLayout;
    }

    /**
     * The listener runs before dismiss; without a listener, a tap just closes the dialog.
     */
    private void onOptionClicked(Option option, View view) {
        if (listener != null) {
            listener.onOptionSelected(option);
        }
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_preview_setting_select);

        // Dialog takes four fifths of the screen width
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The stored context may be a wrapper, so it is unwrapped first; if no Activity comes
            // back, the width the theme sets is kept.
            Activity activity = DialogUtils.unwrapActivity(context);
            if (activity != null) {
                // The division runs first in integers: 1080 / 5 = 216, times 4 = 864; for 1083 the
                // result is still 864.
                layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
                window.setAttributes(layoutParams);
            }
        }

        TextView titleView = findViewById(R.id.tv_title);
        TextView cancelView = findViewById(R.id.tv_cancel);
        LinearLayout optionContainer = findViewById(R.id.ll_option_container);
        titleView.setText(title);

        cancelView.setOnClickListener(view -> onCancelClick(view));
        populateOptions(optionContainer);
    }

    public void setOnOptionSelectListener(OptionSelectListener listener) {
        this.listener = listener;
    }

}
