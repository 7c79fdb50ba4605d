/*
 * Collects parcels for a move and submits them as one batch. submitTicket looks up each scanned
 * number through stage/yinfo together with a stage number. It gives the returned PostStage the
 * current edit-text value as strack and appends it to stages, which the adapter shows in a
 * reversed list and the scan counter counts. Entries can be removed one at a time, discarded
 * together, or sent to stage/editPull with submitMoveLibrary, which empties the list on success.
 * ticketNo and errorMessage stop the same number from being requested twice in a row, and the
 * edit-complete listener set in initView resets both.
 */
package app.post.pull;

import android.content.DialogInterface;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.adapters.ListMovePullAdapter;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpStageResult;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.widget.CompleteEditText;

import app.gson.CommonUtils;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.view.HandlerListView;
import app.main.core.ui.base.mvp.LifecycleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

public class StagePresenter2 extends BasePresenter<HandlerListView, LifecycleView> {

    /**
     * Number of the lookup in flight, or of the last one the server rejected. It is cleared by
     * onSuccessView, showError, the success branch of showResult and the edit-complete listener.
     */
    private String ticketNo="";             //请求服务端的快递单号
    /**
     * Server message from the last rejected lookup, shown again if the same number is resubmitted
     * while ticketNo still holds it.
     */
    private String errorMessage="";         //请求服务端请求信息

    private MultiTypeAdapter adapter;
    /**
     * Parcels gathered for the move, in scan order. The adapter shows this same list, so each
     * change is followed by a notify call and a refresh of the scan counter.
     */
    private List<PostStage> stages;

    public StagePresenter2(HandlerListView handlerListView, LifecycleView base) {
        super(handlerListView, base);
    }

    @Override
    public void onDestroy() {
        // Cancels both tagged requests before the list and adapter they update are dropped.
        cancelRequests();
        super.onDestroy();
        if(null != adapter){
            adapter.setItems(java.util.Collections.emptyList());
            adapter=null;
        }
        if(null != stages){
            stages.clear();
            stages=null;
        }
        ticketNo=null;
        errorMessage=null;
    }
    //取消请求
    public void cancelRequests(){
        //录入运单
        HttpRequest.cancelByTag("stage/yinfo");
        //移库
        HttpRequest.cancelByTag("stage/editPull");
    }

