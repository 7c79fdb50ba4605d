/*
 * Edits a message template. TemplateEditPresenter does the work and reads and writes the form
 * through the SwitchInputView getters. initView adjusts the submit controls to whether a "tid"
 * extra is present, creates the presenter and loads its data. It also makes the content field
 * scroll the page into view when touched or clicked. Clicks, activity results and EventBus events
 * are all translated into presenter calls. onDestroy releases the presenter's speech resource and
 * drops the presenter.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.event.TemplateDataEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.RelevantLitepal;
import com.prinonia.xbd.view.widget.IOSScrollView;

import app.view.SwitchInputView;
import app.post.pull.TemplateEditPresenter;
import app.scan.camera.DisplayUtil;
import app.ui.main.common.util.StringUtils;
import app.core.base.view.widget.EditTextTouchListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * 编辑模板
 */
public class EditTemplateActivity extends BaseActivity implements SwitchInputView {

    /**
     * Still in use, both as a request code in onActivityResult and as the "what" value filtered in
     * onSelectSignEvent.
     */
    @Deprecated
    public static final int REQUEST_JSON = 128;
    /**
     * Request code for the example picker; its result's "example" extra becomes the template
     * content.
     */
    public static final int REQUEST_EXAMPLE = 234;
    @BindView(R.id.activity_edit_templet_tempName)
    public EditText etTempName;
    @BindView(R.id.activity_edit_templet_et_tempContent)
    public EditText etTempContent;
    @BindView(R.id.ios_scrollView)
    public IOSScrollView scrollView;
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    @BindView(R.id.sb_long_sms)
    public Switch sbLongSms;
    @BindView(R.id.rl_long_sms)
    public RelativeLayout rlLongSms;
    @BindView(R.id.tv_submit_update)
    public TextView tvSubmitUpdate;
    @BindView(R.id.activity_edit_templet_tv_submit)
    public TextView tvSubmit;
    /**
     * The order here sets the indices for getTextView(int). For example, index 4 is the
     * send-number view, 5 is the ticket-number view and 8 is the express view. Reordering this
     * list moves every index the presenter relies on.
     */
    @BindViews({R.id.include_search_header_ll_title, R.id.activity_edit_templet_tv_signName,
            R.id.activity_edit_templet_tv_showNum, R.id.activity_edit_templet_tv_cost,
            R.id.activity_edit_templet_tv_sendNo, R.id.activity_edit_templet_tv_ticketNo,
            R.id.activity_edit_templet_tv_reason, R.id.activity_edit_templet_tv_noticing, R.id.activity_edit_templet_tv_express})
    public List<TextView> textViews;
    private TemplateEditPresenter presenter;

    @Override
    public EditText getFirstEditText() {
        return etTempName;
    }

