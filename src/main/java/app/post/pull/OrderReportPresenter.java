/*
 * Keeps a start and end date, defaulting to yesterday and today, shows them in the view's two text
 * fields, and lets the user change each through a date range picker. requestOrderNum posts the
 * current range to the order/buyNum endpoint and passes the Blist and Flist parts of the reply to
 * the view. startTime and endTime are shared by the picker callback, the display and the request.
 * load() must run before either picker method, because it is what creates datePicker.
 */
package app.post.pull;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpStatisticalReportBean;

import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.util.StringUtils;
import app.util.DateUtils;
import app.view.StatisticsReportView;
import app.main.core.ui.widget.picker.DateRangePicker;
import app.main.core.ui.base.mvp.BaseView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OrderReportPresenter extends BasePresenter<StatisticsReportView, BaseView> {

    private SimpleDateFormat dateFormat;

    /**
     * These hold yyyy-MM-dd strings. initDates and the picker callback write them, and
     * requestOrderNum sends them as Ftime and Ltime.
     */
    private String today,startTime,endTime;

    private DateRangePicker datePicker;


    public OrderReportPresenter(StatisticsReportView view, BaseView baseView) {
        super(view, baseView);
    }

    /**
     * The upper bound is read from endTime once, when the picker is built, so it is today's date.
     * Later changes to endTime do not move it.
     */
    private void initDatePicker() {
        //滚动月份的最小值与最大值;
        long fromTime = DateUtils.parseToMillis("2017-01-01", false);
        // endTime must already be set here, which is why initDates assigns it before calling this
        // method.
        long vtTime = DateUtils.parseToMillis(endTime, false);
        datePicker = new DateRangePicker(getView().getActivity(), new DateRangePicker.DateRangeListener() {
            @Override
            public void onDateSelected(long timestamp, int type) {//type -- 1:开始时间 其他:截止时间
                // Type 1 updates the start date in the start-time text; any other type updates the
                // end date in the end-time text.
                if(type==1){
                    startTime = DateUtils.formatMillis(timestamp, false);
                    getView().getStartTimeText().setText(startTime);
                }else{
                    endTime = DateUtils.formatMillis(timestamp, false);
                    getView().getEndTimeText().setText(endTime);
                }
            }
        }, fromTime, vtTime);
        datePicker.setCancelable(false);
        datePicker.setShowYear(false);//隐藏 年
        datePicker.setShowMonth(false);//隐藏 月
        datePicker.setShowDay(false);//隐藏 日
    }

    /**
     * Calendar.add carries into the month and year fields. On the first of a month, startTime
     * becomes the last day of the previous month.
     */
    private void initDates() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        startTime = dateFormat.format(calendar.getTime());

        System.out.println("昨天：" + dateFormat.format(calendar.getTime()));

        Calendar calendar2 = Calendar.getInstance();
        today = dateFormat.format(calendar2.getTime());
        System.out.println("今天：" + dateFormat.format(calendar2.getTime()));

        endTime = today;

        // This call comes last because initDatePicker reads endTime as the picker's upper bound.
        initDatePicker();
    }

    private void showDates() {
        getView().getStartTimeText().setText(startTime);
        getView().getEndTimeText().setText(endTime);
    }

    public void load() {
        initDates();
        showDates();
    }

    /**
     * Passing 2 makes the callback take its non-1 branch, so the chosen date replaces endTime.
     */
    public void showEndPicker() {
        datePicker.show(endTime, 2);//选中截止时间
    }

    public void requestOrderNum() {
        // Any in-flight request with the same tag is cancelled first, so only the latest range's
        // reply reaches the view. The tag matches setTag below.
        HttpRequest.cancelByTag("order/buyNum");
        getView().showLoading("加载中...", false, true);

        HttpSubscriber<HttpStatisticalReportBean> subscriber = new HttpSubscriber<HttpStatisticalReportBean>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
            }

            @Override
            public void showError(int code, String message) {
                // When the view or activity is gone or finishing, all UI work is skipped.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                // An empty server message falls back to the default failure text.
                String text = StringUtils.isEmpty(message) ? "获取失败" : message;
                getView().showToast(text);
            }

            @Override
            public void showResult(HttpResult<HttpStatisticalReportBean> result) {
                getView().hideLoading();
                // For a null or unsuccessful result, the server's message is shown if it has one,
                // otherwise the default text. The loading indicator is already hidden either way.
                if (result == null || !result.isSuccessfully()) {
                    if(result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }
                    return;
                }
                // When there is no data, the view keeps its previous content.
                if(result.getData()==null){
                    return;
                }
                HttpStatisticalReportBean.BlistBean blist=result.getData().getBlist();
                if(blist!=null){
                    getView().showBlist(blist);
                }
                HttpStatisticalReportBean.FlistBean flist=result.getData().getFlist();
                if(flist!=null){
                    getView().showFlist(flist);
                }
            }

            @Override
            public HttpStatisticalReportBean parseData(String resultData) {
                // An empty body yields null without calling Gson.
                if (StringUtils.isEmpty(resultData)) {
                    return null;
                }
                // The TypeToken subclass captures the bean type for the lenient Gson instance from
                // CommonUtils.
                Type t = new TypeToken<HttpStatisticalReportBean>() {
                }.getType();
                return CommonUtils.getLenientGson().fromJson(resultData, t);
            }
        };

        // The values are read when the request is built, so picker changes made after this call do
        // not affect this request.
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("Ftime", startTime);
        mParams.put("Ltime", endTime);

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("order/buyNum")
                .addParams(mParams)
                .setPost()
                .setPath("order/buyNum")
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);
    }

    /**
     * Passing 1 makes the callback write the chosen date into startTime and the start text.
     */
    public void showStartPicker() {
        datePicker.show(startTime, 1);//选中开始时间
    }
}
