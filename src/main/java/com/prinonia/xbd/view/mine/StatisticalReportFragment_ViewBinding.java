/*
 * Assigns StatisticalReportFragment's fifteen view fields from the fragment's root view. It also
 * routes clicks on the search, start-date and end-date views to onViewClicked. Only the three
 * clickable views are kept in this class's own fields, because unbind needs them again to detach
 * their listeners. The other twelve are found, cast and stored straight into the fragment. unbind
 * nulls every field it set and may be called only once.
 */
package com.prinonia.xbd.view.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class StatisticalReportFragment_ViewBinding implements Unbinder {

	/**
	 * Null after unbind, which marks the bindings as cleared.
	 */
	private StatisticalReportFragment target;

	/**
	 * Held only so unbind can remove the click listener set on it.
	 */
	private View searchView;
	private View startTimeView;
	private View endTimeView;


	@UiThread
	public StatisticalReportFragment_ViewBinding(StatisticalReportFragment target, View source) {
		this.target = target;

		View view;

		// The first lookup checks that the id exists, the cast checks its type, and the error text
		// names both the field and the click method.
		view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
		target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
		searchView = view;
		// A debouncing listener, so rapid repeat taps do not request the report or open a picker
		// twice.
		searchView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onViewClicked'");
		target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
		startTimeView = view;
		startTimeView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onViewClicked'");
		target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
		endTimeView = view;
		endTimeView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});

		// These twelve display-only views need no listener, so each is found and cast in one call
		// and not kept here.
		target.tvHSmsNum = Utils.findRequiredViewAsType(source, R.id.tv_HSmsNum, "field 'tvHSmsNum'", TextView.class);
		target.tvHCallNum = Utils.findRequiredViewAsType(source, R.id.tv_HCallNum, "field 'tvHCallNum'", TextView.class);
		target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_Score, "field 'tvScore'", TextView.class);
		target.tvASmsNum = Utils.findRequiredViewAsType(source, R.id.tv_ASmsNum, "field 'tvASmsNum'", TextView.class);
		target.tvACallNum = Utils.findRequiredViewAsType(source, R.id.tv_ACallNum, "field 'tvACallNum'", TextView.class);
		target.tvAMoney = Utils.findRequiredViewAsType(source, R.id.tv_AMoney, "field 'tvAMoney'", TextView.class);
		target.tvPSmsNum = Utils.findRequiredViewAsType(source, R.id.tv_PSmsNum, "field 'tvPSmsNum'", TextView.class);
		target.tvPCallNum = Utils.findRequiredViewAsType(source, R.id.tv_PCallNum, "field 'tvPCallNum'", TextView.class);
		target.tvPMoney = Utils.findRequiredViewAsType(source, R.id.tv_PMoney, "field 'tvPMoney'", TextView.class);
		target.tvBuySmsNum = Utils.findRequiredViewAsType(source, R.id.tv_buySmsNum, "field 'tvBuySmsNum'", TextView.class);
		target.tvBuyCallNum = Utils.findRequiredViewAsType(source, R.id.tv_buyCallNum, "field 'tvBuyCallNum'", TextView.class);
		target.tvBuyMoney = Utils.findRequiredViewAsType(source, R.id.tv_buyMoney, "field 'tvBuyMoney'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		StatisticalReportFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target before the listener views means a second call throws here instead of
		// failing on the null listener views below.
		this.target = null;

		// All fifteen fields set in the constructor are nulled, so the fragment keeps no views
		// after unbinding.
		target.tvSearch = null;
		target.tvStartTime = null;
		target.tvEndTime = null;

		target.tvHSmsNum = null;
		target.tvHCallNum = null;
		target.tvScore = null;
		target.tvASmsNum = null;
		target.tvACallNum = null;
		target.tvAMoney = null;
		target.tvPSmsNum = null;
		target.tvPCallNum = null;
		target.tvPMoney = null;
		target.tvBuySmsNum = null;
		target.tvBuyCallNum = null;
		target.tvBuyMoney = null;

		// The listeners are removed before the references are dropped; each listener holds the
		// fragment through target.
		searchView.setOnClickListener(null);
		searchView = null;
		startTimeView.setOnClickListener(null);
		startTimeView = null;
		endTimeView.setOnClickListener(null);
		endTimeView = null;
	}
}
