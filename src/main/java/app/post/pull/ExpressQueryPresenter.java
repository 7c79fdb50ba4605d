package app.post.pull;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.view.adapters.ExpressImageAdapter;
import com.prinonia.xbd.view.adapters.ExpressInfoAdapter;
import com.prinonia.xbd.view.ui.post.bean.HttpExpressInquiryResult;
import com.prinonia.xbd.view.ui.post.bean.HttpExpressStatusResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;
import com.prinonia.xbd.view.widget.SpaceDecoration;

import app.ui.main.base.BasePresenter;
import app.dialog.ExpressListDialog;
import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;
import app.view.DetailView;
import app.main.core.ui.base.mvp.LifecycleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the express tracking screen. The top grid shows company names from
 * kuaidi/newAllList, followed by a trailing "gengduo.png" entry. A picker is built from
 * kuaidi/newExpressList, and the second list shows the tracking records of one query.
 */
public class ExpressQueryPresenter extends BasePresenter<DetailView, LifecycleView> {
    private List<PostExpress> expresses;
    private HttpExpressInquiryResult allListResult;
    /**
     * Filled from the newExpressList response. Insertion order is kept, so the picker entries
     * follow the server order.
     */
    public LinkedHashMap<String, String> codeToName = new LinkedHashMap<>();
    /**
     * Grid selection sets selectedCode. Picker selection sets selectedIndex into expresses, where
     * index 0 is the placeholder entry.
     */
    private String selectedCode;
    private int selectedIndex = 0;
    private ExpressListDialog pickerDialog;//快递公司切换选择对话框
    private ExpressInfoAdapter infoAdapter;
    private ExpressImageAdapter adapter;

    public ExpressQueryPresenter(DetailView view, LifecycleView baseView) {
        super(view, baseView);
    }

    /**
     * The grid item is a name, so the company is found by matching it against cdata. The first
     * match wins. The trailing "gengduo.png" entry has no cdata match and opens the picker
     * instead.
     */
    private void onExpressItemClick(BaseQuickAdapter adapter, View view, int position) {
        String expressName = this.adapter.getItem(position);
        HashMap<String, String> selectMap = null;
        for (HashMap<String, String> map : allListResult.cdata) {
            if (map.get("name").equals(expressName)) {
                selectMap = map;
                break;
            }
        }
        if (selectMap != null) {
            selectedCode = selectMap.get("code");

            // An empty codeToName means the company list has not loaded yet. In that case
            // queryExpressList is called with the code, and it applies the label once the list
            // arrives.
            if (codeToName.size() != 0) {
                //已经获取过公司列表
                // Resetting the picker index makes submitQuery use the grid code rather than
                // an earlier picker choice.
                selectedIndex = 0;
                if (codeToName.containsKey(selectedCode)) {
                    String selectedName = codeToName.get(selectedCode);
                    getView().getTextView().setText(selectedName + "查询");
                }
                String orderId = getView().getEditText().getText().toString();
                // The query is sent automatically only for an order number of 8 or more
                // characters. Typing the number and pressing query runs submitQuery without this
                // length check.
                if (!StringUtils.isEmpty(orderId) && orderId.length() >= 8) {
                    submitQuery();
                }
            } else {
                queryExpressList(selectedCode);
            }

        } else {
            showExpressPicker();
        }
    }


    /**
     * A new dialog is created on each call, and the field keeps only the latest one so onDestroy
     * can dismiss it.
     */
    private void showExpressPicker() {
        pickerDialog = new ExpressListDialog(getView().getBaseActivity(), expresses);
        pickerDialog.setOnExpressesListener(new ExpressListDialog.ExpressSelectListener() {
            @Override
            public void onSelect(int pos) {
                selectedIndex = pos;
                // Position 0 is the "请选择快递公司" placeholder, so choosing it clears both selections.
                if (pos == 0) {
                    getView().getTextView().setText("查询");
                    selectedCode = "";
                } else {
                    getView().getTextView().setText(expresses.get(pos).getName() + "查询");
                }
            }
        });
        pickerDialog.show();
    }

    public void initView() {
        // Must be created before queryExpressList's response fills it.
        expresses = new ArrayList<PostExpress>();
        // The search layout stays visible and the result container stays hidden until a query
        // returns records.
        getView().getLayout().setVisibility(View.VISIBLE);
        getView().getContainer().setVisibility(View.GONE);
        RecyclerView recyclerView = getView().getRecyclerView();
        GridLayoutManager layoutManager = new GridLayoutManager(getView().getBaseActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceDecoration(20, 10, 20, 10));
        adapter = new ExpressImageAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((ignoredAdapter, ignoredView, position) -> {
            onExpressItemClick(ignoredAdapter, ignoredView, position);
        });


        RecyclerView secondRecyclerView = getView().getSecondRecyclerView();
        LinearLayoutManager secondLayoutManager = new LinearLayoutManager(getView().getBaseActivity(),
                LinearLayoutManager.VERTICAL, false);
        secondRecyclerView.setLayoutManager(secondLayoutManager);
        infoAdapter = new ExpressInfoAdapter();
        secondRecyclerView.setAdapter(infoAdapter);


        // Both requests run in parallel. The empty code makes queryExpressList build the picker
        // list rather than apply a label.
        requestAllExpresses();
        queryExpressList("");
    }

