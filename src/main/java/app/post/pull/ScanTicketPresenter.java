/*
 * Presenter for a ticket-scanning screen. Each scanned ticket number is posted to the server, and
 * a returned stage is put at the top of an in-memory list that backs a RecyclerView adapter; the
 * stage is also copied into a local cache table. initList must run first because it creates both
 * the list and the adapter, and the result callbacks use them without null checks. The fields
 * ticketNo and errorMessage hold state across calls: the number currently being looked up or last
 * rejected, and the server message that was shown for it. finishWithResult hands the collected
 * stages back to the calling activity as JSON, and onDestroy releases the list and adapter.
 */
package app.post.pull;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.CustomerBean;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.adapters.ListScanTicketNoAdapter;
import com.prinonia.xbd.view.ui.notice.customer.CustomerModifyActivity2;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpStageResult;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.litepal.CachePostStageLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.PostStageLitepal;

import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.main.core.ui.base.mvp.BaseView;
import app.net.callback.HttpSubscriber;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.view.MessageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;

public class ScanTicketPresenter extends BasePresenter<MessageView, BaseView> {
    /**
     * Holds the number whose lookup is in flight, or the last number that came back without a
     * stage; it is reset to "" on success or on a transport error, and scanTicket compares new
     * scans against it.
     */
    private String ticketNo = "";
    /**
     * Holds the server message from the last lookup that returned no stage, so a repeated scan of
     * that number can show it again without a request.
     */
    private String errorMessage = "";

    /**
     * The same instance is handed to the adapter through setItems, so changing this list and then
     * notifying the adapter updates the screen; it is null before initList and after onDestroy.
     */
    private List<PostStage> stages;
    private MultiTypeAdapter adapter;

    /**
     * Skips a null or empty list and otherwise passes the whole list to
     * PostStage.updateResultMark; it is rerun after every new stage is prepended.
     */
    private void updateResultMarks(){
        if (stages==null||stages.size()==0){
            return;
        }
        PostStage.updateResultMark(stages);
    }

    public ScanTicketPresenter(MessageView mvpView, BaseView baseView) {
        super(mvpView, baseView);
    }

