/*
 * Shows the user's current package and the other packages from an HttpScanVipResult passed in the
 * launching Intent, lets the user pick one of higher level, and asks VipPayPresenter for the
 * upgrade price. initView reads the extra, builds both lists through setupVipLists, and shows or
 * hides the discount row. A tap in the second list goes through selectNewVip, which records
 * selectedVipId only for a level above currentVipLevel. Submit calls the presenter only when
 * currentVipId and selectedVipId are both non-negative. When a result for REQUEST_CODE comes back
 * with RESULT_OK, the activity returns RESULT_OK to its own caller and finishes.
 */
package com.prinonia.xbd.view.ui.recharge.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravedex.cardview.CCardView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.ScanTicketPayListAdapter;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpScanVipResult;
import com.prinonia.xbd.view.widget.NoLastItemDecoration;

import app.recharge.VipPayPresenter;
import app.sendrecord.view.ScanVipView;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/*
套餐升级
* */
public class ScanTicketVipUpgradeActivity extends BaseActivity implements ScanVipView {

    /**
     * Intent extra key under which the caller puts the serializable HttpScanVipResult that
     * initView reads.
     */
    public static final String INTENT_DATA_KEY = "INTENT_KEY_DATA";
    /**
     * Request code 0x10 (16); onActivityResult reacts only to results carrying this code.
     */
    public static final int REQUEST_CODE = 0x10;

    /**
     * Holds the current package only, the single entry whose id equals my_vip's id, shown checked.
     */
    @BindView(R.id.rv_pay_list_1)
    public RecyclerView rvPayList1;

    /**
     * Card around the second list, hidden when every package is the current one.
     */
    @BindView(R.id.cc_tc_new)
    public CCardView cc_tc_new;

    /**
     * Holds every package except the current one; it is the only list with a click listener.
     */
    @BindView(R.id.rv_pay_list_2)
    public RecyclerView rvPayList2;

    @BindView(R.id.tv_submit)
    public TextView tv_submit;

    /**
     * Shown only when vip_discount is non-empty; otherwise hidden in initView.
     */
    @BindView(R.id.ll_discount)
    public LinearLayout ll_discount;

    @BindView(R.id.tv_discount)
    public TextView tv_discount;

    private VipPayPresenter presenter;

    private ScanTicketPayListAdapter vipAdapter;

    private ScanTicketPayListAdapter newVipAdapter;

    private HttpScanVipResult vipResult;

    /**
     * Stays -1 when the result or its my_vip is null, and submit then refuses to proceed.
     */
    private int currentVipId = -1;

    /**
     * Stays -1 until selectNewVip accepts a tap; only an accepted tap changes it.
     */
    private int selectedVipId = -1;

    /**
     * Defaults to 0, so without my_vip any package with level 1 or more can be picked.
     */
    private int currentVipLevel = 0;

    /**
     * This screen supplies no list, radios or item text for ScanVipView, so these accessors return
     * null.
     */
    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public RadioButton getAllRadio() {
        return null;
    }

