/*
 * Drives a chat screen for one record. It pages the conversation from record/replyTwoList into a
 * reversed RecyclerView, posts new replies to record/reply, and offers to dial the mobile number
 * passed to the screen. initView must run before loadChatPage or sendReply, because it creates the
 * chats list and the adapter that their callbacks write into. Each request carries a tag, so a new
 * load or send first cancels the previous one of its kind, and onDestroy cancels both. Pulling
 * down the refresh layout asks for the next, older page using the page field, which only advances
 * after a response shows that more items remain.
 */
package app.post.pull;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.ListChatAdapter;
import com.prinonia.xbd.view.ui.post.bean.HttpChatResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.gson.CommonUtils;
import app.dialog.ConfirmPhoneDialog;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.view.SearchView;
import app.util.DateFormatter;
import app.main.core.ui.base.mvp.LifecycleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ChatPresenter extends BasePresenter<SearchView,LifecycleView> {

    /**
     * Last page recorded while items are still left to fetch. It starts at 0, so the first
     * pull-down asks for page 1, and only showResult raises it.
     */
    private int page=0;      //页数
    private int pageSize=5; //每页数

    /**
     * Backing list handed to the adapter. Index 0 is the newest message, which the reversed layout
     * draws at the bottom.
     */
    private List<HttpChatResult.ChatDetail> chats;
    private MultiTypeAdapter adapter;

    public ChatPresenter(SearchView view, LifecycleView base) {
        super(view, base);
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled before the list and adapter that their callbacks write
        // into are dropped.
        cancelRequests();
        super.onDestroy();
        if(null != adapter){
            adapter.setItems(java.util.Collections.emptyList());
            adapter=null;
        }
        if(null != chats){
            chats=null;
        }
    }

    //拨打电话
    public void dialMobile(){
        // Does nothing unless the mobile extra passes PhoneUtils.isMobile. The user must accept
        // the confirm dialog before any call is placed.
        final String mobile = getView().getStringExtra("mobile");
        if(!PhoneUtils.isMobile(mobile)) return;
        final ConfirmPhoneDialog dialog = new ConfirmPhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
        dialog.setPhone(""+mobile);
        dialog.setListener(new ConfirmPhoneDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
            @Override
            public void onConfirm() {
                Intent intent =new Intent();
                // ACTION_CALL starts the call directly instead of opening the dialer. The number
                // is read from the extra again at confirm time.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:"+getView().getStringExtra("mobile")));
                getView().getActivity().startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //取消请求
    public void cancelRequests(){
        //聊天列表
        HttpRequest.cancelByTag("record/replyTwoList");
        //发送消息
        HttpRequest.cancelByTag("record/reply");
    }

    //下拉列表暂停
    public void stopRefreshing(boolean success){
        // Ends whichever indicator the current request started: the pull-down refresh, the
        // load-more footer, or, when neither is running, the loading dialog that loadChatPage
        // shows on a plain load.
        RefreshState state=getView().getRefreshLayout().getState();
        if(state==RefreshState.Refreshing){
            getView().getRefreshLayout().finishRefresh(success);
        }else{
            if(state==RefreshState.Loading){
                getView().getRefreshLayout().finishLoadMore(success);
            }else{
                getView().hideLoading();
            }
        }
    }

    public void initView(){
        // Later callbacks change chats and then only notify the adapter, so the adapter has to be
        // given this same list.
        chats=new ArrayList<>();
        adapter=new MultiTypeAdapter();
        adapter.setItems(chats);
        adapter.register(HttpChatResult.ChatDetail.class,new ListChatAdapter());

        final LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getView().getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Stack-from-end together with reverse layout draws position 0 at the bottom, so index 0
        // holds the newest message and higher indexes appear further up.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);
        getView().getRecyclerView().setLayoutManager(linearLayoutManager);
        getView().getRecyclerView().setAdapter(adapter);
        // Load-more stays off. The pull-down refresh at the top is what fetches older pages on
        // this screen.
        getView().getRefreshLayout().setEnableLoadMore(false); //纯粹的上拉加载
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            //加载更多
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Asks for the page after the last recorded one; page only advances when a
                // response shows that more items remain.
                loadChatPage(page+1);
            }
        });
    }
    //加载聊天记录分页
    public void loadChatPage(int pageIn){
        // Cancelling first means only the newest page request can deliver a result.
        HttpRequest.cancelByTag("record/replyTwoList");
        RefreshState state=getView().getRefreshLayout().getState();
        // Only a plain load with no gesture running shows the loading dialog. A pull-down already
        // has its own indicator, which stopRefreshing ends.
        if(state == RefreshState.None){
            getView().showLoading("", false, true);
        }
        HttpSubscriber<HttpChatResult> subscriber=new HttpSubscriber<HttpChatResult>(getView().getActivity()){

            @Override
            public void onSuccessView() {
                // The view is touched only while the activity still exists and is not finishing.
                if(null != getView() && null != getView().getActivity() && !getView().getActivity().isFinishing()){
                    stopRefreshing(false);
                }
            }

            @Override
            public void showError(int errorNo, String strMsg) {
                if(null != getView() && null != getView().getActivity() && !getView().getActivity().isFinishing()){
                    stopRefreshing(false);
                    getView().showToast(StringUtils.isEmpty(strMsg)?"":strMsg);
                }
            }

            @Override
            public void showResult(HttpResult<HttpChatResult> httpResult) {
                if(null != httpResult && httpResult.isSuccessfully()){
                    // The indicator stops as soon as the server reports success, even if the data
                    // below turns out to be missing.
                    stopRefreshing(true);
                    if(null != httpResult.getData() && null != httpResult.getData().getContent()){
                        // params carries the map given to setParams below, so the handler can tell
                        // which page this response answers.
                        if (null != params) {
                            int pg=1;
                            //页数
                            if(params.containsKey("page") && params.get("page") instanceof Integer){
                                // pg stays 1 unless page holds an Integer, which the map built in
                                // loadChatPage does.
                                pg= Integer.valueOf(params.get("page").toString())  ;
                            }
                            //如果是第一页，先清空本地数据
                            if(pg==1){
                                // A first page replaces everything held, so reloading does not
                                // duplicate messages.
                                getChats().clear();
                            }
                            //保存返回结果集到本地
                            int len=httpResult.getData().getContent().size();
                            // content is a list of groups. Each non-empty group is reversed, then
                            // appended after what is already held, so later pages land at higher
                            // indexes, which the reversed layout draws higher on screen.
                            for (int i = 0; i < len ; i++) {
                                List<HttpChatResult.ChatDetail> list=httpResult.getData().getContent().get(i);
                                if(list.size()>0){
                                    //每组记录逆序后加入
                                    Collections.reverse(list);
                                    getChats().addAll(list);
                                }
                            }
                            getAdapter().notifyDataSetChanged();
                            //如果是第一页，则初始滚动到最后
                            if(pg==1 && getAdapter().getItemCount()>0){
                                // Position 0 is the bottom row, so the first load shows the newest
                                // message.
                                getView().getRecyclerView().scrollToPosition(0);
                            }
                            //已加载数量少于总数则记录页数，否则禁止加载更多
                            if(getChats().size()<httpResult.getData().getTotal()){
                                page=pg;
                            }else{
                                // With refresh disabled, the pull-down no longer calls
                                // loadChatPage.
                                getView().getRefreshLayout().setEnableRefresh(false); //禁止加载更多
                            }
                            return;
                        }
                    }
                    //加载数据异常
                    getView().showToast(StringUtils.isEmpty(httpResult.getMessage())?"":httpResult.getMessage());
                    return;
                }else{
                    stopRefreshing(false);
                    getView().showToast(null!= httpResult && !StringUtils.isEmpty(httpResult.getMessage())?httpResult.getMessage():"");
                }
            }

            @Override
            public HttpChatResult parseData(String json) {
                // An empty body yields null; otherwise the lenient Gson from CommonUtils parses it
                // into HttpChatResult.
                return !StringUtils.isEmpty(json)?CommonUtils.getLenientGson().fromJson(json, new TypeToken<HttpChatResult>(){}.getType()):null;
            }
        };
        Map<String,Object> map=new HashMap<>();
        map.put("",getView().getStringExtra(""));
        map.put("create_time",getView().getStringExtra("create_time") ); //运单入库时间
        map.put("page",pageIn); //分页
        map.put("num",pageSize); //每页数量
        subscriber.setParams(map);
        // The tag matches the one passed to cancelByTag in loadChatPage and cancelRequests, so a
        // newer load or teardown can cancel this request.
        new HttpRequest.Builder()
                .setBaseUrl("https://api.parcel.example/newapi/mobile/")
                .setTag("record/replyTwoList")
                .addParams(map)
                .setPost()
                .setPath("record/replyTwoList")
                .setLifecycle(getLifecycleProvider())
                .build()
                .execute(subscriber);
    }

    private List<HttpChatResult.ChatDetail> getChats(){
        return this.chats;
    }

    private MultiTypeAdapter getAdapter(){
        return this.adapter;
    }

    //发送回复信息
    public void sendReply(){
        String msg= getView().getEditText().getText().toString();
        // An empty message only shows a toast and sends nothing.
        if(StringUtils.isEmpty(msg)) {
            getView().showToast("");
            return;
        }

        // Cancels any unfinished send before this one starts.
        HttpRequest.cancelByTag("record/reply");
        getView().showLoading("", false, false);

        HttpSubscriber<String> subscriber= new HttpSubscriber<String>(getView().getActivity()) {

            @Override
            public void onSuccessView() {
                if(null != getView() && null != getView().getActivity() && !getView().getActivity().isFinishing()){
                    getView().hideLoading(); //关闭
                }
            }

            @Override
            public void showError(int errorNo, String strMsg) {
                if(null != getView() && null != getView().getActivity() && !getView().getActivity().isFinishing()){
                    getView().hideLoading(); //关闭
                    getView().showToast(StringUtils.isEmpty(strMsg)?"":strMsg);
                }
            }

            @Override
            public void showResult(HttpResult<String> httpResult) {
                getView().hideLoading(); //关闭
                if(null != httpResult && httpResult.isSuccessfully()){
                    getView().showToast(StringUtils.isEmpty(httpResult.getMessage())?"":httpResult.getMessage()); //发送成功提示
                    // The reply is shown locally instead of reloading the page. A ChatDetail built
                    // from the edit text at response time and stamped with the current minute goes
                    // in at index 0, the bottom row. The input is cleared only after that.
                    final HttpChatResult.ChatDetail res=new HttpChatResult.ChatDetail();
                    res.setContent(getView().getEditText().getText().toString());
                    res.setTime(DateFormatter.nowMinute());
                    res.setMode(1);
                    getChats().add(0,res);
                    getAdapter().notifyItemInserted(0);
                    getView().getRecyclerView().scrollToPosition(0);
                    getView().getEditText().setText("");
                }else{
                    getView().showToast(null != httpResult && !StringUtils.isEmpty(httpResult.getMessage())?httpResult.getMessage():"");
                }

            }

            @Override
            public String parseData(String json) {
                // The body is returned unchanged, since a send needs no typed data.
                return json;
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("",getView().getStringExtra(""));
        map.put("create_time",getView().getStringExtra("create_time") ); //运单入库时间
        map.put("mobile",getView().getStringExtra("mobile") ); //手机号
        map.put("content",msg); //发送信息

        new HttpRequest.Builder()
                .setBaseUrl("https://api.parcel.example/newapi/mobile/")
                .setTag("record/reply")
                .addParams(map)
                .setPost()
                .setPath("record/reply")
                .setLifecycle(getLifecycleProvider())
                .build()
                .execute(subscriber);
    }

}
