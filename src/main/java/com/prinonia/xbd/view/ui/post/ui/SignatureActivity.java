/*
 * Runs a two-page signature screen. initData builds one argument Bundle from the launching
 * intent's "sid" and "is_select_template" extras, gives it to a SystemSignFragment2 page and a
 * CustomSignFragment page, and shows both in a pager with swiping turned off, served by the inner
 * adapter. Activity results go to whichever page is current. The customer button replaces this
 * screen with CustomerSignActivity, and finish adds a slide-down transition when the intent
 * carried "type". The fragments list is shared with the adapter and nulled in onDestroy, after
 * which the adapter reports zero pages.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.ui.post.fragment.CustomSignFragment;
import com.prinonia.xbd.view.ui.post.fragment.SystemSignFragment2;
import com.prinonia.xbd.view.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Function: 签名页
 */
public class SignatureActivity extends BaseActivity {

    @BindView(R.id.activity_signature_vp_pagers)
    public NoScrollViewPager vpPagers;
    private SystemSignFragment2 systemSignFragment;
    private CustomSignFragment customSignFragment;
    /**
     * Page list read by ViewPagerFragmentAdapter. Index 0 is the system page and index 1 the
     * custom page, an order that onActivityResult depends on.
     */
    private List<BaseFragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_signature;
    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        // "sid" is copied only when the intent has it, so the key is absent from the page
        // arguments otherwise.
        if (getIntent().hasExtra("sid")) {
            bundle.putString("sid", getIntent().getStringExtra("sid"));
        }
        // Defaults to false when the launching intent omits the flag.
        bundle.putBoolean("is_select_template", getIntent().getBooleanExtra("is_select_template", false));
        systemSignFragment = new SystemSignFragment2();
        systemSignFragment.setArguments(bundle);
        fragments.add(systemSignFragment);
        customSignFragment = new CustomSignFragment();
        // The same Bundle object is passed to both pages, so they start from identical arguments.
        customSignFragment.setArguments(bundle);
        fragments.add(customSignFragment);
        ViewPagerFragmentAdapter mAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        vpPagers.setAdapter(mAdapter);
        vpPagers.setScroll(false);
        // Every callback in this listener is empty, so page changes trigger no extra work here.
        vpPagers.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only one fragment receives the result: the page currently shown in the pager.
        if (systemSignFragment != null && vpPagers.getCurrentItem() == 0) {
            systemSignFragment.onActivityResult(requestCode, resultCode, data);
        } else if (customSignFragment != null && vpPagers.getCurrentItem() == 1) {
            customSignFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the list is cleared and nulled, the adapter's getCount returns 0.
        fragments.clear();
        fragments = null;
    }

    /**
     * The binding class delivers clicks from the three listed views here; any other id falls to
     * the empty default.
     */
    @OnClick({R.id.activity_signature_ll_back, R.id.activity_signature_ll_contactService, R.id.tv_sign_customer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_signature_ll_back:
                finish();
                break;
            case R.id.activity_signature_ll_contactService:
                startActivity(new Intent(this, CustomServiceActivity.class));
                break;
            case R.id.tv_sign_customer:
                startCustomerSign();
                break;
            default:

        }
    }

    /**
     * Forwards only the template flag, not "sid". The zero animations make the swap instant, and
     * finish removes this screen so back does not return to it. The overridden finish below may
     * then set its own transition when the intent has "type".
     */
    private void startCustomerSign() {
        Intent intent = new Intent(this, CustomerSignActivity.class);
        intent.putExtra("is_select_template", getIntent().getBooleanExtra("is_select_template", false));
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * The transition is set after super.finish(), so it applies to this close. Only launches that
     * supplied a "type" extra get the slide-down exit; others keep the default.
     */
    @Override
    public void finish() {
        super.finish();
        if (getIntent().hasExtra("type")) {
            overridePendingTransition(R.anim.anim_activity_static, R.anim.anim_top_to_bottom);
        }
    }

    /**
     * Serves pages straight from the outer fragments list, so that list must exist before
     * setAdapter is called, as it does in initData.
     */
    public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

        public ViewPagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            // Returns 0 once onDestroy has nulled the list.
            return fragments != null ? fragments.size() : 0;
        }
    }
}
