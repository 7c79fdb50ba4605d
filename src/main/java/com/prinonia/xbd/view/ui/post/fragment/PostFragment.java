/*
 * Drives the parcel screen. It inflates the layout, lets StageCountPresenter handle
 * pull-to-refresh and fill the seven count TextViews through getTextView, and routes taps to other
 * screens with extras. The static App.showLocalStation flag chooses which panel is shown. When it
 * is set, the station content panel appears with its counts. Otherwise a description panel
 * appears, and the first stored UserInfoLitepal row decides whether that panel shows an intro
 * scroll view or a migration notice. initListeners must run before initData, onResume or a station
 * click, because each of those calls the presenter that initListeners creates.
 */
package com.prinonia.xbd.view.ui.post.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.prinonia.xbd.App;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.Preview.PreviewScanSMS2Activity;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.ui.post.bean.litepal.AppInfoLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.post.ui.CustomServiceActivity;
import com.prinonia.xbd.view.ui.post.ui.MovePullActivity;
import com.prinonia.xbd.view.ui.post.ui.OperaListActivity;
import com.prinonia.xbd.view.ui.post.ui.PutPostActivity;
import com.prinonia.xbd.view.ui.post.ui.QuestionsActivity;
import com.prinonia.xbd.view.ui.post.ui.ScanPullActivity;
import com.prinonia.xbd.view.ui.post.ui.SendActivity;
import com.prinonia.xbd.view.ui.post.ui.SettingActivity;
import com.prinonia.xbd.view.ui.post.ui.StockManageActivity;
import com.prinonia.xbd.view.ui.post.ui.TakePull2Activity;
import com.prinonia.xbd.view.ui.send.ui.SendRecordActivity2;
import com.prinonia.xbd.view.widget.IOSScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.post.pull.StageCountPresenter;
import app.view.FragmentRefreshView;
import app.util.PermissionHelper;

import java.util.List;

import org.litepal.LitePal;

/**
 * 快递业务的首页
 */
public class PostFragment extends BaseFragment implements FragmentRefreshView {

    @BindView(R.id.activity_post_srl_refresh)
    public SmartRefreshLayout srl_refresh;
    /**
     * List order follows the ID order in this annotation, so index 0 is the nowday_put view and
     * index 6 is the nowday_reply view; getTextView hands the views out by these positions.
     */
    @BindViews({R.id.fragment_post_tv_nowday_put, R.id.fragment_post_tv_nowday_pull, R.id.fragment_post_tv_stock, R.id.fragment_post_tv_none_notification,
            R.id.fragment_post_tv_already_notification, R.id.fragment_post_tv_send_fail, R.id.fragment_post_tv_nowday_reply})
    public List<TextView> textViews;
    @BindView(R.id.tv_station_title)
    public TextView tvStationTitle;
    @BindView(R.id.ll_Station_data_migrate)
    public LinearLayout llStationDataMigrate;
    @BindView(R.id.ll_station_description)
    public LinearLayout llStationDescription;
    @BindView(R.id.fragment_post_ll_content)
    public LinearLayout llContent;
    @BindView(R.id.scroll_post)
    public IOSScrollView scrollPost;
    @BindView(R.id.tv_station_download_2)
    public TextView tv_station_download_2;
    /**
     * Created in initListeners and set to null in onDestroy. initData, onResume and onStationClick
     * call loadStageCount on it, so all three rely on initListeners having run first.
     */
    private StageCountPresenter stageCountPresenter;
    /**
     * First stored AppInfoLitepal row, read once in initListeners; it is null when that table is
     * empty.
     */
    private AppInfoLitepal appInfo;

