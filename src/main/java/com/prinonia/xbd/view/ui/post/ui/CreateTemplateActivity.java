/*
 * Screen for creating or editing a message template, with a name field, a content field, a
 * long-message switch and tappable labels that insert placeholders or open the signature, example
 * and forbidden-word pages. The activity holds little logic of its own. It passes itself twice to
 * TemplateEditPresenter2, and the presenter reads and writes the widgets through the
 * SwitchSettingsView getters below. initData builds the presenter. Most clicks, activity results
 * and main-thread TemplateDataEvents are then forwarded to it. A non-empty "tid" extra marks edit
 * mode; without it the update button's container is hidden.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.app.Activity;
import android.content.Intent;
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
import com.prinonia.xbd.view.widget.SwitchButton;

import app.post.pull.TemplateEditPresenter2;
import app.view.SwitchSettingsView;
import app.scan.camera.DisplayUtil;
import app.ui.main.common.util.StringUtils;
import app.core.base.view.widget.EditTextTouchListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * 编辑模板页
 */
public class CreateTemplateActivity extends BaseActivity implements SwitchSettingsView {
    /**
     * 签名
     */
    @Deprecated public static final int REQUEST_SELECT_JSON = 128;
    /** 模板示例 */
    public static final int REQUEST_TEMPLATE_EXAMPLE = 234;
    /**
     * Created in initData and set to null in onDestroy; the click, result and event handlers below
     * call it directly, and only cancelRequest checks it for null first.
     */
    private TemplateEditPresenter2 templateEditPresenter;
    @BindView(R.id.activity_edit_templet_tempName) public EditText etTempName; // 模板名称
    @BindView(R.id.activity_edit_templet_et_tempContent) public EditText etTempContent; // 模板内容
    @BindView(R.id.iv_delete) public ImageView ivDelete;
    @BindView(R.id.ios_scrollView) public IOSScrollView scrollView;
    @BindView(R.id.sb_long_sms) public Switch sbLongSms;
    @BindView(R.id.rl_long_sms) public RelativeLayout rlLongSms;
    @BindView(R.id.tv_submit_update) public TextView tvSubmitUpdate;
    @BindView(R.id.activity_edit_templet_tv_submit) public TextView tvSubmit; // 提交
    /**
     * Order matters: getTextView(int) returns views by position, so index 0 is the header title, 4
     * the send number, 5 the ticket number and 9 the express label. Reordering these ids changes
     * which view the presenter receives.
     */
    @BindViews({R.id.include_search_header_ll_title, R.id.activity_edit_templet_tv_signName, R.id.activity_edit_templet_tv_showNum, R.id.activity_edit_templet_tv_cost, R.id.activity_edit_templet_tv_sendNo, R.id.activity_edit_templet_tv_ticketNo, R.id.activity_edit_templet_tv_reason, R.id.activity_edit_templet_tv_noticing, R.id.tv_send_show, R.id.activity_edit_templet_tv_express})
    public List<TextView> textViews;

    @Override public int getLayoutId() {
        return R.layout.activity_edit_template3;
    }

    @Override public Activity getActivity() {
        return this;
    }

    @Override public TextView getTextView(int index) {
        return textViews.get(index);
    }

    @Override public EditText getFirstEditText() {
        return this.etTempName;
    }

    @Override public EditText getSecondEditText() {
        return this.etTempContent;
    }

    @Override public TextView getTextView() {
        return this.tvSubmit;
    }

    /**
     * Turns a missing extra into "" so callers can test with isEmpty instead of null; opening the
     * screen without "tid" gives "" and therefore create mode.
     */
    @Override public String getStringExtra(String text) {
        String tid = getIntent().getStringExtra(text);
        return tid == null ? "" : tid;
    }

    /**
     * Builds the presenter that later handlers forward to, then lets it set up the widgets through
     * this activity's getters.
     */
    @Override public void initData() {
        templateEditPresenter = new TemplateEditPresenter2(this, this);
        templateEditPresenter.initView();
    }

