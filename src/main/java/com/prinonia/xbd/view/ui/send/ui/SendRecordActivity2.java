/*
 * Shows a send-record screen that switches between a details list and a batch list through a radio
 * group, and runs keyword searches against the details list. initView loads or creates the
 * persisted SettingLitepal row and builds one checkable GridBean per search-mode title, checking
 * the saved index; from then on the checked item in modeItems is the current search mode, read by
 * getSearchModeIndex and changed by setModeChecked. Text typed into etKey reaches the visible
 * details fragment through CompleteEditText's completion callback, filtered per mode. A popup grid
 * changes and persists the mode, and a scan result switches the mode to 5 and fills the box.
 */
package com.prinonia.xbd.view.ui.send.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.GridBean;
import com.prinonia.xbd.view.adapters.FilterSendRecordAdapter;
import com.prinonia.xbd.view.ui.Preview.PreviewSMSActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.fragment.BatchListFragment;
import com.prinonia.xbd.view.ui.notice.fragment.DetailsListFragment;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.SpaceDecoration;

import app.AppConstants;
import app.util.ScreenUtils;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.common.core.module.widget.MoveMenuView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class SendRecordActivity2 extends BaseActivity {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.rb_details)
    public RadioButton rbDetails;
    @BindView(R.id.rb_batch)
    public RadioButton rbBatch;
    @BindView(R.id.rg_send_record)
    public RadioGroup rgSendRecord;
    @BindView(R.id.rl_showSearch)
    public LinearLayout rlShowSearch;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.ll_cancel)
    public LinearLayout llCancel;
    @BindView(R.id.ll_search_mode)
    public LinearLayout llSearchMode;
    @BindView(R.id.iv_scan)
    public ImageView ivScan;
    @BindView(R.id.et_key)
    public CompleteEditText etKey;
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    @BindView(R.id.rl_search)
    public RelativeLayout rlSearch;
    @BindView(R.id.fl_fragment)
    public FrameLayout flFragment;
    @BindView(R.id.tv_search_mode)
    public TextView tvSearchMode;
    @BindView(R.id.iv_down_arrow)
    public ImageView ivDownArrow;


    /**
     * The position in this array is the search-mode index used by every switch in this class, and
     * modeItems holds one GridBean per entry in the same order.
     */
    @BindArray(R.array.search_record_header)
    public String[] searchModeList;
    /**
     * setModeChecked leaves at most one item checked; when none is checked, getSearchModeIndex
     * falls back to 0.
     */
    private List<GridBean> modeItems;

    /**
     * Both stay null until switchFragment finds them by tag or creates them, so every reader
     * checks for null and for isHidden.
     */
    private DetailsListFragment detailsFragment;
    private BatchListFragment batchFragment;

    /**
     * Static accessor that the anonymous search listener uses to reach the activity's details
     * fragment; initView calls switchFragment before registering that listener.
     */
    public static DetailsListFragment getDetailsFragment(SendRecordActivity2 activity) {
        return activity.detailsFragment;
    }


    private PopupWindow searchModePopup;

    private FilterSendRecordAdapter filterAdapter;

    private SharedPreferences preferences;

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_record2;
    }

    /**
     * The single settings row; its sendRecordIndex2 holds the chosen search mode across launches.
     */
    private SettingLitepal settingLitepal;

    @Override
    public void initView() {
        // initView reads bound fields such as searchModeList and etKey, so the views must already
        // be bound. findFirst gives null on an empty table; a new row is then saved so that
        // onModeItemClick later has a base id to update.
        settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if (settingLitepal == null || !settingLitepal.isSaved()) {
            if (settingLitepal == null) {
                settingLitepal = new SettingLitepal();
            }
            settingLitepal.save();
        }

        modeItems = new ArrayList<>();
        // Example: with a saved index of 2 the third title is checked; a saved index outside the
        // array checks nothing, and getSearchModeIndex then reports 0.
        for (int i = 0; i < searchModeList.length; i++) {
            GridBean gridBean = new GridBean();
            gridBean.setTitle(searchModeList[i]);
            if (settingLitepal.getSendRecordIndex2() == i) {
                gridBean.setCheck(true);
            } else {
                gridBean.setCheck(false);
            }
            modeItems.add(gridBean);
        }

        preferences = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
        // The default is -1 when the key is absent, so the menu is attached unless the stored
        // value is exactly 0.
        int quick_entrance = preferences.getInt("quick_entrance", -1);
        if (quick_entrance != 0) {
            MoveMenuView menuView = new MoveMenuView(this, null);
            menuView.setTag("movemenu");
            menuView.initLayout();
            menuView.initListener();
            ViewGroup contentView = findViewById(android.R.id.content);
            // Removes any earlier view tagged "movemenu" so a second pass through initView does
            // not stack two menus in the content view.
            if (contentView.findViewWithTag("movemenu") != null) {
                contentView.removeView(contentView.findViewWithTag("movemenu"));
            }
            menuView.attachTo(contentView);
        }

        // Must come after modeItems is built, because getSearchModeIndex reads the checked item.
        updateSearchHint(getSearchModeIndex());

        // Opens on the details tab, which is the only tab the search callback targets.
        switchFragment(R.id.rb_details);
        //设置延迟
        etKey.setDelayTime(500);
        //注册监听
        etKey.setOnEditCompleteListener(new CompleteEditText.OnEditCompleteListener() {
            @Override
            public void onComplete(String text) {
                // The mode is read when the callback fires, so a mode change made between typing
                // and completion applies to the text.
                int searchModeIndex = getSearchModeIndex();
                switch (searchModeIndex) {
                    case 0: { //手机号后四位
                        // The text passes when it is numeric or when it is exactly four characters
                        // long; either condition alone is enough. An empty text (the box cleared)
                        // passes too, so the list shows all records again.
                        if (StringUtils.isEmpty(text) || StringUtils.isNumeric(text) || text.length() == 4) {
                            // Searches go only to the details fragment, and only while it is
                            // shown; on the batch tab the completed text is dropped.
                            if (getDetailsFragment(SendRecordActivity2.this) != null && !getDetailsFragment(SendRecordActivity2.this).isHidden()) {
                                getDetailsFragment(SendRecordActivity2.this).searchWithKeyword(text, searchModeIndex);
                            }
                        }
                        break;
                    }
                    case 3: { //手机号
                        // Accepted when empty (the box cleared), when numeric or when PhoneUtils
                        // recognizes it as a phone number.
                        if ((StringUtils.isEmpty(text) || StringUtils.isNumeric(text) || PhoneUtils.isPhoneNumber(text))) {
                            if (getDetailsFragment(SendRecordActivity2.this) != null && !getDetailsFragment(SendRecordActivity2.this).isHidden()) {
                                getDetailsFragment(SendRecordActivity2.this).searchWithKeyword(text, searchModeIndex);
                            }
                        }
                        break;
                    }
                    case 4: { //单号后四位
                        // Same rule as the first case: "12ab" passes on its length of 4, while
                        // "12a" is neither numeric nor four long, so no search runs.
                        if (StringUtils.isEmpty(text) || StringUtils.isNumeric(text) || text.length() == 4) {
                            if (getDetailsFragment(SendRecordActivity2.this) != null && !getDetailsFragment(SendRecordActivity2.this).isHidden()) {
                                getDetailsFragment(SendRecordActivity2.this).searchWithKeyword(text, searchModeIndex);
                            }
                        }
                        break;
                    }
                    // These modes, and any index not listed, pass the text through with no check.
                    case 1: //货号
                    case 2: //任意三位
                    case 5: //运单号
                    default: {
                        if (getDetailsFragment(SendRecordActivity2.this) != null && !getDetailsFragment(SendRecordActivity2.this).isHidden()) {
                            getDetailsFragment(SendRecordActivity2.this).searchWithKeyword(text, searchModeIndex);
                        }
                        break;
                    }
                }
            }
        });
        etKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means text of spaces alone keeps the delete icon hidden.
                if (s.toString().trim().length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });

    }

    //将结果转发给当前显示的fragment
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes only to whichever fragment is visible; if both are null or hidden,
        // neither gets it.
        super.onActivityResult(requestCode, resultCode, data);
        if (detailsFragment != null && !detailsFragment.isHidden()) {
            detailsFragment.onActivityResult(requestCode, resultCode, data);
        } else if (batchFragment != null && !batchFragment.isHidden()) {
            batchFragment.onActivityResult(requestCode, resultCode, data);
        }

        // 102 is the request code used when the scan button starts PreviewSMSActivity.
        if (resultCode == RESULT_OK && requestCode == 102) {
            String smsNumber = data.getStringExtra("smsNumber");
            if (!TextUtils.isEmpty(smsNumber)) {
                //搜索模式改成运单模式，输入运单号进行查询
                setModeChecked(5);
                updateSearchHint(5);
                // Setting the text also fires the TextWatcher, so the delete icon appears for a
                // non-blank number.
                etKey.setText(smsNumber);
                etKey.setSelection(smsNumber.length());
            }
        }
    }

    /**
     * Radio buttons report both unchecking and checking; acting only on the checked one gives a
     * single fragment switch per selection.
     */
    @OnCheckedChanged({R.id.rb_details, R.id.rb_batch})
    public void onFocusChange(CompoundButton buttonView, boolean isCheck) {
        if (isCheck) {
            switchFragment(buttonView.getId());
        }
    }

    @OnClick({R.id.ll_back, R.id.rl_showSearch, R.id.ll_cancel, R.id.ll_search_mode, R.id.iv_scan, R.id.iv_delete, R.id.iv_video_instructions})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_showSearch: {
                //隐藏标题
                rlTitle.setVisibility(View.GONE);
                //显示搜索框
                rlSearch.setVisibility(View.VISIBLE);
                //显示键盘，输入类型为数字
                if (getSearchModeIndex() == 0) { //手机号后四位
                    // Each branch sets TYPE_CLASS_NUMBER, so the keyboard opens numeric in every
                    // mode; setRawInputType changes the keyboard shown without replacing the
                    // field's key listener.
                    etKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (getSearchModeIndex() == 1) { //货号
                    etKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (getSearchModeIndex() == 2) { //任意三位
                    etKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (getSearchModeIndex() == 3 || getSearchModeIndex() == 4) {
                    etKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                } else { //运单号 + 查询
                    etKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                }
                // Focus is requested first because the input method shows for the focused view.
                etKey.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(etKey, 0);
                break;
            }
            case R.id.ll_cancel: {
                // Numeric text is kept when the search bar closes; any other text is cleared.
                if (!StringUtils.isNumeric(etKey.getText().toString())) {
                    etKey.setText("");
                }

                //显示标题
                rlTitle.setVisibility(View.VISIBLE);
                //隐藏搜索框
                rlSearch.setVisibility(View.GONE);
                break;
            }
            case R.id.iv_delete:
                etKey.setText("");
                break;
            case R.id.ll_search_mode://搜索模式
                showSearchModePopup();
                break;
            case R.id.iv_scan: {
                Intent intent = new Intent();
                intent.setClass(SendRecordActivity2.this, PreviewSMSActivity.class);
                startActivityForResult(intent, 102);
                break;
            }
        }
    }


    private void showSearchModePopup() {
        // The decoration is built on every call but only added when the popup is first created.
        int spaceInPx = ScreenUtils.dpToPx(this, 5.0F);
        SpaceDecoration spaceDecoration = new SpaceDecoration(spaceInPx);
        // The popup is built once and reused. The adapter wraps modeItems itself, so
        // notifyDataSetChanged below picks up checks changed elsewhere, such as by a scan result.
        if (searchModePopup == null) {
            View view = View.inflate(this, R.layout.filter_send_record_grid, null);
            RecyclerView recyclerView = view.findViewById(R.id.rv_send_record_list);
            View maskView = view.findViewById(R.id.maskView);
            recyclerView.setLayoutManager(new GridLayoutManager(SendRecordActivity2.this, 3));
            recyclerView.setAdapter(filterAdapter = new FilterSendRecordAdapter(modeItems));
            recyclerView.addItemDecoration(spaceDecoration);
            filterAdapter.setOnItemClickListener((v, view1, position) -> onModeItemClick(v, view1, position));
            maskView.setOnClickListener(v -> onMaskClick(v));


            // A focusable popup with a background drawable set is dismissed by the back key or a
            // touch outside it; the drawable here is fully transparent.
            searchModePopup = new PopupWindow(view
                    , WindowManager.LayoutParams.MATCH_PARENT
                    , WindowManager.LayoutParams.WRAP_CONTENT
                    , true);
            ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
            searchModePopup.setBackgroundDrawable(colorDrawable);
            // Runs on every dismissal, whether from the mask, an item click or an outside touch,
            // so the arrow always turns back.
            searchModePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //这里控制箭头方向
                    rotateDownArrow(false);
                }
            });
        }

        //刷新适配器
        if (filterAdapter != null) filterAdapter.notifyDataSetChanged();

        // Drops the grid directly below the search bar.
        searchModePopup.showAsDropDown(rlSearch);

        //这里控制箭头方向
        rotateDownArrow(true);
    }


    private void onMaskClick(View view) {
        searchModePopup.dismiss();
    }


    /**
     * Order matters: the in-memory check changes first, the row is saved if it has never been
     * saved so that getBaseId is usable, then the new index is written with updateAsync, whose
     * returned count is not used.
     */
    private void onModeItemClick(BaseQuickAdapter adapter, View view, int position) {
        setModeChecked(position);
        if (settingLitepal == null || !settingLitepal.isSaved()) {
            if (settingLitepal == null) {
                settingLitepal = new SettingLitepal();
            }
            settingLitepal.save();
        }
        settingLitepal.setSendRecordIndex2(position);
        settingLitepal.updateAsync(settingLitepal.getBaseId()).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int i) {
            }
        });
        // As on cancel, numeric text survives a mode change, while other text is cleared because
        // it may not fit the new mode.
        if (!StringUtils.isNumeric(etKey.getText().toString())) {
            etKey.setText("");
        }
        updateSearchHint(position);
        // Dismissing here also fires the dismiss listener that rotates the arrow back.
        searchModePopup.dismiss();
    }

    /**
     * Sets the whole window's transparency through its layout params; 1 is fully opaque and 0
     * fully transparent.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }


    //********************** get & set ********************************

    private void setModeChecked(int checkedPosition) {
        // A position outside the list unchecks every item, which makes getSearchModeIndex return
        // 0.
        for (int i = 0; i < modeItems.size(); i++) {
            if (i == checkedPosition) {
                modeItems.get(i).setCheck(true);
            } else {
                modeItems.get(i).setCheck(false);
            }
        }
    }

    /**
     * Returns the first checked position, or 0 when nothing is checked.
     */
    public int getSearchModeIndex() {
        for (int i = 0; i < modeItems.size(); i++) {
            if (modeItems.get(i).isCheck()) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Rotates the arrow 0 to 180 degrees on open and 180 to 0 on close around its centre over 300
     * ms; fillAfter keeps the final angle, because the animation does not change the view's real
     * rotation.
     */
    public void rotateDownArrow(boolean down) {
        if (down) {
            RotateAnimation animation = new RotateAnimation(0, 180,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(300);
            ivDownArrow.startAnimation(animation);
        } else {
            RotateAnimation animation = new RotateAnimation(180, 0,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(300);
            ivDownArrow.startAnimation(animation);
        }
    }

    /**
     * searchModeList is indexed before the switch, so the index must lie within that array.
     */
    public void updateSearchHint(int searchModeIndex) {
        tvSearchMode.setText(searchModeList[searchModeIndex]);
        switch (searchModeIndex) {
            case 0:
                etKey.setHint("请输入手机号后四位");
                break;
            case 1:
                etKey.setHint("请输入货号");
                break;
            case 2: {
                SpannableString spannableString = new SpannableString("请输入任意三位手机号或单号");
                // The size is in dp because the second argument is true. Example: a screen 720 px
                // wide gets 11, and one 1080 px wide gets 12.
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(ScreenUtils.getScreenWidth(this) < 1080 ? 11 : 12, true);
                //小屏幕使用较小的提示字号
                spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                etKey.setHint(spannableString);
                break;
            }
            case 3:
                etKey.setHint("请输入手机号");
                break;
            case 4:
                etKey.setHint("请输入单号后四位");
                break;
            case 5:
                etKey.setHint("请输入运单号");
                break;
            default:
                etKey.setHint("查询");
        }
    }


    //********************** 切换fragment ********************************
    //切换Fragment
    private void switchFragment(int id) {
        // Fragments are first looked up by their class-name tag, so ones the FragmentManager
        // restored after recreation are reused instead of added twice.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction(); //开启事务
        if (detailsFragment == null) {
            detailsFragment = (DetailsListFragment) fm.findFragmentByTag(DetailsListFragment.class.getName());
        }
        if (batchFragment == null) {
            batchFragment = (BatchListFragment) fm.findFragmentByTag(BatchListFragment.class.getName());
        }
        switch (id) {
            case R.id.rb_details: {
                // The search entry shows only with the details tab, since searches reach only the
                // details fragment.
                rlShowSearch.setVisibility(View.VISIBLE);
                if (batchFragment != null) {
                    transaction.hide(batchFragment);
                }

                if (detailsFragment == null) {
                    detailsFragment = new DetailsListFragment();
                    transaction.add(R.id.fl_fragment, detailsFragment, detailsFragment.getClass().getName());
                } else {
                    transaction.show(detailsFragment);
                }
                // commit schedules the transaction, so the add or show takes effect later on the
                // main thread, not at this line.
                transaction.commit();
                break;
            }
            case R.id.rb_batch: {
                rlShowSearch.setVisibility(View.GONE);
                if (detailsFragment != null) {
                    transaction.hide(detailsFragment);
                }

                if (batchFragment == null) {
                    batchFragment = new BatchListFragment();
                    transaction.add(R.id.fl_fragment, batchFragment, batchFragment.getClass().getName());
                } else {
                    transaction.show(batchFragment);
                }
                transaction.commit();
                break;
            }
        }

    }

}
