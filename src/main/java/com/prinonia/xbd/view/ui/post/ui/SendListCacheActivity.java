/*
 * Shows the list of parcels waiting to be sent, with two header tabs (ordinary and third-party), a
 * search bar, and a bottom panel for picking the send mode (SMS, call or both) and the templates.
 * Almost all work goes to a SendCachePresenter built in initView. The presenter reads and updates
 * this screen's views through the MixedFormView getters. Results from the template and signature
 * screens, and EventBus events delivered on the main thread, come back here and are passed on to
 * the presenter. The sendMode field is shared state: only onRadioChanged writes it, and the
 * presenter reads it through getMode.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.gson.Gson;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.TipDialog2;
import com.prinonia.xbd.view.ui.Preview.PreviewSMSActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.bean.event.SendNotifyEvent;
import com.prinonia.xbd.view.ui.post.bean.HttpSystemSignResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.event.SendReminderEvent;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.SwitchButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.AppConstants;
import app.gson.CommonUtils;
import app.post.pull.SendCachePresenter;
import app.view.MixedFormView;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.main.core.ui.common.helper.tools.GestureUtils;
import app.util.SpHelper;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：待寄列表
 */
public class SendListCacheActivity extends BaseActivity implements MixedFormView {
    /**
     * Request code for the signature screen opened by reminder event 0; its result goes to
     * updateTempDialogSms.
     */
    public static final int REQUEST_SIGNATURE = 18;
    /**
     * Request code for the signature screen opened by reminder event 32 (the same number); its
     * result goes to updateTempDialogCall.
     */
    public static final int REQUEST_USUAL_SIGN = 32;

