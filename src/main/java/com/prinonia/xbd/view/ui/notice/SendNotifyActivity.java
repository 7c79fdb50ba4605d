/*
 * Drives the screen where a list of notifications is built and sent by SMS and/or voice call, with
 * most of the logic in SendNotifyPresenter2. The activity stays thin: initView creates the
 * presenter, and the presenter reaches the bound widgets through the ComplexFormView getters at
 * the bottom. Input arrives by three routes: ButterKnife click, check and touch bindings; results
 * from child screens handled in onActivityResult (template picker, signature picker, send
 * settings, printer settings); and EventBus events delivered on the main thread. onResume reloads
 * the stored user and refreshes data, and onDestroy drops the listeners and references.
 */
package com.prinonia.xbd.view.ui.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.gson.Gson;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.bean.event.SendNotifyEvent;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpSystemSignResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.event.SendReminderEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.post.ui.CreateTemplateActivity;
import com.prinonia.xbd.view.ui.post.ui.SettingActivity;
import com.prinonia.xbd.view.ui.post.ui.SignatureActivity;
import com.prinonia.xbd.view.ui.post.ui.TemplateManageActivity2;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.SwitchButton;

import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.gson.PermissionCallbacks;
import app.post.pull.SendNotifyPresenter2;
import app.view.ComplexFormView;
import app.main.core.ui.common.helper.tools.GestureUtils;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * Implements ComplexFormView so the presenter can read and update this screen's widgets without
 * knowing the layout ids.
 */
public class SendNotifyActivity extends BaseActivity implements ComplexFormView {
    public static final int REQUEST_LOCATION = 64;
    /**
     * REQUEST_* values are request codes matched in onActivityResult, and WHAT_* values are event
     * codes matched against SendNotifyEvent.getWhat(). WHAT_EDIT_MOBILE and REQUEST_REMINDER_SIGN
     * share the value 20 without conflict, because they are compared in different switches.
     */
    public static final int REQUEST_TEMPLATE_SELECT = 19, REQUEST_REMINDER_SIGN = 20,
            WHAT_REFRESH_LIST = 4, REQUEST_SEND_SETTING = 48,
            WHAT_EDIT_MOBILE = 20,
            WHAT_ITEM_DELETE = 21,
            WHAT_ITEM_EDIT = 22,
            WHAT_EDIT_CUSTOMER = 23,
            WHAT_ITEM_REMOVE_AT = 24,
            REQUEST_SIGNATURE = 32;

    /**
     * Bound by ButterKnife.bind in onCreate, so these widgets are null until then; public so the
     * presenter side can use them.
     */
    @BindView(R.id.include_send_notify_bottom_sb_isSendSMSOpen) public SwitchButton sbSms;
    @BindView(R.id.include_send_notify_bottom_sb_isSendCall) public SwitchButton sbCall;
    @BindView(R.id.include_send_notify_bottom_tv_isSendCall) public TextView tvSmsAndCall;
    @BindView(R.id.include_send_notify_bottom_ll_sms) public RelativeLayout rlSms;
    @BindView(R.id.include_send_notify_bottom_tv_smsTitle) public TextView tvSmsName;
    @BindView(R.id.include_send_notify_bottom_tv_smsContent) public TextView tvSmsContent;
    @BindView(R.id.include_send_notify_bottom_ll_call) public RelativeLayout rlCall;
    @BindView(R.id.include_send_notify_bottom_tv_callTitle) public TextView tvCallName;
    @BindView(R.id.include_send_notify_bottom_tv_callContent) public TextView tvCallContent;
    @BindView(R.id.include_send_notify_bottom_tv_send) public TextView tvSendNum;
    @BindView(R.id.activity_send_notify_btn_printer) public Button activitySendNotifyBtnPrinter;
    @BindView(R.id.activity_send_notify_btn_printer_1) public Button activitySendNotifyBtnPrinter1;
    @BindView(R.id.iv_down_arrow) public ImageView ivDownArrow;
    @BindView(R.id.include_send_notify_ll_sameTemplate) public LinearLayout llSameTemplate;
    @BindView(R.id.activity_send_notify_tv_mode) public TextView tvMode;
    @BindView(R.id.activity_send_notify_iv_delRepeat) public ImageView ivDelRepeat;
    @BindView(R.id.activity_send_notify_tv_delRepeat) public TextView tvDelRepeat;
    @BindView(R.id.activity_send_notify_tv_empty) public TextView tvEmpty;
    @BindView(R.id.activity_send_notify_tv_number) public TextView tvNumber;
    @BindView(R.id.activity_send_notify_tv_mergesms_open) public TextView tvMergeSmsOpen;
    @BindView(R.id.activity_send_notify_et_mobile) public EditText etMobile;
    @BindView(R.id.activity_send_notify_ll_empty) public LinearLayout llEmpty;
    @BindView(R.id.activity_send_notify_rl_sendNo) public RelativeLayout rlSendNo;

