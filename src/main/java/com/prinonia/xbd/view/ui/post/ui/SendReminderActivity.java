/*
 * Lets the user choose whether a pickup reminder goes out by SMS, by phone call or both, pick the
 * SMS and call templates and signatures, and then send. The activity holds only the views and the
 * chosen mode. SendStagePresenter, created in initView, does the loading, dialogs and submission,
 * and reads views back through the SwitchListView2 getters. Template and signature pickers are
 * started for a result, and their JSON replies are parsed in onActivityResult and handed to the
 * presenter. SendReminderEvent messages, delivered on the main thread, start further pickers,
 * edits and submissions.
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

import app.gson.CommonUtils;
import app.post.pull.SendStagePresenter;
import app.view.SwitchListView2;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.main.core.ui.common.helper.tools.GestureUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 寄件---催领发送界面：短信/电话/短信和电话切换，选择模板和签名
 */
public class SendReminderActivity extends BaseActivity implements SwitchListView2 {
    /**
     * Request code for the call-side signature picker, whose result goes to
     * updateModifyDialogCall. It is started when a SendReminderEvent with what 0 arrives.
     */
    public static final int REQUEST_SIGNATURE = 18;

    /**
     * Request code for the SMS-side signature picker, whose result goes to updateModifyDialogSms.
     * It is started on a SendReminderEvent with what 32, the same number as this code.
     */
    public static final int REQUEST_USUAL_SIGNATURE = 32;

    /*控件*/
    @BindView(R.id.activity_send_reminder_rv_list)
    public RecyclerView rvList;

    @BindView(R.id.include_send_bottom_sb_isSendSMSOpen)
    public SwitchButton sbSMSOpen;
    @BindView(R.id.include_send_bottom_ll_spliteTemplet)
    public LinearLayout llSpliteTemplet;

    /**
     * Bound in this order, so the positions are fixed: 0 SMS title, 1 SMS content, 2 send button,
     * 3 call title, 4 call content. initView, onDestroy and getItemText all index into the list by
     * these positions.
     */
    @BindViews({R.id.activity_send_reminder_tv_smsTitle,
            R.id.activity_send_reminder_tv_smsContent,
            R.id.include_send_bottom_tv_send,
            R.id.activity_send_reminder_tv_callTitle,
            R.id.activity_send_reminder_tv_callContent})

    public List<TextView> textViews;