    @Override
    public EditText getSecondEditText() {
        return etTempContent;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public TextView getTextView() {
        return tvSubmit;
    }

    @Override
    public TextView getTextView(int index) {
        // Valid indices are 0 to 8; any other index throws from the list.
        return textViews.get(index);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_templet2;
    }

    @Override
    public void initView() {
        // With a "tid" extra, the main button is relabelled to save a new template and the update
        // button stays visible. Without one, the whole container of the update button is hidden.
        // The override of getStringExtra below turns an absent extra into "", so the empty check
        // covers both cases.
        if (!StringUtils.isEmpty(getStringExtra("tid"))) {
            tvSubmit.setText("保存新模板");
        } else {
            ((View) tvSubmitUpdate.getParent()).setVisibility(View.GONE);
        }
        // The helper wraps the content field; the touch listener below delegates to it after
        // scrolling.
        final EditTextTouchListener contentTouchListener = new EditTextTouchListener(etTempContent);
        presenter = new TemplateEditPresenter(this, this);
        // initData runs only after the presenter exists, and before the listeners that call
        // scrollToInput are attached.
        presenter.initData();
        // A click scrolls the page too, so keyboard-driven activation moves the view just as a
        // touch does.
        etTempContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToInput(scrollView);
            }
        });
        etTempContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollToInput(scrollView);
                // The helper's result is returned, so unless it consumes the touch the EditText
                // still handles focus and cursor placement.
                return contentTouchListener.onTouch(v, event);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results without data, are ignored for both request codes.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_JSON:
                presenter.setUsuallySignFromJson(data.getStringExtra("json"));
                break;
            case REQUEST_EXAMPLE:
                presenter.setContent(data.getStringExtra("example"));
                break;
        }
    }

    @OnClick({R.id.activity_edit_templet_ll_back, R.id.iv_delete, R.id.rl_long_sms, R.id.tv_submit_update, R.id.activity_edit_templet_tv_submit,
            R.id.activity_edit_templet_rl_signature, R.id.activity_edit_templet_tv_sendNo, R.id.activity_edit_templet_tv_ticketNo,
            R.id.activity_edit_templet_tv_express, R.id.tv_template_example, R.id.activity_edit_templet_tv_templetTip})
    public void onClick(View view) {
        switch (view.getId()) {
            // Only clears the name when it has text, so clearing an empty field does not trigger a
            // needless text change.
            case R.id.iv_delete:
                if (!StringUtils.isEmpty(etTempName.getText().toString())) {
                    etTempName.setText("");
                }
                break;
            case R.id.rl_long_sms:
                // Passes the state the switch should move to, which is the opposite of its current
                // state; the presenter decides whether to apply it.
                boolean isChecked = sbLongSms.isChecked();
                presenter.onSwitchLongSms(!isChecked);
                break;
            case R.id.activity_edit_templet_ll_back:
                finish();
                break;
            case R.id.tv_submit_update:
                // true saves through the update path and false saves through the main submit path;
                // both buttons share one presenter method.
                presenter.saveTemplate(true);
                break;
            case R.id.activity_edit_templet_tv_submit:
                presenter.saveTemplate(false);
                break;
            case R.id.activity_edit_templet_rl_signature:
                presenter.openSignature();
                break;
            case R.id.activity_edit_templet_tv_sendNo:
                // The second argument is the field kind (0, 1 or 2) and not an index into
                // textViews. The view's selected state tells the presenter whether the field is
                // already in use.
                presenter.insertField(view.isSelected(), 0);
                break;
            case R.id.activity_edit_templet_tv_ticketNo:
                presenter.insertField(view.isSelected(), 1);
                break;
            case R.id.activity_edit_templet_tv_express:
                presenter.insertField(view.isSelected(), 2);
                break;
            case R.id.tv_template_example:
                startActivityForResult(new Intent(this, TemplateExampleActivity.class), REQUEST_EXAMPLE);
                break;
            case R.id.activity_edit_templet_tv_templetTip:
                // Uses the first stored record's value when it is present and non-empty; otherwise
                // it falls back to the fixed id below.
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
            default:
                break;
        }
    }

    @Override
    public void cancelRequest() {
        // The null check matters after onDestroy, which clears the presenter.
        if (presenter != null)
            presenter.cancelRequests();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The speech resource is released before the presenter reference is dropped.
        presenter.releaseTts();
        // Clearing the presenter lets null-checking paths such as cancelRequest skip work after
        // destruction.
        presenter = null;
    }

    @Override
    public String getStringExtra(String key) {
        // Never returns null: an absent extra becomes "", which callers such as initView can test
        // with an empty check.
        String data = getIntent().getStringExtra(key);
        if (data == null)
            data = "";
        return data;
    }

    @Override
    public ImageView getImageView() {
        return ivDelete;
    }

    @Override
    public Switch getSwitch() {
        return sbLongSms;
    }

    public void scrollToInput(final ScrollView scrollView) {
        // Resize mode shrinks the window when the keyboard appears, so the scroll below targets
        // the visible area.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The two 100 ms delays stack, so the scroll lands about 200 ms after the touch, once the
        // resize has had time to apply. The target is an absolute offset of 50 dp converted with
        // DisplayUtil; on a 3x screen that is 150 px.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollViewTo(scrollView, DisplayUtil.dpToPx(EditTemplateActivity.this, 50.0F));
            }
        }, 100);
    }

    public void scrollViewTo(final ScrollView scrollView, final int y) {
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // scrollTo sets an absolute position, so repeated calls always end at the same
                // offset instead of drifting further down.
                scrollView.scrollTo(0, y);
            }
        }, 100);
    }

    /**
     * EventBus calls this on the main thread. Only events whose "what" equals REQUEST_JSON are
     * applied; any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectSignEvent(TemplateDataEvent event) {
        if (event != null && event.getWhat() == REQUEST_JSON) {
            presenter.setUsuallySignFromJson(event.getTemplateString());
        }
    }
}