    /**
     * Parses a JSON object that maps keys to lists of CustomerBean with a lenient,
     * null-serializing Gson, then re-serializes each list with the supplied gson; keys with null
     * or empty lists are dropped, key order is kept, and empty input or a JSON null gives null.
     */
    private LinkedHashMap<String, String> parseCustomerMap(String str, Gson gson) {
        if (!TextUtils.isEmpty(str)) {
            Gson myGson = new GsonBuilder().serializeNulls().setLenient().create();
            Type type = new TypeToken<LinkedHashMap<String, List<CustomerBean>>>() {
            }.getType();
            LinkedHashMap<String, List<CustomerBean>> customerMap = myGson.fromJson(str, type);
            if (customerMap != null) {
                LinkedHashMap<String, String> customerString = new LinkedHashMap<>();
                Set<String> keySet = customerMap.keySet();
                for (String key : keySet) {
                    if (customerMap.get(key) != null && customerMap.get(key).size() > 0) {
                        //如果客户为空，就不显示了
                        customerString.put(key, gson.toJson(customerMap.get(key)));
                    }
                }
                return customerString;
            }
        }
        return null;
    }
    /**
     * Opens the customer editor only for rows whose mobile passes PhoneUtils.isMobile; the row
     * index goes in "pos" so the result for request code 23 can be matched back to a row.
     */
    public void openCustomerEdit(int pos) {
        if (stages == null || stages.size() <= pos) {
            return;
        }
        PostStage stage = stages.get(pos);
        if (!PhoneUtils.isMobile(stage.getMobile())){
            return;
        }
        Intent intent = new Intent(getMvpView().getActivity(), CustomerModifyActivity2.class);
        intent.putExtra("notify", true);
        intent.putExtra("pos", pos);
        intent.putExtra("mobile", stage.getMobile());
        //推算其他信息
        if (stage.getRole() != null) {
            if (!StringUtils.isEmpty(stage.getRole().getCid())) {
                intent.putExtra("cid", stage.getRole().getCid());
                if(!StringUtils.isEmpty(stage.getRole().getNick_name())){
                    intent.putExtra("nickName", stage.getRole().getNick_name());
                }
            }
            if (!StringUtils.isEmpty(stage.getRole().getGid())) {
                intent.putExtra("gid", stage.getRole().getGid());
                if(!StringUtils.isEmpty(stage.getRole().getGroup_name())){
                    intent.putExtra("group_name", stage.getRole().getGroup_name());
                }
            }
            if (!StringUtils.isEmpty(stage.getRole().getRemark())) {
                intent.putExtra("remark", stage.getRole().getRemark());

            }
            if (stage.getRole().isSaved()) {
                intent.putExtra("localId", stage.getRole().getBaseId());
            }
        }
        getMvpView().getActivity().startActivityForResult(intent,23);
    }
    /**
     * Does nothing when the list is empty or the adapter has already been released.
     */
    public void notifyListChanged(){
        if(stages==null||stages.size()<=0){
            return;
        }
        if(adapter==null){
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter is pointed at an empty list before the shared list is cleared, so it stops
     * referring to the list that is being emptied.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter!=null){
            adapter.setItems(java.util.Collections.emptyList());
            adapter = null;
        }
        if (stages != null) {
            stages.clear();
            stages = null;
        }
        ticketNo=null;
        errorMessage=null;
    }
    /**
     * The stages are written as JSON into the "json" extra of the activity's own launching intent
     * and returned with RESULT_OK; with an empty list no result is set, but the activity still
     * finishes.
     */
    public void finishWithResult() {
        if (getMvpView().getActivity()==null||getMvpView().getActivity().isFinishing()){
            return;
        }
        if (stages != null && stages.size() > 0) {
            String json = CommonUtils.getLenientGson().toJson(stages);
            Intent data = getMvpView().getActivity().getIntent();
            data.putExtra("json", json);
            getMvpView().getActivity().setResult(Activity.RESULT_OK, data);
        }
        getMvpView().getActivity().finish();
    }
    /**
     * Only cancels any in-flight lookup through the tag that scanTicket uses.
     */
    public void reportScanStage() {
        HttpRequest.cancelByTag("stage/scanSendMessage");
    }

    /**
     * The row index is passed to the dialog as its data and comes back as obj in onConfirm, so the
     * callback checks it again against the current list.
     */
    public void confirmDelete(int position) {
        if (stages == null || stages.size() <= position) {
            return;
        }
        MessageDialog dialog = new MessageDialog(getMvpView().getActivity());
        dialog.show("提示",  "确认删除货号为<font color=\"#ff0000\">【"+stages.get(position).getSend_no()+"】</font>"+",手机号码为<font color=\"#ff0000\">【"+stages.get(position).getMobile()+"】</font>"+"的快递吗?",
                "取消", "删除", new MessageDialog.ConfirmCallback() {
            @Override
            public void onConfirm(Object obj) {

                if (obj != null && obj instanceof Integer) {
                    int pos = Integer.valueOf(obj.toString());
                    if (stages != null && stages.size() > pos&&pos>=0) {
                        // A cached copy exists only for stages that have a yid, so the cache row
                        // is deleted by yid and only when yid is non-empty.
                        if (!StringUtils.isEmpty(stages.get(pos).getYid())) {
                            CachePostStageLitepal.deleteStage(stages.get(pos).getYid());
                        }
                        stages.remove(pos);
                        adapter.notifyItemRemoved(pos);
                        getMvpView().getTextView().setText("本次扫描共" + stages.size() + "条");
                    }
                }
            }
        }, null, position);
    }

