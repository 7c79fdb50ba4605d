/*
 * Shows a statistics report for a date range chosen with start and end pickers.
 * OrderReportPresenter is created in initListeners with this fragment for both arguments and
 * loaded at once. After that, the report is requested again on every onResume and on each tap of
 * the search view. Through StatisticsReportView the fragment gives the presenter its activity, its
 * context and the two date TextViews. It receives the report as two beans, shown with unit
 * suffixes in twelve TextViews.
 */
package com.prinonia.xbd.view.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.ui.post.bean.HttpStatisticalReportBean;

import app.post.pull.OrderReportPresenter;
import app.view.StatisticsReportView;

public class StatisticalReportFragment extends BaseFragment implements StatisticsReportView {

	@BindView(R.id.tv_search)
	public TextView tvSearch;
	@BindView(R.id.tv_start_time)
	public TextView tvStartTime;
	@BindView(R.id.tv_end_time)
	public TextView tvEndTime;

	@BindView(R.id.tv_HSmsNum)
	public TextView tvHSmsNum;
	@BindView(R.id.tv_HCallNum)
	public TextView tvHCallNum;
	@BindView(R.id.tv_Score)
	public TextView tvScore;
	@BindView(R.id.tv_ASmsNum)
	public TextView tvASmsNum;
	@BindView(R.id.tv_ACallNum)
	public TextView tvACallNum;
	@BindView(R.id.tv_AMoney)
	public TextView tvAMoney;
	@BindView(R.id.tv_PSmsNum)
	public TextView tvPSmsNum;
	@BindView(R.id.tv_PCallNum)
	public TextView tvPCallNum;
	@BindView(R.id.tv_PMoney)
	public TextView tvPMoney;
	@BindView(R.id.tv_buySmsNum)
	public TextView tvBuySmsNum;
	@BindView(R.id.tv_buyCallNum)
	public TextView tvBuyCallNum;
	@BindView(R.id.tv_buyMoney)
	public TextView tvBuyMoney;

	/**
	 * Set in initListeners and used without a null check in onResume and onViewClicked, so
	 * initListeners must run before either.
	 */
	private OrderReportPresenter orderReportPresenter;

	/**
	 * The arguments Bundle is empty; no arguments are read back anywhere in this class.
	 */
	public static StatisticalReportFragment newInstance() {
		Bundle args = new Bundle();
		StatisticalReportFragment fragment = new StatisticalReportFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View createRootView() {
		// Inflated with no parent; the caller attaches the returned view.
		return LayoutInflater.from(getContext()).inflate(R.layout.fragment_statistical_report, null, false);
	}

	@Override
	public void initListeners() {
		orderReportPresenter = new OrderReportPresenter(this, this);
		// load() runs once here, while requestOrderNum runs on each onResume, so the figures are
		// fetched again whenever the fragment returns to the foreground.
		orderReportPresenter.load();

	}

	@Override
	public void onResume() {
		super.onResume();
		//获取页面报表
		orderReportPresenter.requestOrderNum();
	}

	@OnClick({R.id.tv_search, R.id.tv_start_time, R.id.tv_end_time})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_search:
				//获取页面报表
				orderReportPresenter.requestOrderNum();
				break;
			case R.id.tv_start_time:
				// The presenter opens the pickers and can reach the date views through
				// getStartTimeText and getEndTimeText.
				orderReportPresenter.showStartPicker();
				break;
			case R.id.tv_end_time:
				orderReportPresenter.showEndPicker();
				break;
		}
	}


	@Override
	public void showFlist(HttpStatisticalReportBean.FlistBean bean) {
		// Each value is joined to a unit suffix by string concatenation, so a value of 12 shows as
		// "12" followed by the unit; an object getter returning null would show "null".
		tvHSmsNum.setText(((bean.getHSmsNum()) + "条"));
		tvHCallNum.setText((bean.getHCallNum() + "条"));
		tvScore.setText(bean.getScore()+"分");
		tvASmsNum.setText((bean.getASmsNum() + "条"));
		tvACallNum.setText((bean.getACallNum() + "条"));
		tvAMoney.setText((bean.getAMoney() + "元"));
	}

	@Override
	public void showBlist(HttpStatisticalReportBean.BlistBean bean) {
		// Fills the buy row and the P row from the second bean, with the same suffix rule as
		// showFlist.
		tvBuySmsNum.setText(((bean.getBuySmsNum()) + "条"));
		tvBuyCallNum.setText((bean.getBuyCallNum() + "条"));
		tvBuyMoney.setText(bean.getBuyMoney()+"元");
		tvPSmsNum.setText((bean.getPSmsNum() + "条"));
		tvPCallNum.setText((bean.getPCallNum() + "条"));
		tvPMoney.setText((bean.getPMoney() + "元"));
	}

	@Override
	public Activity getViewActivity() {
		// Returns the attached activity as BaseFragment provides it, not getActivity() directly.
		return getAttachedActivity();
	}

	@Override
	public Context getContent() {
		return getContext();
	}

	@Override
	public TextView getStartTimeText() {
		// Hands the presenter the view it reads the start date from and writes it to.
		return tvStartTime;
	}

	@Override
	public TextView getEndTimeText() {
		return tvEndTime;
	}
}
