package app.view;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import app.main.core.ui.base.mvp.BaseView;
import com.prinonia.xbd.view.ui.post.bean.HttpStatisticalReportBean;

/**
 * View contract for a statistical report with start and end time texts.
 */
public interface StatisticsReportView extends BaseView {
    TextView getStartTimeText();

    Activity getActivity();
    Activity getViewActivity();

    TextView getEndTimeText();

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
