/*
 * Drives a screen of custom signatures: it checks whether the feature is open, loads the signature
 * list into a RecyclerView, and lets the user add, edit, delete or pick a signature. setupList
 * must run before any list load, because it creates the signResult list that the adapter shows and
 * that loadSignList refills in place. loadOpenStatus starts loadSignList only when the status is
 * 1. Each network call first cancels any pending request with the same tag, shows a loading
 * message, and hides it again in its callbacks. A picked or newly added signature leaves the
 * screen as a JSON string holding only sid and name, sent either as an activity result or as an
 * EventBus event.
 */
package app.post.pull;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.adapters.ListCustomSignItemAdapter2;
import com.prinonia.xbd.view.ui.post.bean.HttpCustomSignResult;
import com.prinonia.xbd.view.ui.post.bean.HttpCustomSignStatus;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpSignResult;
import com.prinonia.xbd.view.ui.post.bean.event.TemplateDataEvent;
import com.prinonia.xbd.view.ui.post.ui.CreateSignActivity;
import com.prinonia.xbd.view.ui.post.ui.CustomerSignActivity;

import app.gson.CommonUtils;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.view.CardActivityView;
import app.main.core.ui.base.mvp.LifecycleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

public class CustomSignPresenter extends BasePresenter<CardActivityView, LifecycleView> {
    public CustomSignPresenter(CardActivityView view, LifecycleView baseView) {
        super(view, baseView);
    }

    /**
     * Created in setupList and dropped in onDestroy; the list callbacks reach it through
     * getAdapter and call notifyDataSetChanged after changing the shared list.
     */
    private MultiTypeAdapter adapter;

    /**
     * Holds the list that is also the adapter's item list, so clearing or filling it here changes
     * the rows shown once the adapter is notified.
     */
    private HttpCustomSignResult signResult;

