/*
 * Lets the user choose a quick-entry action through a MultiLineRadioGroup and stores it as an int
 * under "quick_entrance" in the app's shared preferences when confirm is tapped. Checked-change
 * events map each known radio id to 1, 2 or 3 in selectedEntrance, and onCreate presets that value
 * to 1. Back press and outside touches do not close the dialog. The window covers the whole
 * screen, centered.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dravedex.radiobutton.MultiLineRadioGroup;
import com.prinonia.xbd.R;

import app.AppConstants;
import app.ui.helper.ColorUtils;

public class QuickEntrySettingDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private SharedPreferences prefs;
    private MultiLineRadioGroup radioGroup;
    /**
     * 1 is rb_sms, 2 is rb_call and 3 is rb_station. It is preset to 1 in onCreate, so confirming
     * without touching the group saves 1.
     */
    private int selectedEntrance = 0;

    public QuickEntrySettingDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        activity = (Activity) context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Sets both window dimensions to MATCH_PARENT with centered gravity; it is called after
     * setContentView.
     */
    private void fillWindow() {
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }

    /**
     * Only the confirm view is wired to this handler; it dismisses and then commits synchronously.
     * prefs is assigned in onCreate, so this relies on onCreate having run.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm_settings:
                dismiss();
                prefs.edit().putInt("quick_entrance", selectedEntrance).commit();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quick_entrance2);
        fillWindow();
        prefs = this.getContext().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        TextView contentTv = findViewById(R.id.tv_content);
        // The hex text of the blue_new2 color is inlined into the HTML font tag. An empty result
        // falls back to the fixed hex below, so the tag still has a color.
        String colorString = ColorUtils.colorToHex(R.color.blue_new2, getContext());
        if (TextUtils.isEmpty(colorString)) {
            colorString = "#6F8DFF";
        }
        contentTv.setText(Html.fromHtml("您可以根据自己的使用喜好将<font color=\"" + colorString + "\">驿站、群呼、短信</font>功能自定义在该区域。选择之后，点击悬浮图标即可使用设置的功能。"));
        radioGroup = findViewById(R.id.mrg_btns);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // -1 marks an id outside the three mapped buttons; such a change is ignored and
                // the previous selection is kept.
                int entrance = -1;
                switch (i) {
                    case R.id.rb_call:
                        entrance = 2;
                        break;
                    case R.id.rb_sms:
                        entrance = 1;
                        break;
                    case R.id.rb_station:
                        entrance = 3;
                        break;

                }
                if (entrance > 0) {
                    selectedEntrance = entrance;
                }
            }


        });
        TextView confirmTv = this.findViewById(R.id.tv_confirm_settings);
        confirmTv.setOnClickListener(this);
        // 默认选中sms
        selectedEntrance = 1;

    }
}