    //刪除数组数据
    public void confirmDelete(final int pos){
        // Nothing happens unless pos is below the current list size.
        if(null!= stages && stages.size()>pos){
            // Message 6 goes out before the dialog opens and message 7 when the dialog is
            // dismissed, by whatever route, so the two stay paired.
            getView().getHandler().sendEmptyMessage(6);
            MessageDialog dialog=new MessageDialog(getView().getActivity());
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(null!=getView()){
                        getView().getHandler().sendEmptyMessage(7);
                    }
                }
            });
            // The text includes the ticket number and mobile of the entry, and pos is passed as
            // the dialog's last argument.
            dialog.showHtmlMessage("",""+ stages.get(pos).getTicket_no()+"】</font>,手机号码为<font color=\"#ff0000\">【"+ stages.get(pos).getMobile()+"" ,"", "",
                    new MessageDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm(Object obj) {
                            // The value received at confirm time is checked again, because scans
                            // or a discard can change stages while the dialog is open. A value
                            // that is not an Integer or is out of range is ignored.
                            if(null==obj || !(obj instanceof Integer) ){
                                return;
                            }
                            int index=Integer.valueOf(obj.toString());
                            if(null== stages || stages.size()<=(index) || (index) <0){
                                return;
                            }
                            // notifyItemRemoved updates only that row, and then the counter shows
                            // the new size.
                            stages.remove((index));
                            getAdapter().notifyItemRemoved(index);
                            getView().getScanNumText().setText(""+ stages.size()+"");
                        }
                    },null,pos);
        }
    }

    //退出
    public void confirmExit(){
        // With nothing pending the screen closes at once; otherwise the user must confirm
        // abandoning the collected parcels.
        if(null== stages || stages.size()==0){
            getView().getActivity().finish();
            return;
        }
        MessageDialog dialog =new MessageDialog(getView().getActivity());
        dialog.showMessage("","还有快递没有移库，退出界面将放弃移库，是否退出?","",""
                ,new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object obj) {
                        getView().getActivity().finish();
                    }
                },null,null);
    }

    //请求运单，已存在或重复请求时返回false
    public boolean submitTicket(String newTicketNo,String stageNo){
        // A number already in stages is refused with a toast and no request is sent.
        if(null!= stages && stages.size()>0){
            for (int i = 0; i < stages.size() ; i++) {
                if(!StringUtils.isEmpty(stages.get(i).getTicket_no()) && StringUtils.isEqual(stages.get(i).getTicket_no(),newTicketNo)){
                    getView().showToast("已经存在该运单号");
                    return false;
                }
            }
        }
        // The number in flight or last rejected is refused as well. The toast shows the stored
        // server message if there is one, so rescanning a failed number does not reach the server
        // until ticketNo is cleared.
        if(StringUtils.isEqual(newTicketNo, ticketNo)){
            getView().showToast(StringUtils.isEmpty(errorMessage)?"此快递未入库或已出库":errorMessage);
            return false;
        }
        // Recorded before the request, so a repeat scan that arrives while the request is running
        // is caught by the check above.
        ticketNo=newTicketNo;
        HttpRequest.cancelByTag("stage/yinfo");
        getView().showLoading("", false, true);

        HttpSubscriber<HttpStageResult<PostStage>> subscriber = new HttpSubscriber<HttpStageResult<PostStage>>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                // Clearing ticketNo here lets the same number be sent again. Message 7 also
                // follows showError and every showResult.
                if(null !=getView() && null!=getView().getActivity() && !getView().getActivity().isFinishing()) {
                    ticketNo="";
                    getView().hideLoading();
                    getView().getHandler().sendEmptyMessage(7);
                }

            }

            @Override
            public void showError(int errorNo, String strMsg) {
                if(null !=getView() && null!=getView().getActivity() && !getView().getActivity().isFinishing()){
                    getView().hideLoading();
                    getView().showToast(StringUtils.isEmpty(strMsg)?"":strMsg);
                    ticketNo="";
                    getView().getHandler().sendEmptyMessage(7);
                }


            }

            @Override
            public void showResult(HttpResult<HttpStageResult<PostStage>> httpResult) {
                getView().hideLoading();
                if(null != httpResult && httpResult.isSuccessfully() ) {
                    ticketNo="";
                    // On success with no info, only the message is shown and nothing is added.
                    if(null == httpResult || null == httpResult.getData()  || null == httpResult.getData().getInfo()) {
                        getView().showToast(null!= httpResult && !StringUtils.isEmpty(httpResult.getMessage())?httpResult.getMessage():"");
                    }else{
                        if(null == getStages()) {
                            setStages(new ArrayList<PostStage>());
                        }

                        // strack is taken from the edit text at response time. It is a field that
                        // the serializer in submitMoveLibrary never skips.
                        httpResult.getData().getInfo().setStrack(getView().getEditText().getText().toString());
                        getStages().add(httpResult.getData().getInfo());

                        getView().getScanNumText().setText(""+ stages.size()+"");
                        getAdapter().notifyDataSetChanged();
                        //滚动到最新消息
                        getView().getRecyclerView().scrollToPosition((getStages().size()-1));

                    }
                }else{
                    getView().showToast(null!= httpResult && !StringUtils.isEmpty(httpResult.getMessage())?httpResult.getMessage():"");
                    //如果不为空，则设置快递错误消息
                    if(null != httpResult && !StringUtils.isEmpty(httpResult.getMessage()))    errorMessage=httpResult.getMessage();
                }
                // Sent after every response, success or not.
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public HttpStageResult<PostStage> parseData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpStageResult<PostStage>>(){}.getType();
                    return CommonUtils.getLenientGson().fromJson(json, type);
                }
                return null;
            }

        };
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("ticket_no", newTicketNo);
        queryParams.put("strack", stageNo);
        new HttpRequest.Builder()
                .setBaseUrl("https://api.parcel.example/api/mobile/")
                .setTag("stage/yinfo")
                .addParams(queryParams)
                .setPost()
                .setPath("stage/yinfo")
                .setLifecycle(getLifecycleProvider())
                .build()
                .execute(subscriber);
        return true;
    }

    //清空所有请求放弃移库
    public void confirmDiscardAll(){
        // With an empty list only a toast appears. Otherwise the list is cleared in place after
        // confirmation, so the adapter stays bound to the same, now empty, list.
        if(null== stages || stages.size()==0){
            getView().showToast("没有快递需要放弃移库");
            return;
        }
        MessageDialog dialog =new MessageDialog(getView().getActivity());
        dialog.showMessage("","还有快递没有移库,确认放弃吗?","",""
                ,new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm(Object obj) {
                        if(null!= stages){
                            stages.clear();
                        }
                        if(null != getAdapter()) getAdapter().notifyDataSetChanged();
                        getView().getScanNumText().setText(""+ (null==stages?0: stages.size())+"");
                    }
                },null,null);
    }

    public void initView(){
        // The adapter receives this same list, so later adds, removes and clears only need a
        // notify call.
        stages=new ArrayList<>();
        adapter=new MultiTypeAdapter();
        adapter.register(PostStage.class,new ListMovePullAdapter());
        adapter.setItems(stages);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getView().getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setStackFromEnd(true);
        // With stack-from-end and reverse layout, the last index sits at the top.
        linearLayoutManager.setReverseLayout(true);
        getView().getRecyclerView().setLayoutManager(linearLayoutManager);
        getView().getRecyclerView().setAdapter(adapter);
        //编辑框事件
        getView().getEditText().setOnEditCompleteListener(new CompleteEditText.OnEditCompleteListener() {
            @Override
            public void onComplete(String s) {
                // Finishing an edit clears both the remembered number and its error, so that
                // number can be looked up again.
                ticketNo=""; //清空保存的信息
                errorMessage="";
            }
        });
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getView().getActivity(),RecyclerView.VERTICAL);
        dividerItemDecoration.setDrawable(getView().getActivity().getResources().getDrawable(R.drawable.line_color_gray_line));
        getView().getRecyclerView().addItemDecoration(dividerItemDecoration);
    }

    public void submitMoveLibrary(){
        // An empty list is refused with a toast before any request is made.
        if(null== stages || stages.size()==0){
            getView().showToast("没有需要移库的快递");
            return;
        }
        // Cancels an unfinished earlier submit before this one starts.
        HttpRequest.cancelByTag("stage/editPull");
        getView().showLoading("", false, false);
        //序列化时筛选字段
        String strList = new GsonBuilder().setLenient()  //json宽松
                .addSerializationExclusionStrategy(new ExclusionStrategy()
                {
                    public boolean shouldSkipClass(Class<?> clazz)
                    {
                        return false;
                    }
                    public boolean shouldSkipField(FieldAttributes field)
                    {
                        // Decides for each field whether it goes into ylist. A field named strack
                        // is never skipped, so the value set from the edit text in showResult goes
                        // out with every parcel.
                        return (null == field || null == field.getName() || !field.getName().equals(""))
                                && !field.getName().equals("strack");
                    }
                })
                .create()
                .toJson(stages);
        Map<String,Object> map=new HashMap<>();
        map.put("type",1);
        map.put("ylist",strList); //快递list

        HttpSubscriber<String> subscriber=new HttpSubscriber<String>(getView().getActivity()){

            @Override
            public void onSuccessView() {
                if(null !=getView() && null!=getView().getActivity() && !getView().getActivity().isFinishing()) {
                    getView().hideLoading(); //关闭
                }
            }

            @Override
            public void showError(int errorNo, String strMsg) {
                if(null !=getView() && null!=getView().getActivity() && !getView().getActivity().isFinishing()){
                    getView().hideLoading(); //关闭
                    getView().showToast(StringUtils.isEmpty(strMsg)?"":strMsg);
                }
            }

            @Override
            public void showResult(HttpResult<String> httpResult) {
                getView().hideLoading(); //关闭
                if(null != httpResult && httpResult.isSuccessfully() ){
                    // Only a successful submit empties the list. On failure the parcels stay for
                    // another attempt.
                    if(null!= stages) stages.clear();
                    getAdapter().notifyDataSetChanged();

                    getView().getScanNumText().setText(""+ (null==stages?0: stages.size())+"");
                    getView().showToast(StringUtils.isEmpty(httpResult.getMessage())?"":httpResult.getMessage());

                }else{
                    getView().showToast(null!= httpResult && !StringUtils.isEmpty(httpResult.getMessage())?httpResult.getMessage():"");
                }
            }

            @Override
            public String parseData(String json) {
                return json;
            }
        };
        new HttpRequest.Builder()
                .setBaseUrl("https://api.parcel.example/api/mobile/")
                .setTag("stage/editPull")
                .addParams(map)
                .setPost()
                .setPath("stage/editPull")
                .setLifecycle(getLifecycleProvider())
                .build()
                .execute(subscriber);
    }

    private List<PostStage> getStages(){
        return this.stages;
    }
    private void setStages(List<PostStage> list){
        this.stages=list;
    }
    private MultiTypeAdapter getAdapter(){
        return this.adapter;
    }

}
