/*
 * Drives a paged list of message templates: it builds the list and pull-to-refresh wiring, loads
 * pages from the server, and turns item button taps into copy, pin, delete, edit or pick actions.
 * initView must run first, because it creates the filter, the shared template holder and the
 * adapter that every later method reads. loadTemplates posts the filter fields plus a page number,
 * then either replaces the held list (page 1) or appends to it, and moves the page counter. Pin
 * and delete requests end by triggering a refresh, which leads back into loadTemplates at page 1.
 * Each request kind carries its own tag, so a new call cancels the previous one of that kind.
 */
package app.post.pull;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.adapters.ListTempletItemAdapter2;
import com.prinonia.xbd.view.adapters.SearchModeDropAdapter;
import com.prinonia.xbd.view.ui.post.bean.AccountList;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.template.EditThirdTemplateActivity;
import com.prinonia.xbd.view.ui.post.template.ThirdTemplateTempActivity;
import com.prinonia.xbd.view.ui.post.ui.EditTemplateActivity;
import com.prinonia.xbd.view.widget.NoLastLineDividerItemDecoration;
import com.prinonia.xbd.view.widget.SpaceDecoration;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.gson.CommonUtils;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.view.InputFormView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import app.main.core.ui.base.mvp.LifecycleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

public class TemplateListPresenter extends BasePresenter<InputFormView, LifecycleView> {
    /**
     * Holds the search state sent with each list request. type selects the category, mold selects
     * whether keyword matches the title (1) or the content (2), and zid is only sent when it
     * differs from "0".
     */
    public class FilterParams {
        private int type;
        private int mold = 1;
        private String keyword;
        private String zid = "0";

        public String getKeyword() {
            return keyword;
        }

        public int getMold() {
            return mold;
        }

        public int getType() {
            return type;
        }

        public String getZid() {
            return zid;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public void setMold(int mold) {
            this.mold = mold;
        }

        /**
         * Changing the category also clears the keyword, so a search typed under one category is
         * not carried into another.
         */
        public void setType(int type) {
            this.type = type;
            keyword = "";
        }

        public void setZid(String zid) {
            this.zid = zid;
        }
    }

    /**
     * Last page that returned at least one item; load-more asks for pageNumber + 1.
     */
    private int pageNumber = 1;
    /**
     * Items requested per page; a page with fewer items than this marks the list as having no more
     * data.
     */
    private int pageSize = 6;

    private MultiTypeAdapter templateAdapter;
    private HttpTemplateResult templateResult;

    private PopupWindow popupWindow;
    private SearchModeDropAdapter searchModeAdapter;
    /**
     * Mirrors filter's mold (1 title, 2 content) as the user picks it in the popup.
     */
    private int searchMode = 1;
    /**
     * Labels for the search-mode popup; created lazily in showSearchModeMenu, so setSearchMode can
     * only run after that menu has been built.
     */
    private List<String> titles;
    private FilterParams filter;
    private ArrayList<AccountList> accounts;

    public TemplateListPresenter(InputFormView view, LifecycleView baseView) {
        super(view, baseView);
    }

    /**
     * Ends whatever progress indicator a request started. With no refresh in progress the
     * indicator is the loading dialog shown by loadTemplates, so that is dismissed. Otherwise the
     * matching refresh or load-more animation is finished after a 1 ms delay.
     */
    private void finishRefreshing() {
        RefreshState state = getView().getRefreshLayout().getState();
        if (state == RefreshState.None) {
            getView().dismissLoading();
        } else if (state == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(1);
        } else if (state == RefreshState.Loading) {
            getView().getRefreshLayout().finishLoadMore(1);
        } else {
            // Any other state (for example a transition state) finishes both header and footer so
            // neither stays stuck.
            getView().getRefreshLayout().finishRefresh(1);
            getView().getRefreshLayout().finishLoadMore(1);
        }
    }

    /**
     * Item click on the popup list: position 0 is title mode, 1 is content mode.
     */
    private void onSearchModeSelected(BaseQuickAdapter adapter, View view, int position) {
        setSearchMode(position);
        popupWindow.dismiss();
    }

    private void onPopupMaskClicked(View view) {
        popupWindow.dismiss();
    }

