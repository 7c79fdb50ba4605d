/*
 * Runs a record search screen with date, mode and account spinners, plus a bottom bar for
 * selecting rows, sending, and changing pull state. Every action goes to RecordListPresenter.
 * initListeners reads a saved flag to decide whether the tips banner shows, fills the mode and
 * date spinners, then builds the presenter, which reads the widgets back through the
 * SpinnerImageView getters. Results with code 164 also compress a photo, found through the shared
 * AppUtils.pendingUri, before it is uploaded. EventBus delivery is limited to the time the
 * fragment is resumed and not hidden.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.Preview.PreviewSMSActivity;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.ui.post.bean.event.StockManageEvent;
import com.prinonia.xbd.view.widget.NiceSpinner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.post.pull.RecordListPresenter;
import app.view.SpinnerImageView;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.util.AppUtils;
import app.util.FileUtils2;
import app.AppConstants;

import java.io.File;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class MonthSearchFragment extends BaseFragment implements SpinnerImageView {
    @BindView(R.id.fragment_month_search_sv_sendDate)
    public NiceSpinner nsSendDate;
    @BindView(R.id.fragment_month_search_sv_searchMode)
    public NiceSpinner nsSearchMode;
    @BindView(R.id.fragment_month_search_et_key)
    public EditText etSearchKey;
    @BindView(R.id.fragment_month_search_srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.fragment_month_search_rv_dataList)
    public RecyclerView svDataList;
    @BindView(R.id.fragment_month_search_tv_empty)
    public TextView tvEmpty;
    @BindView(R.id.fragment_month_search_iv_delete)
    public ImageView ivDelete;
    @BindView(R.id.sv_searchAccount)
    public NiceSpinner nsSearchAccount;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    @BindView(R.id.rl_take_bottom)
    public RelativeLayout rlTakeBottom;
    @BindView(R.id.iv_check)
    public ImageView ivCheck;
    /**
     * Entries of the mode spinner; because the zero-based index is passed on unchanged, this order
     * fixes the mode numbers the presenter receives.
     */
    @BindArray(R.array.search_header)
    public String[] searchModes;
    @BindArray(R.array.search_date)
    public String[] sendDates;
    /**
     * Created in initListeners and set to null after super.onDestroy. Only cancelRequest checks it
     * for null; the click, result and event handlers all use it directly.
     */
    private RecordListPresenter recordListPresenter;
    /**
     * True once the user has closed the banner; it stays false when prefs holds no entry for
     * prefKey.
     */
    private boolean takeBottomClosed;
    private SharedPreferences prefs;
    /**
     * The key under which the closed state is saved. Only the iv_take_closed click writes it, and
     * always as true, so once closed the banner stays hidden whenever the fragment is set up
     * again.
     */
    private String prefKey = "MonthSearch";

    @Override
    public ImageView getCheckIcon() {
        // Returned to the presenter; onBottomClick reads its selected state to choose between
        // selecting all and clearing all.
        return ivCheck;
    }

    @Override
    public View createRootView() {
        return View.inflate(getHostActivity(), R.layout.fragment_month_search, null);
    }

    @Override
    public TextView getEmptyTextView() {
        return tvEmpty;
    }

    @Override
    public void initListeners() {
        prefs = getHostActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.contains(prefKey)) {
            takeBottomClosed = prefs.getBoolean(prefKey, false);
        }
        // The banner shows by default; tv_tips is marked selected only on the path where the
        // banner is visible.
        if (takeBottomClosed) {
            rlTakeBottom.setVisibility(View.GONE);
        } else {
            rlTakeBottom.setVisibility(View.VISIBLE);
            tv_tips.setSelected(true);
        }
        nsSearchMode.attachDataSource(Arrays.asList(searchModes));
        nsSendDate.attachDataSource(Arrays.asList(sendDates));
        // Selects index 4, the fifth entry of search_date, before the presenter is built.
        nsSendDate.setSelectIndex(4);
        recordListPresenter = new RecordListPresenter(this, this);
        recordListPresenter.initPage();
        tvEmpty.setText(Html.fromHtml("<font color=\"#000000\">注意:</font><br/><font>输入数字或者字母进行查询时，请核对好上方查询时间以及查询方式，避免查询失败。</font>"));
    }

    @Override
    public RecyclerView getRecyclerView() {
        return svDataList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public EditText getInputEdit() {
        return etSearchKey;
    }

    @Override
    public ImageView getIconView() {
        return ivDelete;
    }

    @Override
    public NiceSpinner getSpinner(int type) {
        // Same slot mapping as the other search screen: 0 is the date, 1 the mode, and any other
        // value the account spinner.
        if (type == 0) {
            return nsSendDate;
        } else if (type == 1) {
            return nsSearchMode;
        } else {
            return nsSearchAccount;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 扫描返回的号码
                case 102:
                    String smsNumber = data.getStringExtra("smsNumber");
                    if (!TextUtils.isEmpty(smsNumber)) {
                        // Switches the mode spinner to index 5 and fills the key, but loads
                        // nothing. A later search passes index 5 unchanged, because this screen
                        // sends the zero-based index.
                        nsSearchMode.selectItem(5);
                        etSearchKey.setText(smsNumber);
                        etSearchKey.setSelection(smsNumber.length());
                    }
                    break;
                case 17:
                    if (data != null) {
                        // An isChange of true reloads page 1 and wins over the index check; an
                        // index of 1 closes the host activity.
                        if (data.hasExtra("isChange") && data.getBooleanExtra("isChange", false)) {
                            recordListPresenter.loadRecords(1, true);
                        } else if (data.hasExtra("index") && data.getIntExtra("index", 0) == 1) {
                            getHostActivity().finish();
                        }
                    }
                    break;
                case 24:
                    if (data != null) {
                        if (data.hasExtra("pos")) {
                            // pos falls back to -1 when the extra holds no int.
                            int pos = data.getIntExtra("pos", -1);
                            recordListPresenter.onCustomerUpdated(pos, null);
                        }
                    }
                    break;
                // 拍照返回，压缩后上传
                case 164:
                    if (AppUtils.pendingUri != null) {
                        // The file name is the last segment of pendingUri's path, looked up in the
                        // app's external pictures folder: a path ending in /IMG_1.jpg resolves to
                        // IMG_1.jpg there.
                        File file = new File(getHostActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                                AppUtils.pendingUri.getPath().substring(AppUtils.pendingUri.getPath()
                                        .lastIndexOf("/") + 1,
                                        AppUtils.pendingUri.getPath().length()));
                        if (file.exists()) {
                            String absolutePath = file.getAbsolutePath();
                            // compressImage returns the path that gets uploaded; a null or blank
                            // result, or a path with no file behind it, skips the upload.
                            absolutePath = FileUtils2.compressImage(absolutePath, true);
                            if (absolutePath != null && !absolutePath.trim().isEmpty()) {
                                File compressedFile = new File(absolutePath);
                                if (compressedFile.exists()) {
                                    if (compressedFile.exists()) {
                                        recordListPresenter.uploadImage(compressedFile);
                                    }
                                }
                            }
                        }
                    }
                    // Cleared whether or not an upload happened, so a later result cannot reuse
                    // the same photo. It stays set when the result was not RESULT_OK, since this
                    // whole switch is skipped then.
                    AppUtils.pendingUri = null;
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.fragment_month_search_iv_scan, R.id.fragment_month_search_iv_delete, R.id.fragment_month_search_tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_month_search_iv_delete:
                // Whitespace-only text counts as empty here and is left in the box.
                if (!StringUtils.isEmpty(etSearchKey.getText().toString().trim())) {
                    etSearchKey.setText("");
                }
                break;
            case R.id.fragment_month_search_tv_search:
                // The length check does not trim, so a key of only spaces passes and is searched.
                if (etSearchKey.getText().length() < 1) {
                    showToast("请输入查询内容");
                    return;
                }
                // The mode index is sent zero-based, so spinner index 5 is mode 5. The terms are
                // stored before page 1 is loaded.
                recordListPresenter.updateSearchKey(etSearchKey.getText().toString(), nsSearchMode.getSelectIndex());
                recordListPresenter.loadRecords(1, true);
                break;
            case R.id.fragment_month_search_iv_scan:
                Intent intent = new Intent();
                intent.setClass(getHostActivity(), PreviewSMSActivity.class);
                startActivityForResult(intent, 102);
                break;
        }
    }

    @OnClick({R.id.fragment_month_search_btn_send, R.id.fragment_month_search_btn_pullState,
            R.id.fragment_month_search_tv_cancel, R.id.fragment_month_search_tv_total
            , R.id.iv_check, R.id.iv_take_closed})
    public void onBottomClick(View view) {
        getView().findViewById(R.id.fragment_month_search_tv_cancel);
        View tvTotal = getView().findViewById(R.id.fragment_month_search_tv_total);
        switch (view.getId()) {
            case R.id.fragment_month_search_btn_pullState:
                recordListPresenter.showSignDialog(-1, -1);
                break;
            case R.id.fragment_month_search_btn_send:
                recordListPresenter.sendSelected();
                break;
            // Cancel makes the total view visible again and clears every selection by passing 0.
            case R.id.fragment_month_search_tv_cancel:
                tvTotal.setVisibility(View.VISIBLE);
                recordListPresenter.selectAll(0);
                break;
            case R.id.fragment_month_search_tv_total:
            case R.id.iv_check:
                // The check icon's current state picks the direction: unselected selects all with
                // 1, selected clears all with 0. The total label and the icon act the same way.
                if (!ivCheck.isSelected()) {
                    recordListPresenter.selectAll(1);
                } else {
                    recordListPresenter.selectAll(0);
                }
                break;
            case R.id.iv_take_closed:
                rlTakeBottom.setVisibility(View.GONE);
                // commit writes synchronously, so the flag is saved before the click handler
                // returns.
                prefs.edit().putBoolean(prefKey, true).commit();
                break;
        }
    }

    @Override
    public void cancelRequest() {
        if (recordListPresenter != null) {
            // Here cancelling calls logPageExit rather than cancelling requests.
            recordListPresenter.logPageExit();
        }
    }

    @Override
    public void onDestroy() {
        sendDates = null;
        searchModes = null;
        super.onDestroy();
        recordListPresenter = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing repeat what onPause and onResume do. The isRegistered checks stop
        // EventBus from registering this subscriber twice, which it rejects.
        if (hidden) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } else {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StockManageEvent event) {
        // Only what 0 is handled: the payload must be a two-entry Object array of numeric strings,
        // so {"2", "0"} calls onItemAction(2, 0). Any other shape is dropped without notice.
        if (event == null) {
            return;
        }
        switch (event.getWhat()) {
            case 0:
                if (event.getObject() == null || !(event.getObject() instanceof Object[])) {
                    return;
                }
                Object[] parts = (Object[]) event.getObject();
                if (parts == null || parts.length != 2) {
                    return;
                }
                if (!PhoneUtils.isNumber(parts[0].toString()) ||
                        !PhoneUtils.isNumber(parts[1].toString())) {
                    return;
                }
                recordListPresenter.onItemAction(Integer.valueOf(parts[0].toString()),
                        Integer.valueOf(parts[1].toString()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

}
