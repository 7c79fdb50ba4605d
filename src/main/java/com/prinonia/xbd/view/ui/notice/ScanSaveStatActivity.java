/*
 * Hosts a scan statistics screen with three tabs, each backed by a fragment that is created on
 * first use and placed in the fl_fragments container. A tap on a tab frame marks only that frame
 * selected and calls selectTab, which passes the cached fragment (or null) to showFragment.
 * showFragment hides the other tabs, then either shows the cached fragment or creates, stores and
 * adds a new one tagged with its class's simple name. initView recovers fragments by those tags
 * after recreation and then opens the date tab; onDestroy removes every cached fragment and clears
 * the fields.
 */
package com.prinonia.xbd.view.ui.notice;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.fragment.StatAccountFragment;
import com.prinonia.xbd.view.ui.notice.fragment.StatDateFragment;
import com.prinonia.xbd.view.ui.notice.fragment.StatExpressFragment;

public class ScanSaveStatActivity extends BaseActivity {

    /**
     * Cached tab fragments; each stays null until its tab is first shown or until initView finds
     * one already attached under its tag.
     */
    private StatDateFragment dateFragment;
    private StatExpressFragment expressFragment;
    private StatAccountFragment accountFragment;

    /**
     * Valid tab positions run from 0 to TAB_COUNT - 1, one per cached fragment.
     */
    private static final int TAB_COUNT = 3; //选项卡的数量


    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_save_stat;
    }

    @BindView(R.id.fl_date)
    public FrameLayout flDate;
    @BindView(R.id.fl_express)
    public FrameLayout flExpress;
    @BindView(R.id.fl_account)
    public FrameLayout flAccount;


    /**
     * Maps a tab position to its cached fragment; any position other than 0, 1 or 2 gives null, as
     * does a tab not yet created.
     */
    private @Nullable Fragment getFragment(int pos) {
        Fragment fragment = null;
        switch (pos) {
            case 0:
                fragment = dateFragment;
                break;
            case 1:
                fragment = expressFragment;
                break;
            case 2:
                fragment = accountFragment;
                break;
            default:
                break;
        }
        return fragment;
    }


    /**
     * Going through performClick rather than selectTab also runs onViewClicked, so the frames'
     * selected state changes along with the fragment.
     */
    private void clickDateTab() {
        flDate.performClick();
    }

    private void showFragment(@Nullable Fragment fragment, int pos) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        //隐藏
        for (int i = 0; i <= TAB_COUNT; i++) {
            if (i != pos) {
                Fragment temp = getFragment(i);
                if (temp != null) {
                    ft.hide(temp);
                }
            }
        }
        // commitAllowingStateLoss goes ahead even if the activity state is already saved; the
        // change may then be lost on restore.
        ft.commitAllowingStateLoss();
        //显示
        ft = fragmentManager.beginTransaction();
        // The new fragment is stored in its field before being added, so the next selectTab for
        // this position takes the show branch instead of adding a second copy.
        if (fragment == null) {
            switch (pos) {
                case 0:
                    dateFragment = new StatDateFragment();
                    fragment = dateFragment;
                    break;
                case 1:
                    expressFragment = new StatExpressFragment();
                    fragment = expressFragment;
                    break;
                case 2:
                    accountFragment = new StatAccountFragment();
                    fragment = accountFragment;
                    break;
            }

            // Reached only for a pos outside 0–2, where nothing was created.
            if (fragment == null) {
                return;
            }
            // The simple class name tag is what initView looks up to recover this fragment after
            // recreation.
            ft.add(R.id.fl_fragments, fragment, fragment.getClass().getSimpleName());
        } else {
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    private void selectTab(int pos) {
        if (pos >= 0 && pos < TAB_COUNT) {
            switch (pos) {
                case 0:
                    showFragment(dateFragment, pos);
                    break;
                case 1:
                    showFragment(expressFragment, pos);
                    break;
                case 2:
                    showFragment(accountFragment, pos);
                    break;
            }
        }
    }


    @Override
    public void initView() {
        TextView tvTitle = findViewById(R.id.include_header_ll_title);
        tvTitle.setText("扫码统计");
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager may still hold fragments added under these tags;
        // reusing them keeps showFragment from adding duplicates. A missing tag leaves the field
        // null, so the tab is created on first show.
        dateFragment = (StatDateFragment) fm.findFragmentByTag(StatDateFragment.class.getSimpleName());
        expressFragment = (StatExpressFragment) fm.findFragmentByTag(StatExpressFragment.class.getSimpleName());
        accountFragment = (StatAccountFragment) fm.findFragmentByTag(StatAccountFragment.class.getSimpleName());
        // Posted to run later on the main thread instead of inside initView; the click selects the
        // date tab through onViewClicked.
        flDate.post(() -> clickDateTab());

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * All cached fragments are removed in one transaction and their fields nulled before
     * super.onDestroy.
     */
    @Override
    public void onDestroy() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        if (dateFragment != null) {
            ft.remove(dateFragment);
            dateFragment = null;
        }
        if (expressFragment != null) {
            ft.remove(expressFragment);
            expressFragment = null;
        }
        if (accountFragment != null) {
            ft.remove(accountFragment);
            accountFragment = null;
        }

        ft.commitAllowingStateLoss();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default back handling after finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @OnClick({R.id.include_header_ll_back, R.id.fl_date, R.id.fl_express, R.id.fl_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_date:
                flDate.setSelected(true);
                flExpress.setSelected(false);
                flAccount.setSelected(false);
                selectTab(0);
                break;
            case R.id.fl_express:
                flDate.setSelected(false);
                flExpress.setSelected(true);
                flAccount.setSelected(false);
                selectTab(1);
                break;
            case R.id.fl_account:
                flDate.setSelected(false);
                flExpress.setSelected(false);
                flAccount.setSelected(true);
                selectTab(2);
                break;
            case R.id.include_header_ll_back:
                finish();
                break;
            default:
                break;
        }
    }


}
