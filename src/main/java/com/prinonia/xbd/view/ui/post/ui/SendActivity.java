/*
 * Runs the send screen: it binds views, hands them to a SendPresenter through the
 * SpinnerSwitchView getters, and forwards clicks, checked changes, touches, activity results and
 * EventBus events to that presenter. initView creates the presenter first, then selects a status
 * tab, then loads user info and templates. Every handler after that relies on the presenter until
 * onDestroy clears it. sendMode holds the chosen channel (1 SMS, 2 call, 3 both), and the
 * presenter reads it back after each change. Template and signature pickers are started for a
 * result, and their JSON replies are parsed here and passed on to the presenter.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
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
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpSystemSignResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.event.SendReminderEvent;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.prinonia.xbd.view.widget.SwitchButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.gson.CommonUtils;
import app.post.pull.SendPresenter;
import app.view.SpinnerSwitchView;
import app.main.core.ui.common.helper.tools.GestureUtils;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendActivity extends BaseActivity implements SpinnerSwitchView {
    /**
     * Used as a SendReminderEvent what value: with an Integer payload, the event handler opens
     * customer editing. It is never passed to startActivityForResult.
     */
    public static final int CODE_PRESET_SEARCH = 21;
    /**
     * Request code for the SMS signature picker, which event what 0 starts; onActivityResult
     * matches it to send the reply to updateDialogSmsTemplate.
     */
    public static final int CODE_SIGN_SMS = 18;
    /**
     * Serves twice: as the event what value that opens the signature picker for calls, and as that
     * picker's request code, whose reply goes to updateDialogCallTemplate.
     */
    public static final int CODE_SIGN_CALL = 32;

    /**
     * Returned by getContainer for the presenter; clicking it opens the same-template popup.
     */
    @BindView(R.id.include_send_bottom_ll_spliteTemplet)
    public LinearLayout llSpliteTemplet;

    @BindView(R.id.activity_send_sv_searchDate)
    public NiceSpinner svDate;
    @BindView(R.id.activity_send_sv_searchExpress)
    public NiceSpinner svExpress;

    @BindView(R.id.activity_send_srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.activity_send_rv_dataList)
    public RecyclerView rvDataList;

    @BindView(R.id.include_send_bottom_sb_isSendSMSOpen)
    public SwitchButton sbSMSOpen;
    /**
     * Filled from resources by the binding. Its entries become the date spinner items, and
     * initView preselects index 4.
     */
    @BindArray(R.array.search_date)
    public String[] searchDateList;

    private SendPresenter presenter;
    /**
     * Channel chosen by the radio buttons: 1 for SMS, 2 for call, 3 for SMS plus call. It starts
     * at 1 and the presenter reads it through getSendMode.
     */
    private int sendMode = 1;
    /**
     * The order fixes the indices used here and by getItemText. Indices 0 to 3 are the four status
     * tab labels, 4 and 5 the SMS title and content, 6 the send button, and 7 and 8 the call title
     * and content.
     */
    @BindViews({ R.id.include_send_search_status_tv_noalreadNotify, R.id.include_send_search_status_tv_notify, R.id.include_send_search_status_tv_noNotify, R.id.include_send_search_status_tv_moveNotify,R.id.activity_send_reminder_tv_smsTitle,R.id.activity_send_reminder_tv_smsContent,R.id.include_send_bottom_tv_send,
            R.id.activity_send_reminder_tv_callTitle,R.id.activity_send_reminder_tv_callContent})
    public List<TextView> textViews;

    /**
     * The four status tabs, in the same order as labels 0 to 3; the sendStatus extra indexes into
     * this list.
     */
    @BindViews({R.id.include_send_search_status_ll_noalreadNotify,R.id.include_send_search_status_ll_notify,R.id.include_send_search_status_ll_noNotify,R.id.include_send_search_status_ll_moveNotify})
    public List<LinearLayout> linearLayouts;


    @Override
    public void initView() {
        svDate.setItems(Arrays.asList(searchDateList));
        svDate.setSelectIndex(4);

        // The presenter must exist before the tab click below, because that click runs
        // onStateClick, which calls into it.
        presenter = new SendPresenter(this,this);
        presenter.initView();
        // A missing extra gives 0. An index outside 0..3, for example 7 or -1, falls back to the
        // first tab, so one tab is clicked on entry in every case.
        int clickIndex = getIntent().getIntExtra("sendStatus",0);
        if(clickIndex>=0 && clickIndex<linearLayouts.size()){
            linearLayouts.get(clickIndex).performClick();
        }else{
            linearLayouts.get(0).performClick();
        }

        presenter.loadUserInfo();
        presenter.loadTemplates();


        // The SMS and call content texts scroll inside themselves. The call content opens the
        // template manager through its click binding, while the SMS content does so through the
        // gesture detector below.
        textViews.get(5).setMovementMethod(ScrollingMovementMethod.getInstance());
        textViews.get(8).setMovementMethod(ScrollingMovementMethod.getInstance());
        // Only a single tap is acted on: it opens the template manager for type 1 templates under
        // request code 17. Every other callback returns false or does nothing.
        gestureListener = new GestureDetector.OnGestureListener(){
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Intent intent = new Intent(SendActivity.this,TemplateManageActivity2.class);
                intent.putExtra("type","1");
                startActivityForResult(intent,17);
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
        // Returning the detector's result consumes only the single tap; other events are left to
        // the TextView, so its scrolling keeps working.
        textViews.get(5).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Guards against onDestroy having already cleared the detector.
                if(gestureDetector!=null){
                    return gestureDetector.onTouchEvent(event);
                }
                return false;
            }
        });
    }

    public GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener;
    /**
     * The three radio buttons change sendMode only on their checked call, so unchecking one
     * triggers no update. The SMS switch refreshes template visibility in both states.
     */
    @OnCheckedChanged({ R.id.activity_send_rb_sms, R.id.activity_send_rb_smsAndCall, R.id.activity_send_rb_call,R.id.include_send_bottom_sb_isSendSMSOpen })
    public void onRadioChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.activity_send_rb_sms:
                if (isChecked) {
                    sendMode = 1;
                    presenter.updateTemplateVisibility();
                }
                break;
            case R.id.activity_send_rb_smsAndCall:
                if (isChecked) {
                    sendMode = 3;
                    presenter.updateTemplateVisibility();
                }
                break;
            case R.id.activity_send_rb_call:
                if (isChecked) {
                    sendMode = 2;
                    presenter.updateTemplateVisibility();
                }
                break;
            case R.id.include_send_bottom_sb_isSendSMSOpen:
                presenter.updateTemplateVisibility();
                break;
        }
    }


    /**
     * The SMS title opens the template manager with type 1, and both call views open it with type
     * 2, all under request code 17. onActivityResult parses the reply together with the type it
     * returns.
     */
    @OnClick({R.id.activity_send_reminder_tv_smsTitle,R.id.activity_send_reminder_tv_callTitle,R.id.activity_send_reminder_tv_callContent,R.id.include_send_bottom_ll_spliteTemplet,R.id.include_send_bottom_tv_send})
    public void onBottomClick(View v) {
        switch (v.getId()) {
            case R.id.activity_send_reminder_tv_smsTitle:
            case R.id.activity_send_reminder_tv_callTitle:
            case R.id.activity_send_reminder_tv_callContent:
                Intent intent = new Intent(SendActivity.this,TemplateManageActivity2.class);
                intent.putExtra("type",(v.getId() == R.id.activity_send_reminder_tv_smsTitle)?"1":"2");
                startActivityForResult(intent,17);
                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                break;

            case R.id.include_send_bottom_ll_spliteTemplet:
                presenter.showSameTemplatePopup();
                break;
            case R.id.include_send_bottom_tv_send:
                //启动发送弹窗
                presenter.showSendDialog();
                break;
        }
    }

    /**
     * Back closes the screen; the no-notify row opens notice settings through the presenter.
     */
    @OnClick({ R.id.activity_send_ll_back, R.id.activity_send_ll_noNotify })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_send_ll_back:
                this.finish();
                break;
            case R.id.activity_send_ll_noNotify:
                presenter.openNoticeSettings();
                break;

        }
    }

    /**
     * Each of the four status tabs, whether tapped by the user or clicked in initView, has the
     * presenter switch to that tab.
     */
    @OnClick({ R.id.include_send_search_status_ll_noalreadNotify, R.id.include_send_search_status_ll_notify, R.id.include_send_search_status_ll_noNotify, R.id.include_send_search_status_ll_moveNotify })
    public void onStateClick(View v) {
        presenter.onTabSelected(v);
    }

    /**
     * The listener receives ACTION_UP only if it returned true on ACTION_DOWN, so the
     * modify-template dialog opens on release only when GestureUtils does not block the touch.
     * Other actions, and ACTION_UP after the dialog call, return the result of the activity's own
     * onTouchEvent.
     */
    @OnTouch({ R.id.include_send_bottom_iv_modifyTemp })
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.include_send_bottom_iv_modifyTemp:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        return !GestureUtils.isTouchBlocked(new int[]{
                        }, new int[]{
                        }, new int[]{
                        }, new int[]{
                        });
                    case MotionEvent.ACTION_UP:
                        presenter.showModifyTempDialog();
                        break;
                }
                break;
        }
        return super.onTouchEvent(event);
    }


    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public NiceSpinner getExpressSpinner() {
        return svExpress;
    }

    @Override
    public NiceSpinner getDateSpinner() {
        return svDate;
    }

    /**
     * Positions follow the textViews binding order; an index outside 0..8 throws from the list.
     */
    @Override
    public TextView getItemText(int position) {
        return textViews.get(position);
    }

    @Override
    public SwitchButton getSwitch() {
        return sbSMSOpen;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public int getSendMode() {
        return sendMode;
    }
    /**
     * Checks for null because onDestroy clears the presenter.
     */
    @Override
    public void cancelRequest() {
        if(presenter !=null){
            presenter.cancelRequests();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Each time the activity comes back from being stopped, the presenter is told its list
     * changed; this is skipped once the presenter is cleared.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (presenter != null) {
            presenter.notifyListChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send;
    }

    @Override
    public android.widget.LinearLayout getContainer() {
        return llSpliteTemplet;
    }

    /**
     * A reply counts only with RESULT_OK, non-null data and a json extra, so a cancelled picker
     * changes nothing. The JSON is parsed with a lenient Gson and routed by request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null && data.hasExtra("json")) {
            String json = data.getStringExtra("json");
            Gson gson = CommonUtils.getLenientGson();
            if (requestCode == CODE_SIGN_SMS) {
                HttpSystemSignResult.UsuallySign postResult = gson.fromJson(json, HttpSystemSignResult.UsuallySign.class);
                // A reply that parses to null or carries an empty sid is ignored.
                if (postResult != null && !StringUtils.isEmpty(postResult.getSid())) {
                    presenter.updateDialogSmsTemplate(postResult.getSid(), postResult.getName());
                }
            } else if (requestCode == CODE_SIGN_CALL) {
                if (data.hasExtra("json")) {
                    HttpSystemSignResult.UsuallySign postResult = gson.fromJson(json, HttpSystemSignResult.UsuallySign.class);
                    if (postResult != null && !StringUtils.isEmpty(postResult.getSid())) {
                        presenter.updateDialogCallTemplate(postResult.getSid(), postResult.getName());
                    }
                }
            } else if (requestCode == 17) {
                //我的模板管理
                HttpTemplateResult.Templet templet = gson.fromJson(json, HttpTemplateResult.Templet.class);
                // The template manager sends the type back as a string. It must be non-empty and
                // numeric, and the template non-null. A type of "2", for example, sets the call
                // template and then sets type 2 on that template; numbers other than 1 and 2 only
                // set the type.
                String typeStr = data.getStringExtra("type");
                if (!StringUtils.isEmpty(typeStr) && PhoneUtils.isNumeric(typeStr) && templet!=null){
                    int type = Integer.valueOf(typeStr);
                    if (type == 1) {
                        presenter.setSmsTemplate(templet);
                    } else if (type == 2) {
                        presenter.setCallTemplate(templet);
                    }
                    templet.setType(Integer.valueOf(typeStr));
                }
            } else if (requestCode == 19) {
                presenter.refreshSendList();
            }
        }
    }

    /**
     * The content touch listener is removed before the base teardown. Fields are cleared after it,
     * which is why other callbacks check the presenter for null.
     */
    @Override
    public void onDestroy() {
        textViews.get(5).setOnTouchListener(null);
        super.onDestroy();
        gestureListener = null;
        gestureDetector = null;
        presenter = null;
        searchDateList = null;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendReminderThread(SendReminderEvent event) {
        // Runs on the main thread via EventBus. Events with no object, or ones arriving while the
        // activity finishes, are dropped, so every case below can call toString on the object.
        if(event==null || event.getObject()==null || isFinishing()){
            return;
        }
        // The what value selects the action. Values 21 and 32 reuse the class constants, while 0
        // to 3 are plain numbers.
        switch (event.getWhat()){
            case 0:
                // Opens the signature picker under CODE_SIGN_SMS; onActivityResult handles its
                // reply.
                Intent intent = new Intent(SendActivity.this, SignatureActivity.class);
                intent.putExtra("", event.getObject().toString());
                intent.putExtra("type", "1");
                intent.putExtra("is_select_template", true);
                startActivityForResult(intent, CODE_SIGN_SMS);
                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                break;
            case 1:
                // Expects a list of exactly two maps. Each non-null, non-empty map is queued on
                // the presenter before the change is submitted; with maps {a} and {}, only the
                // first is queued. A list of any other size submits nothing.
                if(event.getObject() instanceof List){
                    List<Map> list = (List<Map>) event.getObject();
                    if (list != null && list.size() == 2 ) {
                        Map param1 = list.get(0);
                        Map param2 = list.get(1);
                        if(param1!=null && param1.size()>0){
                            presenter.pushPendingParams(param1);
                        }
                        if(param2!=null && param2.size()>0){
                            presenter.pushPendingParams(param2);
                        }
                        presenter.submitTemplateChange();
                    }
                }
                break;
            case 2:
                presenter.submitTemplateChange();
                break;
            case 3:
                // Only an Integer payload opens the modify dialog; its string form is parsed back
                // to the same number.
                if(event.getObject() instanceof Integer){
                    presenter.showModifyDialog(Integer.valueOf(event.getObject().toString()));
                }
                break;
            // Same picker and extras as case 0, but under CODE_SIGN_CALL, so the reply goes to the
            // call template.
            case CODE_SIGN_CALL:
                Intent intent1 = new Intent(SendActivity.this,SignatureActivity.class);
                intent1.putExtra("", event.getObject().toString());
                intent1.putExtra("type", "1");
                intent1.putExtra("is_select_template", true);
                startActivityForResult(intent1, CODE_SIGN_CALL);
                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                break;
            case CODE_PRESET_SEARCH:
                // Unlike the other cases, this one checks the presenter for null before using it.
                if(presenter!=null && event.getObject() instanceof Integer){
                    presenter.openCustomerEdit(Integer.valueOf(event.getObject().toString()));
                }
                break;
            default:
                break;
        }
    }
}
