package app.imageviewer.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinonia.xbd.R;

public class IndicatorUtils {

    /**
     * Clears the container and adds count 20×20 px dots with 6 px side margins, the one at
     * selectedIndex selected. A count of 0 leaves it empty.
     */
    public static void setupIndicator(Context context, LinearLayout indicator, int count, int selectedIndex) {
        indicator.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.leftMargin = 6;
            params.rightMargin = 6;
            dot.setLayoutParams(params);
            dot.setImageResource(R.drawable.selector_indicator_dot);
            dot.setSelected(i == selectedIndex);
            indicator.addView(dot);
        }
    }
}
