/*
 * Drives a screen where ticket numbers are typed or scanned into a list and reminders go out by
 * SMS, by call, or both. The activity gives its views and the chosen mode to a PostSendPresenter
 * through the InputSwitchView methods, and passes button presses, switch changes, back presses and
 * restarts to that presenter. Child screens for templates (request 17), scanning (19) and
 * signatures (18 and 32) return JSON that onActivityResult parses and forwards. EventBus events on
 * the main thread drive stage history, stage deletion, customer editing and signature selection.
 * After onDestroy the presenter field is null, so late callbacks must check it.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import app.util.PermissionHelper;
import app.main.core.ui.common.helper.tools.GestureUtils;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.post.pull.PostSendPresenter;
import app.view.InputSwitchView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanPullActivity extends BaseActivity implements InputSwitchView {
    /**
     * Request codes for SignatureActivity. In onActivityResult, 18 updates the dialog progress and
     * 32 updates the dialog status, each with the returned signature's id and name.
     */
    public static final int SIGN_ID_CODE = 18;
    public static final int SIGN_ID_CODE_BROADCAST = 32;

    @BindView(R.id.include_send_bottom_ll_spliteTemplet)
    public LinearLayout llSpliteTemplet;
    @BindView(R.id.activity_scan_pull_et_ticketNo)
    public EditText etSearch; // 搜索框
    @BindView(R.id.activity_scan_pull_rv_dataList)
    public RecyclerView rvDataList; // 列表
    @BindView(R.id.include_send_bottom_sb_isSendSMSOpen)
    public SwitchButton sbSMSOpen; // 是否发送短信

    // 以下是底部的自定义发送提醒布局的 views
    @BindViews({R.id.activity_send_reminder_tv_smsTitle, R.id.activity_send_reminder_tv_smsContent, R.id.include_send_bottom_tv_send,
            R.id.activity_send_reminder_tv_callTitle, R.id.activity_send_reminder_tv_callContent})
    public List<TextView> textViews;

    /**
     * Created in initView and set to null in onDestroy. Any method that can run after destruction
     * must check it before use.
     */
    private PostSendPresenter postSendPresenter; // 发件的通用逻辑
    private GestureDetector.OnGestureListener gestureListener;
    /**
     * Public so that the SMS content touch listener can read it through the activity. It is null
     * before initView and after onDestroy, and the listener checks for that.
     */
    public GestureDetector gestureDetector; // 手势

    /**
     * The reminder mode that getMode reports to the presenter: 1 is SMS, 2 is call, 3 is SMS and
     * call. The matching radio buttons set it, and it starts at 1.
     */
    private int sendMode = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_pull;
    }

    @Override
    public TextView getTextView(int position) {
        // Positions follow the binding order: 0 SMS title, 1 SMS content, 2 send button, 3 call
        // title, 4 call content.
        return textViews.get(position);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public void initView() {
        // Caps the ticket field at 24 characters. A search also needs at least 8 characters after
        // trimming.
        etSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});

        // The presenter gets this activity twice: as its host and as the InputSwitchView it reads
        // views and mode from. It then loads stages, user info and templates, in that order.
        postSendPresenter = new PostSendPresenter(this, this);
        postSendPresenter.initStageList();
        postSendPresenter.fetchUserInfo();
        postSendPresenter.loadTemplets();

        textViews.get(1).setMovementMethod(ScrollingMovementMethod.getInstance()); // 使短信模板可以滚动
        textViews.get(4).setMovementMethod(ScrollingMovementMethod.getInstance()); // 使拨打电话模板可以滚动

        // 实例化手势监听器
        gestureListener = new GestureDetector.OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Intent intent = new Intent(ScanPullActivity.this, TemplateManageActivity2.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 17);

                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }
        };
        gestureDetector = new GestureDetector(this, gestureListener);

        // 单击短信模板时跳转模板管理页面
        textViews.get(1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reads the activity field, so once onDestroy has nulled it, touches are passed on
                // instead of reaching a cleared detector.
                GestureDetector gestureDetector = ScanPullActivity.this.gestureDetector;
                if (gestureDetector != null) {
                    return gestureDetector.onTouchEvent(event);
                }
                return false;
            }
        });
    }

    @Override
    public EditText getEditText() {
        return etSearch;
    }

    @Override
    public SwitchButton getSwitchButton() {
        return sbSMSOpen;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry a "json" extra are handled. A cancelled or empty
        // result changes nothing.
        if (resultCode != RESULT_OK || data == null || !data.hasExtra("json")) {
            return;
        }
        String json = data.getStringExtra("json");
        // Lenient Gson parses the JSON extra into the type that each request code expects.
        Gson gson = CommonUtils.getLenientGson();
        switch (requestCode) {
            case SIGN_ID_CODE_BROADCAST:
                if (data.hasExtra("json")) {
                    HttpSystemSignResult.UsuallySign usuallySign = gson.fromJson(json, HttpSystemSignResult.UsuallySign.class);
                    // A signature without an id is ignored.
                    if (usuallySign != null && !StringUtils.isEmpty(usuallySign.getSid())) {
                        postSendPresenter.updateDialogStatus(usuallySign.getSid(), usuallySign.getName());
                    }
                }
                break;

            case SIGN_ID_CODE:

                HttpSystemSignResult.UsuallySign usuallySign = gson.fromJson(json, HttpSystemSignResult.UsuallySign.class);
                if (usuallySign != null && !StringUtils.isEmpty(usuallySign.getSid())) {
                    postSendPresenter.updateDialogProgress(usuallySign.getSid(), usuallySign.getName());
                }
                break;

            case 17: // 更新短信或拨打电话模板
                HttpTemplateResult.Templet templet = gson.fromJson(json, HttpTemplateResult.Templet.class);
                String typeString = data.getStringExtra("type");
                // The "type" extra must be numeric and the template must parse. For example, "2"
                // sends the template to setCallTemplet and then sets type 2 on it, while a numeric
                // value other than 1 or 2 only sets the type.
                if (!StringUtils.isEmpty(typeString) && PhoneUtils.isNumeric(typeString) && templet != null) {
                    int type = Integer.valueOf(typeString);
                    if (type == 1) {
                        postSendPresenter.setSmsTemplet(templet);
                    } else if (type == 2) {
                        postSendPresenter.setCallTemplet(templet);
                    }
                    templet.setType(Integer.valueOf(typeString));
                }
                break;

            case 19: // 扫描单号的结果
                // The scanner output is handed over as raw JSON, and the presenter decodes it.
                postSendPresenter.restoreStages(json);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen goes through the presenter's confirmExit, the
        // same as the back button.
        postSendPresenter.confirmExit();
    }

    @OnClick({R.id.activity_send_reminder_tv_smsTitle, R.id.activity_send_reminder_tv_callTitle,
            R.id.activity_send_reminder_tv_callContent, R.id.include_send_bottom_tv_send, R.id.include_send_bottom_ll_spliteTemplet})
    public void onBottomClick(View view) {
        // The send button, the split-template row and the template titles and call content all
        // arrive here. The SMS content view is handled by the gesture detector set up in initView
        // instead.
        switch (view.getId()) {
            case R.id.include_send_bottom_tv_send:
                postSendPresenter.prepareSend();
                break;

            case R.id.include_send_bottom_ll_spliteTemplet:
                postSendPresenter.showSameTemplatePopup();
                break;

            case R.id.activity_send_reminder_tv_smsTitle: // 跳转模板管理页面设置短信模板
                Intent intent = new Intent(this, TemplateManageActivity2.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 17);

                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                break;

            case R.id.activity_send_reminder_tv_callContent: // 跳转模板管理页面设置电话模板
            case R.id.activity_send_reminder_tv_callTitle:
                Intent intent2 = new Intent(this, TemplateManageActivity2.class);
                intent2.putExtra("type", "2");
                startActivityForResult(intent2, 17);

                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                break;
        }
    }

    @OnClick({R.id.activity_scan_pull_ll_back, R.id.activity_scan_pull_ll_clear, R.id.activity_scan_pull_tv_search, R.id.activity_scan_pull_iv_scan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_scan_pull_ll_back: // 关闭当前页面
                postSendPresenter.confirmExit();
                break;

            case R.id.activity_scan_pull_ll_clear:
                // 清空当前阶段下的数据
                postSendPresenter.clearStages();
                break;

            case R.id.activity_scan_pull_tv_search:
                String ticket = etSearch.getText().toString();
                // Length is checked on the trimmed text, but the untrimmed text is queried. For
                // example, "  1234567 " trims to 7 characters and stops here with a toast.
                if (ticket.trim().length() < 8) { // 单号至少 8 位才查询
                    showToast("");
                    return;
                }
                postSendPresenter.queryTicket(ticket);
                break;

            case R.id.activity_scan_pull_iv_scan: // 扫描单号
                // The scanner's result comes back to onActivityResult as request 19.
                startActivityForResult(new Intent(this, ScanTicketNoActivity.class), 19);
                break;
        }
    }

    @OnTouch(R.id.include_send_bottom_iv_modifyTemp)
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.include_send_bottom_iv_modifyTemp) {
            // Releasing a touch on the edit-template icon asks the presenter to query templates.
            // After the switch, every action on this icon, including those two, goes to the
            // activity's own onTouchEvent.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return !GestureUtils.mandatoryBlocking(new int[]{}, new int[]{},
                            new int[]{}, new int[]{});
                case MotionEvent.ACTION_UP:
                    postSendPresenter.queryTemplates();
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 监听底部切换短信、电话和全部的信息模式。
     */
    @OnCheckedChanged({R.id.include_send_bottom_sb_isSendSMSOpen, R.id.activity_scan_pull_rb_sms,
            R.id.activity_scan_pull_rb_smsAndCall, R.id.activity_scan_pull_rb_call})
    public void onRadioChanged(CompoundButton buttonView, boolean isChecked) {
        // The SMS switch refreshes the views when turned on or off. Each radio button refreshes
        // only when it becomes checked, so an uncheck event does nothing.
        switch (buttonView.getId()) {
            case R.id.include_send_bottom_sb_isSendSMSOpen:
                postSendPresenter.refreshTemplateViews();
                break;
            case R.id.activity_scan_pull_rb_sms:
                if (isChecked) {
                    sendMode = 1;
                    postSendPresenter.refreshTemplateViews();
                }
                break;
            case R.id.activity_scan_pull_rb_smsAndCall:
                if (isChecked) {
                    sendMode = 3;
                    postSendPresenter.refreshTemplateViews();
                }
                break;
            case R.id.activity_scan_pull_rb_call:
                if (isChecked) {
                    sendMode = 2;
                    postSendPresenter.refreshTemplateViews();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The SMS content touch listener is removed before super.onDestroy. The fields are cleared
        // afterwards, and the null-checking callers below then see the cleared presenter.
        textViews.get(1).setOnTouchListener(null);
        super.onDestroy();
        gestureListener = null;
        gestureDetector = null;
        postSendPresenter = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper sees the permission result before the base class does.
        PermissionHelper.handlePermissionResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Refreshes the list when returning to this screen. The null check covers a presenter that
        // has already been cleared.
        if (postSendPresenter != null) {
            postSendPresenter.refreshList();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendReminderThread(SendReminderEvent event) {
        // Events with no object are dropped, and so is any event while the activity is finishing.
        // Each case below can therefore rely on a non-null object.
        if (event == null || event.getObject() == null || isFinishing()) {
            return;
        }
        switch (event.getWhat()) {
            case 1: // 传入两个阶段的数据
                // Needs a List of exactly two Maps. Each non-empty map is pushed into history in
                // order, and then the template change is submitted even if both maps were empty.
                if (event.getObject() instanceof List) {
                    List objects = (List) event.getObject();
                    if (objects == null || objects.size() != 2) {
                        return;
                    }
                    Map objectMap0 = (Map) objects.get(0);
                    Map objectMap1 = (Map) objects.get(1);
                    if (objectMap0 != null && objectMap0.size() > 0) {
                        postSendPresenter.pushHistory(objectMap0);
                    }
                    if (objectMap1 != null && objectMap1.size() > 0) {
                        postSendPresenter.pushHistory(objectMap1);
                    }
                    postSendPresenter.submitTemplateChange();
                }
                break;
            case 3:
                if (event.getObject() != null) {
                    if (event.getObject() instanceof Integer) {
                        // The Integer is passed to deleteStageAt as a stage position.
                        postSendPresenter.deleteStageAt((Integer) event.getObject());
                    }
                }
                break;
            case 2:
                postSendPresenter.submitTemplateChange();
                break;
            case 4:
                if (event.getObject() instanceof Integer) {
                    postSendPresenter.openCustomerEdit((int) event.getObject());
                }
                break;
            case 0:
                // Opens signature selection. Its result comes back as SIGN_ID_CODE and updates the
                // dialog progress.
                Intent intent = new Intent(this, SignatureActivity.class);
                intent.putExtra("", event.getObject().toString());
                intent.putExtra("type", "1");
                intent.putExtra("is_select_template", true);
                startActivityForResult(intent, SIGN_ID_CODE);
                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                break;
            case 32:
                // The same launch as case 0, but with SIGN_ID_CODE_BROADCAST, so the result
                // updates the dialog status instead.
                intent = new Intent(this, SignatureActivity.class);
                intent.putExtra("", event.getObject().toString());
                intent.putExtra("type", "1");
                intent.putExtra("is_select_template", true);
                startActivityForResult(intent, SIGN_ID_CODE_BROADCAST);
                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                break;
            case 21:
                // Unlike case 4, this path checks for a cleared presenter before opening the
                // customer editor.
                if (postSendPresenter == null) {
                    return;
                }
                if (event.getObject() instanceof Integer) {
                    postSendPresenter.openCustomerEdit((int) event.getObject());
                }
                break;
        }

    }

    @Override
    public void cancelRequest() {
        // Called through InputSwitchView. It does nothing once onDestroy has cleared the
        // presenter.
        if (postSendPresenter != null) {
            postSendPresenter.cancelRequests();
        }
    }

    @Override
    public int getMode() {
        return sendMode;
    }

    @Override
    public LinearLayout getContainer() {
        return llSpliteTemplet;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
