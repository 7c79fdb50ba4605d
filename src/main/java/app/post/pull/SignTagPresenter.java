/*
 * Manages a list of custom signature tags and the choice of one tag. setupView builds the shared
 * list and adapter, loadSignTags fills them from the server, deleteSignTag removes one entry, and
 * addSignTag creates a tag and hands it back to the calling screen. The signResult list is the
 * same object the adapter displays, so every callback changes it in place and then notifies the
 * adapter. setupView must run before any load, delete or item click, because those paths use
 * signResult and listAdapter without creating them. Picking a usable tag, or adding one, finishes
 * the host activity with RESULT_OK and a "json" extra that holds only sid and name.
 */
package app.post.pull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.adapters.ListCustomSignItemAdapter;
import com.prinonia.xbd.view.ui.post.bean.HttpCustomSignResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpSignResult;
import com.prinonia.xbd.view.ui.post.ui.CreateSignActivity;
import com.prinonia.xbd.view.widget.SpaceDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.view.LegacyListView;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.util.StringUtils;
import app.main.core.ui.base.mvp.LifecycleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Desc: 标签列表
 */
@Deprecated
public class SignTagPresenter extends BasePresenter<LegacyListView, LifecycleView> {
    /**
     * Holds the one list the adapter shows. It is created in setupView and emptied and set to null
     * in onDestroy.
     */
    private HttpCustomSignResult signResult;
    /**
     * Adapter bound to signResult's list in setupView. It is null before setupView and after
     * onDestroy.
     */
    private MultiTypeAdapter listAdapter;
    public SignTagPresenter(LegacyListView view, LifecycleView baseView) {
        super(view, baseView);
    }

