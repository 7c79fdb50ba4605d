/*
 * Static helpers for Activity screens, all independent of each other and sharing no state apart
 * from two Gson instances. They check a start/end date pair and format it as a short range, and
 * enlarge a view's touch area through its parent. They route an app path or web link to the
 * matching screen, and hand out shared Gson parsers. They also turn text into BigDecimal without
 * throwing, and pass permission requests on to PermissionCallbacks.
 */
package app.gson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinonia.xbd.App;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.ui.OperaListActivity;
import com.prinonia.xbd.view.ui.post.ui.WeChatNoticeActivity;
import com.prinonia.xbd.view.ui.wechat.ApplyPosterActivity;
import com.prinonia.xbd.view.ui.wechat.WeChatShowActivity;

import app.util.AppInstallChecker;
import app.util.DateFormatter;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonUtils {


    /**
     * 验证起始日期和终止日期, 判断是否有效
     */
    public static boolean validateDateRange(BaseActivity baseActivity, SimpleDateFormat dateFormatter, String startDateText, String endDateText) {
        // Both start as null so that a ParseException on either string ends in the "empty" message
        // below rather than an exception.
        Date startDate = null;
        Date endDate = null;

        try {
            startDate = dateFormatter.parse(startDateText);
            endDate = dateFormatter.parse(endDateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (startDate == null || endDate == null) {
            baseActivity.showMessage("时间不能为空");
            return false;
        }

        if (startDate.getTime() > endDate.getTime()) {
            baseActivity.showMessage("起始日期不能大于截止日期，请更改起始日期或截止日期");
            return false;
        }

        // Start and end must fall in the same calendar month of the same year, not merely within
        // 31 days. A range from the 20th of one month to the 5th of the next is rejected even
        // though it is shorter than a month.
        if (yearMonthKey(startDate) != yearMonthKey(endDate)) {
            baseActivity.showMessage("查询跨度不能超过一个月，请更改起始日期或截止日期");
            return false;
        }
        return true;
    }


    /**
     * Packs year and month into one comparable int, year * 100 + Calendar.MONTH. Calendar.MONTH is
     * zero-based, so year 1999 with month index 11 (December) gives 199911 and the next January
     * gives 200000. The result is used only for equality checks.
     */
    public static int yearMonthKey(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH);
    }


    /**
     * 扩大view的点击区域
     */
    public static void extendTouchArea(final View view, final int expandPx) {
        if (view == null) {
            return;
        }
        // The tag marks a view as already extended, so only the first call per view takes effect
        // and later calls with a different expandPx are ignored.
        if (view.getTag(R.id.tag_id_extend_touch) != null) {
            return;
        }
        view.setTag(R.id.tag_id_extend_touch, "extendViewClickArea");
        // Posted so the hit rect is read after the view has been laid out. Example: hit rect
        // (10,10,50,50) with expandPx 5 becomes (5,5,55,55).
        view.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);//将view可响应触摸事件的窗口区域封装到bounds中
            bounds.top -= expandPx;
            bounds.bottom += expandPx;
            bounds.left -= expandPx;
            bounds.right += expandPx;

            // A parent holds a single TouchDelegate, so extending a second child of the same
            // parent replaces the delegate set for the first.
            if (view.getParent() instanceof View) {
                //按下的点如果不在bounds区域，会传递给父控件，即父控件接收到了touch事件，
                //如果父控件设置了TouchDelegate，则遍历所有TouchDelegate，即子控件，判断按下的点是否在子控件responseBounds区域，如果在，则将事件分发给这个TouchDelegate
                TouchDelegate delegate = new TouchDelegate(bounds, view);
                ((View) view.getParent()).setTouchDelegate(delegate);
            }
        });
    }


    /**
     * 动态申请权限
     *
     * @param context
     * @param permissions 需要申请的权限
     * @param callback 权限申请结果的回调
     */
    public static void requestPermissions(@NonNull Context context, @NonNull String[] permissions, PermissionCallback2 callback) {
        PermissionCallbacks.requestPermissions(context, permissions, callback);
    }


    /**
     * Activity 跳转
     *
     * @param fromActivity 表示从哪里跳转
     * @param _path 要跳转的路径
     * @param title 要跳转的路径 的标题
     */
    public static void openUrlOrPage(Activity fromActivity, String _path, String title) {
        if (fromActivity == null) {
            return;
        }
        if (_path == null) {
            return;
        }
        // Stays null only for "/User/nothing", which is how that path starts no screen at all.
        Intent intent = null;

        if (_path.startsWith("https://") || _path.startsWith("http://")) {

            intent = new Intent(fromActivity, WebUrlActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", _path);
        } else if (_path.contentEquals("/User/nothing")) {
            // 不跳转
        } else if (_path.contentEquals("/User/HelpCenter")) {

            intent = new Intent(fromActivity, OperaListActivity.class);
            intent.putExtra("resId", R.array.vue_useGuide);
        } else if (_path.contentEquals("/User/weChat")) {

            intent = new Intent(fromActivity, WeChatShowActivity.class);
            intent.putExtra("url", "file:///android_asset/wechat/weixin_activity.png");
            intent.putExtra("title", "活动介绍");

        } else if (_path.contentEquals("/User/stage")) {
            intent = new Intent(fromActivity, WeChatShowActivity.class);
            intent.putExtra("url", "file:///android_asset/stack/activity/stack_activity.jpg");
            intent.putExtra("type", 2);
            intent.putExtra("title", "活动介绍");

        } else if (_path.contains("/User/Bill")) {
            intent = new Intent(fromActivity, ApplyPosterActivity.class);

        } else if (_path.contains("/Public/help/bdqzq.html")) {

            intent = new Intent(fromActivity, WebUrlActivity.class);
            // The relative path is appended to the portal host, so any query part of _path is
            // kept.
            intent.putExtra("url", "https://portal.example" + _path);
        } else if (_path.contains("/Public/operationVideo/index.html")) {

            intent = new Intent(fromActivity, WebUrlActivity.class);
            intent.putExtra("url", "https://portal.example" + _path);
        } else if (_path.contentEquals("/Index/WechatInviteFriend")) {


            intent = new Intent(fromActivity, WebUrlActivity.class);
            intent.putExtra("is_full_screen", true);
            // The current token from App.getToken() is put into the page address, so the page
            // opens for the signed-in user.
            intent.putExtra("url", String.format("https://portal.example/Public/activity/invite.html?token=%s", App.getToken()));
        } else if (_path.contentEquals("/Index/WechatOfficialAccount")) {
            intent = new Intent(fromActivity, WebUrlActivity.class);
            intent.putExtra("is_full_screen", true);
            intent.putExtra("url", String.format("https://portal.example/Public/activity/violet.html?token=%s", App.getToken()));
        } else if (_path.contentEquals("/Index/WechatNotice")) {
            intent = new Intent(fromActivity, WeChatNoticeActivity.class);
        } else if (_path.contentEquals("/Index/WechatNoticeDesc")) {
            intent = new Intent(fromActivity, WebUrlActivity.class);
            intent.putExtra("title", "微信通知");
            intent.putExtra("url", "https://portal.example/Public/vues/wxtzjc/");
        } else if (_path.contentEquals("/User/new")) {
            // "/User/new" 新版说明
            intent = new Intent(fromActivity, WebUrlActivity.class);
            intent.putExtra("title", "新版说明");
            // The installed version code is appended as the query string, for example
            // "...new.html?57" for version code 57.
            intent.putExtra("url", String.format("%s?%d", "https://portal.example/Public/help/new.html", AppInstallChecker.getVersionCode(fromActivity)));
        } else {
            // Any path not matched above opens the operation video page instead of being ignored.
            intent = new Intent(fromActivity, WebUrlActivity.class);
            intent.putExtra("url", "https://portal.example/Public/operationVideo/index.html");
        }

        if (intent != null) {
            fromActivity.startActivity(intent);
        }
    }

    /**
     * 输入两个日期, 输出日期范围
     */
    public static String formatDateRange(SimpleDateFormat dateFormatter, String startDateText, String endDateText) {
        Date startDate = null;
        Date endDate = null;

        try {
            startDate = dateFormatter.parse(startDateText);
            endDate = dateFormatter.parse(endDateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (startDate == null || endDate == null) {
            return null;
        }

        return String.format("%s-%s", DateFormatter.formatMonthDayDot(startDate.getTime()), DateFormatter.formatMonthDayDot(endDate.getTime()));
    }


    /**
     * Holds two Gson instances that are built once when the class loads and then shared by every
     * caller through the static getters below.
     */
    public static class GsonHolder {
        private static final Gson plainGson = new Gson();
        /**
         * setLenient makes this instance accept loosely formed JSON that the plain instance
         * rejects.
         */
        private static final Gson lenientGson =
                new GsonBuilder().setLenient().create();

        private GsonHolder() {
        }

        public static Gson getPlainGson() {
            return plainGson;
        }

        public static Gson getLenientGson() {
            return lenientGson;
        }
    }

    public static Gson getGson() {
        return GsonHolder.getPlainGson();
    }

    public static Gson getLenientGson() {
        return GsonHolder.getLenientGson();
    }


    /**
     * Never returns null. Null or empty text and any text BigDecimal cannot parse (for example
     * "abc") give ZERO. Valid text keeps its scale, so "1.50" stays 1.50.
     */
    public static @NonNull BigDecimal parseDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            return BigDecimal.ZERO;
        }
        BigDecimal decimalValue;
        try {
            decimalValue = new BigDecimal(value);
        } catch (Exception e) {
            decimalValue = BigDecimal.ZERO;
        }
        return decimalValue;
    }
}
