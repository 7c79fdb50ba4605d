/*
 * Activity for a send screen with SMS, call and combined modes, which exposes its views to a
 * SendPresenter2 through the RadioListView getters and turns clicks, check changes, touches,
 * activity results and EventBus events into presenter calls. The presenter is created in initView
 * and dropped in onDestroy; cancelRequest, onRestart and one event branch check it for null first.
 * The send mode lives in sendType, which changes only in onRadioChanged when a mode radio button
 * becomes checked, and the presenter reads it through getMode. selectItem checks buttons in code,
 * and that runs back through onRadioChanged. Results for request codes 18 and 32 come from
 * SignatureActivity screens that the event handler starts.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.prinonia.xbd.view.widget.SwitchButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.gson.CommonUtils;
import app.post.pull.SendPresenter2;
import app.view.RadioListView;
import app.main.core.ui.common.helper.tools.GestureUtils;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 再次下单
 */

public class RepeatSendActivity extends BaseActivity implements RadioListView {

    @BindView(R.id.activity_repeat_send_rv_list)
    public RecyclerView rvList;
    /**
     * Toggling this switch either way makes onRadioChanged refresh template visibility;
     * selectItem(4) turns it on.
     */
    @BindView(R.id.include_send_bottom_sb_isSendSMSOpen)
    public SwitchButton sbSMSOpen;     //短信 开关
    @BindView(R.id.activity_repeat_send_srl_refresh)
    public SmartRefreshLayout srlRefresh;   //刷新
    @BindView(R.id.include_send_bottom_ll_spliteTemplet)
    public LinearLayout llSpliteTemplet;  //各种模板分开选择

    @BindView(R.id.activity_repeat_send_ll_bottom)
    public LinearLayout llSendBottom;

    @BindView(R.id.include_send_bottom_iv_modifyTemp)
    public ImageView ivModifyTemp;
    @BindView(R.id.ll_send_type)
    public LinearLayout llSendType;
    /**
     * Fixed index order, relied on by getTextView and initView: 0 SMS title, 1 SMS content, 2 send
     * button, 3 call title, 4 call content.
     */
    @BindViews({R.id.activity_send_reminder_tv_smsTitle, R.id.activity_send_reminder_tv_smsContent, R.id.include_send_bottom_tv_send, R.id.activity_send_reminder_tv_callTitle, R.id.activity_send_reminder_tv_callContent})
    public List<TextView> textViews;

    /**
     * The three send-type tabs: clicks on any of them go to onStateClick, and the presenter gets
     * the list through getContainers.
     */
    @BindViews({R.id.ll_ordinary_send, R.id.ll_tripartite_send, R.id.ll_all_send})
    public List<LinearLayout> linearLayouts;

    /**
     * Created in initView and set to null in onDestroy, so code that may run after destruction
     * checks it first.
     */
    private SendPresenter2 sendPresenter;

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public LinearLayout getContainer() {
        return llSendType;
    }

    @Override
    public void cancelRequest() {
        // The presenter is null before initView and after onDestroy.
        if (sendPresenter != null) {
            sendPresenter.cancelRequests();
        }
    }

    @Override
    public String getStringExtra(String key) {
        return getIntent().getStringExtra(key);
    }

    @Override
    public LinearLayout getContainer2() {
        return llSendBottom;
    }

    @Override
    public List<RadioButton> getRadioButtons() {
        // Order is SMS, SMS-and-call, call, which differs from the sendType numbering where 2
        // means call and 3 means both.
        return rbSmsCall;
    }

    @Override
    public ImageView getImageView() {
        return ivModifyTemp;
    }

    @Override
    public TextView getTextView(int index) {
        return textViews.get(index);
    }

    @Override
    public List<TextView> getTextViews() {
        // Returns the status labels of the three send-type tabs, not the textViews list.
        return tvStatusList;
    }

    /**
     * Lets the anonymous gesture listener reach the presenter; returns null once onDestroy has
     * run.
     */
    public static SendPresenter2 getPresenter(RepeatSendActivity activity) {
        return activity.sendPresenter;


    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvList;
    }