    private void requestAllExpresses() {
        String reqTag = "kuaidi/newAllList";
        // Only one request per tag is in flight, so a repeated call replaces the pending one.
        HttpRequest.cancelByTag(reqTag);
        HttpSubscriber<HttpExpressInquiryResult> subscriber = new HttpSubscriber<HttpExpressInquiryResult>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getBaseActivity() != null) {
                    if (getView().getBaseActivity().isFinishing()) {
                        return;
                    }
                }
            }

            @Override
            public void showError(int code, String error) {
                if (getView() == null || getView().getBaseActivity() == null) {
                    return;
                }
                if (getView().getBaseActivity().isFinishing()) {
                    return;
                }

                if (StringUtils.isEmpty(error)) {
                    error = "获取失败";
                }
                getView().showToast(error);
            }

            @Override
            public void showResult(HttpResult<HttpExpressInquiryResult> result) {
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null) {
                        allListResult = result.getData();

                        List<String> imageUrls = new ArrayList<>();
                        for (HashMap<String, String> mp : allListResult.cdata) {
                            imageUrls.add(mp.get("name"));
                        }
                        // This extra last entry leads to the picker in onExpressItemClick.
                        imageUrls.add("gengduo.png");
                        adapter.replaceData(imageUrls);
                    }
                } else {
                    String error = "获取失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        error = result.getMessage();
                    }
                    getView().showToast(error);
                }
            }

            @Override
            public HttpExpressInquiryResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpExpressInquiryResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }
                return null;
            }

        };
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag(reqTag)
                .setPost()
                .setPath(reqTag)
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);
    }

    /**
     * The call builds the picker list if it has not been built yet. With a code it also sets the
     * label for that company once codeToName is known.
     */
    private void queryExpressList(final String defaultCode) {
        String reqTag = "kuaidi/newExpressList";
        HttpRequest.cancelByTag(reqTag);
        getView().showLoading("加载中...", false, true);
        HttpSubscriber<HttpExpressInquiryResult> subscriber = new HttpSubscriber<HttpExpressInquiryResult>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getBaseActivity() != null) {
                    if (getView().getBaseActivity().isFinishing()) {
                        return;
                    }
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int code, String error) {
                if (getView() == null || getView().getBaseActivity() == null) {
                    return;
                }
                if (getView().getBaseActivity().isFinishing()) {
                    return;
                }

                getView().hideLoading();
                if (StringUtils.isEmpty(error)) {
                    error = "获取失败";
                }
                getView().showToast(error);
            }

            @Override
            public void showResult(HttpResult<HttpExpressInquiryResult> result) {
                getView().hideLoading();
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null) {
                        List<HashMap<String, String>> data = result.getData().result;
                        // Only the first successful response fills the map. Later responses leave
                        // it unchanged.
                        if (codeToName.size() == 0) {
                            codeToName.clear();
                            for (HashMap<String, String> data2 : data) {
                                codeToName.put(data2.get("code"), data2.get("name"));
                            }
                        }

                        if (!StringUtils.isEmpty(defaultCode)) {
                            if (codeToName.containsKey(defaultCode)) {
                                String selectedName = codeToName.get(defaultCode);
                                selectedIndex = 0;
                                getView().getTextView().setText(selectedName + "查询");
                            }
                        }
                        // The picker list is built once. Entry 0 is the placeholder, and the
                        // rest follow codeToName order, so picker position pos maps to
                        // expresses.get(pos).
                        if (expresses.size() == 0) {
                            PostExpress postExpress = new PostExpress();
                            postExpress.setEid("");
                            postExpress.setName("请选择快递公司");
                            postExpress.setSelected(false);
                            expresses.add(postExpress);
                            for (Map.Entry<String, String> entry : codeToName.entrySet()) {
                                // 获取键和值
                                String code = entry.getKey();
                                String name = entry.getValue();

                                PostExpress postExpress1 = new PostExpress();
                                postExpress1.setEid(code);
                                postExpress1.setName(name);
                                postExpress1.setSelected(false);
                                expresses.add(postExpress1);
                            }
                        }
                    }
                } else {
                    String error = "获取失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        error = result.getMessage();
                    }
                    getView().showToast(error);
                }
            }

            @Override
            public HttpExpressInquiryResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpExpressInquiryResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(defaultCode)) {
            // The server key "name" carries the company code, not a display name.
            params.put("name", defaultCode);
        }
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag(reqTag)
                .addParams(params)
                .setPost()
                .setPath(reqTag)
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed so it does not outlive the activity.
        super.onDestroy();
        selectedCode = "";
        infoAdapter = null;
        if (pickerDialog != null) {
            pickerDialog.dismiss();
            pickerDialog = null;
        }

        if (allListResult != null) {
            allListResult = null;
        }
        if (adapter != null) {
            adapter = null;
        }
    }


    /**
     * Covers every tag this presenter uses, so no callback runs after the caller stops it.
     */
    public void cancelRequests() {
        HttpRequest.cancelByTag("kuaidi/query");
        HttpRequest.cancelByTag("kuaidi/newAllList");
        HttpRequest.cancelByTag("kuaidi/newExpressList");
    }

    /**
     * A query needs either a grid code or a picker choice other than the placeholder, plus a
     * non-empty order number.
     */
    public void submitQuery() {
        if (StringUtils.isEmpty(selectedCode) && selectedIndex == 0) {
            getView().showToast("请选择快递公司");
            return;
        }
        String orderId = getView().getEditText().getText().toString();
        if (StringUtils.isEmpty(orderId)) {
            getView().showToast("请输入快递单号");
            return;
        }
        HashMap<String, String> selectMap = null;
        String selectCode = null;
        String selectName = null;

        if (!StringUtils.isEmpty(selectedCode)) {
            selectCode = selectedCode;
            for (HashMap<String, String> map : allListResult.cdata) {
                if (map.get("code").equals(selectedCode)) {
                    selectMap = map;
                    break;
                }
            }

            selectName = selectMap.get("name");
        }

        // A picker choice overrides the grid code when both are set.
        if (selectedIndex != 0) {
            selectCode = expresses.get(selectedIndex).getEid();
            selectName = expresses.get(selectedIndex).getName();
        }


        queryExpressStatus(orderId, selectCode, selectName);
    }


    /**
     * The request posts "name" set to the code and "ticket_no" set to the order number.
     */
    private void queryExpressStatus(String ticketNo, final String code, final String selectName) {
        String reqTag = "kuaidi/query";
        HttpRequest.cancelByTag(reqTag);
        getView().showLoading("查询中...", false, true);
        HttpSubscriber<HttpExpressStatusResult> subscriber = new HttpSubscriber<HttpExpressStatusResult>(getView().getBaseActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getBaseActivity() != null) {
                    if (getView().getBaseActivity().isFinishing()) {
                        return;
                    }
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int code, String error) {
                if (getView() == null || getView().getBaseActivity() == null) {
                    return;
                }
                if (getView().getBaseActivity().isFinishing()) {
                    return;
                }

                getView().hideLoading();
                if (StringUtils.isEmpty(error)) {
                    error = "获取失败";
                }
                getView().showToast(error);

            }

            @Override
            public void showResult(HttpResult<HttpExpressStatusResult> result) {
                String error = "获取失败";
                getView().hideLoading();

                if (result != null && result.isSuccessfully()) {

                    // A successful response without data clears the record list and shows "快递公司：无"
                    // together with the message.
                    if (result.getData() == null) {
                        infoAdapter.setNewData(null);
                        getView().getTextView2().setText("快递公司：无");
                        if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                            error = result.getMessage();
                        }
                        getView().showToast(error);
                    } else {
                        List<HttpExpressStatusResult.InfoListBean> data = result.getData().list;
                        if (data != null) {
                            // Records arrived, so the result container replaces the search layout.
                            getView().getContainer().setVisibility(View.VISIBLE);
                            getView().getLayout().setVisibility(View.GONE);
                            String selectedName = "";
                            // The response name is compared against picker codes (eid). The label
                            // shows the matching company name, or the chosen company name otherwise.
                            for (PostExpress express : expresses) {
                                if (express.getEid().equals(result.getData().name)) {
                                    selectedName = express.getName();
                                    break;
                                }
                            }


                            if (StringUtils.isEmpty(selectedName)) {
                                selectedName = selectName;
                            }
                            getView().getTextView2().setText("快递公司：" + selectedName);
                            infoAdapter.replaceData(data);
                        }
                    }

                } else {
                    infoAdapter.setNewData(null);
                    getView().getTextView2().setText("快递公司：无");
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        error = result.getMessage();
                    }
                    getView().showToast(error);
                }
            }

            @Override
            public HttpExpressStatusResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpExpressStatusResult>() {
                    }.getType();

                    return CommonUtils.getLenientGson().fromJson(data, type);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("name", code);
        params.put("ticket_no", ticketNo);
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag(reqTag)
                .addParams(params)
                .setPost()
                .setPath(reqTag)
                .setLifecycle(getLifecycle())
                .build()
                .execute(subscriber);
    }

    /**
     * Returns the key of the last entry whose value equals name, or "" if there is none. For
     * example, {"a":"X","b":"X"} with "X" gives "b".
     */
    public String findCodeByName(LinkedHashMap<String, String> map, String name) {
        String code = "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue().equals(name)) {
                code = entry.getKey();
            }
        }

        return code;
    }


}
