/*
 * Drives the scan-and-save home screen: it shows today's and this week's photo counts and the
 * photo package state, and routes taps on the function grid and header icons to other screens. On
 * resume, and again whenever the fragment is unhidden, it asks ScanTicketHelper.fetchPicInfo for
 * fresh package data. A successful reply is stored in picResult and painted by updateStatsUi. Grid
 * tiles and the detail link both end in handleFunction, which dispatches on the tile title string.
 * Several branches read picResult and prefs, so what they do depends on those fetches and on
 * onResume having run first.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.FunctionEntity;
import com.prinonia.xbd.view.adapters.ScanSaveFuncAdapter;
import com.prinonia.xbd.view.mvp.help.ScanTicketHelper;
import com.prinonia.xbd.view.ui.CallPhoneActivity;
import com.prinonia.xbd.view.ui.CallPhoneActivity2;
import com.prinonia.xbd.view.ui.Preview.PreviewScanSMS2Activity;
import com.prinonia.xbd.view.ui.Preview.PreviewScanSMS3Activity;
import com.prinonia.xbd.view.ui.Preview.PreviewScanSMS3NoteActivity;
import com.prinonia.xbd.view.ui.Preview.PreviewSheetRecordActivity2;
import com.prinonia.xbd.view.ui.ScanMobileActivity;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.ui.notice.OperateSettingActivity;
import com.prinonia.xbd.view.ui.notice.ScanSaveStatActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpScanSavePicResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.post.ui.CustomServiceActivity;
import com.prinonia.xbd.view.ui.scan.ui.ImageManageActivity;
import com.prinonia.xbd.view.widget.SpaceDecoration;

import app.AppConstants;
import app.util.ScreenUtils;
import i.n.a.r.g.b.MessageCountApi;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class ScanSaveFragment extends BaseFragment {

    @BindView(R.id.tv_total_today)
    public TextView tvTotalToday;
    @BindView(R.id.tv_total_week)
    public TextView tvTotalWeek;
    @BindView(R.id.tv_package_info)
    public TextView tvPackageInfo;
    @BindView(R.id.tv_package_expire)
    public TextView tvPackageExpire;
    @BindView(R.id.tv_detail)
    public TextView tvDetail;
    @BindView(R.id.iv_package_status)
    public ImageView ivPackageStatus;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;

    /**
     * Opened in onResume and read by the scan-dial branch of handleFunction, so it stays null
     * until the fragment has resumed once.
     */
    private SharedPreferences prefs;
    /**
     * Holds the six function tiles built in setupFunctions; onFunctionClick indexes its data list.
     */
    private ScanSaveFuncAdapter funcAdapter;
    /**
     * Latest successful reply from fetchPicInfo. It stays null until one arrives, and a failed
     * fetch leaves the previous value in place. The click handlers and updateStatsUi all read it.
     */
    private HttpScanSavePicResult picResult;

    @Override
    public View createRootView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_scan_save, null, false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Builds the function grid once, alongside the base listeners.
        setupFunctions();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the switch to visible triggers a refresh; hiding does nothing.
        if (hidden) return;
        // Refreshes package data each time the fragment is shown again, because a hide/show switch
        // does not run onResume. fetchMessageCount uses requireActivity, which throws if the
        // fragment is detached.
        ScanTicketHelper.fetchPicInfo((BaseActivity) getHostActivity(), this::handlePicInfoResultHidden);
        MessageCountApi.fetchMessageCount((BaseActivity) requireActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The package fetch starts before prefs is assigned; the callback does not use prefs, only
        // the click handling does.
        ScanTicketHelper.fetchPicInfo((BaseActivity) getHostActivity(), this::handlePicInfoResultResume);
        prefs = getContext().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
    }

    @OnClick({R.id.tv_detail, R.id.iv_package_status, R.id.iv_scan_record, R.id.iv_scan_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_detail:
                handleFunction("查看详情");
                break;
            case R.id.iv_package_status:
                // Opens the package purchase flow only when package data has loaded and its status
                // is not 1, the status that shows icon_ineffect. Taps before the first fetch do
                // nothing.
                if (picResult != null && picResult.getPicStatus() != 1) {
                    ScanTicketHelper.openScanTicketVip(getHostActivity(), false, null, 0);
                }
                break;
            case R.id.iv_scan_record:
                startActivity(new Intent(getHostActivity(), PreviewSheetRecordActivity2.class));
                break;
            case R.id.iv_scan_save:
                // Two stored flags choose the preview screen. Note flag and old-version flag both
                // true gives PreviewScanSMS2Activity; note flag true alone gives
                // PreviewScanSMS3Activity; note flag false gives PreviewScanSMS3NoteActivity
                // whatever the old-version flag holds. Missing keys count as false.
                SharedPreferences sp = getHostActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
                Intent intent;
                if (sp.getBoolean("kKeyIsScanPullNote", false)) {
                    if (sp.getBoolean("kKeyIsScanPullUseOldversion", false)) {
                        intent = new Intent(getHostActivity(), PreviewScanSMS2Activity.class);
                    } else {
                        intent = new Intent(getHostActivity(), PreviewScanSMS3Activity.class);
                    }
                } else {
                    intent = new Intent(getHostActivity(), PreviewScanSMS3NoteActivity.class);
                }
                // Every preview screen is started with index 0.
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
        }
    }

    private void setupFunctions() {
        // Tile order here is grid order. The titles double as the dispatch keys in handleFunction,
        // so renaming one means changing both places.
        List<FunctionEntity> functions = new ArrayList<>();
        functions.add(new FunctionEntity("扫码统计", R.drawable.icon_scan_stat));
        functions.add(new FunctionEntity("充值套餐", R.drawable.icon_scan_package));
        functions.add(new FunctionEntity("扫描拨号", R.drawable.icon_scan_dial));
        functions.add(new FunctionEntity("联系客服", R.drawable.icon_scan_custom));
        functions.add(new FunctionEntity("视频教程", R.drawable.icon_scan_tutorial));
        functions.add(new FunctionEntity("操作设置", R.drawable.icon_scan_setting));

        funcAdapter = new ScanSaveFuncAdapter(functions);
        // With four columns, the six tiles form a row of four and a row of two.
        rvDataList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvDataList.setAdapter(funcAdapter);

        // 14dp is converted to pixels for the current screen and passed as the second
        // SpaceDecoration argument.
        int spacePx = ScreenUtils.dp2px(getContext(), 14);
        ScreenUtils.dp2px(getContext(), 1);
        SpaceDecoration decoration = new SpaceDecoration(0, spacePx, 0, 0);
        rvDataList.addItemDecoration(decoration);

        // A tile tap goes through onFunctionClick, which looks up the tapped entity and dispatches
        // on its title.
        funcAdapter.setOnItemClickListener((adapter, view, position) -> onFunctionClick(adapter, view, position));
    }

    private void onFunctionClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions outside the adapter's data list are ignored, so an out-of-range index never
        // reaches get().
        if (position < 0 || position >= funcAdapter.getData().size()) return;
        FunctionEntity entity = funcAdapter.getData().get(position);
        handleFunction(entity.getTitle());
    }

    /**
     * Callback for the unhide refresh. A failure leaves the screen unchanged; a success replaces
     * picResult and repaints.
     */
    private void handlePicInfoResultHidden(boolean success, HttpScanSavePicResult result) {
        if (!success) return;
        picResult = result;
        updateStatsUi();
    }

    /**
     * Callback for the onResume refresh, handled the same way as the unhide callback.
     */
    private void handlePicInfoResultResume(boolean success, HttpScanSavePicResult result) {
        if (!success) return;
        picResult = result;
        updateStatsUi();
    }

    private void handleFunction(String function) {
        // Empty titles are ignored, and a fragment that is no longer attached (getActivity null)
        // starts nothing.
        if (TextUtils.isEmpty(function)) return;
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        // Branches that launch a screen or helper themselves leave intent null. The other branches
        // set it, and it is started once at the end.
        Intent intent = null;
        if ("扫码统计".equals(function)) {
            intent = new Intent(getHostActivity(), ScanSaveStatActivity.class);
        } else if ("图片重新上传".equals(function)) {
            // 无操作
        } else if ("充值套餐".equals(function)) {
            // Status 0, or no data yet, sends the user to the purchase flow; any other status
            // opens the package detail instead.
            if (picResult != null && picResult.getPicStatus() != 0) {
                ScanTicketHelper.openVipDetail(activity, null);
            } else {
                ScanTicketHelper.openScanTicketVip(activity, false, null, 0);
            }
        } else if ("扫描拨号".equals(function)) {
            // With the feature flag off, CallPhoneActivity2 is started directly. With it on, a
            // call_settings value of 0, 3 or 4 (0 also when the key is absent) opens
            // CallPhoneActivity. Any other value, such as 2, opens ScanMobileActivity.
            if (prefs.getBoolean(AppConstants.KEY_SCAN_DIAL_ENABLED, false)) {
                int callSettings = prefs.getInt("call_settings", 0);
                if (callSettings == 0 || callSettings == 3 || callSettings == 4) {
                    intent = new Intent(activity, CallPhoneActivity.class);
                    // isOpen is true only when a first UserInfoLitepal row exists and its
                    // voice_switch equals 1; with no row it is false.
                    UserInfoLitepal user = LitePal.findFirst(UserInfoLitepal.class);
                    if (user != null && user.getVoice_switch() == 1) {
                        intent.putExtra("isOpen", true);
                    } else {
                        intent.putExtra("isOpen", false);
                    }
                } else {
                    intent = new Intent(activity, ScanMobileActivity.class);
                }
            } else {
                startActivity(new Intent(activity, CallPhoneActivity2.class));
            }
        } else if ("联系客服".equals(function)) {
            intent = new Intent(activity, CustomServiceActivity.class);
        } else if ("视频教程".equals(function)) {
            intent = new Intent(activity, WebUrlActivity.class);
            // A fixed page id is formatted into the address passed as the url extra.
            String videoUrl = String.format("https://app.example/Public/operationVideo/detial.html?id=%d", 16);
            intent.putExtra("url", videoUrl);
        } else if ("操作设置".equals(function)) {
            intent = new Intent(getHostActivity(), OperateSettingActivity.class);
        } else if ("查看详情".equals(function)) {
            ScanTicketHelper.openVipDetail(activity, null);
        } else if ("底单管理".equals(function)) {
            intent = new Intent(getHostActivity(), ImageManageActivity.class);
        }
        if (intent != null) startActivity(intent);
    }

    @SuppressLint("SetTextI18n")
    private void updateStatsUi() {
        // Does nothing until package data exists.
        if (picResult == null) return;
        // Counts become text by string concatenation, so 12 shows as "12".
        tvTotalToday.setText("" + picResult.getTodayShootNum());
        tvTotalWeek.setText("" + picResult.getWeekShootNum());

        // Example: name "A" with picNum 30 yields "A ｜ 拍照套餐剩余次数：30次".
        String statusDesc = picResult.getPicName() + " ｜ 拍照套餐剩余次数：" + picResult.getPicNum() + "次";
        tvPackageInfo.setText(statusDesc);
        tvPackageExpire.setText(picResult.getPicExpireTime());

        // This method only ever makes the detail link visible; a later status of 0 does not hide
        // it here.
        if (picResult.getPicStatus() != 0) {
            tvDetail.setVisibility(View.VISIBLE);
        }

        // Statuses 0 and 2 share the icon_scan_none image and 1 shows icon_ineffect. Any other
        // value leaves the current image unchanged.
        switch (picResult.getPicStatus()) {
            case 0:
            case 2:
                ivPackageStatus.setImageResource(R.drawable.icon_scan_none);
                break;
            case 1:
                ivPackageStatus.setImageResource(R.drawable.icon_ineffect);
                break;
        }
    }
}
