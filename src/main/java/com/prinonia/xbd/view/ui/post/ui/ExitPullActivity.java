/*
 * Hosts three return-parcel entry screens as fragments under a four-tab bar, and the fourth tab
 * closes the activity. Every tab selection, whether from the user or from the click that initView
 * performs, goes through selectTab and then showFragment. showFragment calls one show method,
 * which hides the other two fragments, adds or re-shows its own, toggles the flashlight row and
 * writes the tab index through LitePal. initView reads that index back to pick the starting tab.
 * The three fragment fields are the shared state: each is created once, hidden when not in use and
 * removed in onDestroy.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.fragment.MobilePullFragment;
import com.prinonia.xbd.view.ui.post.fragment.ScanPullFragment;
import com.prinonia.xbd.view.ui.post.fragment.SendNoPullFragment;
import com.prinonia.xbd.view.widget.tablayout.CommonTabLayout;

import app.scan.camera.ScanCameraManager;
import app.common.core.module.widget.tab.listener.OnTabSelectListener;
import app.common.core.module.widget.tab.listener.TabEntity;
import app.common.core.module.widget.tab.entity.TabItem;

import java.util.ArrayList;

import org.litepal.LitePal;

public class ExitPullActivity extends BaseActivity {
    /**
     * The tab bar's first child is expected to be a LinearLayout holding one view per tab, because
     * initView clicks into it by index.
     */
    @BindView(R.id.activity_exit_pull_ctl_tabs)
    public CommonTabLayout            tabControls;
    /**
     * Label beside the flash icon; its parent row is visible only while the scan fragment is
     * shown.
     */
    @BindView(R.id.activity_exit_pull_tv_lightStatus)
    public TextView                   tvLight;
    @BindView(R.id.flash_img)
    public ImageView                  flash_img;
    /**
     * Created lazily on first selection and reused afterwards; null means never shown or already
     * destroyed in onDestroy.
     */
    private BaseFragment              scanFragment;
    private BaseFragment              mobileFragment;
    private BaseFragment              sendNoFragment;
    /**
     * Holds the saved tab index. initView loads or creates it before any tab is selected, and each
     * show method writes to it, so it must be set first.
     */
    private SettingLitepal settingLitepal;

    @Override
    public int getLayoutId() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTransparentStatusBar();
        return R.layout.activity_exit_pull;
    }

    @Override
    public void initView() {
        // When no row is stored yet, a default one is saved so the later saveOrUpdate calls have a
        // record to work on.
        settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if (settingLitepal == null) {
            settingLitepal = new SettingLitepal();
            settingLitepal.save();
        }
        // Only 0 to 2 are accepted, because 3 is the close tab and would finish the activity as
        // soon as it opened. For example, a stored -1 or 3 becomes 0 and the scan tab opens. The
        // reset stays in memory until a show method saves an index.
        if (settingLitepal.getExitIndex() < 0 || settingLitepal.getExitIndex() > 2) {
            settingLitepal.setExitIndex(0);
        }

        // The four arrays are read in step by index, so they must keep the same length and order.
        String[] titles = {"扫描退件", "电话退件", "货号退件", "结束退件"};
        int[] iconSelectIds = {R.drawable.icon_scan_exit_, R.drawable.icon_mobile_exit, R.drawable.icon_sendno_exit_, R.drawable.icon_pull_exit_};
        int[] iconUnselectIds = {R.drawable.icon_scan_exit, R.drawable.icon_mobile_exit, R.drawable.icon_sendno_exit, R.drawable.icon_pull_exit};
        ArrayList<TabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabItem(titles[i], iconSelectIds[i], iconUnselectIds[i]));
        }
        // Reselect takes the same path. showFragment skips a fragment that is already visible, so
        // tapping tabs 0 to 2 again does nothing, while tapping tab 3 again still closes the
        // screen.
        tabControls.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                selectTab(ExitPullActivity.this, position);
            }

            @Override
            public void onTabReselect(int position) {
                selectTab(ExitPullActivity.this, position);
            }
        });
        tabControls.setTabData(tabEntities);
        // The stored tab is restored by clicking its tab view, which depends on the tab bar's own
        // click handling reaching the listener above. If the first child is not a LinearLayout, or
        // has too few children, no fragment is shown.
        if (tabControls.getChildCount() > 0 && tabControls.getChildAt(0) instanceof LinearLayout) {
            ViewGroup childAt = (ViewGroup) tabControls.getChildAt(0);
            if (null != childAt && childAt.getChildCount() > settingLitepal.getExitIndex()) {
                childAt.getChildAt(settingLitepal.getExitIndex()).performClick();
            }
        }
    }

    /**
     * Static entry point used by the tab listener; it only forwards to the given activity's
     * showFragment.
     */
    public static void selectTab(ExitPullActivity activity, int position) {
        activity.showFragment(position);
    }

    private void showFragment(int index) {
        // Indexes 0 to 2 show a fragment only if it is missing or hidden. Index 3 finishes the
        // activity unless it is already finishing. Any other value is ignored.
        switch (index) {
            case 0:
                if (scanFragment == null || scanFragment.isHidden()) {
                    showScanFragment();
                }
                break;
            case 1:
                if (mobileFragment == null || mobileFragment.isHidden()) {
                    showMobileFragment();
                }
                break;
            case 2:
                if (sendNoFragment == null || sendNoFragment.isHidden()) {
                    showSendNoFragment();
                }
                break;
            case 3:
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }

    private void showMobileFragment() {
        // Hiding the other two and showing this one in a single transaction leaves only this
        // fragment visible; fragments not yet created are skipped.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (scanFragment != null) {
            transaction.hide(scanFragment);
        }
        if (sendNoFragment != null) {
            transaction.hide(sendNoFragment);
        }

        if (mobileFragment == null) {
            mobileFragment = new MobilePullFragment();
            // On first use the fragment is added to the container, tagged with its class simple
            // name; on later uses it is only shown.
            transaction.add(R.id.activity_exit_pull_fl_fragments, mobileFragment, MobilePullFragment.class.getSimpleName()).commit();
        } else {
            transaction.show(mobileFragment).commit();
        }
        ((View) tvLight.getParent()).setVisibility(View.GONE);

        // The flashlight row was hidden above because only the scan tab uses it. The new index is
        // then written with LitePal saveOrUpdate, matching rows on exitIndex.
        settingLitepal.setExitIndex(1);
        settingLitepal.saveOrUpdate("exitIndex=?", settingLitepal.getExitIndex() + "");
    }

    private void showScanFragment() {
        // Same sequence as the mobile tab, except that the flashlight row is made visible, since
        // the torch button drives ScanCameraManager.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mobileFragment != null) {
            transaction.hide(mobileFragment);
        }
        if (sendNoFragment != null) {
            transaction.hide(sendNoFragment);
        }

        if (scanFragment == null) {
            scanFragment = new ScanPullFragment();
            transaction.add(R.id.activity_exit_pull_fl_fragments, scanFragment, ScanPullFragment.class.getSimpleName()).commit();
        } else {
            transaction.show(scanFragment).commit();
        }
        ((View) tvLight.getParent()).setVisibility(View.VISIBLE);

        settingLitepal.setExitIndex(0);
        settingLitepal.saveOrUpdate("exitIndex=?", settingLitepal.getExitIndex() + "");
    }

    private void showSendNoFragment() {
        // Mirrors the other show methods: the flashlight row is hidden and index 2 is saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (scanFragment != null) {
            transaction.hide(scanFragment);
        }
        if (mobileFragment != null) {
            transaction.hide(mobileFragment);
        }
        if (sendNoFragment == null) {
            sendNoFragment = new SendNoPullFragment();
            transaction.add(R.id.activity_exit_pull_fl_fragments, sendNoFragment, SendNoPullFragment.class.getSimpleName()).commit();
        } else {
            transaction.show(sendNoFragment).commit();
        }
        ((View) tvLight.getParent()).setVisibility(View.GONE);

        settingLitepal.setExitIndex(2);
        settingLitepal.saveOrUpdate("exitIndex=?", settingLitepal.getExitIndex() + "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request code 164 are passed on, and only to the first
        // visible fragment in the order scan, mobile, sendNo. Hidden or missing fragments never
        // receive them.
        if (resultCode == RESULT_OK && requestCode == 164) {
            if (scanFragment != null && !scanFragment.isHidden()) {
                scanFragment.onActivityResult(requestCode, resultCode, data);
            } else if (mobileFragment != null && !mobileFragment.isHidden()) {
                mobileFragment.onActivityResult(requestCode, resultCode, data);
            } else if (sendNoFragment != null && !sendNoFragment.isHidden()) {
                sendNoFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @OnClick({R.id.activity_exit_pull_ll_back, R.id.activity_exit_pull_ll_light})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_exit_pull_ll_back:
                finish();
                break;
            case R.id.activity_exit_pull_ll_light:
                // The torch state is read from ScanCameraManager rather than kept here. Turning
                // the torch off sets the label to 开灯 and the on icon; turning it on sets 关灯 and
                // the off icon.
                if (ScanCameraManager.peekInstance().isTorchOn()) {
                    ScanCameraManager.peekInstance().setTorch(false);
                    tvLight.setText("开灯");
                    flash_img.setImageResource(R.drawable.icon_flash_light_on2);
                } else {
                    ScanCameraManager.peekInstance().setTorch(true);
                    tvLight.setText("关灯");
                    flash_img.setImageResource(R.drawable.icon_flash_light_off2);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Fragments are removed before super.onDestroy. commitAllowingStateLoss is used because
        // the activity's state may already be saved by now, and a plain commit would then throw.
        // The fields are nulled afterwards so no fragment reference outlives the activity.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (scanFragment != null) {
            transaction.remove(scanFragment);
        }
        if (mobileFragment != null) {
            transaction.remove(mobileFragment);
        }
        if (sendNoFragment != null) {
            transaction.remove(sendNoFragment);
        }
        transaction.commitAllowingStateLoss();
        scanFragment = null;
        mobileFragment = null;
        sendNoFragment = null;
        super.onDestroy();
    }
}
