/*
 * Deprecated search screen that hosts a month-search fragment and a long-time-search fragment in
 * one container and shows one at a time, following which of two compound buttons is checked.
 * initView sets the title and shows the month fragment first. switchFragment reuses or creates the
 * requested fragment and hides the other one. Activity results are passed on to whichever fragment
 * is visible.
 */
package com.prinonia.xbd.view.ui.notice;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.ui.notice.fragment.LongSearchFragment;
import com.prinonia.xbd.view.ui.notice.fragment.MonthSearchFragment;

/**
 * @deprecated
 * */
@Deprecated
public class LongSearchActivity extends BaseActivity {

  @BindView(R.id.include_header_ll_title) public TextView tvTitle;

  /**
   * Cached fragment references. Each stays null until it is created or found in the fragment
   * manager by its class-name tag.
   */
  private BaseFragment monthFragment, longSearchFragment;

  @Override public int getLayoutId() {
    return R.layout.activity_long_search;
  }

  @Override public void initView() {
    tvTitle.setText("查询");

    switchFragment(R.id.activity_long_search_rb_month);
  }

  /**
   * Only the back header is bound here, so the switch has a single case, which closes the
   * activity.
   */
  @OnClick(R.id.include_header_ll_back) public void onClick(View view) {
    switch (view.getId()){
      case R.id.include_header_ll_back:
        finish();
        break;
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the fragment that is not hidden receives the result, and the month fragment is checked
    // first. If neither fragment exists or both are hidden, the result goes no further than the
    // superclass.
    if (null != monthFragment && !monthFragment.isHidden()) {
      monthFragment.onActivityResult(requestCode,resultCode,data);
    } else if (null != longSearchFragment && !longSearchFragment.isHidden()) {
      longSearchFragment.onActivityResult(requestCode,resultCode,data);
    }
  }

  @OnCheckedChanged({R.id.activity_long_search_rb_month, R.id.activity_long_search_rb_longTime})
  public void onFocusChange(CompoundButton compoundButton, boolean isChecked) {
    // The listener also fires when a button becomes unchecked. Acting only when isChecked is true
    // keeps that event from switching fragments.
    if (isChecked) {
      switchFragment(compoundButton.getId());
    }
  }

  private void switchFragment(int id) {
    // Looking the fragments up by their class-name tag picks up any that the fragment manager
    // already holds, for example after the activity is recreated. Those are shown rather than
    // added a second time.
    if (monthFragment == null) {
      monthFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(
          MonthSearchFragment.class.getName());
    }
    if (longSearchFragment == null) {
      longSearchFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(
          LongSearchFragment.class.getName());
    }
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    switch (id) {
      case R.id.activity_long_search_rb_month:

        if (longSearchFragment != null) {
          transaction.hide(longSearchFragment);
        }

        if (monthFragment != null) {
          transaction.show(monthFragment);
        } else {
          monthFragment = new MonthSearchFragment();
          // Adding with the class name as tag is what lets the lookups at the top of this method
          // find this fragment on later calls.
          transaction.add(R.id.activity_long_search_fl_fragment, monthFragment,
              monthFragment.getClass().getName());
        }
        transaction.commit();
        break;

      case R.id.activity_long_search_rb_longTime:
        if (monthFragment != null) {
          transaction.hide(monthFragment);
        }
        if (longSearchFragment != null) {
          transaction.show(longSearchFragment);
        } else {
          longSearchFragment = new LongSearchFragment();
          transaction.add(R.id.activity_long_search_fl_fragment, longSearchFragment,
              longSearchFragment.getClass().getName());
        }
        transaction.commit();
        break;
    }
  }
}