    @Override public void initView() {
        // In edit mode both submit buttons stay visible, and the main one is relabelled to save a
        // new template. In create mode only the main button is offered.
        if (!StringUtils.isEmpty(getStringExtra("tid"))) {//编辑模板
            tvSubmit.setText("保存新模板");
        } else {//新建模板
            ((View) tvSubmitUpdate.getParent()).setVisibility(View.GONE);
        }
        etTempContent.setOnTouchListener(new EditTextTouchListener(etTempContent));
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without an Intent are dropped before any extra is read.
        if (data == null || resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_SELECT_JSON:// 选择签名(json字符串)
                templateEditPresenter.setSignFromJson(data.getStringExtra("json"));
                break;
            case REQUEST_TEMPLATE_EXAMPLE:// 模板示例(example字符串)
                // The literal "货号{货号}" is stripped before the example becomes the content; for
                // example "{单号}货号{货号}" becomes "{单号}".
                templateEditPresenter.setContent(data.getStringExtra("example").replace("货号{货号}", ""));
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.activity_edit_templet_ll_back, R.id.activity_edit_templet_rl_signature, R.id.activity_edit_templet_tv_sendNo, R.id.activity_edit_templet_tv_submit, R.id.activity_edit_templet_tv_templetTip, R.id.activity_edit_templet_tv_ticketNo, R.id.iv_delete, R.id.rl_long_sms, R.id.tv_submit_update, R.id.activity_edit_templet_tv_express, R.id.tv_template_example})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_edit_templet_ll_back://处理编辑界面返回按钮
                finish();
                break;
            case R.id.iv_delete:
                if (!StringUtils.isEmpty(etTempName.getText().toString())) {
                    etTempName.setText("");
                }
                break;
            // The flag is true only for the update button and false for the main submit button.
            case R.id.tv_submit_update://保存更新
                templateEditPresenter.submitTemplate(true);
                break;
            case R.id.activity_edit_templet_tv_submit:// 保存新建标示
                templateEditPresenter.submitTemplate(false);
                break;
            case R.id.activity_edit_templet_rl_signature:// 选择签名
                templateEditPresenter.openSignature();
                break;
            case R.id.activity_edit_templet_tv_sendNo:// 快递单号插入
                // Each insert label passes its own selected state and a fixed code: 0 for the send
                // number, 1 for the ticket number, 2 for the express company.
                templateEditPresenter.insertPlaceholder(view.isSelected(), 0);
                break;
            case R.id.activity_edit_templet_tv_ticketNo:// 货物编号插入
                templateEditPresenter.insertPlaceholder(view.isSelected(), 1);
                break;
            case R.id.activity_edit_templet_tv_express:// 快递公司插入
                templateEditPresenter.insertPlaceholder(view.isSelected(), 2);
                break;
            case R.id.activity_edit_templet_tv_templetTip://模板禁用词提示
                // The first stored RelevantLitepal row supplies the page id from its illegality
                // value; the built-in id is used when there is no row or the value is empty.
                RelevantLitepal litepal = LitePal.findFirst(RelevantLitepal.class);
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "relevant/illegalityInfo");
                if (null != litepal && !StringUtils.isEmpty(litepal.getIllegality())) {
                    intent.putExtra("id", litepal.getIllegality());
                } else {//默认跳转
                    intent.putExtra("id", "MDAwMDAwMDAwMLOHc54");
                }
                startActivity(intent);
                break;
            case R.id.tv_template_example://模板示例
                // The chosen example comes back through onActivityResult under
                // REQUEST_TEMPLATE_EXAMPLE.
                startActivityForResult(new Intent(this, TemplateExampleActivity.class), REQUEST_TEMPLATE_EXAMPLE);
                break;
            case R.id.rl_long_sms:
                // Tapping the row sends the presenter the opposite of the switch's current state,
                // so checked true sends false. The switch is not flipped here.
                boolean checked = sbLongSms.isChecked();
                templateEditPresenter.onSwitchChanged(!checked);
                break;
            default:
                break;
        }
    }

    /**
     * The null check covers calls made before initData or after onDestroy has cleared the
     * presenter.
     */
    @Override public void cancelRequest() {
        if (templateEditPresenter != null) {
            templateEditPresenter.cancelRequests();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        templateEditPresenter.shutdownTts();
        templateEditPresenter = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectSignEvent(TemplateDataEvent event) {
        // Only events tagged REQUEST_SELECT_JSON are handled, so a signature arriving by bus event
        // ends in the same setSignFromJson call as one arriving by activity result.
        if (event == null || event.getWhat() != CreateTemplateActivity.REQUEST_SELECT_JSON) return;
        templateEditPresenter.setSignFromJson(event.getTemplateString());
    }

    @Override public ImageView getImageView() {
        return this.ivDelete;
    }

    @Override public Switch getSwitch() {
        return this.sbLongSms;
    }

    @Override public SwitchButton getSwitchButton() {
        return null;
    }

    /**
     * Sets the window to resize for the keyboard, then after 100 ms converts 50 dp to pixels and
     * calls scrollViewTo, which waits another 100 ms. The scroll therefore lands about 200 ms
     * after this call.
     */
    public void adjustForSoftInput(final ScrollView scrollView) { // 用于解决软键盘遮挡Editext
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        scrollView.postDelayed(new Runnable() {
            @Override public void run() {
                int distance = DisplayUtil.dpToPx(CreateTemplateActivity.this, 50.0F);
                scrollViewTo(scrollView, distance);
            }
        }, 100);
    }

    /**
     * ScrollView滑动到指定位置
     */
    public void scrollViewTo(final ScrollView scrollView, final int y) {
        // y is an absolute offset, so the view scrolls to that position, not by that amount.
        scrollView.postDelayed(new Runnable() {
            @Override public void run() {
                scrollView.scrollTo(0, y);
            }
        }, 100);
    }
}
