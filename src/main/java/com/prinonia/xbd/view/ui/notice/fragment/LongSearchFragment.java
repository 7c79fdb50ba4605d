/*
 * Runs a record search screen and passes almost all of its work to LongSearchPresenter.
 * initListeners builds that presenter with this fragment as both arguments, and the presenter then
 * reaches the widgets through the SpinnerImageView getters. Input reaches the presenter by three
 * paths: button clicks in onClick, results of started activities in onActivityResult, and
 * StockManageEvent posts received over EventBus. Those posts arrive only while the fragment is
 * resumed and not hidden. Views and searchModes must already be bound when initListeners runs,
 * because it reads both straight away.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import app.post.pull.LongSearchPresenter;
import app.view.SpinnerImageView;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 短信记录查询（已弃用）
 */
@Deprecated
public class LongSearchFragment extends BaseFragment implements SpinnerImageView {
    @BindView(R.id.fragment_long_search_sv_sendDate)
    public NiceSpinner nsSendDate;
    @BindView(R.id.fragment_long_search_sv_searchMode)
    public NiceSpinner nsSearchMode;
    @BindView(R.id.fragment_long_search_et_key)
    public EditText etSearchKey;
    @BindView(R.id.fragment_long_search_srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.fragment_long_search_rv_dataList)
    public RecyclerView svDataList;
    @BindView(R.id.fragment_long_search_tv_empty)
    public TextView tvEmpty;
    @BindView(R.id.fragment_long_search_iv_delete)
    public ImageView ivDelete;
    @BindView(R.id.sv_searchAccount)
    public NiceSpinner nsSearchAccount;
    /**
     * Filled from the long_search_header resource and used as the search-mode spinner's entries,
     * so its order decides what each spinner index means.
     */
    @BindArray(R.array.long_search_header)
    public String[] searchModes;
    /**
     * Created in initListeners and nulled after onDestroy. Only cancelRequest checks it for null first.
     */
    private LongSearchPresenter longSearchPresenter;

    @Override
    public View createRootView() {
        return View.inflate(getHostActivity(), R.layout.fragment_long_search, null);
    }

    @Override
    public TextView getEmptyTextView() {
        return tvEmpty;
    }

    @Override
    public void initListeners() {
        // Only the mode spinner gets entries here, and it gets them before the presenter is built
        // and initPage runs.
        nsSearchMode.attachDataSource(Arrays.asList(searchModes));
        longSearchPresenter = new LongSearchPresenter(this, this);
        longSearchPresenter.initPage();

        // Html.fromHtml turns the markup into styled text: a black label line, then a line asking
        // the user to check the date and mode chosen above before searching by digits or letters.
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

    /**
     * Maps the presenter's spinner slot to a widget: 0 gives the send date, 1 the search mode, and
     * any other value, such as 2 or -1, gives the account spinner.
     */
    @Override
    public NiceSpinner getSpinner(int type) {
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

        // Results other than RESULT_OK, cancellations included, are ignored for every request
        // code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 扫描返回的号码
                case 102:
                    // Request 102 is the one onClick starts for PreviewSMSActivity. A non-empty
                    // number switches the mode spinner to index 3 and fills the key box with the
                    // cursor at the end, but starts no search.
                    String smsNumber = data.getStringExtra("smsNumber");
                    if (!TextUtils.isEmpty(smsNumber)) {
                        nsSearchMode.selectItem(3);
                        etSearchKey.setText(smsNumber);
                        etSearchKey.setSelection(smsNumber.length());
                    }
                    break;
                case 24:
                    if (data != null) {
                        if (data.hasExtra("pos")) {
                            // pos falls back to -1 when the extra holds no int, and that position
                            // is passed with null as the second argument.
                            int pos = data.getIntExtra("pos", -1);
                            longSearchPresenter.refreshAfterUpdate(pos, null);
                        }
                    }
                    break;
                case 17:
                    if (data != null) {
                        // An isChange of true reloads page 1 and is checked first; otherwise an
                        // index of 1 closes the host activity, and any other result changes
                        // nothing.
                        if (data.hasExtra("isChange") && data.getBooleanExtra("isChange", false)) {
                            longSearchPresenter.loadPage(1, true);
                        } else if (data.hasExtra("index") && data.getIntExtra("index", 0) == 1) {
                            getHostActivity().finish();
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public ImageView getCheckIcon() {
        // This screen has no check icon, so the presenter receives null.
        return null;
    }

    @OnClick({R.id.fragment_long_search_iv_scan, R.id.fragment_long_search_iv_delete, R.id.fragment_long_search_tv_search, R.id.fragment_long_search_tv_repeat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_long_search_iv_delete:
                if (!StringUtils.isEmpty(etSearchKey.getText().toString())) {
                    etSearchKey.setText("");
                }
                break;
            case R.id.fragment_long_search_tv_repeat:
                longSearchPresenter.sendSelected();
                break;
            case R.id.fragment_long_search_tv_search:
                // An empty key stops here with a toast; any single character, a space included, is
                // enough to search.
                if (etSearchKey.getText().length() < 1) {
                    showToast("请输入查询内容");
                    return;
                }
                // The mode is passed one-based: spinner index 3 is sent as mode 4. The search
                // terms are stored before page 1 is loaded.
                longSearchPresenter.applySearch(etSearchKey.getText().toString(), nsSearchMode.getSelectIndex() + 1);
                longSearchPresenter.loadPage(1, true);
                break;
            case R.id.fragment_long_search_iv_scan:
                Intent intent = new Intent();
                intent.setClass(getHostActivity(), PreviewSMSActivity.class);
                startActivityForResult(intent, 102);
                break;
        }
    }

    @Override
    public void cancelRequest() {
        if (longSearchPresenter != null) {
            longSearchPresenter.cancelRequests();
        }
    }

    @Override
    public void onDestroy() {
        searchModes = null;
        super.onDestroy();
        longSearchPresenter = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing repeat what onPause and onResume do, so a hidden but still resumed
        // fragment gets no events. The isRegistered checks stop EventBus from registering the same
        // subscriber twice, which it rejects.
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
        // Runs on the main thread. Only what 0 is handled, and its payload must be an Object array
        // of exactly two entries that PhoneUtils.isNumber accepts. So {"3", "1"} calls
        // onItemAction(3, 1), while a three-entry array or a non-numeric entry is dropped without
        // notice.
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
                longSearchPresenter.onItemAction(Integer.valueOf(parts[0].toString()),
                        Integer.valueOf(parts[1].toString()));
                break;
            default:
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here, and registering again in onResume, limits event delivery to the
        // resumed state.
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
