package app.post.pull;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.ModifyTempDialog2;
import com.prinonia.xbd.view.Dialog.SendBottomDialog2;
import com.prinonia.xbd.view.Dialog.TimingSendDialog;
import com.prinonia.xbd.view.adapters.ListSendNotifyAdapter;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.notice.SendNotifySettingActivity;
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;
import com.prinonia.xbd.view.ui.notice.bean.litepal.SendNotifyLiteapl;
import com.prinonia.xbd.view.ui.post.bean.AllMobileBean;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.AppInfoLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.printer.SettingPrintActivity;

import app.frame.mvp.BaseView;
import app.main.core.ui.common.base.BasePresenter;
import app.ui.helper.SerialNumber;
import app.ui.helper.SoundPlayer;
import app.main.core.ui.common.tools.util.NoticeDataManager;
import app.main.core.ui.common.tools.util.PhoneUtils;
import app.main.core.ui.common.tools.util.StringUtils;
import app.dialog.RepeatPhoneDialog;
import app.dialog.StorageNoDialog;
import app.view.ComplexFormView;
import app.web.client.CallbackHolder;
import app.gson.CommonUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;

public class SendNotifyPresenter2 extends BasePresenter<ComplexFormView, BaseView> {

    private UserInfoLitepal userInfo;
    private SendNotifyLiteapl sendNotifyRecord;
    private HttpTemplateResult.Templet templet = null;
    private AMapLocationClient locationClient = null;
    private HttpSendNotifyResult.SendNotifyInfo notifyInfo;
    private CallbackHolder.Callback sendCallback;
    private MultiTypeAdapter adapter;
    private NoticeDataManager dataHelper;
    private SoundPlayer dataHelper2;
    private ModifyTempDialog2 modifyDialog;
    private SendBottomDialog2 bottomDialog;
    private PopupWindow sendPopup;
    private PopupWindow datePopup;
    private PopupWindow templatePopup;
    private TextWatcher textWatcher;
    private StringBuilder builder = null;
    private String placeholder = "无";
    private boolean hasIdExtra = false;
    private boolean firstLoad;
    private List<AllMobileBean> mobileList;
    private StorageNoDialog sendNoHost;


