/*
 * Shows the purchasable membership packages in a RecyclerView, keeps exactly one of them checked
 * and opens the payment screen with the chosen id and price. initList must run first, because it
 * creates the adapter that every later step uses. It then binds either a package list passed in
 * the launching Intent or one fetched through ScanTicketHelper. bindVipList filters that list,
 * hands it to the adapter and checks the first item. selectVip writes selectedVipId and
 * selectedPrice, which goToPay reads when the user proceeds.
 */
package app.recharge;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinonia.xbd.view.adapters.ScanTicketPayListAdapter;
import com.prinonia.xbd.view.mvp.help.ScanTicketHelper;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpScanVipResult;
import com.prinonia.xbd.view.ui.recharge.ui.ScanTicketVipActivity2;
import com.prinonia.xbd.view.widget.NoLastItemDecoration;

import app.ui.main.base.BasePresenter;
import app.sendrecord.view.ScanVipView;
import app.util.ScreenUtils;
import app.main.core.ui.base.mvp.BaseView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class VipListPresenter extends BasePresenter<ScanVipView, BaseView> {


    /**
     * Created in initList; bindVipList and selectVip both dereference it, so initList has to run
     * before either of them.
     */
    private ScanTicketPayListAdapter vipAdapter;
    /**
     * Package response, taken from the launching Intent or from the fetch; goToPay will not
     * proceed while it or its list is null.
     */
    private HttpScanVipResult vipScanResult;
    /**
     * -1 means nothing is selected, and goToPay refuses to continue until selectVip stores a real
     * id.
     */
    private int selectedVipId = -1;
    private BigDecimal selectedPrice = BigDecimal.ZERO;

    public VipListPresenter(ScanVipView mView, BaseView mModel) {
        super(mView, mModel);
    }


    /**
     * Callback for the asynchronous fetch. On failure nothing is bound, so the adapter keeps
     * whatever it held and the selection is unchanged.
     */
    private void onVipListLoaded(boolean success, HttpScanVipResult data) {
        if (success) {
            this.vipScanResult = data;
            bindVipList();
        }
    }

    private void bindVipList() {
        if (vipScanResult != null && vipScanResult.getVip_list() != null) {
            getView().showVipResult(vipScanResult);
            List<HttpScanVipResult.VipList> list = new ArrayList<>();
            for (HttpScanVipResult.VipList item : vipScanResult.getVip_list()) {
                // Only packages with status 0 are shown, so adapter positions index this filtered
                // list, not the raw response list.
                if (item.getStatus() == 0) {
                    list.add(item);
                }
            }
            vipAdapter.replaceData(list);
            // 默认选中第一个套餐
            selectVip(0);
        }
    }

    private void onVipItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectVip(position);
    }

    /**
     * Checks the item at position and unchecks all others, then copies its id and price into the
     * selection fields. For example, position 1 of three items leaves only item 1 checked. An
     * out-of-range position, including 0 on an empty list, finds no item, so the previous
     * selection and price text stay as they were.
     */
    private void selectVip(int position) {
        List<HttpScanVipResult.VipList> data = vipAdapter.getData();
        HttpScanVipResult.VipList checkedItem = null;
        for (int i = 0; i < data.size(); i++) {
            if (position == i) {
                data.get(position).setChecked(true);
                checkedItem = data.get(position);
            } else {
                data.get(i).setChecked(false);
            }
        }
        if (checkedItem != null) {
            selectedVipId = checkedItem.getId();
            selectedPrice = checkedItem.getPrice();
            vipAdapter.notifyDataSetChanged();
            // Text view 0 shows the chosen price; a price of 19.90 becomes "19.90 元".
            getView().getItemTextView(0).setText(String.format("%s 元", selectedPrice.toString()));
        }
    }

    /**
     * 拉取套餐列表，成功后绑定。
     */
    public void loadVipList() {
        ScanTicketHelper.fetchVipInfo((BaseActivity) getView().getActivity(), this::onVipListLoaded);
    }

    public void goToPay() {
        if (selectedVipId < 0) {
            getView().showToast("请先选择套餐");
            return;
        }
        if (vipScanResult == null || vipScanResult.getVip_list() == null) {
            getView().showToast("未获取到套餐列表");
            return;
        }
        // Request code 16 is also used by the upgrade confirmation in VipPayPresenter, so both
        // launches return under the same code.
        Intent countIntent = new Intent(getView().getActivity(), ScanTicketVipActivity2.class);
        countIntent.putExtra("INTENT_KEY_ID", selectedVipId);
        countIntent.putExtra("INTENT_KEY_PRICE", selectedPrice.toString());
        getView().getActivity().startActivityForResult(countIntent, 16);
    }

    public void initList() {
        getView().getRecyclerView().setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false));
        NoLastItemDecoration decoration = new NoLastItemDecoration(ScreenUtils.dpToPx(getView().getActivity(), 12.0F));
        vipAdapter = new ScanTicketPayListAdapter();
        vipAdapter.setOnItemClickListener((adapter, view, position) -> onVipItemClick(adapter, view, position));
        getView().getRecyclerView().setAdapter(vipAdapter);
        getView().getRecyclerView().addItemDecoration(decoration);

        // A list passed by the caller is bound at once; without one, the list is fetched and bound
        // asynchronously.
        vipScanResult = (HttpScanVipResult) getView().getActivity().getIntent().getSerializableExtra("INTENT_KEY_DATA_LIST");
        if (vipScanResult == null) {
            loadVipList();
        } else {
            bindVipList();
        }
    }
}