    /**
     * Created in initView and set to null in onDestroy; onRestart, cancelRequest and event case 21
     * check it for null before use.
     */
    private SendStagePresenter sendStagePresenter;
    /*默认短信提醒*/
    private int radioType = 1;
    @Override
    public void initView() {
        // Built before fetchUserInfo and loadLocalTemplets, which are called on it straight away.
        sendStagePresenter = new SendStagePresenter(this, this);
        // Both content views, positions 1 and 4, can scroll text that is longer than the view
        // itself.
        textViews.get(1).setMovementMethod(ScrollingMovementMethod.getInstance());
        textViews.get(4).setMovementMethod(ScrollingMovementMethod.getInstance());

        sendStagePresenter.fetchUserInfo();
        sendStagePresenter.loadLocalTemplets();

        // Only single taps do anything. A tap on the SMS content opens the same SMS template
        // picker as tapping the SMS title, with type "1" and request code 17.
        gestureListener = new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning false leaves the down event to the TextView's own handling, so
                // scrolling the content still works, while the detector keeps tracking the gesture
                // so it can recognise a tap on release.
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Intent intent = new Intent(SendReminderActivity.this, TemplateManageActivity2.class);
                intent = intent.putExtra("type", "1");
                startActivityForResult(intent, 17);
                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                // Consuming the release means the TextView does not also handle it once the picker
                // has been started.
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
        // Kept in a field so that the touch listener below and onDestroy can reach it.
        gestureDetector = new GestureDetector(this, gestureListener);
        //代码方式实现onTouch接口
        textViews.get(1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // onDestroy sets the detector to null; a touch after that returns false and leaves
                // the event to the view's default handling.
                if (gestureDetector != null) {
                    return gestureDetector.onTouchEvent(event);
                }
                return false;
            }
        });
    }
    private GestureDetector.OnGestureListener gestureListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_reminder;
    }

    /**
     * Gives the presenter one of the five bound text views, using the positions listed on
     * textViews; a position outside 0 to 4 throws IndexOutOfBoundsException.
     */
    @Override
    public TextView getItemText(int position) {
        return textViews.get(position);
    }

    /**
     * Returns 1 for SMS only, 2 for call only and 3 for both, as set in onRadioChanged; the
     * starting value is 1.
     */
    @Override
    public int getSendMode() {
        return radioType;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvList;
    }

    @Override
    public SwitchButton getSwitch() {
        return sbSMSOpen;
    }

    /**
     * Reads an extra from the intent that launched this activity; the result is null when the
     * extra is absent.
     */
    @Override
    public String getStringExtra(String label) {
        return getIntent().getStringExtra(label);
    }

    @Override
    public LinearLayout getContainer() {
        return llSpliteTemplet;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every picker returns its choice as a JSON string under "json". A cancelled result,
        // missing data or a missing extra is ignored before any parsing, and parsing uses the
        // lenient Gson from CommonUtils.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("json")) {
            String result = data.getStringExtra("json");
            Gson gson = CommonUtils.getLenientGson();
            switch (requestCode) {
                case 17: //选择模板 1短信 2电话
                    // Example: if the picker returns type "2" with a template, setCallTemplet
                    // receives it, and type "1" goes to setSmsTemplet. An empty or non-numeric
                    // type, or JSON that parses to null, leaves both templates untouched.
                    HttpTemplateResult.Templet templet = gson.fromJson(result, HttpTemplateResult.Templet.class);
                    String typeString = data.getStringExtra("type");
                    if (!StringUtils.isEmpty(typeString) && (PhoneUtils.isNumeric(typeString)) && templet != null) {

                        int typeInt = Integer.valueOf(typeString);
                        if (typeInt == 1) {
                            sendStagePresenter.setSmsTemplet(templet);
                        } else if (typeInt == 2) {
                            sendStagePresenter.setCallTemplet(templet);
                        }
                        // This runs for any numeric type, including values other than 1 and 2, and
                        // it sets the type on the same object that was just passed to the
                        // presenter.
                        templet.setType(Integer.valueOf(typeString));
                    }
                    break;
                case REQUEST_SIGNATURE:
                    // The call-side signature is applied only when the parsed sign carries a
                    // non-empty sid.
                    HttpSystemSignResult.UsuallySign sign = gson.fromJson(result, HttpSystemSignResult.UsuallySign.class);
                    if (sign != null && !StringUtils.isEmpty(sign.getSid())) {
                        sendStagePresenter.updateModifyDialogCall(sign.getSid(), sign.getName());
                    }
                    break;
                case REQUEST_USUAL_SIGNATURE:
                    if (data.hasExtra("json")) {
                        // The SMS-side signature follows the same non-empty sid rule as the call
                        // side.
                        HttpSystemSignResult.UsuallySign usuallySign = gson.fromJson(result, HttpSystemSignResult.UsuallySign.class);
                        if (usuallySign != null && !StringUtils.isEmpty(usuallySign.getSid())) {
                            sendStagePresenter.updateModifyDialogSms(usuallySign.getSid(), usuallySign.getName());
                        }
                    }

                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. The back key instead goes to finishWithResult, the
        // same path as the back view in onClick.
        sendStagePresenter.finishWithResult();
    }
    @OnClick({R.id.activity_send_reminder_tv_smsTitle,
            R.id.activity_send_reminder_tv_callTitle,
            R.id.activity_send_reminder_tv_callContent,
            R.id.include_send_bottom_ll_spliteTemplet,
            R.id.include_send_bottom_tv_send,
            R.id.activity_send_reminder_ll_back
    })
    public void onClick(View v) {

        // Dispatches by view id. The SMS title opens the template picker with type "1" and both
        // call views open it with type "2". All three use request code 17, so onActivityResult
        // tells them apart by the returned "type" extra, not by the request code.
        int i = v.getId();
        Intent intent;

        if (i == R.id.include_send_bottom_ll_spliteTemplet) {
            sendStagePresenter.showSameTemplatePopup();
            return;
        } else if (i == R.id.include_send_bottom_tv_send) {
            sendStagePresenter.showSendDialog();

            return;
        } else if (i == R.id.activity_send_reminder_tv_smsTitle) {
            intent = new Intent(SendReminderActivity.this, TemplateManageActivity2.class);
            intent = intent.putExtra("type", "1");
            startActivityForResult(intent, 17);
            overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
            return;
        } else if (i == R.id.activity_send_reminder_tv_callTitle || i == R.id.activity_send_reminder_tv_callContent) {


            intent = new Intent(SendReminderActivity.this, TemplateManageActivity2.class);
            intent = intent.putExtra("type", "2");

            startActivityForResult(intent, 17);
            overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
            return;
        } else if (i == R.id.activity_send_reminder_ll_back) {
            sendStagePresenter.finishWithResult();
        } else {
            return;
        }

    }
    @OnCheckedChanged({R.id.activity_send_reminder_rb_sms,
            R.id.activity_send_reminder_rb_call,
            R.id.activity_send_reminder_rb_smsAndCall,
            R.id.include_send_bottom_sb_isSendSMSOpen
    })
    public void onRadioChanged(CompoundButton buttonView, boolean isChecked) {
        // For the three radio buttons, only the newly checked one acts, because the button being
        // unchecked also triggers this callback. The SMS switch triggers a refresh whether it is
        // turned on or off.
        switch (buttonView.getId()) {
            case R.id.activity_send_reminder_rb_sms:
                if (isChecked) {
                    // radioType is set before the refresh, so getSendMode already returns the new
                    // mode while the refresh runs.
                    radioType = 1;
                    sendStagePresenter.refreshTemplateViews();

                }
                break;
            case R.id.activity_send_reminder_rb_call:
                if (isChecked) {
                    radioType = 2;
                    sendStagePresenter.refreshTemplateViews();
                }
                break;
            case R.id.activity_send_reminder_rb_smsAndCall:
                if (isChecked) {
                    radioType = 3;
                    sendStagePresenter.refreshTemplateViews();
                }
                break;
            case R.id.include_send_bottom_sb_isSendSMSOpen:
                sendStagePresenter.refreshTemplateViews();
                break;
            default:
                break;
        }
    }

    /**
     * Created in initView and set to null in onDestroy; the touch listener on the SMS content
     * checks it for null.
     */
    public GestureDetector gestureDetector;//手势处理

    @OnTouch(R.id.include_send_bottom_iv_modifyTemp)
    public boolean onTouch(View v, MotionEvent event) {

        // For the edit-template icon, a release asks the presenter for the selected templates. The
        // inner break leaves only the inner switch, so that release and any action other than down
        // continue to the default branch and return super.onTouchEvent.
        switch (v.getId()) {
            case R.id.include_send_bottom_iv_modifyTemp:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        return !GestureUtils.statesMatch(new int[]{}, new int[]{}, new int[]{},
                                new int[]{});
                    case MotionEvent.ACTION_UP:
                        sendStagePresenter.requestSelectedTemplets();
                        break;
                }
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Notifies the list adapter again each time the activity comes back after being stopped.
        if(sendStagePresenter!= null) {
            sendStagePresenter.notifyAdapterChanged();
        }
    }

    /**
     * 处理催领界面的事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendReminderThread(SendReminderEvent event) {

        // Events without a payload are dropped, including what 2, whose handling does not read the
        // payload. Nothing is started once the activity is finishing.
        if (event == null || event.getObject() == null || isFinishing()) {
            return;
        }

        int position;
        Intent intent;
        switch (event.getWhat()) {
            // what 32 and what 0 both open SignatureActivity with type "1" and selection enabled,
            // passing the payload as a string. They differ only in the request code, which decides
            // whether the result updates the SMS dialog or the call dialog.
            case 32:
                intent = new Intent(SendReminderActivity.this, SignatureActivity.class);
                intent = intent.putExtra("", event.getObject().toString());
                intent = intent.putExtra("type", "1");
                intent = intent.putExtra("is_select_template", true);
                startActivityForResult(intent, REQUEST_USUAL_SIGNATURE);
                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                break;
            case 0:
                intent = new Intent(SendReminderActivity.this, SignatureActivity.class);
                intent = intent.putExtra("", event.getObject().toString());
                intent = intent.putExtra("type", "1");
                intent = intent.putExtra("is_select_template", true);

                startActivityForResult(intent, REQUEST_SIGNATURE);
                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);

                break;
            case 1:
                // Expects exactly two parameter maps. Each non-empty map is pushed and the change
                // is then submitted once. Example: [{a=1}, {}] pushes only the first map and still
                // submits, while a list of one or three maps does nothing.
                if (event.getObject() instanceof List) {
                    List<Map<String, Object>> maps = (List) event.getObject();
                    if (maps != null && maps.size() == 2) {
                        Map<String, Object> map0 = maps.get(0);
                        Map<String, Object> map1 = maps.get(1);
                        if (map0 != null && map0.size() > 0) {
                            sendStagePresenter.pushParams(map0);
                        }
                        if (map1 != null && map1.size() > 0) {
                            sendStagePresenter.pushParams(map1);
                        }
                        sendStagePresenter.submitTemplateChange();
                    }
                }


                break;
            case 3:
                if (event.getObject() instanceof Integer) {
                    // The Integer payload is converted to a string and parsed back to get the row
                    // position for the modify dialog.
                    position = Integer.valueOf(event.getObject().toString());
                    sendStagePresenter.showModifyDialog(position);
                }
                break;
            case 2:

                sendStagePresenter.submitTemplateChange();

                break;
            case 21:

                // Opens the customer edit for the row position carried as an Integer; payloads of
                // any other type are ignored.
                if (sendStagePresenter != null && event.getObject() instanceof Integer) {
                    sendStagePresenter.openCustomerEdit(Integer.valueOf(event.getObject().toString()));
                }


                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {

        // The touch listener is detached before super.onDestroy. The detector, its listener and
        // the presenter are released afterwards, so the content view no longer reaches them.
        textViews.get(1).setOnTouchListener(null);
        super.onDestroy();
        gestureListener = null;
        gestureDetector = null;
        sendStagePresenter = null;
    }

    @Override
    public void cancelRequest() {
        // Does nothing once onDestroy has cleared the presenter.
        if (sendStagePresenter != null) {
            sendStagePresenter.cancelRequests();
        }
    }
}