    /**
     * Asks the package manager for the package with no extra flags. NameNotFoundException means
     * the package is absent, so the catch turns it into null and the method returns false; any
     * returned info means true.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageInfo packageInfo;
        try {
            packageInfo = getHostActivity().getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fires an implicit VIEW intent for a fixed web download page, leaving it to whichever
     * installed app handles that address. Both download buttons in onStationClick lead here.
     */
    private void openDownloadPage() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://station.example/file/yzzyb/download.html");
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Builds a MAIN/LAUNCHER intent, lists the launcher activities the package manager resolves
     * for it, and takes the first one whose package equals packageName. With no match it returns
     * null. On a match the same intent object gets an explicit component, so it starts exactly
     * that entry activity.
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        String startActivityName = null;
        final PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is required here because launchApp starts this intent from a package Context
        // rather than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 1);
        for (int i = 0; i < resolveInfoList.size(); i++) {
            ResolveInfo resolveInfo = resolveInfoList.get(i);
            if (resolveInfo.activityInfo.packageName.equals(packageName)) { // 根据包名，筛选出程序入口Activity
                startActivityName = resolveInfo.activityInfo.name;
                break;
            }
        }
        if (TextUtils.isEmpty(startActivityName)) {
            return null;
        }
        intent.setComponent(new ComponentName(packageName, startActivityName));
        return intent;
    }

    /**
     * Returns the given context unchanged when packname is this app's own package. For any other
     * package it requests a context with that package's code included and CONTEXT_IGNORE_SECURITY
     * set. It returns null when that package is not installed.
     */
    public static Context createPackageContext(Context context, String packname) {
        if (!context.getPackageName().equals(packname)) {
            try {
                context = context.createPackageContext(packname, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        return context;
    }

    /**
     * Jumps the intro scroll view to its end. onResume posts this call so it runs after the
     * just-shown view has been laid out.
     */
    private void scrollToBottom() {
        scrollPost.fullScroll(View.FOCUS_DOWN);

    }

    /**
     * Needs both a package context and a launcher intent. A missing package (null context) or a
     * package without a launcher activity (null intent) gives false, and nothing is started.
     * Otherwise the entry activity is started from the other package's context and the method
     * returns true.
     */
    public static boolean launchApp(Context context, String packageName) {
        Context packageContext = createPackageContext(context, packageName);
        final Intent intent = getLaunchIntent(context, packageName);
        if (packageContext == null || intent == null) {
            return false;
        }
        packageContext.startActivity(intent);
        return true;
    }

    public void onPostReady() {

    }

    @Override
    public View createRootView() {
        // Inflated with no parent and attachToRoot false, so the returned view comes back
        // unattached for the base class to place.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_post, null, false);
    }

    @Override
    public void initListeners() {
        // The presenter is built and its refresh handling set up here, before any path calls
        // loadStageCount on it.
        stageCountPresenter = new StageCountPresenter(this, this);
        stageCountPresenter.setupRefresh();
        SpannableString styledText =
                new SpannableString("您已经注册过驿站小扁担APP");
        // The span indices are end-exclusive. In this 14-character string, positions 6 to 10 (the
        // five characters after the first six) take the primary dark color, while the first six
        // characters and the trailing three Latin letters keep the default color.
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryDark)), 6, 11,
                Spanned.SPAN_INTERMEDIATE);
        tvStationTitle.setText(styledText);
        appInfo = LitePal.findFirst(AppInfoLitepal.class);
    }

    @Override
    public TextView getTextView(int index) {
        // An index past the end falls back to the last view; for example, index 9 with seven views
        // returns the view at index 6. Smaller indices map straight into the list.
        if (index > textViews.size()) {
            return textViews.get(textViews.size() - 1);
        }
        return textViews.get(index);
    }

    @Override
    public void initData() {
        // Arguments are optional, and only showLocalYZ=true changes anything. That case sets the
        // static App.showLocalStation flag so later onResume calls keep the content panel, then
        // switches panels and loads the counts at once.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            boolean showLocalYZ = bundle.getBoolean("showLocalYZ", false);
            if (showLocalYZ) {
                App.showLocalStation = true;
                llStationDescription.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                stageCountPresenter.loadStageCount();
            }
        }
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srl_refresh;
    }

    @OnClick({R.id.fragment_post_ll_put_scan, R.id.fragment_post_ll_nowday_put, R.id.fragment_post_ll_stock, R.id.fragment_post_ll_nowday_pull,
            R.id.fragment_post_ll_pull_scan, R.id.fragment_post_ll_stock_manage, R.id.fragment_post_ll_send_notification, R.id.fragment_post_ll_scanNotify, R.id.fragment_post_ll_send_record})
    public void onHeaderClick(View view) {
        // Three of the bound IDs (the nowday_put, nowday_pull and stock tiles) have no case and
        // fall into default, so tapping them opens nothing. Every other header ID opens one screen
        // without extras.
        switch (view.getId()) {
            case R.id.fragment_post_ll_put_scan:
                startActivity(new Intent(getContext(), PutPostActivity.class));
                break;
            case R.id.fragment_post_ll_pull_scan:
                startActivity(new Intent(getContext(), TakePull2Activity.class));
                break;
            case R.id.fragment_post_ll_stock_manage:
                startActivity(new Intent(getContext(), StockManageActivity.class));
                break;
            case R.id.fragment_post_ll_send_notification:
                startActivity(new Intent(getContext(), SendActivity.class));
                break;
            case R.id.fragment_post_ll_scanNotify:
                startActivity(new Intent(getContext(), ScanPullActivity.class));
                break;
            case R.id.fragment_post_ll_send_record:
                startActivity(new Intent(getContext(), SendRecordActivity2.class));
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.fragment_post_ll_none_notification, R.id.fragment_post_ll_already_notification, R.id.fragment_post_ll_send_fail, R.id.fragment_post_ll_nowday_reply,
            R.id.fragment_post_ll_question_post, R.id.fragment_post_ll_move_post, R.id.fragment_post_ll_exitpull_post, R.id.fragment_post_ll_usually_question,
            R.id.fragment_post_ll_setting, R.id.fragment_post_ll_speed_post, R.id.fragment_post_ll_operate_show})
    public void onBottomClick(View view) {
        // Several rows reuse one screen and differ only by an extra: SendActivity with sendStatus
        // 0 or 1, SendRecordActivity2 with index 3 or 4, and StockManageActivity with index 4. The
        // exit-pull row opens TakePull2Activity with pullType 2, unlike the plain pull-scan tile,
        // which sends no extra.
        switch (view.getId()) {
            case R.id.fragment_post_ll_none_notification:
                Intent intent = new Intent(getContext(), SendActivity.class);
                intent.putExtra("sendStatus", 0);
                startActivity(intent);
                break;
            case R.id.fragment_post_ll_already_notification:
                Intent intent1 = new Intent(getContext(), SendActivity.class);
                intent1.putExtra("sendStatus", 1);
                startActivity(intent1);
                break;
            case R.id.fragment_post_ll_send_fail:
                Intent intent2 = new Intent(getHostActivity(), SendRecordActivity2.class);
                intent2.putExtra("index", 3);
                startActivity(intent2);
                break;
            case R.id.fragment_post_ll_nowday_reply:
                Intent i = new Intent(getHostActivity(), SendRecordActivity2.class);
                i.putExtra("index", 4);
                startActivity(i);
                break;

            case R.id.fragment_post_ll_question_post:
                Intent intent4 = new Intent(getHostActivity(), StockManageActivity.class);
                intent4.putExtra("index", 4);
                startActivity(intent4);
                break;
            case R.id.fragment_post_ll_move_post:
                startActivity(new Intent(getHostActivity(), MovePullActivity.class));
                break;
            case R.id.fragment_post_ll_exitpull_post:
                Intent intent3 = new Intent(getContext(), TakePull2Activity.class);
                intent3.putExtra("pullType", 2);
                startActivity(intent3);
                break;

            case R.id.fragment_post_ll_usually_question:
                startActivity(new Intent(getHostActivity(), QuestionsActivity.class));
                break;

            case R.id.fragment_post_ll_setting:
                startActivity(new Intent(getHostActivity(), SettingActivity.class));
                break;
            case R.id.fragment_post_ll_speed_post:
                Intent intent5 = new Intent(getHostActivity(), PreviewScanSMS2Activity.class);
                intent5.putExtra("index", 1);
                startActivity(intent5);
                break;
            case R.id.fragment_post_ll_operate_show:
                Intent intentOperate = new Intent(getHostActivity(), OperaListActivity.class);
                // Passes the resource ID of the array, not its contents, so the receiving screen
                // has to load the array itself.
                intentOperate.putExtra("resId", R.array.stack_useGuide);
                startActivity(intentOperate);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The panel choice is re-applied on every resume because initData or onStationClick may
        // have set the static flag since the last resume.
        if (App.showLocalStation) {
            llStationDescription.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            // In local mode the counts are reloaded on every resume, not only on the first one.
            stageCountPresenter.loadStageCount();
        } else {
            llStationDescription.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
            // The first stored user row decides the description panel. A row with is_stage 0 shows
            // the intro scroll view. No row, or any other is_stage value, shows the migration
            // panel instead.
            UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
            if (userInfo != null && userInfo.getIs_stage() == 0) {
                scrollPost.setVisibility(View.VISIBLE);
                llStationDataMigrate.setVisibility(View.GONE);
                // Posted rather than called directly, so the scroll runs after the scroll view,
                // just made visible, has been measured; a direct call could find no content height
                // yet.
                scrollPost.post(() -> {
                    scrollToBottom();
                });
            } else {
                scrollPost.setVisibility(View.GONE);
                llStationDataMigrate.setVisibility(View.VISIBLE);
            }

            // The current time in whole seconds since the epoch is compared with a fixed second
            // count. Before that point the second download link is hidden; after it, the link
            // keeps whatever visibility it already had.
            if (System.currentTimeMillis() / 1000 < 1678721346) {
                tv_station_download_2.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the presenter reference, so the resume and station-click paths that call it must
        // not run after this point.
        stageCountPresenter = null;
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionHelper sees the request result first, and the base class sees it afterwards.
        PermissionHelper.onRequestPermissionsResult(getContext(), requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick({R.id.tv_station_download_1, R.id.tv_station_confirm, R.id.tv_station_use, R.id.tv_station_download_2})
    public void onStationClick(View view) {
        // Both download buttons share one path. Confirm and use share the panel switch from
        // initData and also set the static flag, so every later onResume keeps the content panel.
        switch (view.getId()) {
            case R.id.tv_station_download_2:
            case R.id.tv_station_download_1:
                openDownloadPage();
                break;
            case R.id.tv_station_confirm:
            case R.id.tv_station_use:
                App.showLocalStation = true;
                llStationDescription.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                stageCountPresenter.loadStageCount();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.fragment_post_ll_titleRecord, R.id.fragment_post_ll_customeService})
    public void onTitleClick(View view) {
        // The record title reuses the stock screen, opening StockManageActivity with search=true.
        // Any other ID matches no case and does nothing.
        switch (view.getId()) {
            case R.id.fragment_post_ll_titleRecord:
                Intent intent = new Intent(getContext(), StockManageActivity.class);
                intent.putExtra("search", true);
                startActivity(intent);
                break;
            case R.id.fragment_post_ll_customeService:
                startActivity(new Intent(getContext(), CustomServiceActivity.class));
                break;

        }
    }
}