    /**
     * Order matters: index 0 is the ordinary tab and index 1 the third-party tab. selectItem and
     * onStateClick use these indices, and initView clicks index 1.
     */
    @BindViews({R.id.ll_ordinary, R.id.ll_third})
    public List<LinearLayout> llHeaderStates;
    /**
     * Per-tab count labels, handed to the presenter through getTextViews().
     */
    @BindViews({R.id.tv_ordinary, R.id.tv_third})
    public List<TextView> tvNumbers;
    @BindView(R.id.btn_filter_send_list)
    public RelativeLayout btnFilterSendList;
    @BindView(R.id.tv_filter_all_show)
    public TextView tvFilterAllShow;
    @BindView(R.id.tv_all_num)
    public TextView tvAllNum;
    @BindView(R.id.tv_filter_name)
    public TextView tvFilterName;
    @BindView(R.id.tv_draftbox)
    public TextView tvDraftbox;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.activity_send_reminder_rl_bottomLeft)
    public RelativeLayout rlBottomLeft;

    /**
     * Search mode labels from the array resource, exposed through getOptions().
     */
    @BindArray(R.array.search_cache)
    public String[] searchModeList;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.rl_showSearch)
    public LinearLayout rlShowSearch;
    @BindView(R.id.ll_search_mode)
    public LinearLayout llSearchMode;
    @BindView(R.id.rl_search)
    public RelativeLayout rlSearch;
    @BindView(R.id.iv_down_arrow)
    public ImageView ivDownArrow;
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    @BindView(R.id.iv_scan)
    public ImageView ivScan;
    @BindView(R.id.tv_search_mode)
    public TextView tvSearchMode;
    /**
     * getTextView(i) indexes this list, so the order is fixed: 0 SMS title, 1 SMS content, 2 send
     * button, 3 call title, 4 call content.
     */
    @BindViews({R.id.activity_send_reminder_tv_smsTitle, R.id.activity_send_reminder_tv_smsContent, R.id.include_send_bottom_tv_send, R.id.activity_send_reminder_tv_callTitle, R.id.activity_send_reminder_tv_callContent})
    public List<TextView> textViews;
    @BindView(R.id.rl_list_header)
    public RelativeLayout rlListHeader;
    @BindView(R.id.include_send_bottom_ll_spliteTemplet) // 分割区域
    public LinearLayout llSpliteTemplet;
    @BindView(R.id.include_send_bottom_sb_isSendSMSOpen)//是否发送短信开关
    public SwitchButton sbIsSendSMSOpen;
    @BindView(R.id.include_send_bottom_ll_bottomRight) // 右下
    public LinearLayout llBottomRight;
    @BindView(R.id.include_send_bottom_iv_modifyTemp) // 修改模板的那个图
    public ImageView ivModifyTemp;
    @BindView(R.id.activity_put_post_rg_send_mode) // 发送方式
    public RadioGroup rgSendMode;
    @BindView(R.id.activity_send_reminder_rb_sms) // 只短信
    public RadioButton rbSms;
    @BindView(R.id.activity_send_reminder_rb_call) // 只电话
    public RadioButton rbCall;
    @BindView(R.id.activity_send_reminder_tv_smsTitle) // 短信盒子标题
    public TextView tvSmsTitle;
    @BindView(R.id.activity_send_reminder_tv_smsContent) // 短信盒子内容
    public TextView tvSmsContent;
    @BindView(R.id.include_send_bottom_tv_send)
    public TextView tvSend;
    @BindView(R.id.activity_send_reminder_tv_callTitle) // 电话盒子标题
    public TextView tvCallTitle;
    @BindView(R.id.activity_send_reminder_tv_callContent) // 电话盒子内容
    public TextView tvCallContent;
    @BindView(R.id.activity_send_reminder_rb_smsAndCall) // 短信和电话
    public RadioButton rbSmsAndCall;
    @BindView(R.id.ll_cancel)
    public LinearLayout llCancel;
    @BindView(R.id.et_key)
    public CompleteEditText etKey;


    @BindView(R.id.rl_pay)
    @Deprecated
    public RelativeLayout  rl_pay;
    @BindView(R.id.tv_pay_remain)
    @Deprecated
    public TextView tv_pay_remain;

    /**
     * Assigned in initView; every handler below except case 21 of the reminder event uses it
     * without a null check, so initView must run before them.
     */
    private SendCachePresenter presenter;
    private GestureDetector.OnGestureListener gestureListener;
    /**
     * Receives touches on the SMS content view so that a single tap there can be detected.
     */
    public GestureDetector gestureDetector;

    /**
     * 1 = SMS only, 2 = call only, 3 = SMS and call. It starts at 1 and is changed only by
     * onRadioChanged.
     */
    private int sendMode = 1;

    /**
     * Static accessor, used from the anonymous gesture listener.
     */
    public static SendCachePresenter getPresenter(SendListCacheActivity activity) {
        return activity.presenter;
    }

    @Override
    public String[] getOptions() {
        return searchModeList;
    }

    @Override
    public TextView getTextView(int i) {
        // i follows the textViews order; a value outside 0..4 throws IndexOutOfBoundsException.
        return textViews.get(i);
    }

    @Override
    public RelativeLayout getRelativeLayout() {
        return rlListHeader;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvList;
    }

    @Override
    public void initView() {
        presenter = new SendCachePresenter(this, this);
        // Gives the SMS and call content views their own scrolling, so long template text can be
        // read inside the fixed box.
        textViews.get(1).setMovementMethod(ScrollingMovementMethod.getInstance());
        textViews.get(4).setMovementMethod(ScrollingMovementMethod.getInstance());

        // The order is: the presenter sets up its view state, then loads the templates from
        // settings, then loads page 1 of the cache list.
        presenter.initView();
        presenter.loadTemplatesFromSettings();
        presenter.loadCacheList(1, false);

        gestureListener = new GestureDetector.OnGestureListener() {
            // Returning false here makes the touch listener return false for ACTION_DOWN, so the
            // TextView still gets the event and keeps its scrolling.
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                // A single tap on the SMS content opens template management with type "1", the
                // same as tapping the SMS title in onClick.
                SendListCacheActivity.getPresenter(SendListCacheActivity.this).openTemplateManage("1");

                return true;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }
        };
        gestureDetector = new GestureDetector(SendListCacheActivity.this, gestureListener);

        textViews.get(1).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns the detector's answer, so the event is consumed only when onSingleTapUp
                // reports true.
                return gestureDetector != null ? gestureDetector.onTouchEvent(motionEvent) : false;
            }
        });
        // The screen opens on the third-party tab; the click runs onStateClick through its
        // ButterKnife binding.
        llHeaderStates.get(1).performClick();
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public CompleteEditText getEditText() {
        return etKey;
    }

    @Override
    public void selectItem(final int pos) {
        // Only the two tab indices 0 and 1 exist; any other position is ignored.
        if (pos > 1 || pos < 0)
            return;
        // Posted to the UI thread so it can be called from any thread. It is skipped once the
        // activity is finishing, because the views may then be gone.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                // Calls the handler directly with the tab view instead of going through
                // performClick.
                onStateClick(llHeaderStates.get(pos));
            }
        });
    }

    @Override
    public ImageView getImageView() {
        return ivDownArrow;
    }

    @Override
    public SwitchButton getSwitchButton() {
        return sbIsSendSMSOpen;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every handled result needs RESULT_OK and a "json" extra. Request code 102 from the scan
        // screen has no case below, so its result is dropped.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("json")) {
            String json = data.getStringExtra("json");
            Gson gson = CommonUtils.getLenientGson();
            switch (requestCode) {
                // Template picker result. The "type" extra picks the slot: for example "3" parses
                // to 3 and goes to setThirdSmsTemplate.
                case 17://模板
                    HttpTemplateResult.Templet templet = gson.fromJson(json, HttpTemplateResult.Templet.class);
                    String type = data.getStringExtra("type");
                    // The numeric check keeps Integer.valueOf from throwing NumberFormatException
                    // on a non-numeric type.
                    if (!StringUtils.isEmpty(type) && PhoneUtils.isNumeric(type) && templet != null) {
                        switch (Integer.valueOf(type)) {
                            case 1:
                                presenter.setSmsTemplate(templet);
                                break;
                            case 2:
                                presenter.setCallTemplate(templet);
                                break;
                            case 3:
                                presenter.setThirdSmsTemplate(templet);
                                break;
                            case 4:
                                presenter.setThirdCallTemplate(templet);
                                break;
                        }
                        // Runs for any numeric type. A value such as 5 fills no slot but is still
                        // stored on the parsed template.
                        templet.setType(Integer.valueOf(type));
                    }
                    break;
                case REQUEST_SIGNATURE: //签名编辑
                    // Gson parse errors are not caught here. An empty sid means nothing is
                    // updated.
                    HttpSystemSignResult.UsuallySign usuallySign = gson.fromJson(json, HttpSystemSignResult.UsuallySign.class);
                    if (usuallySign != null && !StringUtils.isEmpty(usuallySign.getSid())) {
                        presenter.updateTempDialogSms(usuallySign.getSid(), usuallySign.getName());
                    }
                    break;

                case REQUEST_USUAL_SIGN://常用签名
                    if (data.hasExtra("json")) {
                        // Reuses the local declared in the case above; Java switch cases share one
                        // scope.
                        usuallySign = gson.fromJson(json, HttpSystemSignResult.UsuallySign.class);
                        if (usuallySign != null && !StringUtils.isEmpty(usuallySign.getSid())) {
                            presenter.updateTempDialogCall(usuallySign.getSid(), usuallySign.getName());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 修改模板图标的触摸事件，抬起时修改模板
     *
     * @return false 进行事件传递，true拦截事件不再传递
     */
    @OnTouch(R.id.include_send_bottom_iv_modifyTemp)
    public boolean onTouch(View v, MotionEvent event) {
        // Only the modify-template icon is bound to this handler.
        switch (v.getId()) {
            case R.id.include_send_bottom_iv_modifyTemp:
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        return !GestureUtils.checkTouchArea(new int[]{}, new int[]{}, new int[]{}, new int[]{});
                    // Lifting the finger opens template modification. The value returned for this
                    // action still comes from the activity's onTouchEvent below.
                    case MotionEvent.ACTION_UP:
                        presenter.modifyTemplate();
                        break;
                }
                break;
        }
        return super.onTouchEvent(event);

    }

    /**
     * Delivered on the main thread. The "what" code picks the action: 2 sends now, 3 opens the
     * timing dialog for event.getPos(), 4 refreshes the send button. Other codes do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotifyThread(SendNotifyEvent event) {
        if (event != null) {
            switch (event.getWhat()) {
                case 2:
                    presenter.sendNow();
                    break;
                case 3:
                    presenter.showTimingDialog(event.getPos());
                    break;
                case 4:
                    presenter.updateSendButton();
                    break;
            }
        }
    }

    /**
     * 发送提醒
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendReminderThread(SendReminderEvent event) {
        // Every case needs a non-null payload, even case 2, which does not read it. Events that
        // arrive while the activity is finishing are dropped.
        if (event != null && event.getObject() != null && !isFinishing()) {
            switch (event.getWhat()) {
                case 0:
                    // Opens the signature screen in selection mode with the payload as a string
                    // and slides it up from the bottom. The result returns under
                    // REQUEST_SIGNATURE.
                    Intent intent = new Intent(this, SignatureActivity.class);
                    intent.putExtra("", event.getObject().toString());
                    intent.putExtra("type", "1");
                    intent.putExtra("is_select_template", true);
                    startActivityForResult(intent, REQUEST_SIGNATURE);
                    overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);

                    break;
                case 1:
                    // The payload must be a list of exactly two maps. Each non-empty map is queued
                    // with pushTemplateChange, then all are submitted once. A list of any other
                    // size does nothing.
                    if (event.getObject() instanceof List) {
                        List list = (List) event.getObject();
                        if (list != null && list.size() == 2) {
                            Map template01 = (Map) list.get(0);
                            Map template23 = (Map) list.get(1);
                            if (template01 != null && template01.size() > 0) {
                                presenter.pushTemplateChange(template01);
                            }
                            if (template23 != null && template23.size() > 0) {
                                presenter.pushTemplateChange(template23);
                            }

                            presenter.submitTemplateChange();
                        }
                    }
                    break;
                case 2:
                    // Submits whatever changes are already queued, without pushing new ones.
                    presenter.submitTemplateChange();
                    break;
                case 3:
                    if (event.getObject() instanceof Integer) {
                        // Converting the Integer to a string and parsing it back gives the same
                        // int, which is passed to deleteStage with false.
                        presenter.deleteStage(Integer.valueOf(event.getObject().toString()), false);
                    }
                    break;
                case 21:
                    if (presenter != null && event.getObject() instanceof Integer) {
                        // Opens the customer editor for the given index; this case alone checks
                        // presenter for null.
                        presenter.openCustomerEdit(Integer.valueOf(event.getObject().toString()));
                    }
                    break;
                case 32:
                    // Same launch as case 0, but the result is routed to REQUEST_USUAL_SIGN and so
                    // to the call-side signature.
                    Intent intent2 = new Intent(this, SignatureActivity.class);
                    intent2.putExtra("", event.getObject().toString());
                    intent2.putExtra("type", "1");
                    intent2.putExtra("is_select_template", true);
                    startActivityForResult(intent2, REQUEST_USUAL_SIGN);
                    overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                    break;
            }
        }
    }

    @Override
    public TextView getFilterText() {
        return tvFilterAllShow;
    }

    @Override
    public int getMode() {
        return sendMode;
    }

    @Override
    public TextView getTextView() {
        return tvAllNum;
    }

    @Override
    public LinearLayout getContainer() {
        return llSpliteTemplet;
    }

    @Override
    public TextView getSearchModeText() {
        return tvSearchMode;
    }

    @Override
    public List<TextView> getTextViews() {
        return tvNumbers;
    }

    /**
     * The three send-mode radio buttons and the SMS on/off switch share this handler.
     */
    @OnCheckedChanged({R.id.activity_send_reminder_rb_call, R.id.activity_send_reminder_rb_sms, R.id.activity_send_reminder_rb_smsAndCall, R.id.include_send_bottom_sb_isSendSMSOpen})
    public void onRadioChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.activity_send_reminder_rb_call: // 只电话
                // Checking one radio button also fires this handler with b false for the button
                // that was unchecked. Acting only on b true updates sendMode once per change.
                if (b) {
                    sendMode = 2;//修改发送模式
                    presenter.refreshTemplateVisibility();
                }
                break;
            case R.id.activity_send_reminder_rb_sms: // 只短信
                if (b) {
                    sendMode = 1;//修改发送模式
                    presenter.refreshTemplateVisibility();
                }
                break;
            case R.id.activity_send_reminder_rb_smsAndCall: // 两者
                if (b) {
                    sendMode = 3;//修改发送模式
                    presenter.refreshTemplateVisibility();
                }
                break;
            case R.id.include_send_bottom_sb_isSendSMSOpen: // 打开关闭短信
                // The switch refreshes the template area both when turned on and when turned off.
                presenter.refreshTemplateVisibility();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_list_cache;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @OnClick({R.id.ll_ordinary, R.id.ll_third})
    public void onStateClick(View v) {
        switch (v.getId()) {
            case R.id.ll_ordinary:
                // The two tabs are selected by hand, so exactly one of them stays selected after
                // each click.
                v.setSelected(true);
                llHeaderStates.get(1).setSelected(false);
                presenter.switchThirdTab(0);

                rbCall.setVisibility(View.VISIBLE);
                rbSmsAndCall.setVisibility(View.VISIBLE);
                rbSms.setVisibility(View.VISIBLE);

                // Restores the saved send mode. A value of 0 or less becomes 1, and an unknown
                // value such as 4 falls to the default case and also checks SMS.
                int mode = SpHelper.getPrefs(AppConstants.SP_NAME, Context.MODE_PRIVATE).getInt(AppConstants.SEND_MODE_KEY);
                if (mode <= 0)
                    mode = 1;
                // Checking a radio button fires onRadioChanged, which sets sendMode and refreshes.
                // The refresh below covers the case where the button was already checked and no
                // change event fires.
                switch (mode) {
                    case 1:
                        rbSms.setChecked(true);
                        break;
                    case 2:
                        rbCall.setChecked(true);
                        break;
                    case 3:
                        rbSmsAndCall.setChecked(true);
                        break;
                    default:
                        rbSms.setChecked(true);
                        break;
                }

                ivModifyTemp.setImageResource(R.drawable.icon_modifytemp);
                presenter.refreshTemplateVisibility();

                break;
            case R.id.ll_third:
                v.setSelected(true);
                llHeaderStates.get(0).setSelected(false);
                // The third-party tab supports only SMS: the call options are hidden and SMS is
                // checked, so sendMode is 1 on this tab.
                presenter.switchThirdTab(1);

                rbCall.setVisibility(View.GONE);
                rbSmsAndCall.setVisibility(View.GONE);
                rbSms.setChecked(true);

                // Swaps the modify-template icon to the third-party one; the ordinary branch sets
                // it back.
                ivModifyTemp.setImageResource(R.drawable.ic_tripartite_temp);

                presenter.refreshTemplateVisibility();
                break;
        }
    }

    @OnClick({R.id.iv_down_arrow, R.id.tv_search_mode, R.id.ll_back, R.id.rl_showSearch, R.id.ll_cancel, R.id.iv_delete, R.id.iv_scan})
    public void onViewClickedTitle(View v) {
        switch (v.getId()) {
            case R.id.ll_back: // 返回
                finish();
                break;
            case R.id.iv_down_arrow:
            case R.id.tv_search_mode:
                // The arrow and the mode label both open the search-type filter, anchored to the
                // search bar.
                presenter.showRecordFilter(rlSearch);
                break;
            case R.id.rl_showSearch: // 搜索图标
                rlTitle.setVisibility(View.GONE);
                rlSearch.setVisibility(View.VISIBLE);

                // Search type 0 gets a numeric keyboard, and every other type gets a text
                // keyboard.
                if (presenter.getSelectedTypeIndex() == 0) {
                    etKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    etKey.setRawInputType(InputType.TYPE_CLASS_TEXT);
                }
                // Focus is requested before showSoftInput, because the input method opens for the
                // focused view.
                etKey.requestFocus();
                //调用系统输入法
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etKey, 0);
                break;
            case R.id.ll_cancel: // 取消
                // Cancel clears any typed key, then swaps the search bar back for the title bar.
                if (!StringUtils.isEmpty(etKey.getText().toString())) {
                    etKey.setText("");
                }
                rlTitle.setVisibility(View.VISIBLE);
                rlSearch.setVisibility(View.GONE);
                break;
            case R.id.iv_delete: // 清空编辑框
                if (!StringUtils.isEmpty(etKey.getText().toString())) {
                    etKey.setText("");
                }
                break;
            case R.id.iv_scan:
                Intent intent = new Intent();
                intent.setClass(SendListCacheActivity.this, PreviewSMSActivity.class);
                // Opens the scan screen with request code 102.
                startActivityForResult(intent, 102);
                break;
        }
    }

    @OnClick({R.id.btn_filter_send_list, R.id.tv_filter_all_show})
    public void onViewFilter(View v) {
        switch (v.getId()) {
            case R.id.btn_filter_send_list:
            case R.id.tv_filter_all_show:
                // Both views open the cache filter anchored at the view that was clicked.
                presenter.showCacheFilter(v);
                break;
        }
    }

    @OnClick({2131298679, R.id.tv_draftbox})
    public void onViewRvDraf(View v) {
        // Only the draft-box view has a case; clicks on the other bound id do nothing.
        switch (v.getId()) {
            case R.id.tv_draftbox: // 草稿箱
                presenter.showTimingDraftDialog();
                break;
        }
    }

    @OnClick({R.id.include_send_bottom_tv_send, R.id.activity_send_reminder_tv_smsTitle, R.id.include_send_bottom_ll_spliteTemplet, R.id.activity_send_reminder_tv_callTitle, R.id.activity_send_reminder_tv_callContent,R.id.iv_desc_pay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_send_reminder_tv_smsTitle: // 短信盒子标题
                presenter.openTemplateManage("1");
                break;
            case R.id.include_send_bottom_ll_spliteTemplet: // 修改模板分割区域
                presenter.showSameTemplatePopup();
                break;
            case R.id.include_send_bottom_tv_send: // 点击发送
                // The send button passes true to sendOrSchedule, which decides between sending and
                // scheduling.
                presenter.sendOrSchedule(true);
                break;
            case R.id.activity_send_reminder_tv_callTitle: // 电话盒子标题
            case R.id.activity_send_reminder_tv_callContent: // 电话盒子内容
                presenter.openTemplateManage("2");
                break;
            case R.id.iv_desc_pay:
                // Shows an information dialog about how sending is charged; its confirm button
                // does nothing.
                new TipDialog2(this, "", "（1）扣费方式为钱包余额扣费，钱包余额需充值后使用。\n"+
                      " （2）三方扣费为5分/条，现活动有8折优惠，扣费为4分/条。", "").showDialog(new TipDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                });
                break;
        }
    }
}
