/*
 * Hosts three pickup modes as fragments under a tab bar, with a fourth tab that closes the screen,
 * and remembers the last mode used. initView loads or creates a single SettingLitepal row, builds
 * the tabs and then clicks the saved tab, which runs the tab listener and showTabFragment like a
 * user tap. Each show method hides the other two fragments, adds its own on first use or shows it
 * again, sets the torch row's visibility and stores its index in the setting row. onActivityResult
 * and onDestroy work on whichever of the three fragment fields have been created.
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
import app.common.core.module.widget.tab.listener.TabEntity;
import app.common.core.module.widget.tab.entity.TabItem;
import app.common.core.module.widget.tab.listener.OnTabSelectListener;

import java.util.ArrayList;

import org.litepal.LitePal;

public class TakePullActivity extends BaseActivity {


    /**
     * Persisted settings row read in initView; its takeIndex holds the last shown mode, 0 scan, 1
     * mobile or 2 send number, and the show methods rewrite it.
     */
    private SettingLitepal setting;
    /**
     * The three fragment fields stay null until their tab is first chosen, then keep the same
     * instance for hide and show, so each mode keeps its state while another is visible.
     */
    private BaseFragment scanFragment;
    private BaseFragment mobileFragment;
    private BaseFragment sendNoFragment;

    @BindView(R.id.activity_take_pull_ctl_tabs)
    public CommonTabLayout tabControls;
    @BindView(R.id.activity_take_pull_tv_lightStatus)
    public TextView tvLight;

    @BindView(R.id.flash_img)
    public ImageView flash_img;

    /**
     * Both the select and reselect callbacks land here, so reselecting a tab follows the same path
     * as selecting it.
     */
    public static void dispatchTabSelect(TakePullActivity activity, int position){
        activity.showTabFragment(position);
    }

    /**
     * The null-or-hidden checks skip a fragment that is already visible, so reselecting its tab
     * neither rebuilds the transaction nor rewrites the saved index. Position 3 is the closing tab
     * and finishes the activity.
     */
    private void showTabFragment(int position) {
        switch (position) {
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
        // Hiding the other two and showing this one in a single commit leaves exactly one mode
        // visible, which onActivityResult relies on.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (scanFragment != null)
            transaction.hide(scanFragment);

        if (sendNoFragment != null)
            transaction.hide(sendNoFragment);

        if (mobileFragment == null) {
            // The fragment is stored in the field inside the add call, so a later call takes the
            // show branch instead of adding a duplicate.
            transaction.add(R.id.activity_take_pull_fl_fragments,
                    mobileFragment = new MobilePullFragment(), MobilePullFragment.class.getSimpleName())
                    .commit();
        } else {
            transaction.show(mobileFragment)
                    .commit();
        }

        ((View)tvLight.getParent()).setVisibility(View.GONE);

        // Saving the index here is what makes the next launch reopen this tab.
        setting.setTakeIndex(1);
        setting.saveOrUpdate("takeIndex=?", setting.getTakeIndex()+"");
    }

    /**
     * Only the scan mode shows the torch row; the other two show methods hide it with GONE.
     */
    private void showScanFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mobileFragment != null)
            transaction.hide(mobileFragment);

        if (sendNoFragment != null)
            transaction.hide(sendNoFragment);

        if (scanFragment == null) {
            transaction.add(R.id.activity_take_pull_fl_fragments,
                    scanFragment = new ScanPullFragment(), ScanPullFragment.class.getSimpleName())
                    .commit();
        } else {
            transaction.show(scanFragment)
                    .commit();
        }

        ((View)tvLight.getParent()).setVisibility(View.VISIBLE);

        setting.setTakeIndex(0);
        setting.saveOrUpdate("takeIndex=?", setting.getTakeIndex()+"");
    }

    private void showSendNoFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (scanFragment != null)
            transaction.hide(scanFragment);

        if (mobileFragment != null)
            transaction.hide(mobileFragment);

        if (sendNoFragment == null) {
            transaction.add(R.id.activity_take_pull_fl_fragments,
                    sendNoFragment = new SendNoPullFragment(), SendNoPullFragment.class.getSimpleName())
                    .commit();
        } else {
            transaction.show(sendNoFragment)
                    .commit();
        }

        ((View)tvLight.getParent()).setVisibility(View.GONE);

        setting.setTakeIndex(2);
        setting.saveOrUpdate("takeIndex=?", setting.getTakeIndex()+"");
    }


    @Override
    public int getLayoutId() {
        // Besides returning the layout, this locks the screen to portrait and makes the status bar
        // transparent.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 手动(竖屏)
        setTransparentStatusBar();
        return R.layout.activity_take_pull;
    }

    @Override
    public void initView() {
        // findFirst gives null on an empty table, so a default row is created and saved, giving
        // the show methods a row to update.
        setting = LitePal.findFirst(SettingLitepal.class);
        if (setting == null) {
            setting = new SettingLitepal();
            setting.save();
        }

        // 0-2
        if (setting.getTakeIndex() < 0 || setting.getTakeIndex() > 2){
            // A stored value outside 0 to 2 falls back to the scan tab, so the restore click below
            // can never pick the closing tab 3.
            setting.setTakeIndex(0);
        }

        // The three arrays run in parallel and must keep this order, because index i becomes tab
        // position i, and showTabFragment maps positions 0 to 3 to scan, mobile, send number and
        // finish.
        String[] titles = {"扫描取件", "电话取件", "货号取件", "结束取件"};
        int[] iconSelects = {R.drawable.icon_scan_exit_, R.drawable.icon_mobile_exit, R.drawable.icon_sendno_exit_, R.drawable.icon_pull_exit_};
        int[] icons = {R.drawable.icon_scan_exit, R.drawable.icon_mobile_exit, R.drawable.icon_sendno_exit, R.drawable.icon_pull_exit};

        ArrayList<TabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabItem(titles[i], iconSelects[i], icons[i]));
        }

        // The listener must be set before the restore click below, since that click only takes
        // effect through this listener.
        tabControls.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                dispatchTabSelect(TakePullActivity.this, position);
            }

            @Override
            public void onTabReselect(int position) {
                dispatchTabSelect(TakePullActivity.this, position);
            }
        });
        tabControls.setTabData(tabEntities);
        // The saved tab is restored by clicking its view in the tab layout's first LinearLayout
        // child. For example, takeIndex 2 clicks child 2, which calls onTabSelect(2) and then
        // showSendNoFragment. The child count check avoids an index past the last tab.
        if (tabControls.getChildCount() > 0 && tabControls.getChildAt(0) instanceof LinearLayout) {
            ViewGroup childLayout = (ViewGroup) tabControls.getChildAt(0);
            if (childLayout != null && childLayout.getChildCount() > setting.getTakeIndex())
                childLayout.getChildAt(setting.getTakeIndex()).performClick();
        }
    }

    /**
     * 将请求码164的结果转发给当前显示的fragment
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 164:
                // Checked in the order scan, mobile, send number; only one fragment is visible at
                // a time, so only that one receives the result.
                if (scanFragment != null && !scanFragment.isHidden()) {
                    scanFragment.onActivityResult(requestCode, resultCode, data);
                } else if (mobileFragment != null && !mobileFragment.isHidden()) {
                    mobileFragment.onActivityResult(requestCode, resultCode, data);
                } else if (sendNoFragment != null && !sendNoFragment.isHidden()){
                    sendNoFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    @OnClick({R.id.activity_take_pull_ll_back, R.id.activity_take_pull_ll_light})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_take_pull_ll_back:
                finish();
                break;
            case R.id.activity_take_pull_ll_light:
                // The label and icon are set to the action the next tap will do: after the torch
                // turns off they offer turning it on, and after it turns on they offer turning it
                // off.
                if (ScanCameraManager.peekInstance().isTorchOn()){
                    ScanCameraManager.peekInstance().setTorch(false);
                    tvLight.setText("开灯");
                    flash_img.setImageResource(R.drawable.icon_flash_light_on2);
                }
                else{
                    ScanCameraManager.peekInstance().setTorch(true);
                    tvLight.setText("关灯");
                    flash_img.setImageResource(R.drawable.icon_flash_light_off2);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Any created fragments are removed in one transaction. commitAllowingStateLoss is used
        // because onDestroy can run after the state is saved, when a plain commit would throw.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (scanFragment != null){
            transaction.remove(scanFragment);
        }
        if (mobileFragment != null){
            transaction.remove(mobileFragment);
        }
        if (sendNoFragment != null){
            transaction.remove(sendNoFragment);
        }
        transaction.commitAllowingStateLoss();

        // The fields are cleared so the destroyed activity no longer holds the fragment instances.
        scanFragment = null;
        mobileFragment = null;
        sendNoFragment = null;

        super.onDestroy();
    }
}
