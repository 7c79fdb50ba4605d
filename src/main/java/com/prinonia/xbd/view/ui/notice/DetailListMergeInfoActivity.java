/*
 * Shows the per-recipient send details of one merged SMS record and lets the user call a recipient
 * or copy a ticket number. initCommon creates sendRecordResult with an empty list,
 * initRecyclerView hands that same list object to the adapter, and every onResume posts
 * record/mergeDetails with the send_id, mobile and send_type extras. The response reaches
 * showResult, which passes it through refreshDetailList to setDetailList. setDetailList refills
 * the shared list in place, so notifyDataSetChanged alone redraws the rows. Row clicks route by
 * view id to dialMobile (after the CALL_PHONE permission) or to copyTicketNo, and both read the
 * row from that same list.
 */
package com.prinonia.xbd.view.ui.notice;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.RecordDetailsListAdapter2;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpSendRecordResult;
import com.prinonia.xbd.view.widget.SpacesItemDecoration;

import app.dialog.ConfirmPhoneDialog;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.gson.PermissionCallbacks;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Description:
 * 合并发短信记录详情列表
 */
public class DetailListMergeInfoActivity extends BaseActivity {
    /**
     * Filled by the view binding class and set back to null by its unbind.
     */
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Its list is the adapter's item list, so refreshes change the contents of that list; giving
     * it a new list object with setList would leave the adapter drawing the old one.
     */
    private HttpSendRecordResult sendRecordResult;

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_record_merge_detail;
    }

    @Override
    public void initView() {
        super.initView();
        initRecyclerView();
        findViewById(R.id.include_header_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reads the mobile of row pos. It returns quietly when there is no list or pos is past the end
     * (pos 3 in a 3-row list), toasts when the value is not a mobile number, and otherwise asks
     * for confirmation before calling.
     */
    private void dialMobile(int pos) {
        if (sendRecordResult == null || sendRecordResult.getList() == null)
            return;
        if (sendRecordResult.getList().size() <= pos)
            return;

        String phoneNumber = sendRecordResult.getList().get(pos).getMobile();
        if (!PhoneUtils.isMobileNumber(phoneNumber)) {
            showToast("请选择联系方式是手机号码进行联系");
            return;
        }

        ConfirmPhoneDialog dialog = new ConfirmPhoneDialog(this, R.style.Loading_Dialog);
        dialog.setPhone(phoneNumber + "");
        dialog.setListener(new ConfirmPhoneDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                Intent callIntent = new Intent();
                callIntent.setAction(Intent.ACTION_CALL);
                // ACTION_CALL places the call without stopping at the dialer, so it depends on the
                // CALL_PHONE permission requested in onItemClick.
                callIntent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(callIntent);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Copies the ticket number of row pos to the clipboard as plain text with an empty label, then
     * toasts; an empty ticket number copies nothing and shows nothing.
     */
    private void copyTicketNo(int pos) {
        if (sendRecordResult == null || sendRecordResult.getList() == null)
            return;
        if (sendRecordResult.getList().size() < pos)
            return;

        if (!StringUtils.isEmpty(sendRecordResult.getList().get(pos).getTicket_no())) {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("", sendRecordResult.getList().get(pos).getTicket_no());
            cm.setPrimaryClip(mClipData);
            showToast("复制单号成功");
        }
    }

    /**
     * Needs sendRecordResult already built by initCommon, since setItems dereferences it.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvDataList.setLayoutManager(layoutManager);
        multiTypeAdapter = new MultiTypeAdapter();
        RecordDetailsListAdapter2 detailsListAdapter = new RecordDetailsListAdapter2(true);
        multiTypeAdapter.register(HttpSendRecordResult.SendDetail.class, detailsListAdapter);
        // The adapter keeps this list object, which is why setDetailList edits it in place instead
        // of calling setItems again.
        multiTypeAdapter.setItems(sendRecordResult.getList());
        rvDataList.setAdapter(multiTypeAdapter);
        // Gap of 1 dp between rows, converted to pixels and truncated to int.
        int dividingLine = (int) getResources().getDimension(R.dimen.dp_1);
        rvDataList.addItemDecoration(new SpacesItemDecoration(dividingLine));
        detailsListAdapter.setOnItemClickListener(new RecordDetailsListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Negative positions are ignored before either action reads the list.
                if (position < 0)
                    return;
                switch (view.getId()) {
                    case R.id.ll_callPhone:
                        // 申请拨打电话权限，通过后拨号
                        CommonUtils.requestPermissions(DetailListMergeInfoActivity.this, new String[]{"android.permission.CALL_PHONE"}, new PermissionCallback2() {
                            @Override
                            public void onGranted() {
                                dialMobile(position);
                            }

                            @Override
                            public void onDenied(List permissions, String message, boolean flag) {
                                // On denial nothing is dialed; handling passes to
                                // PermissionCallbacks.onDenied together with this callback.
                                PermissionCallbacks.onDenied(this, permissions, message, flag);
                            }
                        });
                        break;
                    case R.id.tv_ticketNo:
                        copyTicketNo(position);
                        break;
                }
            }
        });
    }

    /**
     * 刷新列表
     */
    private void setDetailList(List<HttpSendRecordResult.SendDetail> detailList) {
        // A null list leaves the rows already shown; a non-null one, even an empty one, replaces
        // the whole contents of the shared list.
        if (detailList != null) {
            sendRecordResult.getList().clear();
            sendRecordResult.getList().addAll(detailList);
            multiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the foreground, for example on return from a
        // call started here.
        loadMergeDetails();
    }

    @Override
    public void initCommon() {
        super.initCommon();
        // The empty mutable list created here is the one object the adapter and setDetailList
        // share.
        sendRecordResult = new HttpSendRecordResult();
        sendRecordResult.setList(new ArrayList<>());
    }

    public void loadMergeDetails() {
        // Cancels any earlier request with the same tag, so an older, slower response cannot
        // overwrite the newer one.
        HttpRequest.cancelByTag("record/mergeDetails");
        showLoading("", false, false);

        HttpSubscriber<HttpSendRecordResult> mergeDetailsSubscriber = new HttpSubscriber<HttpSendRecordResult>(this) {

            @Override
            public void onSuccessView() {
                // Skips hiding the loading view once the activity is finishing.
                if (!isFinishing()) {
                    DetailListMergeInfoActivity.this.hideLoading();
                }
            }

            @Override
            public HttpSendRecordResult parseData(String data) {
                // An empty body gives null; otherwise lenient Gson parses it into
                // HttpSendRecordResult.
                if (!StringUtils.isEmpty(data)) {
                    return CommonUtils.getLenientGson().fromJson(data, HttpSendRecordResult.class);
                } else {
                    return null;
                }
            }

            @Override
            public void showError(int httpcode, String msg) {
                DetailListMergeInfoActivity.this.hideLoading();
                if (StringUtils.isEmpty(msg)) {
                    DetailListMergeInfoActivity.this.showToast("");
                } else {
                    DetailListMergeInfoActivity.this.showToast(msg);
                }
            }

            @Override
            public void showResult(HttpResult<HttpSendRecordResult> httpResult) {
                DetailListMergeInfoActivity.this.hideLoading();
                // Success with a non-empty list replaces the rows. Success with an empty or
                // missing list, and any failure, pass null to refreshDetailList, which keeps the
                // rows already shown. A failure toasts the server message, or an empty string when
                // there is none.
                if (httpResult != null && httpResult.isSuccessfully()) {
                    if (httpResult.getData() != null) {
                        List<HttpSendRecordResult.SendDetail> detailList = httpResult.getData().getList();
                        if (detailList != null && detailList.size() != 0) {
                            refreshDetailList(DetailListMergeInfoActivity.this, detailList);
                        } else {
                            refreshDetailList(DetailListMergeInfoActivity.this, null);
                            DetailListMergeInfoActivity.this.showToast("");
                        }
                    } else {
                        refreshDetailList(DetailListMergeInfoActivity.this, null);
                    }
                } else {
                    String msg = "";
                    if (httpResult != null && !StringUtils.isEmpty(httpResult.getMessage())) {
                        msg = httpResult.getMessage();
                    }
                    DetailListMergeInfoActivity.this.showToast(msg);
                    refreshDetailList(DetailListMergeInfoActivity.this, null);
                }
            }
        };

        Map<String, Object> map = new HashMap<>();
        // Parameters come from the launching intent, and a missing send_type defaults to 0. The
        // same map is stored on the subscriber and sent as the POST parameters.
        map.put("send_id", getIntent().getStringExtra("send_id"));
        map.put("mobile", getIntent().getStringExtra("mobile"));
        map.put("send_type", getIntent().getIntExtra("send_type", 0));
        mergeDetailsSubscriber.setParams(map);

        // The tag matches the one cancelled at the start of this method.
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://service.example/newapi/mobile/")
                .setTag("record/mergeDetails")
                .addParams(map)
                .setPost()
                .setPath("record/mergeDetails")
                .setLifecycle(this)
                .build();
        request.execute(mergeDetailsSubscriber);
    }

    /**
     * These static forwarders only call the private instance methods and need a live activity.
     */
    public static void refreshDetailList(DetailListMergeInfoActivity activity, List<HttpSendRecordResult.SendDetail> sendDetailList) {
        activity.setDetailList(sendDetailList);
    }

    public static void dialMobileAt(DetailListMergeInfoActivity activity, int pos) {
        activity.dialMobile(pos);
    }

    public static void copyTicketNoAt(DetailListMergeInfoActivity activity, int pos) {
        activity.copyTicketNo(pos);
    }
}