    @Override
    public RadioButton getSingleRadio() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_ticket_vip_upgrade;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        setTransparentStatusBar();
        // Created before any click can arrive, since the submit branch of onClick uses it.
        presenter = new VipPayPresenter(this, this);
        // getSerializableExtra gives null when the extra is missing, which skips list setup below.
        vipResult = (HttpScanVipResult) getIntent().getSerializableExtra(INTENT_DATA_KEY);
        if (vipResult != null) {
            setupVipLists();
        }
        // Covers both a missing result and an empty discount; otherwise the discount text is put
        // into the %s of the format string.
        if (vipResult == null || TextUtils.isEmpty(vipResult.getVip_discount())){
            ll_discount.setVisibility(View.GONE);
        } else{
            ll_discount.setVisibility(View.VISIBLE);
            tv_discount.setText(String.format("\u4eab\u53d7%s",vipResult.getVip_discount()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled result or another request code leaves this screen
        // open.
        if (RESULT_OK == resultCode && requestCode == REQUEST_CODE) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_submit})
    public void onClick(View v) {
        // Ignores clicks that arrive after finish() has started.
        if (isFinishing()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_submit:
                // 处理升级提交
                if (currentVipId < 0) {
                    showToast("\u8bf7\u5148\u9009\u62e9\u65b0\u5957\u9910");
                    break;
                }
                // The two messages separate an empty second list from a list where no row has been
                // accepted yet.
                if (selectedVipId < 0) {
                    // 没有可用套餐
                    if (newVipAdapter.getData().isEmpty()) {
                        showToast("\u6ca1\u6709\u53ef\u7528\u5957\u9910");
                    } else {
                        showToast("\u8bf7\u5148\u9009\u62e9\u65b0\u5957\u9910");
                    }
                    break;
                }
                if(presenter!=null){
                    presenter.getUpgradePrice(currentVipId,selectedVipId);
                }

                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void showVipResult(HttpScanVipResult data) {

    }

    /**
     * Both lists use vertical layouts and share one NoLastItemDecoration of 12 dp, converted to
     * pixels.
     */
    private void setupVipLists() {
        rvPayList1.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        NoLastItemDecoration noLastItemDecoration = new NoLastItemDecoration(ScreenUtils.dpToPx(this, 12.0F));
        rvPayList1.addItemDecoration(noLastItemDecoration);
        vipAdapter = new ScanTicketPayListAdapter();
        rvPayList1.setAdapter(vipAdapter);

        rvPayList2.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvPayList2.addItemDecoration(noLastItemDecoration);
        newVipAdapter = new ScanTicketPayListAdapter();
        rvPayList2.setAdapter(newVipAdapter);

        // Only the second list is clickable; the current-package list has no listener.
        newVipAdapter.setOnItemClickListener((adapter, view, position) -> onNewVipItemClick(adapter, view, position));

        // Without my_vip both lists stay empty and currentVipId stays -1.
        if (vipResult.getMy_vip() != null) {
            List<HttpScanVipResult.VipList> currentVips = new ArrayList<>();
            List<HttpScanVipResult.VipList> newVips = new ArrayList<>();
            currentVipId = vipResult.getMy_vip().getVip_id();
            currentVipLevel = vipResult.getMy_vip().getVip_level();
            // Example: my_vip id 3 and list ids 1, 3, 5 give the first list [3] checked and the
            // second [1, 5] unchecked.
            for (HttpScanVipResult.VipList vip : vipResult.getVip_list()) {
                if (currentVipId == vip.getId()) {
                    vip.setChecked(true);
                    currentVips.add(vip);
                } else {
                    vip.setChecked(false);
                    newVips.add(vip);
                }
            }
            vipAdapter.setNewData(currentVips);
            // With no other packages, the card is hidden rather than showing an empty list.
            if (!newVips.isEmpty()) {
                newVipAdapter.setNewData(newVips);
            } else {
                cc_tc_new.setVisibility(View.GONE);
            }
        }
    }

    private void onNewVipItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectNewVip(position);
    }

    /**
     * Only the tapped item ends up checked. On a rejected level it returns early without changing
     * any row, and selectedVipId keeps its old value.
     */
    private void selectNewVip(int position) {
        HttpScanVipResult.VipList selectedVip = null;
        // Example: with currentVipLevel 2, a tapped row of level 2 is rejected with a toast, while
        // level 3 is accepted.
        List<HttpScanVipResult.VipList> newVips = newVipAdapter.getData();

        // 只能升级到更高等级的套餐
        if (newVips.get(position).getLevel() <= currentVipLevel) {
            showToast("\u5f53\u524d\u9009\u62e9\u5957\u9910\u4e0d\u53ef\u7528");
            return;
        }

        // Clearing every other row keeps a single checked row, even if one was checked earlier.
        for (int i = 0; i < newVips.size(); i++) {
            if (position == i) {
                selectedVip = newVips.get(position);
                newVips.get(position).setChecked(true);
            } else {
                newVips.get(i).setChecked(false);
            }
        }

        if (selectedVip != null) {
            selectedVipId = selectedVip.getId();
            // A full refresh redraws the previously checked row as unchecked as well as the new
            // one.
            newVipAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public TextView getItemTextView(int position) {
        return null;
    }

    /**
     * Returns this activity for the presenter, which received it as its view.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