    @BindView(R.id.activity_send_notify_tv_title) public TextView tvTitle;
    @BindView(R.id.tv_storage_no) public TextView tvStorageNo;
    @BindView(R.id.tv_delete_tips) public TextView tvDeleteTips;    //删除提示
    @BindView(R.id.tv_notify_type) public TextView tvNotifyType; //通知方式
    @BindView(R.id.tv_send_mode) public TextView tvSendMode;
    @BindView(R.id.activity_send_notify_tv_clear) public TextView tvClear;
    @BindView(R.id.activity_send_notify_rv_dataList) public RecyclerView rvDataList;
    @BindView(R.id.activity_send_notify_ll_data) public LinearLayout llData;
    @BindView(R.id.activity_send_notify_et_sendNo) public EditText etSendNo;
    @BindView(R.id.activity_send_notify_ll_sendNo) public LinearLayout llSendNo;
    /**
     * Loaded from resources at bind time; getOptions exposes sendNoTypes to the presenter.
     */
    @BindArray(R.array.send_no) public String[] sendNoTypes;
    @BindArray(R.array.sendNoMode) public String[] noTypes;

    /**
     * Created in initView and set to null in onDestroy; every handler below goes through it, so
     * they depend on initView having run and the activity not yet being destroyed.
     */
    private SendNotifyPresenter2 presenter;
    private UserInfoLitepal userInfo;
    /**
     * Held in fields so onDestroy can null them together with the touch listener that uses the
     * detector.
     */
    private GestureDetector.OnGestureListener gestureListener; //手势监听器
    public GestureDetector gestureDetector; //点击手势