    /**
     * 不为空且不为"0"时不再自动定位
     */
    private String defaultCode = "0";
    //去掉列表中重复的手机号
    public void removeDuplicateMobiles(List<HttpSendNotifyResult.SendNotify> list){
        int size = list.size();
        Map<Integer,HttpSendNotifyResult.SendNotify> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            String mobile = list.get(i).getMobile();
            // Only numbers that pass the mobile check are compared, so invalid or blank numbers
            // are never removed here, even when they repeat.
            if (PhoneUtils.isMobile(mobile)) {
                map.put(i,list.get(i));
            }
        }
        if(map.size()>0){
            List<Map.Entry<Integer,HttpSendNotifyResult.SendNotify>> entries = new ArrayList<>(map.entrySet());
            // The sort brings equal numbers next to each other; without it the pairwise scan below
            // would miss duplicates that are not adjacent.
            Collections.sort(entries, new Comparator<Map.Entry<Integer,HttpSendNotifyResult.SendNotify>>() {
                @Override
                public int compare(Map.Entry<Integer,HttpSendNotifyResult.SendNotify> o1, Map.Entry<Integer,HttpSendNotifyResult.SendNotify> o2) {
                    return o1.getValue().getMobile().compareTo(o2.getValue().getMobile());
                }
            });

            // Walks adjacent pairs in mobile order and drops the earlier entry whenever the next
            // has the same number, so a run of three equal numbers loses two and exactly one
            // survives per number. Example: [138… (A), invalid (B), 138… (C)] keeps B and one of A
            // or C.
            for (int i = 0; i < entries.size() - 1; i++) {
                HttpSendNotifyResult.SendNotify t1 = entries.get(i).getValue();
                HttpSendNotifyResult.SendNotify t2  = entries.get(i + 1).getValue();
                String str1 = t1.getMobile();
                String str2 = t2.getMobile();
                if (StringUtils.isEqual(str1, str2)) {
                    list.remove(t1);
                }
            }
        }
    }

    public void showStorageNoDialog(){
        SettingLitepal settings = LitePal.findFirst(SettingLitepal.class);
        // The dialog is created once and reused across calls.
        if(sendNoHost==null){
            sendNoHost = new StorageNoDialog(getMvpView().getActivity());
        }
        String storageNo = settings.getStorageNo();
        // The dialog shows the current placeholder, falling back to "无" when it is empty.
        sendNoHost.selectStorageNo(StringUtils.isEmpty(placeholder)? "无":placeholder);
        // The listener is replaced on every call, so only the settings row read in this call is
        // updated on confirm.
        sendNoHost.setOnConfirmListener(new StorageNoDialog.ConfirmListener() {
            @Override
            public void onConfirm(String text) {
                settings.setStorageNo(text);
                settings.update(settings.getBaseId());

                getMvpView().getTextView5().setText(text);
                setEmptyText(text);
                placeholder = storageNo;
                sendNoHost.dismiss();
            }
        });
    }

    /**
     * 查询条件并加载存档
     * @return 是否已存在存档
     */
    public boolean loadOrCreateRecord(){
        if(sendNotifyRecord !=null && sendNotifyRecord.isSaved()){
            //已保存过则按id重新查询最新数据
            sendNotifyRecord = LitePal.where("id=?", "" + sendNotifyRecord.getBaseId()).findLast(SendNotifyLiteapl.class);
        }else{
            //查询数据库中已有的存档
            if(hasIdExtra) {
                String id = getMvpView().getActivity().getIntent().getStringExtra("id");
                sendNotifyRecord = LitePal.where("userId=? and sendId=?", userInfo.getMobile(), id).findLast(SendNotifyLiteapl.class);
            }else{
                int sendType = getMvpView().getActivity().getIntent().getIntExtra("sendType", 1);
                // Records bound to a send id are excluded, so a draft opened by send type never
                // picks up one opened by id. Example: sendType 2 matches only rows with sendType 2
                // and an empty or blank sendId.
                sendNotifyRecord = LitePal.where("userId=? and sendType=? and (sendId is null or length(trim(sendId))=0)", userInfo.getMobile(), "" + sendType).findLast(SendNotifyLiteapl.class);
            }
        }
        //如果没有存档则创建一个
        if(sendNotifyRecord ==null || !sendNotifyRecord.isSaved()){
            sendNotifyRecord = new SendNotifyLiteapl();
            sendNotifyRecord.setUserId(userInfo.getMobile());
            if(hasIdExtra){
                String id = getMvpView().getActivity().getIntent().getStringExtra("id");
                sendNotifyRecord.setSendId(id);
            }else{
                int sendType = getMvpView().getActivity().getIntent().getIntExtra("sendType", 1);
                sendNotifyRecord.setSendType(sendType);
            }
            // The save is asynchronous and the result is ignored, so the method returns before the
            // new record is stored and isSaved() may still be false right after.
            sendNotifyRecord.saveAsync().listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {

                }
            });
            // False means a fresh record was created; true only when an existing saved record was
            // found.
            return false;
        }else{
            return true;
        }
    }

    /**
     * 显示定时设置对话框
     * @param state                 对话框类型，0 或 1，其他按 2 处理
     * */
    public void showTimingDialog(final int state) {

        TimingSendDialog dialog = new TimingSendDialog(getMvpView().getActivity());
        dialog.setOnSettingTimeListener(new TimingSendDialog.OnSettingTimeListener() {
            @Override
            public void onSettingTime(long time, int state) {
                // State 0 marks a timed send (send_state 3) and refreshes the labels before
                // persisting.
                if (state == 0){
                    notifyInfo.setSend_state(3);
                    notifyInfo.setSend_timing(time);//设置定时时间

                    updateCountLabels();
                    saveNotifyAsync();

                } else if (state == 1) {
                    // A positive time stores it and sends at once; zero or less only clears
                    // tx_time and sends nothing. State 2 is ignored here.
                    if(time>0){
                        notifyInfo.setTx_time(time);
                        confirmSend();
                    }else{
                        notifyInfo.setTx_time(0);
                    }
                }

            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //使用完成后关闭背景阴暗
                if(getMvpView()!=null) {
                    WindowManager.LayoutParams lp = getMvpView().getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getMvpView().getActivity().getWindow().setAttributes(lp);
                }
            }
        });

        if (state == 0) {
            long timing_stamp = 0;
            // The stored timing is only shown again when the send is already marked as timed;
            // otherwise the dialog opens with 0.
            if (notifyInfo.getSend_state() == 3) {
                timing_stamp = notifyInfo.getSend_timing();
            }
            dialog.showWithTime(timing_stamp, state);
        }else if(state==1){
            long timing_stamp = 0;
            if (notifyInfo.getTx_time() > 0) {
                timing_stamp = notifyInfo.getTx_time();
            }
            dialog.showWithTime(timing_stamp, state);
        }else{
            dialog.showWithTime(0, 2);
        }
        //后面的背景变阴暗点
        WindowManager.LayoutParams lp = getMvpView().getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getMvpView().getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onDestroy() {
        getMvpView().getInputEditText().setOnFocusChangeListener(null);
        getMvpView().getInputEditText().removeTextChangedListener(textWatcher);
        textWatcher = null;

        if(locationClient !=null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }

        // The number type is only kept as the global default for drafts not bound to an id. This
        // must run before notifyInfo is cleared further down.
        if(!hasIdExtra) {
            SettingLitepal settings = LitePal.findFirst(SettingLitepal.class);
            settings.setNoType(notifyInfo.getNo_type());
            settings.update(settings.getBaseId());
            settings.save();
        }
        if(sendCallback!=null) {
            sendCallback.release();
            sendCallback = null;
        }
        if(templatePopup!=null){
            if(templatePopup.isShowing()){
                templatePopup.dismiss();
            }
            templatePopup.setContentView(null);
            templatePopup = null;
        }
        clearHistory();
        if(datePopup!=null){
            if(datePopup.isShowing()){
                datePopup.dismiss();
            }
            datePopup.setContentView(null);
            datePopup = null;
        }
        if(sendPopup!=null){
            if(sendPopup.isShowing()){
                sendPopup.dismiss();
            }
            sendPopup.setContentView(null);
            sendPopup = null;
        }
        if(mobileList!=null) {
            mobileList.clear();
            mobileList = null;
        }
        getMvpView().getRecyclerView().removeAllViews();
        getMvpView().getRecyclerView().setAdapter(null);

        if(notifyInfo!=null){
            notifyInfo.setNo_start(null);
            notifyInfo.setSms_id(null);
            notifyInfo.setCall_id(null);
            if(notifyInfo.getList()!=null){
                notifyInfo.getList().clear();
                notifyInfo.setList(null);
            }
            notifyInfo.setSms_temp(null);
            notifyInfo.setCall_temp(null);
            notifyInfo = null;
        }
        if(adapter!=null) {
            if(adapter.getItemCount()>0) {
                adapter.notifyItemRangeRemoved(0, adapter.getItemCount() - 1);
            }
            adapter.d().c(ListSendNotifyAdapter.class);
            adapter.k(null);
            adapter.l(null);
            adapter = null;
        }
        if(this.dataHelper2!=null){
            this.dataHelper2.destroy();
            this.dataHelper2 = null;
        }
        if(dataHelper!=null){
            dataHelper.destroy();
            dataHelper = null;
        }
        if(modifyDialog!=null){
            if(modifyDialog.isShowing()){
                modifyDialog.cancel();
            }
            modifyDialog = null;
        }
        if(bottomDialog!=null){
            if(bottomDialog.isShowing()){
                bottomDialog.cancel();
            }
            bottomDialog = null;
        }
        builder = null;
        super.onDestroy();
        sendNotifyRecord = null;
        userInfo = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean lastFourOnly = isManualLastFourOnly();
        // The match popup is only rebuilt when the last-four-only setting differs from firstLoad.
        if(lastFourOnly != firstLoad){
            updateMatchPopup(lastFourOnly);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_query_printer_state");
        filter.addAction("action_connect_state");
        getMvpView().getContext().registerReceiver(connectReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Must stay paired with registration in onStart; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getMvpView().getContext().unregisterReceiver(connectReceiver);
    }

    public void openVideoTutorial(){
        int send_type = notifyInfo.getSend_type();
        Intent intent = new Intent(getMvpView().getActivity(), WebUrlActivity.class);
        // Send type 2 opens tutorial 2; every other type opens tutorial 1.
        if(send_type == 2){
            intent.putExtra("url", String.format("https://help.example/Public/operationVideo/detial.html?id=%d", 2));
        }else {
            intent.putExtra("url", String.format("https://help.example/Public/operationVideo/detial.html?id=%d", 1));
        }
        getMvpView().getActivity().startActivity(intent);
    }

    public void openSendSettings(){
        Intent intent = new Intent(getMvpView().getActivity(), SendNotifySettingActivity.class);
        Bundle bundle = new Bundle();
        AppInfoLitepal infoLitepal = LitePal.findFirst(AppInfoLitepal.class);
        String wx_money_text = null;
        if(infoLitepal != null && !StringUtils.isEmpty(infoLitepal.getWx_first_money())) {
            // Converts the price to whole fen by truncation. Example: "0.05" becomes 5, shown as
            // "(活动价低至5分)". A non-numeric value makes Float.valueOf throw.
            wx_money_text = "(活动价低至" + (int) (Float.valueOf(infoLitepal.getWx_first_money()) * 100.0F) + "分)";
        }
        bundle.putString("send_mode_wx", wx_money_text);
        bundle.putBoolean("wx_first", "1".equals(notifyInfo.getWx_first()));
        bundle.putBoolean("is_sms", notifyInfo.getIs_sms() == 1);
        bundle.putInt("send_type", notifyInfo.getSend_type());
        bundle.putInt("no_type", notifyInfo.getNo_type());
        bundle.putBoolean("is_temp_diff", notifyInfo.isSplitTemplate());
        intent.putExtra("extra", bundle);
        getMvpView().getActivity().startActivityForResult(intent, 48);
    }

    public void openPrintSettings(){
        Intent intent = new Intent(getMvpView().getActivity(), SettingPrintActivity.class);
        int no_type = notifyInfo.getNo_type();
        //1到4以外的类型统一按2处理
        no_type = (no_type == 1 || no_type == 2 ||
                no_type == 3 || no_type == 4) ? no_type :
                2;
        String storage_no1 = getSendNoPrefix();
        // The second storage part is always passed empty.
        String storage_no2 = "";
        String number = getMvpView().getEditText().getText().toString();
        intent.putExtra("storageNo1", storage_no1);
        intent.putExtra("storageNo2", storage_no2);
        intent.putExtra("number", number);
        intent.putExtra("numberTypePosInArray", no_type);
        getMvpView().getActivity().startActivityForResult(intent, 153);
    }

    public void updateDialogText(String text1,String text2){
        if(modifyDialog!=null&&modifyDialog.isShowing()){
            modifyDialog.setCallSign(text1,text2);
        }
    }

    public String getLastSendNo(){
        if (notifyInfo != null && notifyInfo.getList() != null && notifyInfo.getList().size() > 0) {
            // Scans from the end, so the most recent item with a send number wins.
            for (int i = notifyInfo.getList().size() - 1; i >= 0; i--) {
                if (!StringUtils.isEmpty(notifyInfo.getList().get(i).getSend_no())) {
                    //找到最后一条有单号的记录
                    String temp_storage_no = notifyInfo.getList().get(i).getStorageNo();
                    String send_no = notifyInfo.getList().get(i).getSend_no();
                    if(StringUtils.isEmpty(temp_storage_no)){
                        return send_no;
                    }else {
                        // Strips the storage prefix from the send number. Example: send_no
                        // "A12-0005" with storage number "A12-" gives "0005". Every occurrence is
                        // removed, not just a leading one.
                        return send_no.replace(temp_storage_no, "");
                    }
                }
            }
        }
        // Null when the list is missing, empty or no item has a send number.
        return null;
    }

    public void refreshSendTypeText(){
        if(notifyInfo==null){
            return;
        }
        // Type 2 and 3 have fixed labels; every other type falls back to the SMS/WeChat labels.
        if (notifyInfo.getSend_type() == 2) {
            if(notifyInfo.getIs_sms()==1) {
                getMvpView().getSendModeView().setText("群呼失败转短信");
            }else{
                getMvpView().getSendModeView().setText("群呼+微信通知");
            }
        }else if(notifyInfo.getSend_type() == 3){
            getMvpView().getSendModeView().setText("短信+群呼+微信");
        } else {
            if ("1".equals(notifyInfo.getWx_first())) {
                getMvpView().getSendModeView().setText("优先微信通知");
            } else {
                getMvpView().getSendModeView().setText("短信+微信通知");
            }
        }
        // The merge hint and its enabled state are only updated for number type 0.
        if(notifyInfo.getNo_type()==0){
            if (userInfo.getMerge_switch() == 1) {
                //已开启重号发送合并
                getMvpView().getTextView6().setText("已开启重号发送合并");
                getMvpView().getTextView6().setTextSize(TypedValue.COMPLEX_UNIT_PX,getMvpView().getActivity().getResources().getDimension(R.dimen.sp_18));
                getMvpView().setEnabled(true);
            } else {
                getMvpView().getTextView6().setText("若选中只会保留重复的第一条");
                getMvpView().getTextView6().setTextSize(TypedValue.COMPLEX_UNIT_PX,getMvpView().getActivity().getResources().getDimension(R.dimen.sp_15));
                getMvpView().setEnabled(false);
            }
        }
        // The options list is indexed by no_type directly, so no_type must be a valid position in
        // it.
        getMvpView().getTextView2().setText((CharSequence) getMvpView().getOptions().get(notifyInfo.getNo_type()));
    }

    /**监听某条item发生改动*/
    public void refreshItem(int position, CustomerLiteapl item){
        //触发更新列表
        if(notifyInfo!=null&& notifyInfo.getList()!=null&& notifyInfo.getList().size()>position&&position>=0) {
            if (notifyInfo.getList().get(position).getRepeat() > 0) {
                //存在重复号码时刷新整个列表
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemChanged(position);
            }
            //更新数据
            saveNotifyAsync();
        }
    }

    /**
     * 从本地设置加载编号类型、起始编号和通知模板
     * */
    public void loadSettings() {
        SettingLitepal settings = LitePal.findFirst(SettingLitepal.class);
        // notifyInfo must already exist; nothing is loaded when no settings row exists.
        if(settings!=null) {
            notifyInfo.setNo_type(settings.getNoType());
            // The start number is rebuilt from the stored send number using the current number
            // type, so the type must be set first.
            notifyInfo.setNo_start(SerialNumber.formatSerial(notifyInfo.getNo_type(), 9, settings.getSendNo()));

            // Type 0 maps straight to the first option; other types go through getNoTypeCode to
            // find their option index.
            if (notifyInfo.getNo_type() == 0) {
                //0对应列表第一项
                getMvpView().getTextView3().setText((CharSequence) getMvpView().getOptions().get(0));
            } else {
                int noTypeCode = getNoTypeCode();
                getMvpView().getTextView3().setText((CharSequence) getMvpView().getOptions().get(noTypeCode));
            }
            getMvpView().getEditText().setText(notifyInfo.getNo_start());
            ((ListSendNotifyAdapter) adapter.d().a(0)).setSendNoMode(notifyInfo.getNo_type());

            // Template texts are only refreshed when at least one template string is stored.
            if (!StringUtils.isEmpty(settings.getSmsTemp()) || !StringUtils.isEmpty(settings.getCallTemp())) {
                Gson gson = CommonUtils.getLenientGson();
                HttpTemplateResult.Templet msg_temp = null;
                if (!StringUtils.isEmpty(settings.getSmsTemp())) {
                    msg_temp = gson.fromJson(settings.getSmsTemp(), HttpTemplateResult.Templet.class);
                }
                HttpTemplateResult.Templet call_temp = null;
                if (!StringUtils.isEmpty(settings.getCallTemp())) {
                    call_temp = gson.fromJson(settings.getCallTemp(), HttpTemplateResult.Templet.class);
                }
                //只设置过一种的，则两种通知内容都一样
                if (msg_temp == null && call_temp != null) {
                    msg_temp = HttpTemplateResult.Templet.copyTemplet(call_temp);
                } else if (call_temp == null && msg_temp != null) {
                    call_temp = HttpTemplateResult.Templet.copyTemplet(msg_temp);
                }
                // A template without a tid is not applied, even if it parsed.
                if (msg_temp != null && !StringUtils.isEmpty(msg_temp.getTid())) {
                    notifyInfo.setSms_id(msg_temp.getTid());
                    HttpSendNotifyResult.SendTemp sms_temp = new HttpSendNotifyResult.SendTemp();
                    sms_temp.setTitle(msg_temp.getTitle());
                    sms_temp.setContent(msg_temp.getContent());
                    sms_temp.setNum(msg_temp.getNum());
                    notifyInfo.setSms_temp(sms_temp);
                }
                if (call_temp != null && !StringUtils.isEmpty(call_temp.getTid())) {
                    notifyInfo.setCall_id(call_temp.getTid());
                    HttpSendNotifyResult.SendTemp call_temp1 = new HttpSendNotifyResult.SendTemp();
                    call_temp1.setTitle(call_temp.getTitle());
                    call_temp1.setContent(call_temp.getContent());
                    call_temp1.setNum(call_temp.getNum());
                    notifyInfo.setCall_temp(call_temp1);
                }
                refreshTemplateTexts();
            }
        }
    }

    /**
     * 设置是否微信优先
     * */
    public void setWxFirst(boolean wx_first) {
        if(notifyInfo!=null) {
            notifyInfo.setWx_first(wx_first ? "1" : "0");
        }
        // Saves even when notifyInfo is null, in which case the flag is not changed.
        saveNotifyAsync();
    }

    /**
     * 标记重复的电话号码，需要时弹框提示
     * */
    public void markAllMobiles(boolean merge, String msg, boolean state) {
        if(notifyInfo==null||notifyInfo.getList()==null||notifyInfo.getList().size()==0){
            return;
        }
        List<HttpSendNotifyResult.SendNotify> messages = HttpSendNotifyResult.SendNotify.updateListMark(notifyInfo.getList(), merge, msg);
        // Marks are always updated on the list; the dialog only appears when state is set and
        // marked entries come back.
        if(state){
            if(messages!=null&&messages.size()>0) {
                // Merge selects the merge hint, otherwise the plain repeat hint.
                if (merge) {
                    RepeatPhoneDialog dialog = new RepeatPhoneDialog(getMvpView().getActivity(), R.style.Loading_Dialog);
                    dialog.show();
                    dialog.showMergeHint(messages);
                } else {
                    RepeatPhoneDialog dialog = new RepeatPhoneDialog(getMvpView().getActivity(), R.style.Loading_Dialog);
                    dialog.show();
                    dialog.showRepeatHint(messages);
                }
            }
        }
    }

    public void applyStorageNo(String storageNo){
        refreshMobileList(storageNo,isManualLastFourOnly());
    }

    /**自动定位*/
    public void autoLocateIfNeeded(){
        UserInfoLitepal settings = LitePal.findFirst(UserInfoLitepal.class);
        // Only new records with the location template switch on locate automatically.
        if(isNewRecord() && settings.getLocatTemp_switch() == 1){
            // A code other than empty or "0" means a location was already resolved, so locating is
            // not repeated.
            if(!TextUtils.isEmpty(defaultCode) && !"0".equals(defaultCode)){
                //已经定位过一次了
                return;
            }
            // The privacy consent step runs before the location permission request.
            updatePrivacyConsent();
            requestLocationPermission();
        }
    }

    private void resetUi() {}

    public class MobileListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list is shown as empty instead of failing.
            return mobileList == null ? 0 : mobileList.size();
        }

        @Override
        public Object getItem(int position) {
            // No item or id is exposed, so clicks must look up mobileList by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // Rows are reused through the tag holder so views are only inflated for new rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(getMvpView().getActivity()).inflate(R.layout.adapter_listview_textview, null, false);
                holder = new ItemHolder();
                holder.textView = (TextView) convertView;
                int paddingLeft = holder.textView.getContext().getResources().getDimensionPixelSize(com.chad.library.R.dimen.dp_10);
                holder.textView.setPadding(paddingLeft, 0, 0, 0);
                holder.textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            AllMobileBean item = mobileList.get(position);
            holder.textView.setText(item.getMobile() + " " + item.getUserName());
            return convertView;
        }

        public class ItemHolder {
            public TextView textView;
        }
    }

}
