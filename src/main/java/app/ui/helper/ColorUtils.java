package app.ui.helper;

import android.content.Context;
import android.graphics.Color;

import com.prinonia.xbd.R;

/**
 * 颜色转换工具类
 */
public class ColorUtils {

    /**
     * Takes a color resource id, not an ARGB int, and returns "#" plus alpha, red, green and blue
     * in hex. Each channel is written as two digits, so alpha 255, red 0, green 128, blue
     * 10 gives "#ff00800a".
     */
    public static String colorToHex(int color, Context context) {

        StringBuffer hexStr = new StringBuffer();
        //保留alpha值
        int argbValue = context.getResources().getColor(color);
        hexStr.append("#");
        hexStr.append(String.format("%02x", Color.alpha(argbValue)));
        hexStr.append(String.format("%02x", Color.red(argbValue)));
        hexStr.append(String.format("%02x", Color.green(argbValue)));
        hexStr.append(String.format("%02x", Color.blue(argbValue)));

        return hexStr.toString();
    }

    /**
     * 获取等级颜色
     */
    public static int getLevelColor(Context context, int zipLevel) {
        if (context == null) {
            return context.getResources().getColor(R.color.default_new);
        }
        // Levels 2 to 5 map to blue, green, orange and red. Any other level gets blue, the same as
        // level 2.
        if (zipLevel == 2) {
            return context.getResources().getColor(R.color.blue_new);
        } else if (zipLevel == 3) {
            return context.getResources().getColor(R.color.green_new);
        } else if (zipLevel == 4) {
            return context.getResources().getColor(R.color.orange_new);
        } else if (zipLevel == 5) {
            return context.getResources().getColor(R.color.red_new);
        } else {
            return context.getResources().getColor(R.color.blue_new);
        }
    }

    /**
     * 获取状态颜色
     */
    public static int getStatusColor(Context context, int zipStatus) {
        // Statuses 1 to 4 map to orange, green, red and blue. Any other value gets the default
        // color.
        switch (zipStatus) {
            case 1:
                return context.getResources().getColor(R.color.orange_new);
            case 2:
                return context.getResources().getColor(R.color.green_new);
            case 3:
                return context.getResources().getColor(R.color.red_new);
            case 4:
                return context.getResources().getColor(R.color.blue_new);
            default:
                return context.getResources().getColor(R.color.default_new);

        }
    }

    /**
     * Text colour of a notification's send state, as the record list shows it: 1 sent, 2
     * delivered, 3 failed, 4 replied; 0 and other states black.
     */
    public static int getSendStateColor(Context context, int sendState) {
        switch (sendState) {
            case 1:
                return context.getResources().getColor(R.color.daichuku);
            case 2:
                return context.getResources().getColor(R.color.qujianchuku1);
            case 3:
                return context.getResources().getColor(R.color.tuijianchuku);
            case 4:
                return context.getResources().getColor(R.color.wentijian);
            default:
                return context.getResources().getColor(R.color.black);
        }
    }
}