    /**
     * Returns true if any stage in this session has an equal ticket_no. If none does, it checks
     * whether a PostStageLitepal row with that ticket_no is stored; it returns false only when
     * both checks miss.
     */
    public boolean isTicketExists(String ticketNo) {
        if (stages == null || stages.size() == 0) {
            //本次暂无记录
        } else {
            for (int i = 0; i < stages.size(); i++) {
                if (StringUtils.isEqual(stages.get(i).getTicket_no(),ticketNo)) {
                    return true;
                }
            }
        }
        if (!LitePal.isExist(PostStageLitepal.class, "ticket_no=?", ticketNo)) {
        } else {
            //本地数据库已经存在了
            return true;
        }
        //本次暂无记录，数据库暂无记录，可以扫描
        return false;
    }
    /**
     * Each of the three result callbacks ends by removing pending handler message 7 before sending
     * it again, so at most one copy is queued.
     */
    @NonNull
    private HttpSubscriber<HttpStageResult<PostStage>> getStageReportHttpSubscriber() {
        return new HttpSubscriber<HttpStageResult<PostStage>>(getMvpView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getMvpView()==null||getMvpView().getActivity()==null||getMvpView().getActivity().isFinishing()){
                    return;
                }
                // Clearing the number lets the same ticket be scanned and queried again.
                ticketNo="";
                getMvpView().hideLoading();
                if (getMvpView().getActivity() != null && !getMvpView().getActivity().isFinishing()) {
                    getMvpView().getHandler().removeMessages(7);
                    getMvpView().getHandler().sendEmptyMessage(7);
                }
            }

            @Override
            public void showError(int code, String msg) {
                // This runs before the activity check, so the number is reset even when the screen
                // is finishing.
                ticketNo="";
                if (getMvpView()==null||getMvpView().getActivity()==null||getMvpView().getActivity().isFinishing()){
                    return;
                }
                getMvpView().hideLoading();
                if (StringUtils.isEmpty(msg)) {
                    getMvpView().showMessage("获取失败,请重新获取");
                } else {
                    getMvpView().showMessage(msg);
                }
                if (getMvpView().getActivity() != null && !getMvpView().getActivity().isFinishing()) {
                    getMvpView().getHandler().removeMessages(7);
                    getMvpView().getHandler().sendEmptyMessage(7);
                }

            }

            @Override
            public void showResult(HttpResult<HttpStageResult<PostStage>> result) {
                // A stage is accepted only when the response carries info with a non-empty yid.
                if (result != null && result.getData() != null
                        && result.getData().getInfo() != null
                        && !StringUtils.isEmpty(result.getData().getInfo().getYid())) {
                    ticketNo="";
                    // New stages go to index 0 so the newest is at the top; the adapter sees the
                    // change because it shares this list.
                    stages.add(0,result.getData().getInfo() );
                    updateResultMarks();
                    getMvpView().getTextView().setText("本次扫描共" + stages.size() + "条");
                    adapter.notifyDataSetChanged();

                    //保存一份数据到缓存中
                    CachePostStageLitepal.copyStage(result.getData().getInfo());
                } else {
                    // ticketNo is left set in this branch. For example, if scanning "A" returns no
                    // yid and the message "X", rescanning "A" shows "X" from scanTicket without a
                    // request, while scanning "B" starts a new lookup.
                    if (result == null || StringUtils.isEmpty(result.getMessage())) {
                        errorMessage = "";
                        getMvpView().showMessage("获取失败,请重新获取");
                    } else {
                        errorMessage = result.getMessage();
                        getMvpView().showMessage(result.getMessage());
                    }
                }
                getMvpView().hideLoading();
                getMvpView().getHandler().removeMessages(7);
                getMvpView().getHandler().sendEmptyMessage(7);

            }