    @Override
    public void selectItem(int position) {

        // Positions map to modes: 1 SMS, 2 call, 3 both, 4 switch on plus call; any other position
        // changes nothing. Checking a button fires onRadioChanged, and that is what updates
        // sendType, so selectItem(3) ends with sendType 3.
        switch (position) {
            case 1:
                ((RadioButton) findViewById(R.id.activity_repeat_send_rb_sms)).setChecked(true);
                break;
            case 2:
                ((RadioButton) findViewById(R.id.activity_repeat_send_rb_call)).setChecked(true);
                break;

            case 3:
                ((RadioButton) findViewById(R.id.activity_repeat_send_rb_smsAndCall)).setChecked(true);
                break;

            case 4:
                // The switch is turned on before the call button is checked, so if it was off each
                // change triggers its own template visibility refresh.
                sbSMSOpen.setChecked(true);
                ((RadioButton) findViewById(R.id.activity_repeat_send_rb_call)).setChecked(true);
                break;
        }

    }

    @Override
    public void initView() {
        // The presenter must exist before its initView and loadUserInfo calls and before any
        // handler below uses it.
        sendPresenter = new SendPresenter2(this, this);
        sendPresenter.initView();
        sendPresenter.loadUserInfo();
        // Indices 1 and 4 are the SMS and call content texts, made scrollable inside their own
        // bounds.
        textViews.get(1).setMovementMethod(ScrollingMovementMethod.getInstance());
        textViews.get(4).setMovementMethod(ScrollingMovementMethod.getInstance());
        // Only a single tap is acted on: it opens the SMS template manager with "1", just as
        // tapping the SMS title does. The other callbacks return false, so they do not claim the
        // event.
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
                RepeatSendActivity.getPresenter(RepeatSendActivity.this).openTemplateManage("1");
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
        gestureDetector = new GestureDetector(this, gestureListener);
        // The listener returns what the detector reports; while that is false the TextView still
        // handles the touch itself, which keeps scrolling working, and a tap's ACTION_UP is
        // consumed after the template manager opens.
        textViews.get(1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector != null) {
                    return gestureDetector.onTouchEvent(event);
                }
                return false;
            }
        });
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public SwitchButton getSwitchButton() {
        return sbSMSOpen;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repeat_send;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry a "json" extra are handled; every other result is
        // ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.hasExtra("json")) {
                String jsonStr = data.getStringExtra("json");
                Gson gson = CommonUtils.getLenientGson();
                switch (requestCode) {
                    // Request 17 returns a template, and the separate "type" extra must be a
                    // non-empty number that overrides the parsed type. For example, type "2" sets
                    // type 2 and applies the template as the call template; a value other than 1,
                    // 2 or 3 is stored but not applied.
                    case 17:
                    {
                        HttpTemplateResult.Templet tb = gson.fromJson(jsonStr, HttpTemplateResult.Templet.class);
                        String type = data.getStringExtra("type");
                        if (!StringUtils.isEmpty(type) && PhoneUtils.isNumeric(type) && tb != null) {
                            tb.setType(Integer.valueOf(type));
                            if (tb.getType() == 1) {
                                sendPresenter.applySmsTemplet(tb);
                            } else if (tb.getType() == 2) {
                                sendPresenter.applyCallTemplet(tb);
                            } else if (tb.getType() == 3) {
                                sendPresenter.applyThirdSmsTemplet(tb);
                            }

                        }
                    }
                    break;
                    // Requests 18 and 32 both return a signature and need a non-empty sid: 18
                    // updates the modify-template hint and 32 updates the template content. The
                    // event handler below starts both.
                    case 18: {  //更新签名
                        HttpSystemSignResult.UsuallySign sign = gson.fromJson(jsonStr, HttpSystemSignResult.UsuallySign.class);
                        if (sign != null && !StringUtils.isEmpty(sign.getSid())) {
                            sendPresenter.updateModifyTempHint(sign.getSid(), sign.getName());
                        }
                    }
                    break;
                    case 32: {
                        HttpSystemSignResult.UsuallySign sign = gson.fromJson(jsonStr, HttpSystemSignResult.UsuallySign.class);
                        if (sign != null && !StringUtils.isEmpty(sign.getSid())) {
                            sendPresenter.updateModifyTempContent(sign.getSid(), sign.getName());
                        }
                    }
                    break;
                }

            }
        }
    }

    @OnCheckedChanged({R.id.activity_repeat_send_rb_call, R.id.activity_repeat_send_rb_sms, R.id.activity_repeat_send_rb_smsAndCall, R.id.include_send_bottom_sb_isSendSMSOpen})
    public void onRadioChanged(CompoundButton radioButton, boolean isChecked) {
        // Radio buttons act only when they become checked, so an unchecked event is ignored; the
        // switch refreshes on both states.
        switch (radioButton.getId()) {
            case R.id.activity_repeat_send_rb_sms:
                if (isChecked) {
                    sendType = 1;
                    sendPresenter.updateTemplateVisibility();
                }
                break;
            case R.id.include_send_bottom_sb_isSendSMSOpen: {
                sendPresenter.updateTemplateVisibility();
            }
            break;
            case R.id.activity_repeat_send_rb_call:
                if (isChecked) {
                    sendType = 2;
                    sendPresenter.updateTemplateVisibility();
                }
                break;

            case R.id.activity_repeat_send_rb_smsAndCall:
                if (isChecked) {
                    sendType = 3;
                    sendPresenter.updateTemplateVisibility();
                }
                break;
        }
    }

    @OnClick({R.id.include_send_bottom_tv_send, R.id.activity_repeat_send_ll_back, R.id.include_send_bottom_ll_spliteTemplet, R.id.activity_send_reminder_tv_callTitle, R.id.activity_send_reminder_tv_callContent, R.id.activity_send_reminder_tv_smsTitle})
    public void onClick(View view) {
        // Call title and call content both open the call template manager with "2". The SMS
        // content is not listed here because its tap goes through the gesture detector set up in
        // initView.
        switch (view.getId()) {
            case R.id.include_send_bottom_tv_send://发送
                sendPresenter.onSendClick();
                break;
            case R.id.activity_send_reminder_tv_smsTitle://短信模板
                sendPresenter.openTemplateManage("1");
                break;

            case R.id.activity_send_reminder_tv_callContent://电话模板
            case R.id.activity_send_reminder_tv_callTitle:
                sendPresenter.openTemplateManage("2");
                break;
            case R.id.activity_repeat_send_ll_back:
                finish();
                break;
            case R.id.include_send_bottom_ll_spliteTemplet: {
                sendPresenter.showSameTemplatePopup();
            }
            break;

        }
    }

    @OnTouch({R.id.include_send_bottom_iv_modifyTemp})
    public boolean onTouch(View view, MotionEvent me) {
        switch (view.getId()) {
            case R.id.include_send_bottom_iv_modifyTemp: {
                switch (me.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // For ACTION_DOWN the handler returns the negation of
                        // GestureUtils.checkGesture over four empty arrays; a true return keeps
                        // this view receiving the rest of the gesture, including the ACTION_UP
                        // below.
                        return !GestureUtils.checkGesture(new int[]{}, new int[]{},
                                new int[]{}, new int[]{});
                    }
                    case MotionEvent.ACTION_UP: {
                        // On ACTION_UP the modify-template view is shown, and then control falls
                        // through to the activity's onTouchEvent, whose result is returned; other
                        // actions go straight there.
                        sendPresenter.showModifyTemplate();
                    }
                    break;
                }
            }
            break;

        }
        return super.onTouchEvent(me);
    }

    @OnClick({R.id.ll_ordinary_send, R.id.ll_tripartite_send, R.id.ll_all_send})
    public void onStateClick(View view) {
        // The tapped tab view is passed as it is, and the presenter works out which tab it is.
        sendPresenter.onTabSelected(view);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendReminderThread(SendReminderEvent event) {

        // Events with no payload, and events that arrive while the activity is finishing, are
        // dropped, so every branch below can read the payload without a null check.
        if (event == null || event.getObject() == null || this.isFinishing()) {
            return;
        }
        switch (event.getWhat()) {

            // Codes 0 and 32 open the same signature picker with the payload text, type "1" and
            // template-select mode. They differ only in request code, 18 or 32, which picks the
            // branch in onActivityResult.
            case 0: {
                Intent intent = new Intent(this, SignatureActivity.class);
                intent.putExtra("", event.getObject().toString());
                intent.putExtra("type", "1");
                intent.putExtra("is_select_template", true);
                startActivityForResult(intent, 18);
                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
            }
            break;
            case 3: {
                // Only an Integer payload is used, and its text form is parsed back to an int.
                if (event.getObject() != null && event.getObject() instanceof Integer) {
                    sendPresenter.showModifyMobile(Integer.valueOf(event.getObject().toString()));
                }
            }
            break;
            case 4: {
                if (event.getObject() != null) {
                    // The payload text is the new mobile value, and event.getIndex() tells the
                    // presenter which entry to change.
                    sendPresenter.updateMobile(event.getObject().toString(), event.getIndex());
                }
            }
            break;
            case 21: {
                if (sendPresenter != null && event.getObject() instanceof Integer) {
                    sendPresenter.openCustomerModify(Integer.valueOf(event.getObject().toString()));
                }
            }
            break;
            case 1: {
                // Expects a two-element list of maps, old values first and new values second. Each
                // non-empty map is queued, and the change is submitted even if neither map was
                // queued; a list of any other size does nothing.
                if (event.getObject() instanceof List) {
                    List list = (List) event.getObject();
                    if (list != null && list.size() == 2) {
                        Map oldMap = (Map) list.get(0);
                        Map newMap = (Map) list.get(1);
                        if (oldMap != null && oldMap.size() > 0) {
                            sendPresenter.pushPendingEdit(oldMap);
                        }
                        if (newMap != null && newMap.size() > 0) {
                            sendPresenter.pushPendingEdit(newMap);
                        }
                        sendPresenter.submitTemplateChange();
                    }
                }
            }
            break;
            case 32: {
                Intent intent = new Intent(this, SignatureActivity.class);
                intent.putExtra("", event.getObject().toString());
                intent.putExtra("type", "1");
                intent.putExtra("is_select_template", true);
                startActivityForResult(intent, 32);
                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
            }
            break;
            case 2:
                // Code 2 submits whatever edits are already queued, without adding any.
                sendPresenter.submitTemplateChange();
                break;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (sendPresenter != null) {
            // Each return to this screen from another one asks the presenter to refresh the list.
            sendPresenter.notifyListChanged();
        }
    }

    @Override
    public void onDestroy() {
        // The touch listener is cleared first, which removes the content view's reference to the
        // detector and its listener. After the base teardown the detector, listener and presenter
        // are dropped, so getPresenter and the null checks elsewhere see null.
        textViews.get(1).setOnTouchListener(null);
        super.onDestroy();
        gestureListener = null;
        gestureDetector = null;
        sendPresenter = null;
    }


    @Override
    public int getMode() {
        // Reports the mode set by onRadioChanged: 1 SMS, 2 call, 3 both.
        return sendType;
    }

    @Override
    public LinearLayout getContainer3() {
        return llSpliteTemplet;
    }

    @Override
    public List<LinearLayout> getContainers() {
        return linearLayouts;
    }

    public GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener;
    @BindViews({R.id.activity_repeat_send_rb_sms, R.id.activity_repeat_send_rb_smsAndCall, R.id.activity_repeat_send_rb_call})
    public List<RadioButton> rbSmsCall;
    @BindViews({R.id.tv_ordinary_send, R.id.tv_tripartite_send, R.id.tv_all_send})
    public List<TextView> tvStatusList;
    /**
     * Stays 1 (SMS) until a mode radio button becomes checked.
     */
    private int sendType = 1;

}