    /**
     * Keeps searchMode, the filter's mold and the input hint in step. The label text is always
     * taken from titles at the same position.
     */
    private void setSearchMode(int position) {
        switch (position) {
            case 0:
                searchMode = 1;    //标题
                filter.setMold(1);
                getView().getEditText().setHint("请输入标题搜索");
                break;
            case 1:
                searchMode = 2;    //内容
                filter.setMold(2);
                getView().getEditText().setHint("请输入内容搜索");
                break;
        }
        getView().getSearchModeText().setText(titles.get(position));
    }

    /**
     * Sends a pin request for the item at position. Out-of-range or empty lists are ignored.
     */
    private void stickTemplate(int position) {
        if (templateResult == null || templateResult.getTemplate() == null || templateResult.getTemplate().isEmpty() || templateResult.getTemplate().size() <= position) {
            return;
        }

        // Drops any pin request still in flight so only the latest one reports back.
        HttpRequest.cancelByTag("template/templateStick");
        HttpTemplateResult.Templet templet = templateResult.getTemplate().get(position);
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                // The activity may have been closed while the request was running, so the view is
                // only touched while it is alive.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    finishRefreshing();
                }
            }

            @Override
            public void showError(int errorCode, String msg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showToast("操作失败");
                    finishRefreshing();
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                finishRefreshing();
                if (result != null && result.isSuccessfully()) {
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "操作成功" : result.getMessage());
                    // On success the whole list is reloaded so the server's new ordering is shown.
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    getView().showToast(result == null || StringUtils.isEmpty(result.getMessage()) ? "操作失败" : result.getMessage());
                }
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("tid", templet.getTid());
        // The mode depends on the item's current reorder value: reorder 0 sends stype 1, any other
        // value (e.g. 3) sends stype 2.
        map.put("stype", templet.getReorder() == 0 ? 1 : 2);


        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("template/templateStick")
                .addParams(map)
                .setPost()
                .setPath("template/templateStick")
                .setLifecycle(getLifecycleProvider())
                .build().execute(subscriber);
    }

    /**
     * Empties the held template list in place and tells the adapter, which shows the same list.
     */
    private void clearTemplateList() {
        if (templateResult != null && templateResult.getTemplate() != null) {
            templateResult.getTemplate().clear();
        }
        if (templateAdapter != null) {
            templateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Puts the item's content text on the system clipboard as plain text and confirms with a
     * toast.
     */
    private void copyTemplate(int position) {
        if (templateResult == null || templateResult.getTemplate() == null || templateResult.getTemplate().isEmpty() || templateResult.getTemplate().size() <= position) {
            return;
        }

        ClipboardManager clipboardManager = (ClipboardManager) getView().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        String content = templateResult.getTemplate().get(position).getContent();
        ClipData clip = ClipData.newPlainText("simple text copy", content);
        clipboardManager.setPrimaryClip(clip);
        getView().showToast("复制成功");
    }

    /**
     * Asks for confirmation before deleting. The template id is passed to the dialog as its tag
     * and comes back to onConfirm, where a non-null tag starts the delete.
     */
    private void confirmDelete(int position) {
        if (templateResult == null || templateResult.getTemplate() == null || templateResult.getTemplate().isEmpty() || templateResult.getTemplate().size() <= position) {
            return;
        }

        HttpTemplateResult.Templet templet = templateResult.getTemplate().get(position);
        new MessageDialog(getView().getActivity()).showConfirm("删除\"" + templet.getTitle() + "\"", "删除后无法恢复，请三思0.0", "取消", "确定", new MessageDialog.ConfirmCallback() {
            @Override
            public void onConfirm(Object tag) {
                if (tag != null) {
                    deleteTemplate(tag.toString());
                }
            }
        }, null, templet.getTid());

    }

    /**
     * Deletes the template with this id on the server. The loading dialog is shown without a
     * refresh state, so finishRefreshing later dismisses it.
     */
    public void deleteTemplate(final String tid) {
        // Only one delete request runs at a time; a newer one cancels the older.
        HttpRequest.cancelByTag("template/delete");
        {
            getView().showLoading("删除中...", false, false);
        }
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    finishRefreshing();
                }
            }

            @Override
            public void showError(int errorCode, String msg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showToast("操作失败");
                    finishRefreshing();
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                finishRefreshing();
                if (result != null && result.isSuccessfully()) {
                    // Removes the first local item with the same id and notifies that single
                    // position, so the row disappears at once before the refresh below replaces
                    // the list.
                    if (templateResult != null && templateResult.getTemplate() != null) {
                        for (int i = 0; i < templateResult.getTemplate().size(); i++) {
                            if (StringUtils.equals(tid, templateResult.getTemplate().get(i).getTid())) {
                                templateResult.getTemplate().remove(i);
                                templateAdapter.notifyItemRemoved(i);
                                break;
                            }
                        }
                    }
                    getView().showToast(result.getMessage());
                    // A refresh follows so paging and order match the server after the removal.
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    getView().showToast(result == null || StringUtils.isEmpty(result.getMessage()) ? "操作失败" : result.getMessage());
                }
            }

            @Override
            public String parseData(String data) {
                return data;
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("tid", tid);

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("template/delete")
                .addParams(map)
                .setPost()
                .setPath("template/delete")
                .setLifecycle(getLifecycleProvider())
                .build().execute(subscriber);
    }

    public void search(String keyword) {
        filter.setZid(keyword);
        loadTemplates(1, getType(), true);
    }

    public int getType() {
        return filter.getType();
    }

    /**
     * Requests one page of templates for a category. If type differs from the filter's current
     * type, the filter is switched (clearing the keyword) and page is forced to 1. The loading
     * dialog is shown only when showLoading is set and no pull gesture is already showing
     * progress.
     */
    public void loadTemplates(int page, int type, final boolean showLoading) {
        // A newer list request replaces any older one, so results of stale pages never arrive.
        HttpRequest.cancelByTag("template/index");

        RefreshState state = getView().getRefreshLayout().getState();
        if (showLoading && state == RefreshState.None) {
            getView().showLoading("加载中...", false, true);
        }

        if (filter.getType() != type) {
            filter.setType(type);
            page = 1;
        }

        // The request map is attached to this subscriber below, so the callbacks can read which
        // page was asked for through this.params.
        HttpSubscriber<HttpTemplateResult> subscriber = new HttpSubscriber<HttpTemplateResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    finishRefreshing();
                    // Clears the list when the stored page counter is 1 and the activity is still
                    // alive.
                    if (getPage(TemplateListPresenter.this) == 1 && getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                        resetTemplateList(TemplateListPresenter.this);
                    }
                }
            }

            @Override
            public void showError(int errorCode, String msg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    finishRefreshing();
                    if (StringUtils.isEmpty(msg)) {
                        getView().showToast("没有更多模板了");
                    } else {
                        getView().showToast(msg);
                    }
                    // Reads the requested page from the attached params. A missing or non-integer
                    // page counts as page 1, and page 1 errors empty the list so stale items are
                    // not left on screen.
                    Object reqPage = this.params == null ? null : this.params.get("page");
                    if (!(reqPage instanceof Integer) || (Integer) reqPage == 1) {
                        resetTemplateList(TemplateListPresenter.this);
                    }
                }
            }

            // Handles a reply. Failure or empty data on page 1 resets the counter to 1 and empties
            // the list; on later pages the current list is kept. A good page 1 replaces items and
            // the side lists; a later page appends.
            @Override
            public void showResult(HttpResult<HttpTemplateResult> result) {
                finishRefreshing();

                // Defaults to 1 when params are absent, matching the error path's rule.
                int reqPage = 1;
                Map<String, Object> params = this.params;
                if (params != null && params.containsKey("page") && params.get("page") instanceof Integer) {
                    reqPage = Integer.valueOf(params.get("page").toString());
                }
                String defaultMsg = "获取失败或者没有更多模板";
                if (result == null || !result.isSuccessfully()) {
                    String msg = (result == null || StringUtils.isEmpty(result.getMessage())) ? defaultMsg : result.getMessage();
                    getView().showToast(msg);
                    if (reqPage == 1) {
                        setPage(TemplateListPresenter.this, 1);
                        resetTemplateList(TemplateListPresenter.this);
                    }
                    return;
                }

                if (result.getData() == null) {
                    String msg = StringUtils.isEmpty(result.getMessage()) ? defaultMsg : result.getMessage();
                    getView().showToast(msg);
                    if (reqPage == 1) {
                        setPage(TemplateListPresenter.this, 1);
                        resetTemplateList(TemplateListPresenter.this);
                    }
                    return;
                }

                List<HttpTemplateResult.Templet> items = result.getData().getTemplate();

                // On page 1 the items are cleared, and the sub-list and third-party lists are
                // replaced from the reply; later pages leave those lists as they are.
                if (reqPage == 1) {
                    getTemplateResult(TemplateListPresenter.this).getTemplate().clear();
                    getTemplateResult(TemplateListPresenter.this).setSubList(result.getData().getSubList());
                    getTemplateResult(TemplateListPresenter.this).setList_third(result.getData().getList_third());
                }
                if (items != null) {
                    getTemplateResult(TemplateListPresenter.this).getTemplate().addAll(items);
                }
                getAdapter(TemplateListPresenter.this).notifyDataSetChanged();
                // With pageSize 6: a page of 6 keeps load-more active, a page of 4 ends it. A null
                // item list also ends it.
                if (items != null) {
                    int count = items.size();
                    if (count < getPageSize(TemplateListPresenter.this)) {
                        getView().getRefreshLayout().setNoMoreData(true);
                    } else {
                        getView().getRefreshLayout().setNoMoreData(false);
                    }
                    // The counter only advances when items came back, so an empty page 3 leaves
                    // pageNumber at 2 and the next load-more asks for page 3 again.
                    if (count > 0) {
                        setPage(TemplateListPresenter.this, reqPage);
                    }
                } else {
                    getView().getRefreshLayout().setNoMoreData(true);
                }
            }

            // Parses the body leniently into the result type; an empty body gives null, which
            // showResult treats as a failed reply.
            @Override
            public HttpTemplateResult parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpTemplateResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }

                return null;
            }
        };

        // Always asks for order 1 and pageSize items; keyword may be null or empty, and both are
        // sent as given.
        Map<String, Object> map = new HashMap<>();
        map.put("type", filter.getType());
        map.put("order", 1);
        map.put("page", page);
        map.put("num", pageSize);
        map.put("mold", filter.getMold());
        map.put("keyword", filter.getKeyword());
        // "0" is the default zid and means no zid filter, so the key is left out.
        if (!filter.getZid().equals("0")) {
            map.put("zid", filter.getZid());
        }

        // The hosting activity's intent flag has_zt adds is_zto=1 to every list request.
        if (getView().getActivity().getIntent().getBooleanExtra("has_zt", false)) {
            map.put("is_zto", "1");
        }

        // Category 3 asks for the newer third-party template format.
        if (filter.getType() == 3) {
            map.put("is_new_third", "1");
        }

        // Must be set before execute so the callbacks see the same page value that was sent.
        subscriber.setParams(map);

        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("template/index")
                .addParams(map)
                .setPost()
                .setPath("template/index")
                .setLifecycle(getLifecycleProvider())
                .build().execute(subscriber);
    }

    /**
     * Creates the filter, the template holder with an empty list, and the adapter bound to that
     * list, then sets up the recycler view and refresh callbacks. It must run before any other
     * method, since they dereference filter and templateResult.
     */
    public void initView() {
        filter = new FilterParams();
        accounts = new ArrayList<>();

        templateResult = new HttpTemplateResult();
        templateResult.setTemplate(new ArrayList<HttpTemplateResult.Templet>());
        templateAdapter = new MultiTypeAdapter();
        ListTempletItemAdapter2 templetItemBinder = new ListTempletItemAdapter2();
        // When the activity was opened with a "type" extra the rows are shown in use mode, the
        // same condition onTemplateClick uses to decide between editing and picking a template.
        templetItemBinder.setUseMode(!StringUtils.isEmpty(getView().getStringExtra("type")));
        templateAdapter.register(HttpTemplateResult.Templet.class, templetItemBinder);
        // The adapter is given the holder's own list; the load, delete and reset paths change that
        // list and then notify the adapter.
        templateAdapter.setItems(templateResult.getTemplate());
        getView().getRecyclerView().setAdapter(templateAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getRecyclerView().setLayoutManager(layoutManager);
        // Adds a 12 dp gap above each row.
        SpaceDecoration itemDecoration = new SpaceDecoration(
                0, (int) getView().getActivity().getResources().getDimension(R.dimen.dp_12), 0, 0);
        getView().getRecyclerView().addItemDecoration(itemDecoration);

        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the page after the last one that returned items.
                loadTemplates(pageNumber + 1, filter.getType(), true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down refresh drops the search keyword and clears the input box before
                // reloading page 1.
                filter.setKeyword("");
                getView().getEditText().setText("");
                loadTemplates(1, filter.getType(), true);
            }
        });

        // The account list starts with a single "all accounts" entry whose id is "-1".
        accounts.add(new AccountList("全部账号", "", "-1"));
    }

    /**
     * Routes a row button tap. Codes: 5 copy, 2 or 3 pin, 4 delete, 0 edit or pick, 1 copy or
     * pick. Positions outside the list are ignored.
     */
    public void onTemplateClick(int position, int button) {
        if (templateResult == null || templateResult.getTemplate() == null || templateResult.getTemplate().size() <= position || position < 0) {
            return;
        }

        switch (button) {
            case 5:
                copyTemplate(position);
                break;
            case 2:
            case 3:
                stickTemplate(position);
                break;
            case 4:
                confirmDelete(position);
                break;

            // Without a "type" extra this opens the editor. With one, the tapped template is
            // returned as the result instead, but only if it matches the requested kind and has
            // passed review.
            case 0:
                String useType = getView().getStringExtra("type");
                if (StringUtils.isEmpty(useType)) {
                    editTemplate(position);
                } else {
                    HttpTemplateResult.Templet templet = templateResult.getTemplate().get(position);
                    if (templet != null) {
                        // useType "1" or "2" asks for a normal template, so type 3 is rejected;
                        // any other useType (e.g. "3") asks for a third-party template, so types 1
                        // and 2 are rejected.
                        if (StringUtils.equals("1", useType) || StringUtils.equals("2", useType)) {
                            if (templet.getType() == 3) {
                                getView().showToast("请选择普通模板");
                                return;
                            }
                        } else {
                            if (templet.getType() == 1 || templet.getType() == 2) {
                                getView().showToast("请选择三方模板");
                                return;
                            }
                        }

                        // Only templates whose is_examine is exactly 1 can be picked; 0 or 2 shows
                        // a toast and keeps the screen open.
                        if (templet.getIs_examine() != 1) {
                            getView().showToast("请选择审核通过的模板");
                            return;
                        }

                        // The chosen template is serialized to JSON under the "json" extra of the
                        // activity's own intent, returned with RESULT_OK, and the activity closes.
                        String json = CommonUtils.getLenientGson().toJson(templet);
                        Intent intent = getView().getActivity().getIntent();
                        intent.putExtra("json", json);
                        getView().getActivity().setResult(Activity.RESULT_OK, intent);
                        getView().getActivity().finish();
                    }
                }
                break;
            // Same as code 0, except that without a "type" extra the tap copies the content
            // instead of opening the editor.
            case 1:
                String useType2 = getView().getStringExtra("type");
                if (StringUtils.isEmpty(useType2)) {
                    copyTemplate(position);
                } else {
                    HttpTemplateResult.Templet templet = templateResult.getTemplate().get(position);
                    if (templet != null) {
                        if (StringUtils.equals("1", useType2) || StringUtils.equals("2", useType2)) {
                            if (templet.getType() == 3) {
                                getView().showToast("请选择普通模板");
                                return;
                            }
                        } else {
                            if (templet.getType() == 1 || templet.getType() == 2) {
                                getView().showToast("请选择三方模板");
                                return;
                            }
                        }
                        if (templet.getIs_examine() != 1) {
                            getView().showToast("请选择审核通过的模板");
                            return;
                        }

                        String json = CommonUtils.getLenientGson().toJson(templet);
                        Intent intent = getView().getActivity().getIntent();
                        intent.putExtra("json", json);
                        getView().getActivity().setResult(Activity.RESULT_OK, intent);
                        getView().getActivity().finish();
                    }
                }

                break;
        }
    }

    /**
     * Turns the dropdown arrow 180 degrees about its centre over 300 ms. fillAfter keeps the final
     * angle, so the arrow stays pointing up while the popup is open.
     */
    public void rotateArrow(boolean up) {
        ImageView imageView = getView().getImageView();
        if (up) {
            RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(300);
            imageView.startAnimation(rotateAnimation);
        } else {
            RotateAnimation rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(300);
            imageView.startAnimation(rotateAnimation);
        }
    }

    /**
     * Opens the search-mode popup below anchor and flips the arrow. The popup, its list and its
     * listeners are built once, on the first call, and reused afterwards.
     */
    public void showSearchModeMenu(View anchor) {
        Activity activity = getView().getActivity();
        if (popupWindow == null) {
            titles = new ArrayList<>();
            titles.add("标题");
            titles.add("内容");
            View contentView = View.inflate(activity, R.layout.filter_template_search_mode, null);
            RecyclerView listView = contentView.findViewById(R.id.rv_search_mode_list);
            View maskView = contentView.findViewById(R.id.maskView);
            searchModeAdapter = new SearchModeDropAdapter(titles);
            listView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            listView.setAdapter(searchModeAdapter);

            NoLastLineDividerItemDecoration noLastLineDividerItemDecoration = new NoLastLineDividerItemDecoration(activity, LinearLayoutManager.VERTICAL);
            listView.addItemDecoration(noLastLineDividerItemDecoration);

            // Choosing a mode applies it and closes the popup; tapping the mask area only closes
            // it.
            searchModeAdapter.setOnItemClickListener((adapter, view, position) -> onSearchModeSelected(adapter, view, position));

            maskView.setOnClickListener(view -> onPopupMaskClicked(view));

            // Full width, height wrapping its content, and focusable (last argument) so the popup
            // takes input while shown.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            popupWindow.setBackgroundDrawable(dw);
            // Every way of closing the popup turns the arrow back; the view check covers a
            // dismissal after the presenter lost its view.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        rotateArrow(false);
                    }
                }
            });
        }

        // The arrow is turned after showing, so it points up while the popup is open.
        popupWindow.showAsDropDown(anchor);
        rotateArrow(true);
    }

    /**
     * Opens the editor for the item at position with request code 17. Types 1 and 2 go to the
     * normal editor; any other type goes to the third-party editor, and only when the reply
     * carried a non-empty third-party list; otherwise nothing happens.
     */
    public void editTemplate(int position) {
        if (templateResult == null || templateResult.getTemplate() == null || templateResult.getTemplate().isEmpty() || templateResult.getTemplate().size() <= position) {
            return;
        }

        Activity activity = getView().getActivity();
        if (activity != null && !activity.isFinishing()) {
            int type = templateResult.getTemplate().get(position).getType();
            if (type == 1 || type == 2) {
                Intent intent = new Intent(activity, EditTemplateActivity.class);
                intent.putExtra("tid", templateResult.getTemplate().get(position).getTid());
                intent.putExtra("tempType", type + "");
                activity.startActivityForResult(intent, 17);
            } else {
                List<HttpTemplateResult.ListThirdBean> list_third = templateResult.getList_third();
                if (list_third != null && list_third.size() > 0) {
                    Intent intent = new Intent(activity, EditThirdTemplateActivity.class);
                    intent.putExtra("tid", templateResult.getTemplate().get(position).getTid());
                    intent.putExtra("tempType", type + "");
                    HttpTemplateResult.ListThirdBean listThirdBean = null;
                    // Finds the third-party entry whose tid equals the item's third_tid. If none
                    // matches, the "third" extra is still added, with a null value.
                    for (HttpTemplateResult.ListThirdBean data : list_third) {
                        if (!TextUtils.isEmpty(data.getTid()) && data.getTid().equals(templateResult.getTemplate().get(position).getThird_tid())) {
                            listThirdBean = data;
                            break;
                        }
                    }
                    intent.putExtra("third", listThirdBean);
                    activity.startActivityForResult(intent, 17);
                }
            }
        }
    }

    /**
     * Opens the third-party template screen with request code 17, passing only entries flagged
     * is_show. The screen opens even if none are flagged, in which case the list is empty. A
     * missing or empty list shows an error toast instead.
     */
    public void openThirdTemplates() {
        List<HttpTemplateResult.ListThirdBean> list_third = templateResult.getList_third();
        if (list_third != null && list_third.size() > 0) {
            Intent intent = new Intent(getView().getActivity(), ThirdTemplateTempActivity.class);
            intent.putExtra("tempType", "3");
            ArrayList<HttpTemplateResult.ListThirdBean> list = new ArrayList<>();
            for (HttpTemplateResult.ListThirdBean data : list_third) {
                if (data.isIs_show()) {
                    list.add(data);
                }
            }
            intent.putParcelableArrayListExtra("com.prinonia.xbd.thirds", list);
            getView().getActivity().startActivityForResult(intent, 17);
        } else {
            getView().showToast("获取三方模版信息失败，请联系客服");
        }
    }

    public void setKeyword(String keyword) {
        filter.setKeyword(keyword);
    }

    /**
     * Cancels all three request tags before releasing state, so no callback runs against the
     * cleared fields. After this, filter and templateResult are null, and any further call that
     * loads or reads them would fail.
     */
    @Override
    public void onDestroy() {
        HttpRequest.cancelByTag("template/index");
        HttpRequest.cancelByTag("template/delete");
        HttpRequest.cancelByTag("template/templateStick");

        super.onDestroy();

        // The adapter is pointed at an empty list before the reference is dropped, so it no longer
        // holds the template list being cleared below.
        if (templateAdapter != null) {
            templateAdapter.setItems(java.util.Collections.emptyList());
            templateAdapter = null;
        }

        if (templateResult != null) {
            if (templateResult.getTemplate() != null) {
                templateResult.getTemplate().clear();
            }
            templateResult.setTemplate(null);
            templateResult = null;
        }

        if (filter != null) {
            filter.setKeyword(null);
            filter = null;
        }
    }

    /**
     * Stops the same three request kinds as onDestroy but keeps all list and filter state, so
     * loading can resume later.
     */
    public void cancelRequests() {
        HttpRequest.cancelByTag("template/index");
        HttpRequest.cancelByTag("template/delete");
        HttpRequest.cancelByTag("template/templateStick");
    }

    /**
     * Switches category: the list is emptied at once so old rows vanish, then page 1 of the new
     * category is loaded. Because the filter is updated first, loadTemplates sees no type change
     * and keeps page 1.
     */
    public void changeType(int type) {
        if (templateResult != null && templateResult.getTemplate() != null) {
            templateResult.getTemplate().clear();
        }
        if (templateAdapter != null) {
            templateAdapter.notifyDataSetChanged();
        }
        filter.setType(type);
        loadTemplates(1, type, true);
    }

    /**
     * This and the static helpers below give the request callbacks access to the presenter's
     * paging, filter, adapter and list state.
     */
    public static int getPage(TemplateListPresenter presenter) {
        return presenter.pageNumber;
    }

    /**
     * Stores the page and returns the same value.
     */
    public static int setPage(TemplateListPresenter presenter, int page) {
        presenter.pageNumber = page;
        return page;
    }

    public static FilterParams getFilter(TemplateListPresenter presenter) {
        return presenter.filter;
    }

    public static void stopRefreshing(TemplateListPresenter presenter) {
        presenter.finishRefreshing();
    }

    /**
     * Empties the shared list and notifies the adapter.
     */
    public static void resetTemplateList(TemplateListPresenter presenter) {
        presenter.clearTemplateList();
    }

    public static MultiTypeAdapter getAdapter(TemplateListPresenter presenter) {
        return presenter.templateAdapter;
    }

    /**
     * Returns the live holder whose template list is shared with the adapter, so changing it
     * changes what is displayed once the adapter is notified.
     */
    public static HttpTemplateResult getTemplateResult(TemplateListPresenter presenter) {
        return presenter.templateResult;
    }

    /**
     * Page size used when deciding whether more data exists.
     */
    public static int getPageSize(TemplateListPresenter presenter) {
        return presenter.pageSize;
    }
}