            @Override
            public HttpStageResult<PostStage> parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpStageResult<PostStage>>() {

                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(json, type);
                }
                return null;

            }
        };
    }

    /**
     * Returns false without a request when the number equals ticketNo. Otherwise it records the
     * number, cancels any earlier lookup with the same tag so only one runs at a time, and posts
     * ticket_no bound to the base view's lifecycle.
     */
    public boolean scanTicket(String ticketNo) {
        if (StringUtils.isEqual(ticketNo, this.ticketNo)) {
            //扫描的码为正在查询中的码
            getMvpView().showMessage(StringUtils.isEmpty(errorMessage)?"此快递未入库或已出库":errorMessage);
            getMvpView().getHandler().removeMessages(7);
            getMvpView().getHandler().sendEmptyMessage(7);
            return false;
        }
        this.ticketNo = ticketNo;
        HttpRequest.cancelByTag("stage/scanSendMessage");
        getMvpView().showLoading("查询中...", false, true);
        HttpSubscriber<HttpStageResult<PostStage>> listHttpSubscriber =
                getStageReportHttpSubscriber();
        Map<String, Object> map = new HashMap<>();
        map.put("ticket_no", this.ticketNo);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setPath("stage/scanSendMessage")
                .addParams(map)
                .setPost()
                .setTag("stage/scanSendMessage")
                .setLifecycle(getBaseView())
                .build()
                .execute(listHttpSubscriber);
        return true;
    }

    /**
     * Scans entries in insertion order and returns the key of the first value that contains the
     * given text, cut at the first "%_%"; for example, the key "abc%_%2" gives "abc". It returns
     * null for an empty map, empty text or no match.
     */
    public String findKeyByValue(LinkedHashMap<String, String> linkedHashMap, String value) {
        if (linkedHashMap == null || linkedHashMap.size() == 0) {
            return null;
        }
        if (StringUtils.isEmpty(value)) {
            return null;
        }
        Set<String> keySet = linkedHashMap.keySet();
        for (String key : keySet) {
            String v = linkedHashMap.get(key);
            if (v.contains(value)) {
                return key.split("%_%")[0];
            }
        }
        return null;
    }

    /**
     * Creates the list and adapter, sets up the RecyclerView with a vertical layout and a gray
     * divider, then checks the cache table. If cached stages exist, it shows a dialog that can't
     * be dismissed and sends handler message 6; either button later sends message 7.
     */
    public void initList() {
        stages = new ArrayList<>();
        adapter = new MultiTypeAdapter();
        adapter.register(PostStage.class, new ListScanTicketNoAdapter());
        adapter.setItems(stages);
        LinearLayoutManager manager = new LinearLayoutManager(getMvpView().getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        getMvpView().getRecyclerView().setLayoutManager(manager);
        getMvpView().getRecyclerView().setAdapter(adapter);
        DividerItemDecoration decoration = new DividerItemDecoration(getMvpView().getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getMvpView().getActivity().getResources().getDrawable(R.drawable.line_color_gray_line));
        getMvpView().getRecyclerView().addItemDecoration(decoration);
        //上次未处理的缓存数据,询问是否加载
        List<PostStage> cachedStages = CachePostStageLitepal.getListPostStage();
        if (cachedStages != null && cachedStages.size() > 0) {
            MessageDialog dialog = new MessageDialog(getMvpView().getActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.showWithData("提醒", "有缓存的快递信息未加载，是否加载?",
                    "取消", "加载", new MessageDialog.ConfirmCallback() {
                @Override
                public void onConfirm(Object obj) {
                    // obj is the cachedStages list given to showWithData, and confirming puts
                    // those stages ahead of any rows already present.
                    if (obj != null && obj instanceof ArrayList) {
                        List list = (List) obj;
                        if (list != null && list.size() > 0) {
                            stages.addAll(0, list);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            getMvpView().getTextView().setText("本次扫描共" + stages.size() + "条");
                        }
                    }
                    getMvpView().getHandler().sendEmptyMessage(7);
                }
            }, new MessageDialog.CancelCallback() {
                @Override
                public void onCancel() {
                    // Choosing cancel calls deleteStage with null rather than a yid, and no cached
                    // rows are added to the list.
                    CachePostStageLitepal.deleteStage(null);
                    getMvpView().getHandler().sendEmptyMessage(7);
                }
            }, cachedStages);
            getMvpView().getHandler().sendEmptyMessage(6);
        }
    }

    /**
     * The static accessors give outside code direct access to the private list, adapter and the
     * two string fields; each setter returns the value it assigns.
     */
    public static List getStages(ScanTicketPresenter presenter) {
        return presenter.stages;
    }

    public static MultiTypeAdapter getAdapter(ScanTicketPresenter presenter) {
        return presenter.adapter;
    }

    public static String setTicketNo(ScanTicketPresenter presenter,String s) {
        return presenter.ticketNo = s;
    }

    public static void refreshResultMarks(ScanTicketPresenter presenter) {
        presenter.updateResultMarks();
    }

    public static String setErrorMessage(ScanTicketPresenter presenter,String s) {
        return presenter.errorMessage = s;
    }
}
