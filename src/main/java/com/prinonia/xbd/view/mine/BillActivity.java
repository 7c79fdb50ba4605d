/*
 * Bill screen with two tabs, recharge records and statistical report. Each tab is a fragment in a
 * ViewPager linked to a TabLayout. initView builds the titles and fragments lists in matching
 * order, so index i of one belongs with index i of the other, and the pager adapter reads both.
 * Back finishes the activity, and returning to the activity sets the shared AppConstants.pageState
 * to 9.
 */
package com.prinonia.xbd.view.mine;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.base.BaseFragment;

import app.AppConstants;

import java.util.ArrayList;

public class BillActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tab_bill)
    public TabLayout tabBill;
    @BindView(R.id.vp_bill)
    public ViewPager vpBill;

    /**
     * Tab titles, in the same order and of the same length as fragments; getPageTitle indexes this
     * list with pager positions.
     */
    private ArrayList<String> titles;
    private ArrayList<BaseFragment> fragments;

    @Override
    public void initView() {
        //设置标题
        tvTitle.setText("账单");

        titles = new ArrayList<>();
        titles.add("充值记录");
        titles.add("统计报表");

        fragments = new ArrayList<>();
        // The fragments are created once here, and getItem returns these same instances.
        fragments.add(RechargeRecordFragment.newInstance());
        fragments.add(StatisticalReportFragment.newInstance());

        // FragmentPagerAdapter keeps created fragments in the fragment manager, so getItem is only
        // asked for a position whose fragment does not exist there yet.
        vpBill.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        //关联
        tabBill.setupWithViewPager(vpBill);
    }

    @Override
    public int getLayoutId(){
        return R.layout.activity_bill;
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Runs when the activity comes back after being stopped, and writes 9 into the shared
     * pageState whatever its earlier value was.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (AppConstants.pageState == 0) {
        }
        AppConstants.pageState = 9;
    }

}
