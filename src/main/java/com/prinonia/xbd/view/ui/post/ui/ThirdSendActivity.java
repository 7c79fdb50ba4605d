/*
 * Runs a send screen that combines a RecyclerView list, SMS and call text panels and a bottom bar,
 * and hands nearly all the logic to a ThirdSendPresenter built in initView. The presenter reaches
 * the widgets through the SwitchListView getters and reads the chosen send mode through getMode.
 * The radio and switch callbacks update that mode and then ask the presenter to re-apply it.
 * Template picking opens TemplateManageActivity2 under TEMPLATE_REQUEST_CODE, and the result
 * returns through onActivityResult as JSON parsed into a Templet. SendReminderEvent messages
 * delivered on the main thread send list actions (delete, phone edits, customer edits) to the
 * presenter.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.event.SendReminderEvent;
import com.prinonia.xbd.view.widget.SwitchButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.gson.CommonUtils;
import app.post.pull.ThirdSendPresenter;
import app.view.SwitchListView;
import app.main.core.ui.common.helper.tools.GestureUtils;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThirdSendActivity extends BaseActivity implements SwitchListView {

    /* ==================================================
     *                    常量、标识
     * ================================================== */

    public final static String DRAFT_TYPE_KEY = "INTENT_KEY_DRAFT_TYPE";
    /**
     * Shared by both template launches, the content tap gesture and the SMS title click.
     * onActivityResult accepts a result only when it carries this code.
     */
    public final static int TEMPLATE_REQUEST_CODE = 0x11;

    /* ==================================================
     *                   ButterKnife、控件
     * ================================================== */

    @BindView(R.id.activity_repeat_send_ll_bottom)
    public LinearLayout llSendBottom;
    @BindView(R.id.include_send_bottom_ll_spliteTemplet)
    public LinearLayout llSpliteTemplet;
    /**
     * Switch whose changes also trigger applyMode. selectItem(4) turns it on.
     */
    @BindView(R.id.include_send_bottom_sb_isSendSMSOpen)
    public SwitchButton sbSMSOpen;
    /**
     * Template icon. initView swaps its image, and its touches are routed through onTouch rather
     * than a click handler.
     */
    @BindView(R.id.include_send_bottom_iv_modifyTemp)
    public ImageView ivModifyTemp;
    /**
     * Handed to the presenter through getRecyclerView so the presenter can fill and manage the
     * list.
     */
    @BindView(R.id.activity_repeat_send_rv_list)
    public RecyclerView rvList;
    @BindView(R.id.activity_repeat_send_srl_refresh)
    public SmartRefreshLayout srlRefresh;

    /**
     * Made visible in initView. A click saves a draft through the presenter.
     */
    @BindView(R.id.tv_draft_save)
    public TextView tvDraftSave;
    /**
     * The order of these ids defines the indexes seen by getTextView: 0 SMS title, 1 SMS content,
     * 2 send button, 3 call title, 4 call content. Reordering them changes which view the
     * presenter gets.
     */
    @BindViews({R.id.activity_send_reminder_tv_smsTitle, R.id.activity_send_reminder_tv_smsContent, R.id.include_send_bottom_tv_send,
            R.id.activity_send_reminder_tv_callTitle, R.id.activity_send_reminder_tv_callContent})
    public List<TextView> textViews;
    /**
     * Index 0 is SMS, 1 is SMS plus call, 2 is call. initView hides 1 and 2, so only the SMS
     * option shows unless the presenter selects another mode through selectItem.
     */
    @BindViews({R.id.activity_repeat_send_rb_sms, R.id.activity_repeat_send_rb_smsAndCall, R.id.activity_repeat_send_rb_call})
    public List<RadioButton> rbSmsCall;


    /* ==================================================
     *                        数据
     * ================================================== */

    private ThirdSendPresenter thirdSendPresenter;

    private GestureDetector.OnGestureListener gestureListener;
    /**
     * Fed by the SMS content TextView's touch listener. A single tap there opens the template
     * manager.
     */
    public GestureDetector gestureDetector;

    // 发送方式
    private int sendType = 1;

    /* ==================================================
     *                重写、监听、自定义、接口
     * ================================================== */

    /**
     * -----------------------------初始化 start-----------------------------
     */

    @Override
    public int getLayoutId() {
        return R.layout.activity_third_send;
    }

    @Override
    public void initView() {
        tvDraftSave.setVisibility(View.VISIBLE);
        // 单独控制RadioButton
        rbSmsCall.get(1).setVisibility(View.GONE);
        // Only the SMS radio stays visible. The hidden radios can still be checked
        // programmatically through selectItem.
        rbSmsCall.get(2).setVisibility(View.GONE);
        // 点击修改第三方短信模板
        ivModifyTemp.setImageResource(R.drawable.ic_tripartite_temp);

        // The activity is passed twice, once as the context and once as the SwitchListView the
        // presenter drives.
        thirdSendPresenter = new ThirdSendPresenter(this, this);
        thirdSendPresenter.init(0);
        thirdSendPresenter.loadUserInfo();

        // Lets the SMS and call content scroll inside their own bounds when the text is taller
        // than the view.
        textViews.get(1).setMovementMethod(ScrollingMovementMethod.getInstance());
        textViews.get(4).setMovementMethod(ScrollingMovementMethod.getInstance());

        // 监听控件手势
        gestureListener = new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning false leaves the down event to the TextView's own handling, so its
                // scrolling keeps working.
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A single tap on the SMS content acts like clicking the SMS title. It opens the
                // template manager with type "3" and expects a result under TEMPLATE_REQUEST_CODE.
                Intent intent = new Intent(ThirdSendActivity.this, TemplateManageActivity2.class);
                intent.putExtra("type", "3");
                startActivityForResult(intent, TEMPLATE_REQUEST_CODE);
                // Slides the picker up from the bottom while this screen stays still.
                overridePendingTransition(R.anim.anim_bottom_to_top,R.anim.anim_activity_static);
                // Consumes the tap so the TextView does not also handle the up event.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Returning false lets drags fall through to the TextView's
                // ScrollingMovementMethod.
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
        textViews.get(1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The null check covers touches that arrive before the detector exists. Whatever
                // this returns decides whether the TextView also sees the event.
                return gestureDetector != null && gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**-----------------------------初始化 end-----------------------------*/

    @Override
    public RecyclerView getRecyclerView() {
        return rvList;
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
    public TextView getTextView(int i) {
        // Index into the bound list; a value outside 0 to 4 throws.
        return textViews.get(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, other request codes and a null intent all leave the current template
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == TEMPLATE_REQUEST_CODE && data != null) {
            if (data.hasExtra("json")) {
                String json = data.getStringExtra("json");//获取序列化的数据
                // Lenient Gson parse. A null json string yields a null templet, which the later
                // check catches.
                HttpTemplateResult.Templet templet = CommonUtils.getLenientGson().fromJson(json, HttpTemplateResult.Templet.class);
                String type = data.getStringExtra("type");
                // These guards quietly drop the result unless the type is non-empty and numeric
                // and the parse succeeded. For example, type "3" becomes 3, while "abc" stops
                // here.
                if (StringUtils.isEmpty(type)) return;
                if (!PhoneUtils.isNumeric(type)) return;
                if (templet == null) return;
                // The numeric type from the result is applied before the presenter takes the
                // template.
                templet.setType(Integer.parseInt(type));
                thirdSendPresenter.selectTemplet(templet);
            }
        }
    }

    @Override
    public void selectItem(int i) {
        // Maps the presenter's mode codes to widgets: 1 SMS, 2 call, 3 SMS plus call, 4 call with
        // the switch on. Other values do nothing. Checking a radio fires onRadioChanged, which
        // updates sendType and calls applyMode.
        switch (i) {
            case 1:
                RadioButton rbSMS = findViewById(R.id.activity_repeat_send_rb_sms);
                rbSMS.setChecked(true);
                break;
            case 2:
                RadioButton rbCall = findViewById(R.id.activity_repeat_send_rb_call);
                rbCall.setChecked(true);
                break;
            case 3:
                RadioButton rbSMSAndCall = findViewById(R.id.activity_repeat_send_rb_smsAndCall);
                rbSMSAndCall.setChecked(true);
                break;
            case 4:
                // The switch is set first, so its change callback calls applyMode before the call
                // radio sets sendType to 2 and applies again.
                sbSMSOpen.setChecked(true);
                RadioButton rbCall4 = findViewById(R.id.activity_repeat_send_rb_call);
                rbCall4.setChecked(true);
                break;
        }
    }

    /* ==================================================
     *                       接口方法
     * ================================================== */

    @Override
    public String getStringExtra(String text) {
        // Reads from the intent that launched this activity and returns null when the key is
        // absent.
        return getIntent().getStringExtra(text);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public int getMode() {
        // Mode code read by the presenter: 1 SMS, 2 call, 3 SMS plus call. It starts at 1.
        return sendType;
    }

    @Override
    public ImageView getImageView() {
        return ivModifyTemp;
    }

    @Override
    public LinearLayout getContainer() {
        return llSpliteTemplet;
    }

    /* ==================================================
     *                    ButterKnife事件
     * ================================================== */
    @OnClick({R.id.activity_repeat_send_ll_back, R.id.activity_send_reminder_tv_smsTitle, R.id.activity_send_reminder_tv_callTitle,
            R.id.activity_send_reminder_tv_callContent, R.id.include_send_bottom_tv_send, 2131297653, R.id.tv_draft_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_repeat_send_ll_back:
                // Back goes through the presenter's exit confirmation, the same as the system back
                // key.
                thirdSendPresenter.confirmExit();
                break;
            case R.id.activity_send_reminder_tv_smsTitle:
                // Same launch as the SMS content tap gesture, with type "3" and the slide-up
                // animation.
                Intent intent = new Intent(this, TemplateManageActivity2.class);
                intent.putExtra("type", "3");
                startActivityForResult(intent, TEMPLATE_REQUEST_CODE);
                overridePendingTransition(R.anim.anim_bottom_to_top,R.anim.anim_activity_static);
                break;
            case R.id.tv_draft_save:
                thirdSendPresenter.saveDraft();
                break;
            case R.id.include_send_bottom_tv_send:
                // Sending is not done here. The presenter shows a dialog first.
                thirdSendPresenter.showSendDialog();
                break;
        }
    }

    @OnCheckedChanged({R.id.activity_repeat_send_rb_sms, R.id.activity_repeat_send_rb_smsAndCall, R.id.activity_repeat_send_rb_call, R.id.include_send_bottom_sb_isSendSMSOpen})
    public void onRadioChanged(CompoundButton button, boolean checked) {
        // Unchecked events from radios are ignored, so only the newly selected radio changes
        // sendType. The switch calls applyMode in either state.
        switch (button.getId()) {
            case R.id.activity_repeat_send_rb_sms:
                if (checked) {
                    // The mode is stored before applyMode because the presenter reads it back
                    // through getMode.
                    sendType = 1;
                    thirdSendPresenter.applyMode();
                }
                break;
            case R.id.activity_repeat_send_rb_smsAndCall:
                if (checked) {
                    sendType = 3;
                    thirdSendPresenter.applyMode();
                    break;
                }
                break;
            case R.id.activity_repeat_send_rb_call:
                if (checked) {
                    sendType = 2;
                    thirdSendPresenter.applyMode();
                    break;
                }
                break;
            case R.id.include_send_bottom_sb_isSendSMSOpen:
                thirdSendPresenter.applyMode();
                break;
        }
    }

    @OnTouch({R.id.include_send_bottom_iv_modifyTemp})
    public boolean onTouch(View view, MotionEvent event) {
        // On down, the negated result of GestureUtils.isGestureAllowed, called with empty arrays,
        // decides whether the touch is consumed. On up, the presenter shows its locked-template
        // notice. Up and every other action then fall through to the activity's onTouchEvent.
        if (view.getId() == R.id.include_send_bottom_iv_modifyTemp) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    return !GestureUtils.isGestureAllowed(new int[]{}, new int[]{}, new int[]{}, new int[]{});
                case MotionEvent.ACTION_UP:
                    thirdSendPresenter.showThirdTemplateLocked();
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 处理发送提醒事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendReminderThread(SendReminderEvent event) {
        // Events without a payload, or that arrive while the activity is finishing, are dropped.
        if (event == null || event.getObject() == null) return;
        if (isFinishing()) return;
        // The event code selects the action: 1 deletes the item at the given index, 3 starts
        // editing a mobile number, 4 writes a new number at event.getIndex(), and 21 edits a
        // customer. Other codes are ignored.
        switch (event.getWhat()) {
            // 选择客户信息
            case 1:
                if (thirdSendPresenter != null && event.getObject() instanceof Integer) {
                    // An Integer payload is converted through toString and parseInt, so a payload
                    // of 5 becomes index 5.
                    thirdSendPresenter.deleteItem(Integer.parseInt(event.getObject().toString()));
                }
                break;
            case 3:
                if (event.getObject() instanceof Integer) {
                    thirdSendPresenter.modifyMobile(Integer.parseInt(event.getObject().toString()));
                }
                break;
            case 4:
                if (event.getObject() != null) {
                    // The payload text is the new mobile number, and the event's index names the
                    // row.
                    thirdSendPresenter.updateMobile(event.getObject().toString(), event.getIndex());
                }
                break;
            case 21:
                if (thirdSendPresenter != null && event.getObject() instanceof Integer) {
                    thirdSendPresenter.modifyCustomer(Integer.parseInt(event.getObject().toString()));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Overrides the default finish so that leaving always goes through the presenter's
        // confirmation.
        thirdSendPresenter.confirmExit();
    }
}