    // 非下拉刷新时关闭加载框，否则结束刷新
    private void stopLoading() {
        // RefreshState.None means no pull-to-refresh is running, so the request opened the modal
        // loading view and must close it. Otherwise the refresh header is ended instead, with
        // finishRefresh(1) finishing it after a 1 ms delay.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().hideLoading();
        } else {
            getView().getRefreshLayout().finishRefresh(1);
        }
    }

    @Override
    public void onDestroy() {
        // After onDestroy both fields are null, so setupView has to run again before this
        // presenter is used.
        super.onDestroy();

        if (listAdapter != null) {
            // Giving the adapter an empty list before dropping it stops the RecyclerView from
            // pointing at the list that is cleared below.
            listAdapter.setItems(java.util.Collections.emptyList());
            listAdapter = null;
        }

        if (signResult != null) {
            if (signResult.getList() != null) {
                signResult.getList().clear();
            }
            signResult.setList(null);
            signResult = null;
        }

    }

    public void addSignTag(String name) {
        // Cancelling by the same tag the request uses below drops any earlier add still in flight,
        // so repeated submits act only on the newest request.
        HttpRequest.cancelByTag("signtag/addSigntag");

        // During a pull-to-refresh the refresh header already shows progress, so the modal loader
        // appears only in the idle state.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("提交中...", false, false);
        }

        HttpSubscriber<HttpSignResult> callback = new HttpSubscriber<HttpSignResult>(getView().getBaseFragment().getHostActivity()) {
            @Override
            public void onSuccessView() {

                // The response can arrive after the fragment or activity is gone, so this callback
                // touches the UI only while the host activity exists and is not finishing.
                if (getView() != null && getView().getBaseFragment() != null && getView().getBaseFragment().getHostActivity() != null && !getView().getBaseFragment().getHostActivity().isFinishing()) {
                    stopLoading();
                }
            }

            @Override
            public void showError(int code, String msg) {

                if (getView() != null && getView().getBaseFragment() != null && getView().getBaseFragment().getHostActivity() != null && !getView().getBaseFragment().getHostActivity().isFinishing()) {
                    stopLoading();
                    msg = StringUtils.isEmpty(msg) ? "添加失败" : msg;
                    getView().showToast(msg);
                }
            }

            @Override
            public void showResult(HttpResult<HttpSignResult> result) {
                // Unlike onSuccessView and showError, this callback does not check whether the
                // host is still alive.
                stopLoading();
                // Success is judged by a non-empty sid in the returned data, not by a status flag.
                // A response with a message but no sid falls through to the toast branches.
                if (result != null && result.getData() != null && !StringUtils.isEmpty(result.getData().getSid())) {
                    HttpCustomSignResult.CustomSign customSign = new HttpCustomSignResult.CustomSign();
                    customSign.setSid(result.getData().getSid());
                    // params is the map passed to setParams below, so the name comes from this
                    // method's argument and not from the server response.
                    if (params != null && params.containsKey("name")) {
                        customSign.setName(params.get("name").toString());
                    }

                    // The exclusion strategy skips every field except sid and name, so the result
                    // JSON has only those two keys. For example, sid "12" and name "Work" give
                    // {"sid":"12","name":"Work"}.
                    Gson gson1 = new GsonBuilder().setLenient().addSerializationExclusionStrategy(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            return f == null || f.getName() == null || (!f.getName().equals("sid") && !f.getName().equals("name"));
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    }).create();
                    String json = gson1.toJson(customSign);
                    // The activity's own launch Intent is reused as result data, so the caller
                    // gets back its original extras plus "json".
                    Intent data = getView().getBaseFragment().getHostActivity().getIntent();
                    data.putExtra("json", json);
                    getView().getBaseFragment().getHostActivity().setResult(Activity.RESULT_OK, data);
                    getView().getBaseFragment().getHostActivity().finish();
                } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    getView().showToast(result.getMessage());
                } else {
                    getView().showToast("提交失败");
                }
            }

            @Override
            public HttpSignResult parseData(String data) {

                // A null or empty body returns null without calling Gson, and showResult then
                // takes one of its toast branches.
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpSignResult>() {
                    }.getType();

                    return CommonUtils.getLenientGson().fromJson(data, type);
                }

                return null;
            }

        };
        Map<String, Object> map = new HashMap();

        map.put("name", name);

        // The map must be attached before execute, so that showResult can read the submitted name
        // back.
        callback.setParams(map);

        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("signtag/addSigntag")
                .addParams(map)
                .setPost()
                .setPath("signtag/addSigntag")
                .setLifecycle(getLifecycle())
                .build();

        request.execute(callback);
    }

    /**
     * Cancels pending list and delete requests, then fetches only when no tags are held yet.
     * Coming back to a screen that already has data therefore does not reload it.
     */
    public void loadOnStart() {
        cancelRequests();

        if (signResult == null || signResult.getList() == null || signResult.getList().size() == 0) {
            loadSignTags();
        }
    }

    /**
     * Only the list and delete tags are cancelled. An add request still in flight is left to
     * finish.
     */
    public void cancelRequests() {
        HttpRequest.cancelByTag("signtag/tagList");
        HttpRequest.cancelByTag("signtag/dellSigntag");
    }

    /**
     * index is the row position that was clicked. On success that row is removed from the shared
     * list, so it must still match the list at the time the response arrives.
     */
    public void deleteSignTag(String sid, int index) {
        HttpRequest.cancelByTag("signtag/dellSigntag");

        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("删除中...", false, false);
        }

        HttpSubscriber<String> callback = new HttpSubscriber<String>(getView().getBaseFragment().getHostActivity()) {
            @Override
            public void onSuccessView() {

                if (getView() != null && getView().getBaseFragment() != null && getView().getBaseFragment().getHostActivity() != null && !getView().getBaseFragment().getHostActivity().isFinishing()) {
                    stopLoading();
                }
            }

            @Override
            public void showError(int code, String msg) {

                if (getView() != null && getView().getBaseFragment() != null && getView().getBaseFragment().getHostActivity() != null && !getView().getBaseFragment().getHostActivity().isFinishing()) {
                    stopLoading();
                    msg = StringUtils.isEmpty(msg) ? "添加失败" : msg;
                    getView().showToast(msg);
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                stopLoading();
                // This response body is parsed as a plain String, and success is read from
                // isSuccessfully rather than from the data.
                if (result != null && result.isSuccessfully()) {
                    // Removes by position and then redraws the whole list. The removal happens in
                    // the adapter's own list, so no new items need to be set.
                    signResult.getList().remove(index);
                    listAdapter.notifyDataSetChanged();
                } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    getView().showToast(result.getMessage());
                } else {
                    getView().showToast("提交失败");
                }
            }

            @Override
            public String parseData(String data) {

                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<String>() {
                    }.getType();

                    return CommonUtils.getLenientGson().fromJson(data, type);
                }

                return null;
            }

        };
        Map<String, Object> map = new HashMap();

        map.put("sid", sid);

        callback.setParams(map);

        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("signtag/dellSigntag")
                .addParams(map)
                .setPost()
                .setPath("signtag/dellSigntag")
                .setLifecycle(getLifecycle())
                .build();

        request.execute(callback);
    }

    public void loadSignTags() {
        // A refresh or reload replaces any earlier list request, so an older response cannot
        // overwrite a newer one.
        HttpRequest.cancelByTag("signtag/tagList");

        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showLoading("加载中...", false, true);
        }

        HttpSubscriber<HttpCustomSignResult> callback = new HttpSubscriber<HttpCustomSignResult>(getView().getBaseFragment().getHostActivity()) {
            @Override
            public void onSuccessView() {

                if (getView() != null && getView().getBaseFragment() != null && getView().getBaseFragment().getHostActivity() != null && !getView().getBaseFragment().getHostActivity().isFinishing()) {
                    stopLoading();

                    if (getView() != null && getView().getBaseFragment() != null && getView().getBaseFragment().getHostActivity() != null && !getView().getBaseFragment().getHostActivity().isFinishing() && signResult != null && signResult.getList() != null && signResult.getList().size() > 0) {
                        signResult.getList().clear();
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void showError(int code, String msg) {

                if (getView() != null && getView().getBaseFragment() != null && getView().getBaseFragment().getHostActivity() != null && !getView().getBaseFragment().getHostActivity().isFinishing()) {
                    stopLoading();
                    msg = StringUtils.isEmpty(msg) ? "获取失败" : msg;
                    getView().showToast(msg);

                    if (signResult != null && signResult.getList() != null && signResult.getList().size() > 0) {
                        signResult.getList().clear();
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void showResult(HttpResult<HttpCustomSignResult> result) {
                stopLoading();

                // The contents are replaced in place and no new list is assigned, because the
                // adapter holds this exact list object from setupView. A new list would never be
                // shown.
                if (result != null && result.isSuccessfully()) {
                    signResult.getList().clear();
                    // When the data or its list is null, the display stays empty after the clear
                    // above.
                    if (result.getData() != null && result.getData().getList() != null) {
                        signResult.getList().addAll(result.getData().getList());
                    }

                    listAdapter.notifyDataSetChanged();
                } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    getView().showToast(result.getMessage());
                } else {
                    getView().showToast("获取失败");
                }
            }

            @Override
            public HttpCustomSignResult parseData(String data) {

                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpCustomSignResult>() {
                    }.getType();

                    // Uses the shared lenient Gson, the same one used by the other two parse
                    // methods.
                    return CommonUtils.getLenientGson().fromJson(data, type);
                }

                return null;
            }

        };
        Map<String, Object> map = new HashMap();

        map.put("type", 1);

        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("signtag/tagList")
                .addParams(map)
                .setPost()
                .setPath("signtag/tagList")
                .setLifecycle(getLifecycle())
                .build();

        request.execute(callback);
    }

    public void setupView() {
        // A fresh, empty list is created here and given to the adapter further down. Later loads
        // fill this same instance.
        signResult = new HttpCustomSignResult();
        signResult.setList(new ArrayList<>());
        listAdapter = new MultiTypeAdapter();

        // The fragment's "sid" string argument is passed into the item adapter, which is built
        // before the listeners and registration that follow.
        ListCustomSignItemAdapter signItemAdapter = new ListCustomSignItemAdapter(getView().getStringArgument("sid"));

        signItemAdapter.setOnItemCheckedListener(new ListCustomSignItemAdapter.ItemCheckedListener() {
            @Override
            public void onChecked(int index) {
                // A check acts only when the host was launched with is_select_template true and
                // the index is within 0 to size-1. In any other case the tap changes nothing here.
                if (getView() != null && getView().getBaseFragment() != null && getView().getBaseFragment().getHostActivity().getIntent().getBooleanExtra("is_select_template", false) && signResult != null && signResult.getList() != null && signResult.getList().size() > index && index >= 0) {
                    HttpCustomSignResult.CustomSign customSign = signResult.getList().get(index);
                    //当前签名是否可用
                    if (StringUtils.isEmpty(customSign.getIs_examine()) || StringUtils.isEqual(customSign.getIs_examine(), "1")) {
                        // Builds the same sid-and-name-only JSON as addSignTag, so both a picked
                        // tag and a newly added tag reach the caller in the same format.
                        Gson gson1 = new GsonBuilder().setLenient().addSerializationExclusionStrategy(new ExclusionStrategy() {
                            @Override
                            public boolean shouldSkipField(FieldAttributes f) {
                                return f == null || f.getName() == null || (!f.getName().equals("sid") && !f.getName().equals("name"));
                            }

                            @Override
                            public boolean shouldSkipClass(Class<?> clazz) {
                                return false;
                            }
                        }).create();
                        String json = gson1.toJson(customSign);
                        Intent data = getView().getBaseFragment().getHostActivity().getIntent();
                        data.putExtra("json", json);
                        getView().getBaseFragment().getHostActivity().setResult(Activity.RESULT_OK, data);
                        getView().getBaseFragment().getHostActivity().finish();
                    }
                }
            }
        });
        signItemAdapter.setItemChildListener(new ListCustomSignItemAdapter.ItemChildListener() {
            @Override
            public void onChildClick(View view, int index) {
                HttpCustomSignResult.CustomSign customSign = signResult.getList().get(index);
                String sid = customSign.getSid();
                String name = customSign.getName();
                // Branches on the id of the child view that was tapped. Delete asks for
                // confirmation first, and modify opens the edit screen with the tag's sid and
                // name.
                switch (view.getId()) {
                    case R.id.tv_delete_sign:
                        new MessageDialog(getView().getBaseFragment().getHostActivity()).showMessage("提醒", "您确定要删除【" + name + "】?"
                                , "取消", "确定", new MessageDialog.ConfirmCallback() {
                                    @Override
                                    public void onConfirm(Object value) {
                                        // sid and index are captured when the row is clicked. The
                                        // request is sent only after the user confirms in the
                                        // dialog.
                                        deleteSignTag(sid, index);
                                    }
                                }, null, null);
                        break;
                    case R.id.tv_modify_sign:
                        Intent createIntent = new Intent(getView().getBaseFragment().getContext(), CreateSignActivity.class);
                        createIntent.putExtra("sid", sid);
                        createIntent.putExtra("name", name);
                        // The edit screen is started from the fragment with request code 1, so its
                        // result goes to the fragment's onActivityResult rather than to this
                        // presenter.
                        getView().getBaseFragment().startActivityForResult(createIntent, 1);
                        break;
                }
            }
        });

        // CustomSign items must be mapped to the item adapter before the list is displayed, or
        // MultiTypeAdapter has no binder for them.
        listAdapter.register(HttpCustomSignResult.CustomSign.class, signItemAdapter);

        listAdapter.setItems(signResult.getList());

        // canScrollVertically returns false, so this layout manager never scrolls the list
        // vertically itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getBaseFragment().getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        getView().getRecyclerView().setLayoutManager(linearLayoutManager);
        getView().getRecyclerView().setAdapter(listAdapter);

        //列表间距
        getView().getRecyclerView().addItemDecoration(new SpaceDecoration(10));

        // A pull-to-refresh reloads the list. Because the state is then not None, stopLoading ends
        // the refresh header rather than hiding the modal loader.
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadSignTags();
            }
        });
    }
}
