/*
 * A deprecated presenter for a tag-picking screen. It fetches a tag list and flattens it into one
 * Items list: an optional history string read from SharedPreferences, then the common-tag list as
 * a single row, then each group's entries. For each group it records the key and the index where
 * the group starts, so the sidebar can jump to a group and the sticky header decoration can label
 * rows by initials. initViews must run first, because it creates the lists, adapter and decoration
 * that the response handler uses and wires pull-to-refresh and the sidebar. Picking a tag while
 * the activity has is_select_template set posts it as JSON on the default EventBus and finishes
 * the activity.
 */
package app.post.pull;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.ListHistorySystemSignAdapter;
import com.prinonia.xbd.view.adapters.ListSystemSignAdapter;
import com.prinonia.xbd.view.adapters.ListSystemSignUsuallyItemAdapter;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpSystemSignResult;
import com.prinonia.xbd.view.ui.post.bean.event.TemplateDataEvent;
import com.prinonia.xbd.view.widget.SidebarView;
import com.prinonia.xbd.view.widget.recyclerview.PowerfulStickyDecoration;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.AppConstants;
import app.core.base.util.DensityUtils;
import app.ui.main.common.util.StringUtils;
import app.ui.main.base.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.view.SidebarListView;
import app.client.core.ui.widget.sticky.listener.GroupClickListener;
import app.client.core.ui.widget.sticky.listener.GroupHeaderListener;
import app.gson.CommonUtils;
import app.main.core.ui.base.mvp.BaseView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

@Deprecated
public class SignTagPresenter2 extends BasePresenter<SidebarListView, BaseView> {
    /**
     * A mixed list: a String history row, an ArrayList row of common tags, then SystemSign
     * entries, each drawn by the adapter registered for its class.
     */
    private Items items;
    private MultiTypeAdapter adapter;
    //标题及其对应的下标
    private List<String> mTitleList;
    /**
     * Parallel to mTitleList: element i is the position in items where group i begins.
     */
    private List<Integer> mTitleIndexList;
    /**
     * Sticky header decoration; it keeps cached header views, so it is cleared whenever items are
     * rebuilt.
     */
    private PowerfulStickyDecoration decoration;

    public SignTagPresenter2(SidebarListView iView, BaseView iBaseView) {
        super(iView, iBaseView);
    }

