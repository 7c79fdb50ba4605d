/*
 * Shows the user's saved drafts in a paged, pull-to-refresh list, grouped under date headers, and
 * lets the user open, delete and filter them by account. initViews must run first: it builds the
 * list, adapter, header decoration and listeners, and seeds the account list. loadDrafts posts the
 * page request and its subscriber merges the page into draftBoxes, then calls updateLoadState to
 * end the refresh or load-more and set the no-more-data flag. The filter popup edits the check
 * flags on the shared accounts list, and its confirm button stores the chosen zid in accountZid
 * for every later loadDrafts call. onDestroy detaches listeners and empties the adapter and list.
 */
package app.post.pull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.adapters.AccountAdapter;
import com.prinonia.xbd.view.adapters.ListDraftBoxAdapter2;
import com.prinonia.xbd.view.ui.notice.DraftBoxActivity;
import com.prinonia.xbd.view.ui.notice.SendNotifyActivity;
import com.prinonia.xbd.view.ui.notice.bean.HttpAccountResult;
import com.prinonia.xbd.view.ui.notice.bean.HttpDraftBoxResult;
import com.prinonia.xbd.view.ui.post.bean.AccountList;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.ui.ThirdSendActivity;
import com.prinonia.xbd.view.ui.post.ui.ThirdSendActivity2;
import com.prinonia.xbd.view.widget.SpaceDecoration;
import com.prinonia.xbd.view.widget.recyclerview.PowerfulStickyDecoration;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.client.core.ui.widget.sticky.listener.DecorationClickListener;
import app.client.core.ui.widget.sticky.listener.DecorationTextProvider;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.util.StringUtils;
import app.main.core.ui.base.mvp.BaseView;
import app.util.DateFormatter;
import app.util.ScreenUtils;
import app.view.TextEditView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

public class DraftBoxPresenter extends BasePresenter<TextEditView, BaseView> {
    /**
     * Backing list for the draft RecyclerView; the adapter holds this same instance, so each
     * change here must be followed by a notify call on the adapter. Set to null in onDestroy.
     */
    private List<HttpDraftBoxResult.DraftBox> draftBoxes;
    private MultiTypeAdapter adapter;
    private PowerfulStickyDecoration decoration;
    private PowerfulStickyDecoration.Builder decorationBuilder;
    private DecorationTextProvider headerCallback;
    /**
     * Last page that loaded successfully, set only in showResult; load-more asks for currentPage +
     * 1, so a failed page is requested again on the next pull.
     */
    private int currentPage = 1;
    /**
     * Sent as "num" in every list request; 15 rows per page.
     */
    private int pageSize = 15;
    /**
     * Sent as "type" in the list request and also decides which screen openDraft starts for
     * third-party drafts; changed only through setSendType.
     */
    private int sendType = 1;

    // 账号
    private ArrayList<AccountList> accounts;
    /**
     * Accounts from the last successful loadAccounts response; buildAccountList appends them after
     * the synthetic all-accounts entry.
     */
    private List<AccountList> remoteAccounts;
    private AccountAdapter accountAdapter;
    /**
     * Created lazily by showFilterPopup and reused on later calls; set back to null only when an
     * outside touch dismisses it, so the next show builds a fresh popup.
     */
    private PopupWindow popup;
    /**
     * zid of the account filter; "0" means all accounts and keeps the zid key out of the request
     * map.
     */
    private String accountZid = "0";

    public DraftBoxPresenter(TextEditView view, BaseView baseView) {
        super(view, baseView);
    }


