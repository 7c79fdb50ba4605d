package app.view;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import app.main.core.ui.base.mvp.BaseView;
import com.prinonia.xbd.view.ui.post.bean.HttpStatisticalReportBean;

/**
 * View contract for a statistical report with title and value texts.
 */
public interface StatisticsReportView extends BaseView {
    TextView getTitleText();

    Activity getActivity();
    Activity getViewActivity();

    TextView getValueText();

    /**
     * Each method renders one bean nested in HttpStatisticalReportBean.
     */
    void showFlist(HttpStatisticalReportBean.FlistBean flistBean);

    void showBlist(HttpStatisticalReportBean.BlistBean blistBean);

    /**
     * Returns a Context despite the name.
     */
    Context getContent();

}