    /**
     * Static accessor used from the anonymous permission callback to reach the presenter through
     * the outer activity.
     */
    public static SendNotifyPresenter2 getPresenter(SendNotifyActivity activity){
        return activity.presenter;
    }
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_notify2;
    }

    @Override
    public void initView() {
        // The presenter receives this activity twice, as context and as the ComplexFormView.
        // initData runs right after construction, before any listener is attached.
        presenter = new SendNotifyPresenter2(this, this);
        presenter.initData();
        //弹窗手势监听
        gestureListener = new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Same picker as tapping the SMS title in onBottomClick: type "1" with
                // REQUEST_TEMPLATE_SELECT, so the choice returns through the same onActivityResult
                // branch.
                Intent intent = new Intent(SendNotifyActivity.this, TemplateManageActivity2.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, REQUEST_TEMPLATE_SELECT);
                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        };
        gestureDetector = new GestureDetector(this,gestureListener);
        // Feeds every touch on the SMS content to the detector. The null check matters because
        // onDestroy nulls gestureDetector while the view may still deliver events.
        tvSmsContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != gestureDetector){
                    return gestureDetector.onTouchEvent(event);
                }else{
                    return false;
                }
            }
        });
        // Lets long template texts scroll inside the fixed-size content views instead of being cut
        // off.
        tvSmsContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvCallContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clearNotifyList();
            }
        });
        tvMergeSmsOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the settings screen with fixed extras and no request code, so nothing
                // comes back through onActivityResult. Any change is picked up when onResume
                // refreshes data.
                Intent intent = new Intent(SendNotifyActivity.this, SettingActivity.class);
                intent.putExtra("setting", 18);
                intent.putExtra("is_use_voice", true);
                intent.putExtra("is_set_merge", true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (null != data){
                switch (requestCode) {
                    case REQUEST_TEMPLATE_SELECT:
                        // The template comes back as JSON plus a "type" extra. It is applied only
                        // when that type is non-empty and numeric, and the parsed template is
                        // non-null. Example: type "2" gives template.setType(2) before
                        // applyTemplate.
                        if (data.hasExtra("json")){
                            String json = data.getStringExtra("json");
                            // The lenient Gson from CommonUtils is used for every JSON extra
                            // returned by the child screens.
                            Gson gson = CommonUtils.getLenientGson();
                            HttpTemplateResult.Templet template = gson.fromJson(json, HttpTemplateResult.Templet.class);
                            String type = data.getStringExtra("type");
                            if( !StringUtils.isEmpty(type)
                                    && PhoneUtils.isNumeric(type)){
                                if(null != template){
                                    template.setType(Integer.valueOf(type));
                                    presenter.applyTemplate(template);
                                }
                            }
                        }
                        break;
                    case REQUEST_REMINDER_SIGN:
                        if (data.hasExtra("json")){
                            String json = data.getStringExtra("json");
                            Gson gson = CommonUtils.getLenientGson();
                            HttpSystemSignResult.UsuallySign usuallySign = gson.fromJson(json, HttpSystemSignResult.UsuallySign.class);
                            // A signature without an sid is ignored. Otherwise its sid and name
                            // refresh the template dialog.
                            if(null != usuallySign
                                    && !StringUtils.isEmpty(usuallySign.getSid())){
                                presenter.refreshTempDialog(usuallySign.getSid(), usuallySign.getName());
                            }
                        }
                        break;
                    case 101://重连打印机
                        // Request code 101 always reconnects with null data. The "success" extra
                        // additionally re-enables refreshing on the presenter.
                        presenter.reconnectPrinter(null);
                        if (data.hasExtra("success")){
                            presenter.setCanRefresh(true);
                        }
                        break;
                    case REQUEST_LOCATION:
                        // Location follow-up runs only when the result reports the GPS as on.
                        // Unlike the other branches, this one checks presenter for null first.
                        boolean isGpsOpen = data.getBooleanExtra("request_location", false);
                        if (isGpsOpen) {
                            if (presenter != null) {
                                presenter.autoLocateIfNeeded();
                            }
                        }
                        break;
                    // Printer settings results pass the whole Intent to the presenter, unlike
                    // request 101, which passes null.
                    case Constant.SETTING_PRINT://重连打印机
                        presenter.reconnectPrinter(data);
                        break;
                    case REQUEST_SEND_SETTING:
                        if(data.hasExtra("send_type")){
                            // Missing extras default to 0 or false, so a partial result resets
                            // those presenter values rather than keeping the old ones.
                            int sendType = data.getIntExtra("send_type", 0);
                            int noType = data.getIntExtra("no_type", 0);
                            boolean isWxFirst = data.getBooleanExtra("wx_first", false);
                            boolean isSms = data.getBooleanExtra("is_sms", false);
                            boolean isTempDiff = data.getBooleanExtra("is_temp_diff", false);

                            // When this condition on the launching intent holds, the WeChat-first
                            // choice is also persisted: priority_wx becomes 2 when WeChat goes
                            // first and 1 otherwise, written to the first SettingLitepal row.
                            if (getIntent() == null || !getIntent().hasExtra("")) {
                                SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                                setting.setPriority_wx(isWxFirst ? 2 : 1);
                                setting.update(setting.getBaseId());
                            }
                            // All presenter values are set first and refreshInputView runs last,
                            // so the input area redraws from the complete new state. The boolean
                            // SMS flag is passed as 1 or 0, the same encoding the SMS switch uses.
                            presenter.setNoType(noType);
                            presenter.setSendType(sendType);
                            presenter.setWxFirst(isWxFirst);
                            presenter.setSmsEnabled(isSms ? 1 : 0);
                            presenter.applySplitTemplate(isTempDiff);
                            presenter.refreshInputView();
                        }
                        break;
                    case REQUEST_SIGNATURE:
                        if (data.hasExtra("json")){
                            String json = data.getStringExtra("json");
                            Gson gson = CommonUtils.getLenientGson();
                            HttpSystemSignResult.UsuallySign usuallySign = gson.fromJson(json, HttpSystemSignResult.UsuallySign.class);
                            if(null != usuallySign
                                    && !StringUtils.isEmpty(usuallySign.getSid())){
                                presenter.updateDialogText(usuallySign.getSid(), usuallySign.getName());
                            }
                        }
                        break;
                    // Request code 23 with a "pos" extra refreshes that one list row through
                    // refreshItem(pos, null).
                    case 23:
                        if(data.hasExtra("pos")){
                            int pos = data.getIntExtra("pos", -1);
                            presenter.refreshItem(pos, null);
                        }
                        break;
                    default:
                        break;
                }
            } else if (requestCode == Constant.SETTING_PRINT){
                presenter.reconnectPrinter(null);
            }
        } else {
            // Non-OK results reach the printer branch only inside this nested check.
            if (requestCode == 0){
                if (requestCode == Constant.SETTING_PRINT){
                    presenter.initPrinterConnection();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        presenter.handleBack();
    }

    @OnClick({
            R.id.include_send_notify_bottom_tv_smsTitle,
            R.id.include_send_notify_bottom_ll_call,
            R.id.include_send_notify_bottom_tv_callTitle,
            R.id.include_send_notify_bottom_tv_callContent,
            R.id.include_send_notify_ll_sameTemplate,
            R.id.include_send_notify_bottom_tv_send,
            R.id.include_send_notify_bottom_ll_temp_add,
            R.id.include_send_notify_bottom_ll_temp_edit,
            R.id.iv_video_instructions,
            R.id.tv_tutorial,
            R.id.include_send_notify_bottom_iv_modifyTemp
    })
    public void onBottomClick(View view){
        // Template pickers open with startActivityForResult so the choice returns to
        // REQUEST_TEMPLATE_SELECT. The new-template screen uses startActivity, so nothing comes
        // back from it directly.
        switch (view.getId()){
            case R.id.include_send_notify_bottom_tv_smsTitle:
                //短信模板
                Intent intent_sms = new Intent(this, TemplateManageActivity2.class);
                intent_sms.putExtra("type", "1");
                startActivityForResult(intent_sms, REQUEST_TEMPLATE_SELECT);
                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                break;
            case R.id.include_send_notify_bottom_ll_call:
                presenter.confirmCallMode();
                break;
            case R.id.include_send_notify_bottom_tv_callTitle:
            case R.id.include_send_notify_bottom_tv_callContent:
                //语音模板
                Intent intent_call = new Intent(this, TemplateManageActivity2.class);
                // Type "2" opens the same picker as the SMS title but for the call template. The
                // returned data carries its own "type" extra, which decides how the template is
                // applied.
                intent_call.putExtra("type", "2");
                startActivityForResult(intent_call, REQUEST_TEMPLATE_SELECT);
                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                break;
            case R.id.include_send_notify_ll_sameTemplate:
                //短信语音一致/不一致
                presenter.showSameTemplatePopup();
                break;
            case R.id.include_send_notify_bottom_tv_send:
                // The send button only opens the send dialog. Actual sending happens later,
                // through the EventBus event with what 2 or 3.
                presenter.showSendDialog(true);
                break;
            case R.id.include_send_notify_bottom_ll_temp_add:
                //添加新模板
                Intent intent2 = new Intent(this, CreateTemplateActivity.class);
                intent2.putExtra("tempType", "1");
                startActivity(intent2);
                break;
            case R.id.include_send_notify_bottom_ll_temp_edit:
            // The edit row and the modify icon share validateTemplates. onTouch also calls it on
            // ACTION_UP for the same icon.
            case R.id.include_send_notify_bottom_iv_modifyTemp:
                presenter.validateTemplates();
                break;
            case R.id.iv_video_instructions:
                presenter.openVideoTutorial();
                break;
            case R.id.tv_tutorial:
                Intent intent3 = new Intent(this, WebUrlActivity.class);
                // The tutorial page id follows the launching intent's "sendType" extra: 2 selects
                // page id 2, and any other value, including a missing extra (default 1), selects
                // id 1.
                int sendType = getIntent().getIntExtra("sendType", 1);
                if (sendType == 2) {
                    intent3.putExtra("url", String.format("https://tutorial.example/Public/operationVideo/detial.html?id=%d", 2));
                } else {
                    intent3.putExtra("url", String.format("https://tutorial.example/Public/operationVideo/detial.html?id=%d", 1));
                }
                startActivity(intent3);
                break;
        }
    }

    @OnClick({
            R.id.activity_send_notify_ll_back,
            R.id.activity_send_notify_tv_draftbox
    })
    public void onHeaderClick(View view){
        switch (view.getId()){
            case R.id.activity_send_notify_ll_back:
                presenter.handleBack();
                break;
            case R.id.activity_send_notify_tv_draftbox:
                // The draft box entry opens the timing dialog with no position. The EventBus case
                // 3 calls the overload that takes a position.
                presenter.showTimingDialog();
                break;
        }
    }

    @OnClick({
            R.id.activity_send_notify_iv_scan,
            R.id.activity_send_notify_iv_voice,
            R.id.activity_send_notify_iv_delRepeat,
            R.id.activity_send_notify_tv_delRepeat,
            R.id.activity_send_notify_ll_setting,
            R.id.ll_storage_no,
            R.id.rl_send_number_notify_type
    })
    public void onOtherClick(View view){
        switch (view.getId()) {
            case R.id.activity_send_notify_iv_scan:
                // Scan and voice share onPhoneScan: true for the scanner, false for voice input.
                // Voice first requests RECORD_AUDIO and starts input only once the permission is
                // granted.
                presenter.onPhoneScan(true);
                break;
            case R.id.activity_send_notify_iv_voice:
                CommonUtils.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, new PermissionCallback2() {
                    @Override
                    public void onGranted() {
                        SendNotifyActivity.getPresenter(SendNotifyActivity.this).onPhoneScan(false);
                    }
                    @Override
                    public void onDenied(List deniedList, String rationale, boolean isHaveDenied) {
                        // Denials are handed to the shared PermissionCallbacks handler with the
                        // denied list and rationale unchanged.
                        PermissionCallbacks.onDenied(this, deniedList, rationale, isHaveDenied);
                    }
                });
                break;
            case R.id.activity_send_notify_ll_setting:
                presenter.showSettingPopup(view);
                break;
            case R.id.activity_send_notify_iv_delRepeat:
            case R.id.activity_send_notify_tv_delRepeat:
                // Toggles the de-duplicate state held in the icon's selected flag. Both the icon
                // and its label flip the same flag, and getImageView exposes the icon so the
                // presenter can read the flag.
                ivDelRepeat.setSelected(!ivDelRepeat.isSelected());
                break;
            case R.id.ll_storage_no:    //储位号
                presenter.showStorageNoDialog();
                break;
            case R.id.rl_send_number_notify_type:
                presenter.openSendSettings();
                break;
        }
    }

    @OnClick({
            R.id.activity_send_notify_btn_printer,
            R.id.activity_send_notify_btn_printer_1
    })
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.activity_send_notify_btn_printer:
            case R.id.activity_send_notify_btn_printer_1:
                // Both printer buttons lead to the same print settings. Which button is visible is
                // managed through getButton and getSecondPrinterButton.
                presenter.openPrintSettings();
                break;
        }
    }

    @OnCheckedChanged({
            R.id.include_send_notify_bottom_sb_isSendSMSOpen,
            R.id.include_send_notify_bottom_sb_isSendCall
    })
    public void onRadioCheckedChange(CompoundButton button, boolean isChecked){
        // Each switch writes its state to the presenter, then shows or hides the same-template
        // row. Turning a switch on calls refreshSplitTemplate, while turning it off hides that
        // channel's name and content views and calls refreshTemplateTexts.
        switch (button.getId()) {
            case R.id.include_send_notify_bottom_sb_isSendSMSOpen:
                if (isChecked) {
                    presenter.setSmsEnabled(1);
                    llSameTemplate.setVisibility(View.VISIBLE);
                    presenter.refreshSplitTemplate();
                } else {
                    tvSmsName.setVisibility(View.GONE);
                    tvSmsContent.setVisibility(View.GONE);
                    presenter.setSmsEnabled(0);
                    llSameTemplate.setVisibility(View.GONE);
                    presenter.refreshTemplateTexts();
                }
                break;
            case R.id.include_send_notify_bottom_sb_isSendCall:
                if (isChecked) {
                    // The call switch writes send type 3 when on and 1 when off.
                    // REQUEST_SEND_SETTING writes the same presenter value, so the later of the
                    // two takes effect.
                    presenter.setSendType(3);
                    tvSmsAndCall.setText(getResources().getString(R.string.sendnotify_tv_auto_sendcall));
                    llSameTemplate.setVisibility(View.VISIBLE);
                    presenter.refreshSplitTemplate();
                } else {
                    tvCallName.setVisibility(View.GONE);
                    tvCallContent.setVisibility(View.GONE);
                    presenter.setSendType(1);
                    tvSmsAndCall.setText(getResources().getString(R.string.sendnotify_tv_close_sendcall));
                    llSameTemplate.setVisibility(View.GONE);
                    presenter.refreshTemplateTexts();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens after super.onCreate. Every @BindView field and @OnClick method depends
        // on it.
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the first stored UserInfoLitepal row on every resume, so changes made on other
        // screens are seen, then lets the presenter fetch and refresh.
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        presenter.fetchUserInfo();
        presenter.refreshData();
    }

    @Override
    public void onDestroy() {
        // The touch listener is detached before super.onDestroy, and the fields are nulled after
        // it, so the view stops calling into a detector that is about to be dropped.
        tvSmsContent.setOnTouchListener(null);
        super.onDestroy();
        gestureListener = null;
        gestureDetector = null;
        presenter = null;
        noTypes = null;
    }

    @OnTouch({
            R.id.include_send_notify_bottom_iv_modifyTemp
    })
    public boolean onTouch(View view, MotionEvent ev){
        switch (view.getId()) {
            case R.id.include_send_notify_bottom_iv_modifyTemp:
                // On ACTION_DOWN, the return value decides whether this touch is consumed.
                // ACTION_UP triggers template validation. Every other case falls through to the
                // activity's own onTouchEvent result.
                int action = ev.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    return !GestureUtils.matchesState(
                            new int[]{}, new int[]{},
                            new int[]{}, new int[]{});
                } else if (action == MotionEvent.ACTION_UP){
                    presenter.validateTemplates();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
    /********************************************* EventBus事件分发 *******************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotifyThread(final SendNotifyEvent msgEvent){
        // Events arrive on the main thread. Unknown what values are ignored, and position-based
        // cases pass msgEvent.getPos() to the presenter unchanged.
        if(null != msgEvent){
            switch (msgEvent.getWhat()){
                // what 1 and WHAT_ITEM_DELETE (21) both delete the notification at the event's
                // position.
                case 1:
                    presenter.deleteNotify(msgEvent.getPos());
                    break;
                case WHAT_ITEM_DELETE:
                    //删除指定通知
                    presenter.deleteNotify(msgEvent.getPos());
                    break;
                case WHAT_ITEM_EDIT:
                    //修改单号
                    presenter.showModifySendNo(msgEvent.getPos());
                    break;
                case WHAT_EDIT_CUSTOMER:
                    //修改客户信息
                    presenter.openCustomerModify(msgEvent.getPos());
                    break;
                case WHAT_REFRESH_LIST:
                    //更新底部显示数量
                    presenter.updateCountLabels();
                    break;
                case WHAT_EDIT_MOBILE:
                    //修改手机号
                    presenter.editMobile(msgEvent.getPos());
                    break;
                case 2:
                    //直接发送
                    presenter.confirmSend();
                    break;
                case 3:
                    //定时发送
                    presenter.showTimingDialog(msgEvent.getPos());
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendReminderThread(final SendReminderEvent msgBean){
        //修改短信/语音内容
        if( null != msgBean
                && null != msgBean.getObject()
                && !isFinishing()){
            switch (msgBean.getWhat()){
                // Cases 32 and 0 open the same signature picker with the object's string form.
                // They differ only in request code: 32 returns to REQUEST_SIGNATURE
                // (updateDialogText), and 0 returns to REQUEST_REMINDER_SIGN (refreshTempDialog).
                case 32:
                    //跳入签名选择页面
                    Intent intent1 = new Intent(this, SignatureActivity.class);
                    intent1.putExtra("", msgBean.getObject().toString());
                    intent1.putExtra("type", "1");
                    intent1.putExtra("is_select_template", true);
                    startActivityForResult(intent1, REQUEST_SIGNATURE);
                    overridePendingTransition( R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                    break;
                case 0:
                    //跳入签名选择页面
                    Intent intent = new Intent(this, SignatureActivity.class);
                    intent.putExtra("", msgBean.getObject().toString());
                    intent.putExtra("type", "1");
                    intent.putExtra("is_select_template", true);
                    startActivityForResult(intent, REQUEST_REMINDER_SIGN);
                    overridePendingTransition( R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                    break;
                case 1:
                    // Expects a List of exactly two maps. Each non-empty map is pushed, then the
                    // change is submitted once. Example: [{...}, {}] pushes only the first map,
                    // then submits. Any other list size does nothing.
                    if (msgBean.getObject() instanceof List){
                        List lis = (List) msgBean.getObject();
                        if(lis != null && lis.size() == 2){
                            Map<String, Object> map1 = (Map<String, Object>) lis.get(0);
                            Map<String, Object> map2 = (Map<String, Object>) lis.get(1);
                            if(null != map1
                                    && map1.size()>0){
                                presenter.pushTemplate(map1);
                            }
                            if(null != map2
                                    && map2.size()>0){
                                presenter.pushTemplate(map2);
                            }
                            presenter.submitTemplateChange();
                        }
                    }
                    break;
                case 2:
                    // Submits the pending template change without pushing any new map.
                    presenter.submitTemplateChange();
                    break;
            }
        }
    }

    @Override
    public EditText getEditText() {
        return etSendNo;
    }

    @Override
    public TextView getExtraTextView(int index) {
        return null;
    }
    @Override
    public TextView getTextView(int index) {
        // Index 0 selects the SMS view and any other index selects the call view.
        // getTemplateNameView uses the same mapping.
        if(index == 0){
            return tvSmsContent;
        }else{
            return tvCallContent;
        }
    }
    @Override
    public TextView getTemplateNameView(int index) {
        if(index == 0){
            return tvSmsName;
        }else{
            return tvCallName;
        }
    }
    @Override
    public TextView getTextView() {
        return tvSendNum;
    }

    @Override
    public TextView getModeView() {
        return tvMode;
    }

    @Override
    public TextView getSendModeView() {
        return tvSendMode;
    }

    @Override
    public TextView getMergeSmsOpenView() {
        return tvMergeSmsOpen;
    }

    @Override
    public TextView getStorageNoView() {
        return tvStorageNo;
    }

    @Override
    public void setDelRepeatHidden(boolean noDel) {
        // true hides both the de-duplicate icon and its label, and false shows both.
        ivDelRepeat.setVisibility(noDel ? View.GONE : View.VISIBLE);
        tvDelRepeat.setVisibility(noDel ? View.GONE : View.VISIBLE);
    }

    @Override
    public List<String> getOptions() {
        // Arrays.asList returns a fixed-size list backed by the array, so callers must not add to
        // or remove from it.
        return Arrays.asList(sendNoTypes);
    }

    @Override
    public TextView getDeleteTipsView() {
        return tvDeleteTips;
    }

    @Override
    @Deprecated
    public RadioButton getRadioButton(int index) {
        return null;
    }

    @Override
    public ImageView getDownArrowView() {
        return ivDownArrow;
    }

    @Override
    public TextView getTitleView() {
        return tvTitle;
    }

    @Override
    public TextView getNotifyTypeView() {
        return tvNotifyType;
    }

    @Override
    public Button getButton() {
        return activitySendNotifyBtnPrinter;
    }

    @Override
    public Button getSecondPrinterButton() {
        return activitySendNotifyBtnPrinter1;
    }

    @Override
    @Deprecated
    public NiceSpinner getSpinner() {
        return null;
    }

    @Override
    public TextView getNumberView() {
        return tvNumber;
    }

    @Override
    public SwitchButton getSwitchButton(int index) {
        // Here index 0 returns the call switch and any other index returns the SMS switch, the
        // reverse of getTextView and getTemplateNameView.
        if(index == 0){
            return sbCall;
        }else{
            return sbSms;
        }
    }

    @Override
    public UserInfoLitepal getUserInfo() {
        // Falls back to a fresh database read while the cached field is still null, for example
        // before the first onResume has run.
        return userInfo != null ? userInfo : LitePal.findFirst(UserInfoLitepal.class);
    }

    @Override
    public ImageView getImageView() {
        return ivDelRepeat;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public LinearLayout getContainer() {
        return llData;
    }

    @Override
    public EditText getMobileEditText() {
        return etMobile;
    }

    @Override
    public void releasePresenter() {
        // Safe to call after onDestroy, because the null check skips release once presenter has
        // been cleared.
        if(null != presenter){
            presenter.releaseResources();
        }
    }

    @Override
    public TextView getEmptyTextView() {
        return tvEmpty;
    }

    @Override
    public LinearLayout getSameTemplateContainer() {
        return llSameTemplate;
    }

    @Override
    public LinearLayout getEmptyContainer() {
        return llEmpty;
    }
}