    /**
     * 初始化页面
     */
    public void initViews() {
        // All containers are created fresh here, so initViews must run before any load, open or
        // delete call touches them.
        draftBoxes = new ArrayList<>();
        accounts = new ArrayList<>();
        remoteAccounts = new ArrayList<>();
        adapter = new MultiTypeAdapter();
        ListDraftBoxAdapter2 draftBoxAdapter2 = new ListDraftBoxAdapter2();
        adapter.register(HttpDraftBoxResult.DraftBox.class, draftBoxAdapter2);
        // The adapter keeps this list rather than a copy, which is why showResult can mutate
        // draftBoxes and then call notifyDataSetChanged or notifyItemRangeInserted.
        adapter.setItems(draftBoxes);
        getView().getRecyclerView().setAdapter(adapter);
        //设置列表并设置间隔
        LinearLayoutManager draftboxLayoutManager = new LinearLayoutManager(getView().getActivity());
        draftboxLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getRecyclerView().setLayoutManager(draftboxLayoutManager);


        // Adds a dp_4 gap above each row in addition to the sticky date headers added below.
        SpaceDecoration itemDecoration = new SpaceDecoration(0, (int) getView().getActivity().getResources().getDimension(com.chad.library.R.dimen.dp_4), 0, 0);
        getView().getRecyclerView().addItemDecoration(itemDecoration);


        // 分组标题按日期显示
        decoration = (decorationBuilder = PowerfulStickyDecoration.Builder
                .setTextProvider(headerCallback = new DecorationTextProvider() {
                    @Override
                    public String getText(int position) {
                        // Header text comes from update_time when it is positive, otherwise from
                        // create_time, formatted yyyy-MM-dd; a row with neither time positive, or
                        // a position past the list end, gets null.
                        if (getDraftBoxes() != null && getDraftBoxes().size() > position) {
                            if (getDraftBoxes().get(position).getUpdate_time() > 0) {
                                return DateFormatter.formatWithPattern(getDraftBoxes().get(position).getUpdate_time(), "yyyy-MM-dd");
                            } else if (getDraftBoxes().get(position).getCreate_time() > 0) {
                                return DateFormatter.formatWithPattern(getDraftBoxes().get(position).getCreate_time(), "yyyy-MM-dd");
                            }
                        }
                        return null;
                    }


                    @Override
                    public View getTitleView(int position) {
                        // Inflates a fresh title TextView and fills it with the same date rule as
                        // getText; if both times are zero the view is returned with the layout's
                        // own text.
                        if (getDraftBoxes() != null && getDraftBoxes().size() > position) {
                            TextView tv = (TextView) LayoutInflater.from(getView().getActivity()).inflate(R.layout.decoration_draftbox_title, null, false);
                            if (getDraftBoxes().get(position).getUpdate_time() > 0) {
                                tv.setText(DateFormatter.formatWithPattern(getDraftBoxes().get(position).getUpdate_time(), "yyyy-MM-dd"));
                            } else if (getDraftBoxes().get(position).getCreate_time() > 0) {
                                tv.setText(DateFormatter.formatWithPattern(getDraftBoxes().get(position).getCreate_time(), "yyyy-MM-dd"));
                            }
                            return tv;
                        }
                        return null;
                    }
                })
                //背景色
                .setBackgroundColor(getView().getActivity().getResources().getColor(R.color.transparent))
                .setHeight(ScreenUtils.dp2px(getView().getActivity(), 45))
                .setClickListener(new DecorationClickListener() {
                    @Override
                    public void onDecorationClick(int position, int id) {
                        // Tapping a header jumps the list to the row position the decoration
                        // reports.
                        getView().getRecyclerView().scrollToPosition(position);
                    }
                }))
                .build();
        getView().getRecyclerView().addItemDecoration(decoration);


        //-----------刷新&加载处理-----------
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Load-more asks for the page after the last one that succeeded; refresh always
            // restarts at page 1, which clears and replaces the list in showResult.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载
                loadDrafts(getCurrentPage() + 1, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新
                loadDrafts(1, true);
            }
        });


        // 搜索框内容监听
        getView().getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing does not send requests here; only when the search box becomes empty does
                // the list reload from page 1, without the loading dialog.
                if (TextUtils.isEmpty(s.toString())) {
                    loadDrafts(1, false);
                }
            }
        });
        // 账号数据
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        // Seeds the filter with the all-accounts entry (zid "0") so the popup has at least one
        // item before loadAccounts returns; buildAccountList later replaces the list.
        AccountList account = new AccountList("全部账号", "", "0");
        accounts.add(account);

    }

    /**
     * @param needShowLoading 是否需要显示缓冲
     * @param page            当前页码
     */
    public void loadDrafts(int page, boolean needShowLoading) {
        //请求列表
        // Every list request cancels an earlier one, including the search-cleared reload that
        // passes false.
        HttpRequest.cancelByTag("send/list");
        // The loading dialog is skipped while the refresh layout is already showing its own
        // refresh or load-more indicator, so only one progress UI appears.
        if (needShowLoading) {
            RefreshState state = getView().getRefreshLayout().getState();
            if (state != RefreshState.Loading && state != RefreshState.Refreshing) {
                getView().showLoading("获取中...", false, true);
            }
        }

        // The subscriber reads the page number back from its params map, because the page number
        // is not part of the response.
        HttpSubscriber<HttpDraftBoxResult> getDraftsSubscriber = new HttpSubscriber<HttpDraftBoxResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                params = null;
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) return;
                // Passing size + 1 as the total makes size < total true in updateLoadState, so a
                // request that ends without a result leaves load-more enabled.
                updateLoadState(false, getDraftBoxes().size() + 1);
            }

            @Override
            public void showError(int error, String errMsg) {
                params = null;
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) return;
                updateLoadState(false, getDraftBoxes().size() + 1);
                if (StringUtils.isEmpty(errMsg)) {
                    getView().showToast("获取失败");
                } else {
                    getView().showToast(errMsg);
                }
            }

            @Override
            public void showResult(HttpResult<HttpDraftBoxResult> result) {
                int thisPage;
                // Page number comes from the params attached by setParams below; if the map is
                // gone or the value is not an Integer the response is treated as page 1, which
                // replaces the whole list.
                if (params != null && params.containsKey("page") && params.get("page") instanceof Integer) {
                    thisPage = Integer.valueOf(params.get("page").toString());
                } else {
                    thisPage = 1;
                }
                if (result != null && result.isSuccessfully()) {
                    int total = 0;
                    if (result.getData() != null && result.getData().getList() != null) {
                        setCurrentPage(thisPage);
                        // Page 1 replaces the list, and the header cache is cleared first because
                        // the positions it was built for no longer hold the same drafts.
                        if (thisPage == 1) {
                            getDecoration().clearCache();
                            getDraftBoxes().clear();
                            getDraftBoxes().addAll(result.getData().getList());
                            getAdapter().notifyDataSetChanged();
                        } else {
                            // Later pages append; for example 15 rows plus a second page of 15
                            // notifies an insert starting at position 15 with count 15, and an
                            // empty page sends no notify.
                            int position = getDraftBoxes().size();
                            getDraftBoxes().addAll(result.getData().getList());
                            if (getDraftBoxes().size() - position > 0) {
                                getAdapter().notifyItemRangeInserted(position, getDraftBoxes().size() - position);
                            }
                        }
                    }
                    // The server total decides the no-more-data flag; with 30 rows shown and total
                    // 42, load-more stays on, and once 42 are shown it turns off.
                    total = result.getData() != null ? result.getData().getTotal() : 0;
                    updateLoadState(true, total);
                } else {
                    // A failed page 1 empties the list so stale drafts from an older filter or
                    // search are not left on screen.
                    if (thisPage == 1) {
                        getDecoration().clearCache();
                        if (getDraftBoxes() != null) {
                            getDraftBoxes().clear();
                            getAdapter().notifyDataSetChanged();
                        }
                    }
                    if (result == null || StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast("获取失败");
                    } else {
                        getView().showToast(result.getMessage());
                    }
                    // A null result ends the indicator as failed; a rejected result ends it as
                    // done and, because total equals the current size, turns on no-more-data.
                    if (result == null) {
                        updateLoadState(false, getDraftBoxes().size());
                    } else {
                        updateLoadState(true, getDraftBoxes().size());
                    }
                }
                // The response's list and message are cleared once they have been copied into
                // draftBoxes.
                if (result != null) {
                    if (result.getData() != null) {
                        result.getData().setList(null);
                    }
                    result.setData(null);
                    result.setMessage(null);
                }
                params = null;
            }

            @Override
            public HttpDraftBoxResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    final Type objectType = new TypeToken<HttpDraftBoxResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, objectType);
                }
                return null;
            }
        };
        //设置请求体
        Map<String, Object> map = new HashMap<>();
        // type follows sendType and num follows pageSize; send_type and date_type are fixed values
        // sent with every list request.
        map.put("type", sendType);
        map.put("send_type", 4);
        map.put("date_type", 6);
        map.put("num", pageSize);
        map.put("page", page);
        // zid is only sent once a specific account was confirmed in the filter popup; "0" means
        // all accounts and leaves it out.
        if (!accountZid.equals("0")) {// 如果加了搜索账号参数
            map.put("zid", accountZid);
        }

        EditText etSearch = getView().getEditText();
        if (etSearch != null) {
            Editable searchText = etSearch.getText();
            if (searchText != null) {
                String kw = searchText.toString();
                // A non-empty search box adds its text as no_start, the same field shown as the
                // item label in the delete confirmation.
                if (!StringUtils.isEmpty(kw)) {
                    map.put("no_start", kw);
                }
            }
        }

        // The map is attached to the subscriber as well as to the request so showResult can
        // recover which page this response belongs to.
        getDraftsSubscriber.setParams(map);
        //发起请求
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://service.example/newapi/mobile/")
                .setTag("send/list")
                .addParams(map)
                .setPost()
                .setPath("send/list")
                .setLifecycle(getLifecycle())
                .build();
        request.execute(getDraftsSubscriber);
    }


    //区分ui更新
    public void updateLoadState(boolean success, int total) {
        // Ends whichever indicator is active: a pull refresh, a load-more, or otherwise the dialog
        // shown by loadDrafts or deleteDraft.
        RefreshState state = getView().getRefreshLayout().getState();
        if (state == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(success);
        } else if (state == RefreshState.Loading) {
            getView().getRefreshLayout().finishLoadMore(success);
        } else {
            getView().hideLoading();
        }
        // No-more-data is on whenever the loaded row count has reached the total; callers pass
        // size + 1 to keep load-more open and size to close it.
        if (getDraftBoxes().size() < total) {
            getView().getRefreshLayout().setNoMoreData(false);
        } else {
            getView().getRefreshLayout().setNoMoreData(true);
        }
    }

    /**
     * 确认删除提交数据
     *
     * @param position
     */
    private void deleteDraft(int position) {
        // Ignores out-of-range positions; a new delete cancels any earlier delete still in flight.
        if (draftBoxes != null && draftBoxes.size() > position) {
            HttpRequest.cancelByTag("send/del");
            getView().showLoading("删除中...", false, false);
            HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {
                @Override
                public void onSuccessView() {
                    if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) return;
                    updateLoadState(false, getDraftBoxes().size() + 1);
                }

                @Override
                public void showResult(HttpResult<String> result) {
                    getView().hideLoading();
                    if (result != null && result.isSuccessfully()) {
                        getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "删除成功" : result.getMessage());
                        int pos = -1;
                        // The row index travels in the params as "pos" so the result handler
                        // removes the row that was confirmed, and only if it is still inside the
                        // list.
                        if (params != null && params.containsKey("pos") && params.get("pos") != null && params.get("pos") instanceof Integer) {
                            pos = Integer.valueOf(params.get("pos").toString());
                        }
                        if (pos >= 0 && pos < getDraftBoxes().size()) {
                            getDraftBoxes().remove(pos);
                            getAdapter().notifyItemRemoved(pos);
                        }
                        // After removing the row locally, a refresh reloads page 1 through
                        // onRefresh so paging and headers match the server again.
                        getView().getRefreshLayout().autoRefresh();
                    } else {
                        getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "删除失败");
                    }
                }

                @Override
                public void showError(int error, String errMsg) {
                    if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) return;
                    getView().hideLoading();
                    if (StringUtils.isEmpty(errMsg)) {
                        getView().showToast("删除失败");
                    } else {
                        getView().showToast(errMsg);
                    }
                }

                @Override
                public String parseData(String data) {
                    return data;
                }


            };
            // The same map is both the request body and the subscriber params, so "pos" is sent to
            // the server along with "id".
            Map<String, Object> params = new HashMap<>();
            params.put("id", draftBoxes.get(position).getId());
            params.put("pos", position);
            subscriber.setParams(params);
            HttpRequest request = new HttpRequest.Builder()
                    .setBaseUrl("https://service.example/api/mobile/")
                    .setTag("send/del")
                    .addParams(params)
                    .setPost()
                    .setPath("send/del")
                    .setLifecycle(getLifecycle())
                    .build();
            request.execute(subscriber);
        }
    }

    /**
     * 打开草稿
     */
    public void openDraft(int position) {
        if (draftBoxes != null && draftBoxes.size() > position) {
            HttpDraftBoxResult.DraftBox draft = draftBoxes.get(position);
            // is_third "0" opens the normal send screen; any other value picks the third-party
            // screen by sendType, 2 or 3, and with any other sendType nothing is opened.
            if (draft.getIs_third().equals("0")) {
                Intent intent = new Intent(getView().getActivity(), SendNotifyActivity.class);
                intent.putExtra("id", draft.getId());
                getView().getActivity().startActivityForResult(intent, DraftBoxActivity.REQUEST_CODE);
            } else {//第三方话术
                Intent intent = null;
                if (sendType == 2) {
                    intent = new Intent(getView().getActivity(), ThirdSendActivity.class);
                } else if (sendType == 3) {
                    intent = new Intent(getView().getActivity(), ThirdSendActivity2.class);
                }
                if (intent != null) {
                    intent.putExtra("id", draft.getId());
                    getView().getActivity().startActivityForResult(intent, DraftBoxActivity.REQUEST_CODE);
                }
            }
        }
    }

    /**
     * 确认删除
     *
     * @param position
     */
    public void confirmDelete(int position) {
        if (draftBoxes != null && draftBoxes.size() > position) {
            MessageDialog dialog = new MessageDialog(getView().getActivity());
            // The row position is passed to the dialog as its tag and handed back to onConfirm, so
            // the delete uses the position chosen when the dialog opened.
            dialog.showConfirm("删除货号 \"" + draftBoxes.get(position).getNo_start() + "\"", "删除后无法恢复，请三思0.0", "取消", "确定", new MessageDialog.ConfirmCallback() {
                @Override
                public void onConfirm(Object tag) {
                    // Only an Integer tag leads to deleteDraft; cancelling runs no callback.
                    if (tag != null && tag instanceof Integer) {
                        deleteDraft(Integer.valueOf(tag.toString()));
                    }
                }
            }, null, position);
        }
    }


    //-------------------筛选数据处理list--------------------


    private void showWindowAlpha() {
        setWindowAlpha(1);
    }

    private void hideWindowAlpha() {
        setWindowAlpha(0.5f);
    }

    //背景透明度调整
    public void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window; the popup uses 0.5 while shown and 1
        // after dismissal.
        if (getView() == null) return;
        Activity activity = getView().getActivity();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    // 显示筛选菜单
    public void showFilterPopup(View v) {
        // The 5dp divider decoration is created on every call but only added when a new popup is
        // built below.
        int dividerSize = ScreenUtils.dp2px(getView().getActivity(), 5);
        SpaceDecoration accountDecoration = new SpaceDecoration(dividerSize);

        // The popup and its account list are built only when none exists; that list is a copy of
        // accounts taken at build time, limited to the first nine when there are more than nine.
        if (popup == null) {
            View view = View.inflate(getView().getActivity(), R.layout.filter_template_manage_list, null);
            LinearLayout ll_account = view.findViewById(R.id.ll_account);
            RecyclerView account_recy = view.findViewById(R.id.rv_data_account);
            RelativeLayout rl_account_collapse = view.findViewById(R.id.rl_send_collapse);
            ImageView iv_account_collapse = view.findViewById(R.id.iv_account_collapse);

            // With 12 accounts the grid starts with 9 items and the fold row visible; with 9 or
            // fewer it shows them all and hides the fold row.
            List<AccountList> accountList = new ArrayList<>();
            //根据情况是否设置折叠展开
            if (accounts.size() > 9) {
                rl_account_collapse.setVisibility(View.VISIBLE);
                accountList.addAll(accounts.subList(0, 9));
            } else {
                accountList.addAll(accounts);
                rl_account_collapse.setVisibility(View.GONE);
            }
            //账号设置
            account_recy.setLayoutManager(new GridLayoutManager(getView().getActivity(),3));
            account_recy.addItemDecoration(accountDecoration);
            accountAdapter = new AccountAdapter(accountList);
            account_recy.setAdapter(accountAdapter);

            // 折叠展开监听
            rl_account_collapse.setOnClickListener(v1 -> toggleAccountFold(accountList, iv_account_collapse, v1));

            // 账号选择监听
            accountAdapter.setOnItemClickListener((adapter, view1, position) -> onAccountSelected(adapter, view1, position));

            TextView tv_send_cancel = view.findViewById(R.id.tv_send_cancel);
            TextView tv_send_confirm = view.findViewById(R.id.tv_send_confirm);
            tv_send_cancel.setOnClickListener(v12 -> resetAccountSelection(accountList, rl_account_collapse, v12));
            tv_send_confirm.setOnClickListener(v13 -> confirmAccountFilter(v13));

            int screenWidth = ScreenUtils.getScreenWidth(getView().getActivity());
            // Popup width is three quarters of the screen with integer division first; a 1080px
            // screen gives 1080 / 4 * 3 = 810px.
            popup = new PopupWindow(view, screenWidth / 4 * 3, LinearLayout.LayoutParams.MATCH_PARENT, true);
            popup.setAnimationStyle(R.style.AnimationRightFade);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            popup.setBackgroundDrawable(dw);
            // Touches inside the content are consumed so they do not reach the popup's
            // outside-dismiss handling; touches outside dismiss it.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 点击 view 的区域，取消事件传递，避免点击内容时，关闭 dialog
                    if (dismissPopupOnOutsideTouch(view, event)) return true;
                    return false;
                }
            });
            // 设置 dialog show 和 dismiss 时候的背景色
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                // Restores full window alpha on every dismissal, whether from confirm, outside
                // touch or back.
                @Override
                public void onDismiss() {
                    if (getView() == null) return;
                    showWindowAlpha();
                }
            });
        }
        // The popup is anchored to the right edge, and the window behind it is dimmed after it is
        // shown.
        popup.showAtLocation(v, Gravity.RIGHT, 0, 0);
        hideWindowAlpha();
    }

    /**
     * Compares the raw touch point with the view's on-screen bounds; inside returns true, outside
     * dismisses the popup, sets it to null and returns false.
     */
    private boolean dismissPopupOnOutsideTouch(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (event.getRawX() < x
                || event.getRawX() > (x + view.getWidth())
                || event.getRawY() < y
                || event.getRawY() > (y + view.getHeight())) {//点击外部取消
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
                popup = null;
            }
            return false;
        }
        return true;
    }

    private void toggleAccountFold(List accountList, ImageView iv_account_collapse, View v) {
        // More than nine items means the grid is expanded, so it collapses back to the first nine;
        // otherwise it expands to all accounts.
        if (accountList.size() > 9) {
            accountList.clear();
            accountList.addAll(accounts.subList(0, 9));
            accountAdapter.notifyDataSetChanged();
            iv_account_collapse.setImageResource(R.drawable.icon_grid_unfold);
        } else {
            accountList.clear();
            accountList.addAll(accounts);
            accountAdapter.notifyDataSetChanged();
            iv_account_collapse.setImageResource(R.drawable.icon_grid_fold);
        }
    }

    private void onAccountSelected(BaseQuickAdapter quickAdapter, View itemView, int position) {
        // Only one account can be checked: every flag is cleared, then the tapped position is
        // checked. The index is taken in accounts, which matches the grid because the grid shows a
        // prefix of it.
        for (AccountList account1 : accounts) {
            account1.setCheck(false);
        }
        accounts.get(position).setCheck(true);
        accountAdapter.notifyDataSetChanged();
    }

    private void resetAccountSelection(List accountList, RelativeLayout rl_account_collapse, View v12) {
        // Reset checks the all-accounts entry at index 0 and unchecks the rest, but does not
        // change accountZid until confirm is pressed.
        for (int i = 0; i < accounts.size(); i++) {
            AccountList accountList1 = accounts.get(i);
            if (i == 0) {
                accountList1.setCheck(true);
            } else {
                accountList1.setCheck(false);
            }
        }
        // If the grid is expanded, clicking the fold row runs toggleAccountFold and collapses it
        // back to nine.
        if (accountList.size() > 9) {
            rl_account_collapse.performClick();
        }
        accountAdapter.notifyDataSetChanged();
    }


    private void confirmAccountFilter(View v13) {
        // 遍历筛选账号
        String acZid = "0";
        // The first checked account's zid wins; if none is checked it stays "0", which means no
        // account filter.
        for (int i = 0; i < accounts.size(); i++) {
            AccountList account = accounts.get(i);
            if (account.isCheck()) {
                acZid = account.getZid();
                break;
            }
        }
        // 关闭弹窗
        popup.dismiss();
        // The popup is dismissed but kept, so reopening shows the same checks; the list then
        // reloads from page 1 with the new zid.
        accountZid = acZid;
        loadDrafts(1, true);
    }


    //获取账号信息
    public void loadAccounts() {
        // A new account request cancels any earlier one still in flight.
        HttpRequest.cancelByTag("record/getAllAccount");

        HttpSubscriber accountSubscriber = new HttpSubscriber<HttpAccountResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
            }

            @Override
            public void showError(int error, String errMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().showToast(errMsg);
            }

            @Override
            public void showResult(HttpResult<HttpAccountResult> result) {
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && result.getData().getList() != null) {
                        // remoteAccounts is only replaced when the response has a list, but
                        // accounts is rebuilt on every successful response.
                        remoteAccounts = result.getData().getList();
                    }
                    buildAccountList();
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }
                }
            }

            @Override
            public HttpAccountResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    final Type objectType = new TypeToken<HttpAccountResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, objectType);
                }
                return null;
            }
        };
        //发起请求
        HttpRequest httpRequest = new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("record/getAllAccount")
                .setPost()
                .setPath("record/getAllAccount")
                .setLifecycle(getLifecycle())
                .build();
        httpRequest.execute(accountSubscriber);
    }

    //构建账号信息
    private void buildAccountList() {
        // Rebuilds accounts in place: the all-accounts entry, zid "0" and checked, always comes
        // first, followed by any remote accounts. A popup built earlier keeps its old copied list.
        if (accounts == null) {
            accounts = new ArrayList<>();
        } else {
            accounts.clear();
        }
        AccountList account = new AccountList();
        account.setCheck(true);
        account.setNickname("全部账号");
        account.setZid("0");
        account.setUsername("");
        accounts.add(account);
        if (remoteAccounts != null && remoteAccounts.size() > 0) {
            accounts.addAll(remoteAccounts);
        }
    }

    //数据清理
    @Override
    public void onDestroy() {
        // Drops the header callbacks and listeners, then clears the RecyclerView adapter before
        // emptying the adapter and list, so no bind runs against cleared data.
        headerCallback = null;
        if (decoration != null) {
            decoration.setTextProvider(null);
            decoration.clearCache();
            decoration = null;
        }
        if (decorationBuilder != null) {
            decorationBuilder.setClickListener(null);
            decorationBuilder = null;
        }
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(null);
        getView().getRecyclerView().setAdapter(null);
        if (adapter != null) {
            // A fresh type pool removes the registered draft binder from the adapter before its
            // items are emptied.
            adapter.setTypePool(new me.drakeet.multitype.MultiTypePool());
            adapter.setItems(java.util.Collections.emptyList());
            adapter = null;
        }
        if (draftBoxes != null) {
            draftBoxes.clear();
            draftBoxes = null;
        }
        super.onDestroy();
    }

    //接口取消
    public void reportEvents() {
        // Cancels in-flight delete and list requests by tag; account requests are not cancelled
        // here.
        HttpRequest.cancelByTag("send/del");
        HttpRequest.cancelByTag("send/list");
    }


    //set、get
    private List<HttpDraftBoxResult.DraftBox> getDraftBoxes() {
        // Used by the callbacks; returns null after onDestroy.
        return draftBoxes;
    }

    private int getCurrentPage() {
        return currentPage;
    }

    private void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    private PowerfulStickyDecoration getDecoration() {
        return decoration;
    }

    private MultiTypeAdapter getAdapter() {
        return adapter;
    }

    public void setSendType(int sendType) {
        // Only a real change reloads from page 1; setting the same type again does nothing.
        if (this.sendType != sendType) {
            this.sendType = sendType;
            loadDrafts(1, true);
        }
    }
}