    /**
     * Runs the base teardown first. It then gives the adapter an empty list before dropping it,
     * and empties and detaches the signature list so neither object keeps the old rows.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.setItems(java.util.Collections.emptyList());
            adapter = null;
        }
        if (signResult != null) {
            if (signResult.getList() != null) {
                signResult.getList().clear();
            }
            signResult.setList(null);
            signResult = null;
        }
    }

    /**
     * Sends the new signature name to the add endpoint. On success it closes this activity with
     * RESULT_OK and a "json" extra holding the new sid and name, so the result reaches whichever
     * activity started this one for a result.
     */
    public void addSignTag(String name) {
        // Cancelling by the same tag first means a second submit replaces the first request
        // instead of running beside it.
        HttpRequest.cancelByTag("signtag/addSigntag");
        getView().showLoading("提交中...",false,false);
        HttpSubscriber<HttpSignResult> callback = new HttpSubscriber<HttpSignResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                // The loading indicator is hidden only while the activity is still alive, because
                // the response can arrive after the screen has closed.
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int error_code, String error_message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) return;
                getView().hideLoading();
                // An empty server message falls back to a fixed failure text, so the toast is
                // never blank.
                error_message = StringUtils.isEmpty(error_message) ? "添加失败" : error_message;
                getView().showToast(error_message);
            }

            @Override
            public void showResult(HttpResult<HttpSignResult> result) {
                getView().hideLoading();
                // Success needs data with a non-empty sid; a response without a sid is treated as
                // a failure and only shows a toast, and the activity stays open.
                if (result != null && result.getData() != null && !StringUtils.isEmpty(result.getData().getSid())) {
                    HttpCustomSignResult.CustomSign customSign = new HttpCustomSignResult.CustomSign();
                    customSign.setSid(result.getData().getSid());
                    // The response supplies only the sid, so the name is read from the callback's
                    // params, which were set from the request body below.
                    if (params != null && params.containsKey("name")) {
                        customSign.setName(params.get("name").toString());
                    }
                    // only sid and name are serialized
                    Gson gson = new GsonBuilder()
                            .setLenient()
                            .addSerializationExclusionStrategy(new ExclusionStrategy() {
                                @Override
                                public boolean shouldSkipField(FieldAttributes f) {
                                    // A field is skipped unless it is named sid or name. For a
                                    // sign with sid "7" and name "A", the JSON is
                                    // {"sid":"7","name":"A"}; a null name is left out by Gson's
                                    // default null handling.
                                    return (f == null || f.getName() == null || !(f.getName().equals("sid") || f.getName().equals("name")));
                                }

                                @Override
                                public boolean shouldSkipClass(Class<?> clazz) {
                                    return false;
                                }
                            }).create();
                    String json = gson.toJson(customSign);
                    // The activity's own launching intent is reused as the result intent, so any
                    // extras it already carried come back along with "json".
                    Intent intent = getView().getActivity().getIntent();
                    intent.putExtra("json", json);
                    getView().getActivity().setResult(Activity.RESULT_OK, intent);
                    getView().getActivity().finish();
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("提交失败");
                    }
                }
            }

            @Override
            public HttpSignResult parseData(String json) {
                // An empty body gives a null result, which showResult then handles as a failure.
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpSignResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(json, type);
                } else {
                    return null;
                }
            }
        };
        Map<String, Object> body = new HashMap<>();
        body.put("name",name);
        callback.setParams(body);
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("signtag/addSigntag")
                .addParams(body)
                .setPost()
                .setPath("signtag/addSigntag")
                .setLifecycle(getLifecycleProvider())
                .build();
        request.execute(callback);
    }

    /**
     * Cancels only the list and delete requests; add and status requests that are still running go
     * on.
     */
    public void trackSignTags() {
        HttpRequest.cancelByTag("signtag/tagList");
        HttpRequest.cancelByTag("signtag/dellSigntag");
    }

    /**
     * Opens the create/edit screen for a result with CustomerSignActivity.REQUEST_CODE. The sid
     * and name extras are added only when sid is non-empty, so a null or empty sid sends an intent
     * without either extra.
     */
    public void openEditSign(String sid, String name) {
        Intent intent = new Intent(getView().getActivity(), CreateSignActivity.class);
        if (!TextUtils.isEmpty(sid)) {
            intent.putExtra("sid", sid);
            intent.putExtra("name", name);
        }
        getView().getActivity().startActivityForResult(intent, CustomerSignActivity.REQUEST_CODE);
    }

    /**
     * Deletes the signature with the given sid. On success it reloads the whole list from the
     * server rather than removing one row locally.
     */
    public void deleteSign(String sid, int position) {
        HttpRequest.cancelByTag("signtag/dellSigntag");
        getView().showLoading("删除中...",false,false);
        HttpSubscriber<String> callback = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int error_code, String error_message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) return;
                getView().hideLoading();
                error_message = StringUtils.isEmpty(error_message) ? "添加失败" : error_message;
                getView().showToast(error_message);
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideLoading();
                // Success here depends only on isSuccessfully(); the parsed String payload is not
                // read.
                if (result != null && result.isSuccessfully()) {
                    loadSignList();
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("提交失败");
                    }
                }
            }

            @Override
            public String parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<String>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(json, type);
                } else {
                    return null;
                }
            }
        };
        // The server identifies the signature only by sid.
        Map<String, Object> body = new HashMap<>();
        body.put("sid",sid);
        callback.setParams(body);
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("signtag/dellSigntag")
                .addParams(body)
                .setPost()
                .setPath("signtag/dellSigntag")
                .setLifecycle(getLifecycleProvider())
                .build();
        request.execute(callback);
    }

    /**
     * Fetches the signature list and copies it into signResult's list. It needs setupList to have
     * run and onDestroy not yet to have run, because showResult uses signResult and the adapter
     * without null checks.
     */
    public void loadSignList() {
        HttpRequest.cancelByTag("signtag/tagList");
        getView().showLoading("加载中...",false,false);
        HttpSubscriber<HttpCustomSignResult> callback = new HttpSubscriber<HttpCustomSignResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    getView().hideLoading();
                    // After the loading indicator is hidden, any rows still in the list are
                    // cleared and the adapter is notified; an empty list is left alone.
                    if (getView() != null && getView().getActivity() != null && getView().getActivity() != null && !getView().getActivity().isFinishing() && getSignResult(CustomSignPresenter.this) != null && getSignResult(CustomSignPresenter.this).getList() != null && getSignResult(CustomSignPresenter.this).getList().size() > 0) {
                        getSignResult(CustomSignPresenter.this).getList().clear();
                        getAdapter(CustomSignPresenter.this).notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void showError(int error_code, String error_message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) return;
                getView().hideLoading();
                error_message = StringUtils.isEmpty(error_message) ? "获取失败" : error_message;
                getView().showToast(error_message);
                // On a failed request the old rows are cleared so that a stale list is not shown
                // with the error toast.
                if (getSignResult(CustomSignPresenter.this) != null && getSignResult(CustomSignPresenter.this).getList() != null && getSignResult(CustomSignPresenter.this).getList().size() > 0) {
                    getSignResult(CustomSignPresenter.this).getList().clear();
                    getAdapter(CustomSignPresenter.this).notifyDataSetChanged();
                }
            }

            @Override
            public void showResult(HttpResult<HttpCustomSignResult> result) {
                getView().hideLoading();
                if (result != null && result.isSuccessfully()) {
                    // The list is cleared before new rows are added, so a reload replaces the rows
                    // instead of appending to them. If the data or its list is null, the screen
                    // ends up with no rows.
                    getSignResult(CustomSignPresenter.this).getList().clear();
                    if (result.getData() != null && result.getData().getList() != null) {
                        getSignResult(CustomSignPresenter.this).getList().addAll(result.getData().getList());
                    }
                    getAdapter(CustomSignPresenter.this).notifyDataSetChanged();
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }
                }
            }

            @Override
            public HttpCustomSignResult parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpCustomSignResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(json, type);
                } else {
                    return null;
                }
            }
        };
        Map<String, Object> body = new HashMap<>();
        // Sent with every list request as a fixed filter value.
        body.put("type",1);
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("signtag/tagList")
                .addParams(body)
                .setPost()
                .setPath("signtag/tagList")
                .setLifecycle(getLifecycleProvider())
                .build();
        request.execute(callback);
    }

    /**
     * Fetches the feature status and switches the layout to match it. Only status 1 shows the list
     * and then loads it; other values leave it hidden.
     */
    public void loadOpenStatus() {
        HttpRequest.cancelByTag("signtag/getSignature");
        getView().showLoading("获取开通状态...",false,false);
        HttpSubscriber<HttpCustomSignStatus> callback = new HttpSubscriber<HttpCustomSignStatus>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (!(getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())) {
                    getView().hideLoading();
                }
            }

            @Override
            public void showError(int error_code, String error_message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) return;
                // Unlike the other calls, a status error only hides the loading indicator and
                // shows no toast.
                getView().hideLoading();
            }

            @Override
            public void showResult(HttpResult<HttpCustomSignStatus> result) {
                getView().hideLoading();
                if (result != null && result.isSuccessfully()) {
                    // A successful response with no data or no sign object changes nothing on
                    // screen.
                    if (result.getData() != null && result.getData().getSign() != null) {
                        // 1: membership active, 2: membership expired
                        switch (result.getData().getSign().getStatus()) {
                            // Status 0 hides the container, the list and the card, and shows only
                            // an explanatory line in the first text view.
                            case 0:
                                getView().getContainer().setVisibility(View.GONE);
                                getView().getRecyclerView().setVisibility(View.GONE);
                                getView().getCardView().setVisibility(View.GONE);
                                getView().getFirstTextView().setText("此功能暂时仅支持苹果手机开通");
                                break;
                            case 1:
                                getView().getContainer().setVisibility(View.VISIBLE);
                                getView().getThirdTextView().setText("会员天数剩余：");
                                getView().getThirdTextView().setTextColor(getView().getActivity().getResources().getColor(R.color.white));
                                getView().getSecondTextView().setVisibility(View.VISIBLE);
                                // The remaining days are shown with a suffix; a valid_day of 30
                                // shows as "30天".
                                getView().getSecondTextView().setText(result.getData().getSign().getValid_day() + "天");
                                getView().getRecyclerView().setVisibility(View.VISIBLE);
                                getView().getCardView().setVisibility(View.VISIBLE);
                                // Within the card the submit row is shown and the open button is
                                // hidden, so an active member sees the edit controls instead of
                                // the open prompt.
                                getView().getCardView().findViewById(R.id.ll_sign_submit).setVisibility(View.VISIBLE);
                                getView().getCardView().findViewById(R.id.tv_sign_open).setVisibility(View.GONE);
                                getView().getFirstTextView().setText("编辑个性签名，一键展示更易识别备份");
                                // The list is loaded only after the status confirms membership, so
                                // it stays empty for other statuses.
                                loadSignList();
                                break;
                            // Status 2 shows the container with an expired message in red and
                            // hides the day count, list and card.
                            case 2:
                                getView().getContainer().setVisibility(View.VISIBLE);
                                getView().getThirdTextView().setText("会员已过期");
                                getView().getThirdTextView().setTextColor(getView().getActivity().getResources().getColor(R.color.red_new));
                                getView().getSecondTextView().setVisibility(View.GONE);
                                getView().getRecyclerView().setVisibility(View.GONE);
                                getView().getCardView().setVisibility(View.GONE);
                                getView().getFirstTextView().setText("此功能暂时仅支持苹果手机开通");
                                break;
                        }
                    }
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    } else {
                        getView().showToast("获取失败");
                    }
                }
            }

            @Override
            public HttpCustomSignStatus parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpCustomSignStatus>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(json, type);
                } else {
                    return null;
                }
            }
        };
        // This request sends no body parameters.
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/newapi/mobile/")
                .setTag("signtag/getSignature")
                .setPost()
                .setPath("signtag/getSignature")
                .setLifecycle(getLifecycleProvider())
                .build();
        request.execute(callback);
    }

    /**
     * Builds the list machinery. It creates a fresh signResult with an empty list, registers one
     * item binder for CustomSign rows, hands that same list to a MultiTypeAdapter, and attaches it
     * to the view's RecyclerView. Later loads change the list in place instead of calling setItems
     * again.
     */
    public void setupList() {
        signResult = new HttpCustomSignResult();
        signResult.setList(new ArrayList<>());
        adapter = new MultiTypeAdapter();
        ListCustomSignItemAdapter2 customSignItemAdapter = new ListCustomSignItemAdapter2();
        customSignItemAdapter.setOnItemCheckedListener(new ListCustomSignItemAdapter2.ItemCheckedListener() {
            @Override
            public void onChecked(int position) {
                // A row tap does nothing unless the launching intent has "is_select_template" set
                // to true, so this screen acts as a picker only in that mode.
                if (getView() == null || getView().getActivity() == null) return;
                if (getView().getActivity().getIntent().getBooleanExtra("is_select_template", false)) {
                    // The position is checked against the current list bounds, because the list
                    // may have been cleared by a reload after the row was drawn.
                    if (getSignResult(CustomSignPresenter.this) != null && getSignResult(CustomSignPresenter.this).getList() != null && getSignResult(CustomSignPresenter.this).getList().size() > position && position >= 0) {
                        HttpCustomSignResult.CustomSign customSign = getSignResult(CustomSignPresenter.this).getList().get(position);
                        // A sign passes only when is_examine is empty or "1". For example "0"
                        // shows the prompt to pick an approved signature, while "" or "1" lets it
                        // through.
                        if (!StringUtils.isEmpty(customSign.getIs_examine()) && !StringUtils.isEqual(customSign.getIs_examine(),"1")) {
                            getView().showToast("请选择审核通过的签名");
                        } else {
                            Gson gson = new GsonBuilder()
                                    .setLenient()
                                    .addSerializationExclusionStrategy(new ExclusionStrategy() {
                                        @Override
                                        public boolean shouldSkipField(FieldAttributes f) {
                                            return (f == null || f.getName() == null || !(f.getName().equals("sid") || f.getName().equals("name")));
                                        }

                                        @Override
                                        public boolean shouldSkipClass(Class<?> clazz) {
                                            return false;
                                        }
                                    }).create();
                            // The same sid-and-name-only serialization as in addSignTag. Here the
                            // JSON goes to EventBus subscribers as a sign-selection event, and the
                            // activity then finishes without setting a result.
                            String json = gson.toJson(customSign);
                            EventBus.getDefault().post(new TemplateDataEvent(TemplateDataEvent.TEMPLATE_SELECT_SIGN, json));
                            getView().getActivity().finish();
                        }
                    }
                }
            }
        });
        customSignItemAdapter.setItemChildListener(new ListCustomSignItemAdapter2.ItemChildListener() {
            @Override
            public void onChildClick(View view, int position) {
                // The row's sign is read from the shared list at tap time. Its sid is captured
                // before the dialog opens, so a confirm later deletes that sid even if the list
                // has been reloaded in between.
                HttpCustomSignResult.CustomSign customSign = getSignResult(CustomSignPresenter.this).getList().get(position);
                String sid = customSign.getSid();
                switch (view.getId()) {
                    case R.id.iv_sign_edit:
                        openEditSign(sid, customSign.getName());
                        break;
                    case R.id.iv_sign_delete:
                        // Deleting always goes through a confirmation dialog. Only the confirm
                        // callback calls deleteSign, and cancel does nothing.
                        MessageDialog messageDialog = new MessageDialog(getView().getActivity());
                        messageDialog.showMessage("温馨提示", "您确定要删除签名【" + customSign.getName() + "】?", "取消", "确定", new MessageDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm(Object value) {
                                deleteSign(sid, position);
                            }
                        }, null, null);
                        break;
                }
            }
        });
        adapter.register(HttpCustomSignResult.CustomSign.class, customSignItemAdapter);
        adapter.setItems(signResult.getList());
        // Vertical scrolling is turned off for this layout manager, so the RecyclerView does not
        // scroll its rows itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getRecyclerView().setLayoutManager(linearLayoutManager);
        getView().getRecyclerView().setAdapter(adapter);
    }

    /**
     * Static accessors give the anonymous callbacks the current field values through the presenter
     * instance. They return null before setupList runs and after onDestroy.
     */
    public static HttpCustomSignResult getSignResult(CustomSignPresenter p) {
        return p.signResult;
    }

    public static MultiTypeAdapter getAdapter(CustomSignPresenter p) {
        return p.adapter;
    }
}