    private void stopRefresh() {
        // When the refresh layout is idle, loading was shown through the dialog, so the dialog is
        // hidden; otherwise pull-to-refresh started it and its animation is finished after a 1 ms
        // delay.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().hideLoading();
        } else {
            getView().getRefreshLayout().finishRefresh(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // The adapter is emptied before items is cleared and nulled, so it never keeps the
            // list being torn down.
            adapter.setItems(java.util.Collections.emptyList());
            adapter = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        if (mTitleIndexList != null) {
            mTitleIndexList.clear();
            mTitleIndexList = null;
        }
        if (mTitleList != null) {
            mTitleList.clear();
            mTitleList = null;
        }
        decoration = null;
    }

    /**
     * Always cancels a pending load, then requests only when there are no rows yet; after a load
     * that produced 5 rows it returns without a new request.
     */
    public void loadTagsIfEmpty() {
        cancelSignTagCenterList();
        if ((items == null ) || (items.size() == 0)) {
            getSignTagCenterList();
        }
    }
    public void cancelSignTagCenterList() {
        String strHeader = "signtag/tagList";
        HttpRequest.cancelByTag(strHeader);
    }

    public void getSignTagCenterList() {
        String strHeader = "signtag/tagList";
        // Cancels any earlier request with the same tag, so only one tag list load is in flight.
        HttpRequest.cancelByTag(strHeader);
        String strHeadTime = "";
        // During pull-to-refresh the refresh header already shows progress, so the loading dialog
        // is shown only when idle; stopRefresh makes the same check when undoing it.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading(strHeadTime, false, true);
        }

        HttpSubscriber<HttpSystemSignResult> requestSubscriber = new HttpSubscriber<HttpSystemSignResult>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                //关闭刷新动画
                stopRefresh();

                if (getView() == null || getView().getActivity() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }

                // Empties the title, index and item lists and refreshes the adapter; each is
                // null-checked because onDestroy nulls them.
                if (mTitleList != null) {
                    mTitleList.clear();
                }
                if (mTitleIndexList != null) {
                    mTitleIndexList.clear();
                }
                if (items != null) {
                    items.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }

            //失败
            @Override
            public void showError(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                stopRefresh();

                if (StringUtils.isEmpty(msg)) {
                    msg = "";
                }
                SignTagPresenter2.this.getView().showToast(msg);

                // On failure the rows are cleared as well, so old groups do not stay on screen
                // next to the error toast.
                if (mTitleList != null) {
                    mTitleList.clear();
                }
                if (mTitleIndexList != null) {
                    mTitleIndexList.clear();
                }
                if (items != null) {
                    items.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void showResult(HttpResult<HttpSystemSignResult> httpResult) {
                stopRefresh();
                // Drops cached header views first, so headers built for the previous layout are
                // not reused at the new positions.
                decoration.clearCache();

                if ((httpResult != null) && (httpResult.isSuccessfully())) {

                    // A successful reply with null data leaves the current rows as they are.
                    if (httpResult.getData() != null) {
                        // The three lists are cleared together so that every stored start index
                        // refers to the rebuilt items.
                        items.clear();
                        mTitleList.clear();
                        mTitleIndexList.clear();
                        decoration.clearCache();

                        //添加历史标签
                        SharedPreferences sp = SignTagPresenter2.this.getView().getActivity().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
                        // The stored history string becomes the first row; an empty value adds no
                        // row.
                        String tagName = sp.getString(AppConstants.KEY_HISTORY_SIGN, "");
                        if (!StringUtils.isEmpty(tagName)) {
                            items.add(tagName);
                        }
                        //添加常用标签
                        if (httpResult.getData().getDeftList() != null) {
                            // The whole common list is added as one element; it is matched by the
                            // adapter registered for ArrayList in initViews.
                            items.add(httpResult.getData().getDeftList());
                        }

                        //添加系统标签
                        if (httpResult.getData().getList() != null) {
                            // Keys are visited in the map's own iteration order. Each group with a
                            // non-null value records its key and the current size as its start
                            // before its entries are appended. With a history row and a common row
                            // the size is 2, so group A with 3 entries starts at 2 and group B
                            // starts at 5.
                            Map<String, ?> map = httpResult.getData().getList();
                            for (String key : map.keySet()) {
                                if (map.get(key) != null) {
                                    mTitleList.add(key);
                                    mTitleIndexList.add(items.size());
                                    items.addAll((Collection<?>) map.get(key));
                                }
                            }
                        }
                        // The sidebar receives the keys in the same order as mTitleIndexList, so
                        // sidebar index i maps to the start index at position i.
                        SignTagPresenter2.this.getView().getSidebar().setIndexes(mTitleList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    String msg = "";
                    if ((httpResult != null) && (!StringUtils.isEmpty(httpResult.getMessage()))) {
                        msg = httpResult.getMessage();
                    }
                    SignTagPresenter2.this.getView().showToast(msg);
                }

            }

            @Override
            public HttpSystemSignResult parseData(String result) {
                HttpSystemSignResult item = null;
                if ((!StringUtils.isEmpty(result))) {
                    Gson gson = CommonUtils.getLenientGson();
                    Type type = new TypeToken<HttpSystemSignResult>() {
                    }.getType();
                    item = gson.fromJson(result, type);
                }
                return item;
            }
        };

        String path = "signtag/tagList";
        Map<String, Object> params = new HashMap<>();
        // The request sends a single parameter, type, with the value 0.
        params.put("type", 0);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.server.example/api/mobile/")
                .setTag(path)
                .addParams(params)
                .setPost()
                .setPath(path)
                .setLifecycle(getLifecycle())
                .build()
                .execute(requestSubscriber);
    }

    public void initViews() {
        items = new Items();
        adapter = new MultiTypeAdapter();
        mTitleList = new ArrayList<>();
        mTitleIndexList = new ArrayList<>();

        // One listener is shared by the history, common and system tag adapters.
        ListSystemSignAdapter.OnItemCheckedListener OnItemCheckedListener = new ListSystemSignAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(HttpSystemSignResult.UsuallySign usuallySign) {
                if ((getView() != null) && (getView().getActivity() != null)) {
                    // Selection only has an effect when the activity was started with
                    // is_select_template true; otherwise a tap does nothing here.
                    boolean isSelectTemplate = getView().getActivity().getIntent().getBooleanExtra("is_select_template", false);
                    if (isSelectTemplate && (usuallySign != null) && (!StringUtils.isEmpty(usuallySign.getSid()))) {
                        String dataJson = new GsonBuilder().setLenient().addSerializationExclusionStrategy(new ExclusionStrategy() {

                            @Override
                            public boolean shouldSkipField(FieldAttributes f) {
                                // Only a field named "name" or with an empty name is written, and
                                // every other field is skipped; an item with sid and name becomes
                                // JSON holding name alone.
                                return (f == null) || (f.getName() == null) || ((!f.getName().equals("")) && (!f.getName().equals("name")));
                            }

                            @Override
                            public boolean shouldSkipClass(Class<?> clazz) {
                                return false;
                            }
                        }).create().toJson(usuallySign);
                        // The event carries the select-sign type and that JSON, then the picker
                        // activity closes.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new TemplateDataEvent(TemplateDataEvent.TEMPLATE_SELECT_SIGN, dataJson));
                        getView().getActivity().finish();
                    }
                }
            }
        };

        // Used only for its runtime class.
        ArrayList<Object> sampleList = new ArrayList<>();
        ListHistorySystemSignAdapter historyAdapter = new ListHistorySystemSignAdapter(getView().getStringArgument(""));
        historyAdapter.setOnItemCheckedListener(OnItemCheckedListener);
        adapter.register(String.class,historyAdapter);
        try {
            //注册类型：常用标签列表整体作为一项，按ArrayList类型注册
            ListSystemSignUsuallyItemAdapter usuallyAdapter = new ListSystemSignUsuallyItemAdapter(getView().getStringArgument(""));
            usuallyAdapter.setOnItemCheckedListener(OnItemCheckedListener);
            // Class.forName of ArrayList's own name yields ArrayList.class, so the common-tag row
            // is dispatched to this adapter; forName declares ClassNotFoundException, which is why
            // the call is wrapped.
            adapter.register((Class) Class.forName(sampleList.getClass().getName()),usuallyAdapter);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        ListSystemSignAdapter itemAdapter = new ListSystemSignAdapter(getView().getStringArgument(""));
        itemAdapter.setOnItemCheckedListener(OnItemCheckedListener);
        adapter.register(HttpSystemSignResult.SystemSign.class,itemAdapter);
        //设置数据源
        adapter.setItems(items);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getView().getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getRecyclerView().setLayoutManager(mLayoutManager);
        getView().getRecyclerView().setAdapter(adapter);

        getView().getRecyclerView().addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));


        decoration = PowerfulStickyDecoration.Builder
                .init(new GroupHeaderListener() {
                    @Override
                    public String getGroupName(int position) {
                        // SystemSign rows are grouped by their initials; history, common and other
                        // rows get an empty name, and a position past the end gets null.
                        if (items.size() > position ) {
                            Object bean = items.get(position);
                            if (bean instanceof HttpSystemSignResult.SystemSign) {
                                return ((HttpSystemSignResult.SystemSign) bean).getInitials();
                            } else if (bean instanceof String) {
                                return "";
                            }
                            return "";
                        }
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {
                        if (items.size() > position) {
                            // The header layout is inflated and cast straight to TextView, so that
                            // layout's root view must be a TextView.
                            View v = LayoutInflater.from(getView().getActivity()).inflate(R.layout.adapter_list_system_sign_title, null, false);
                            TextView tvText = (TextView) v;
                            Object bean = items.get(position);
                            if (bean instanceof HttpSystemSignResult.SystemSign) {
                                tvText.setText(((HttpSystemSignResult.SystemSign) bean).getInitials());
                            } else if (bean instanceof String) {
                                tvText.setText("");
                            } else {
                                tvText.setText("");
                            }
                            return v;
                        }
                        return null;
                    }
                })
                .setGroupBackground(Color.WHITE)
                .setGroupHeight(DensityUtils.dp2px(getView().getActivity(), 45f)).setOnClickListener(new GroupClickListener() {
                    @Override
                    public void onGroupClick(int pos, int index) {

                    }
                })
                .build();
        getView().getRecyclerView().addItemDecoration(decoration);

        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {

                // Pull-to-refresh does a full reload; because the layout is refreshing, no loading
                // dialog is shown.
                getSignTagCenterList();

            }
        });

        getView().getSidebar().setOnIndexChangeListener(new SidebarView.OnIndexChangeListener() {
            @Override
            public void onIndexChange(int index) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) getView().getRecyclerView().getLayoutManager();
                // Requires the sidebar index to be within the title list and its start position to
                // be below the adapter's item count. With start indices [2, 5], index 1 scrolls
                // position 5 to the top with no offset.
                if (mTitleIndexList.size() > index && index >= 0 && mLayoutManager.getItemCount() > mTitleIndexList.get(index)) {
                    mLayoutManager.scrollToPositionWithOffset(mTitleIndexList.get(index), 0);
                }
            }
        });
    }
}
