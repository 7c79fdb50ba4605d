/*
 * Screen for editing a third-party template: ButterKnife binds the views, ThirdTemplatePresenter
 * loads and submits the data, and the activity answers the presenter through the TemplateView
 * getters, handing out its edit texts, text views, card views and picker state. Two hour pickers
 * share timeList and guard each other through startIndex and endIndex, which stay -1 until the
 * user picks. Every click goes through onViewClicked, and finishing goes through finishScreen,
 * which decides whether RESULT_OK is returned.
 */
package com.prinonia.xbd.view.ui.post.template;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.RelevantLitepal;
import com.prinonia.xbd.view.ui.post.ui.WebActivity;

import cn.qqtheme.framework.picker.OptionPicker;

import app.post.pull.ThirdTemplatePresenter;
import app.view.TemplateView;
import app.ui.main.common.util.StringUtils;
import app.core.base.ui.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Describe: 编辑第三方模板
 */
public class EditThirdTemplateActivity extends BaseActivity implements TemplateView {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.et_tempName)
    public EditText etTempName;
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    @BindView(R.id.tv_tempContent)
    public TextView tvTempContent;

    @BindView(R.id.tv_cost)
    public TextView tvCost;
    @BindView(R.id.et_third_address)
    public EditText etThirdAddress;
    @BindView(R.id.et_third_tell)
    public EditText etThirdTell;
    @BindView(R.id.tv_reason)
    public TextView tvReason;
    @BindView(R.id.tv_submit_update)
    public TextView tvSubmitUpdate;
    @BindView(R.id.tv_submit)
    public TextView tvSubmit;
    @BindView(R.id.tv_noticing)
    public TextView tvNoticing;
    @BindView(R.id.tv_template_Tip)
    public TextView tvTemplateTip;

    @BindView(R.id.tv_time_start)
    public TextView tv_time_start;
    @BindView(R.id.tv_time_end)
    public TextView tv_time_end;

    /**
     * Order fixes the indexes getTextView hands out: 0 title, 1 content, 2 cost, 3 reason, 4
     * noticing.
     */
    @BindViews({R.id.tv_title, R.id.tv_tempContent, R.id.tv_cost,
            R.id.tv_reason, R.id.tv_noticing})
    public List<TextView> textViews;
    /**
     * Order fixes the getCardView indexes: 0 address, 1 phone, 2 start time, 3 end time.
     */
    @BindViews({R.id.cc_address, R.id.cc_phone, R.id.cc_time_start, R.id.cc_time_end})
    public List<CCardView> ccViews;

    private OptionPicker startPicker, endPicker;
    /**
     * Filled by initTimePickers with 24 entries "00:00" to "23:00"; both pickers show it and
     * selectPickerTimes matches against it.
     */
    private List<String> timeList = new ArrayList<>();
    /**
     * -1 means no start hour has been picked yet, which switches off the end picker's check
     * against it.
     */
    private int startIndex = -1;
    private int endIndex = -1;

    private ThirdTemplatePresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_third2;
    }

    @Override
    public void initView() {
        presenter = new ThirdTemplatePresenter(this, this);
        presenter.initData();
        // getStringExtra gives "" for a missing extra, so with a "tid" the submit button is
        // relabelled as saving a new template, and without one the update button's container is
        // hidden.
        if (!StringUtils.isEmpty(getStringExtra("tid"))) {
            tvSubmit.setText("保存新模板");
        } else {
            ((View) tvSubmitUpdate.getParent()).setVisibility(View.GONE);
        }
        initTimePickers();
    }

    private void initTimePickers() {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            items.add(String.format("%d:00", i));
            // %02d pads to two digits, so hour 9 becomes "09:00"; this is the format
            // selectPickerTimes has to match.
            timeList.add(String.format("%02d:00", i));
        }
        startPicker = new OptionPicker(this, timeList);
        startPicker.setTitleText("请选择开始营业时间");
        // Index 9 preselects "09:00" in the wheel; startIndex stays -1 until a pick is confirmed.
        startPicker.setSelectedIndex(9);
        startPicker.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        //监听选项点击事件
        startPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String option) {
                // Rejects a start after a chosen end but allows equal hours: with end 18, picking
                // 20 shows a toast and leaves startIndex and the label unchanged, while picking 18
                // is accepted.
                if (getEndIndex(EditThirdTemplateActivity.this) >= 0 && index > getEndIndex(EditThirdTemplateActivity.this)) {
                    ToastUtils.makeText(EditThirdTemplateActivity.this, "开始营业时间不能大于结束时间").show();
                    return;
                }
                setStartIndex(EditThirdTemplateActivity.this, index);
                String time = (String) getTimeList(EditThirdTemplateActivity.this).get(index);
                tv_time_start.setText(time);
            }
        });
        endPicker = new OptionPicker(this, timeList);
        endPicker.setTitleText("请选择结束营业时间");
        // Index 22 preselects "22:00"; endIndex stays -1 until a pick is confirmed.
        endPicker.setSelectedIndex(22);
        endPicker.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        //监听选项点击事件
        endPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String option) {
                // Mirror of the start check: with start 9, picking 8 is refused, and picking 9 or
                // later is stored and shown.
                if (getStartIndex(EditThirdTemplateActivity.this) >= 0 && index < getStartIndex(EditThirdTemplateActivity.this)) {
                    ToastUtils.makeText(EditThirdTemplateActivity.this, "结束营业时间不能小于开始时间").show();
                    return;
                }
                setEndIndex(EditThirdTemplateActivity.this, index);
                String time = (String) getTimeList(EditThirdTemplateActivity.this).get(index);
                tv_time_end.setText(time);
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.iv_delete, R.id.tv_submit, R.id.tv_submit_update,
            R.id.tv_template_Tip, R.id.ll_time_start, R.id.ll_time_end})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_time_start:
                startPicker.show();
                break;
            case R.id.ll_time_end:
                endPicker.show();
                break;
            case R.id.ll_back:
                // Leaving by the layout's back button always sets RESULT_OK, unlike the hardware
                // back key in onKeyUp.
                finishScreen(true);
                break;
            case R.id.iv_delete:
                if (!StringUtils.isEmpty(etTempName.getText().toString())) {
                    etTempName.setText("");
                }
                break;
            case R.id.tv_submit_update:
                // Both buttons submit through the presenter, the update button with true and the
                // plain submit button with false.
                presenter.submit(true);
                break;
            case R.id.tv_submit:
                presenter.submit(false);
                break;
            case R.id.tv_template_Tip:
                // The web page id comes from the first stored RelevantLitepal row; when there is
                // none or its illegality value is empty, a fixed id is sent instead.
                RelevantLitepal relevantLitepal = LitePal.findFirst(RelevantLitepal.class);
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "relevant/illegalityInfo");
                if (relevantLitepal == null || StringUtils.isEmpty(relevantLitepal.getIllegality())) {
                    intent.putExtra("id", "MDAwMDAwMDAwMLOHc54");
                } else {
                    intent.putExtra("id", relevantLitepal.getIllegality());
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * Static accessors let the anonymous picker listeners read and write the index fields; each
     * setter returns the value it stored.
     */
    public static int getEndIndex(EditThirdTemplateActivity activity) {
        return activity.endIndex;
    }

    public static int setEndIndex(EditThirdTemplateActivity activity, int endIndex) {
        activity.endIndex = endIndex;
        return endIndex;
    }

    public static int getStartIndex(EditThirdTemplateActivity activity) {
        return activity.startIndex;
    }

    public static int setStartIndex(EditThirdTemplateActivity activity, int startIndex) {
        activity.startIndex = startIndex;
        return startIndex;
    }

    /**
     * Returns the raw list, so callers cast each element back to String.
     */
    public static List getTimeList(EditThirdTemplateActivity activity) {
        return activity.timeList;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed on release and the activity finishes through
        // finishScreen(false), so super's default back handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finishScreen(false);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public String getStringExtra(String tagName) {
        // Never returns null: an absent extra becomes "".
        String temp = getIntent().getStringExtra(tagName);
        if (temp == null) temp = "";
        return temp;
    }

    @Override
    public HttpTemplateResult.ListThirdBean getThirdBean(String tagName) {
        // Returns the parcelable stored under tagName, or null when the intent has none.
        HttpTemplateResult.ListThirdBean bean = getIntent().getParcelableExtra(tagName);
        if (bean == null) {
            return null;
        }
        return bean;
    }


    @Override
    public void finishScreen(boolean isOK) {
        // RESULT_OK is set when isOK is true or the starting intent carries a "FINISH_OK" extra;
        // otherwise no result is set before finishing.
        if (isOK || getIntent().hasExtra("FINISH_OK")) setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void selectPickerTimes(String startTime, String endTime) {
        // Defaults match the pickers' initial 09:00 and 22:00; a time not found in timeList, such
        // as "9:00" without padding, keeps its default. Only the wheel positions change:
        // startIndex, endIndex and the two time labels are not touched.
        int start = 9;
        int end = 22;
        for (int i = 0; i < timeList.size(); i++) {
            if (timeList.get(i).equals(startTime)) {
                start = i;
            }
            if (timeList.get(i).equals(endTime)) {
                end = i;
            }
        }
        startPicker.setSelectedIndex(start);
        endPicker.setSelectedIndex(end);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public EditText getFirstEditText() {
        return etTempName;
    }

    @Override
    public EditText getPhoneEdit() {
        return etThirdTell;
    }

    @Override
    public EditText getAddressEdit() {
        return etThirdAddress;
    }

    @Override
    public TextView getTextView(int index) {
        // List.get throws for an index outside 0 to 4.
        return textViews.get(index);
    }

    @Override
    public TextView getTextView2(int index) {
        switch (index) {
            case 0:
                return tv_time_start;
            case 1:
                return tv_time_end;
        }
        // Any index other than 0 or 1 falls back to the start time label.
        return tv_time_start;
    }

    @Override
    public CCardView getCardView(int index) {
        // An out-of-range index gives null rather than throwing, unlike getTextView.
        return index < 0 || index >= ccViews.size() ? null : ccViews.get(index);
    }

    @Override
    public ImageView getImageView() {
        return ivDelete;
    }
}
