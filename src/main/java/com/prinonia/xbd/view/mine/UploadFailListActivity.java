/*
 * Lists the images of one upload type whose cloud upload failed, read from a local store for a
 * chosen time window, and lets the user select and re-queue them or export and post the app logs.
 * initCommon fixes uploadType. initView builds the list and runs the first load. initData
 * registers a listener with the upload manager that drops rows which later succeed and flags ids
 * that fail again; onDestroy removes that listener. The time filter lives in a popup built on
 * first use, and its choice only reaches the query through dateType when the user confirms. Log
 * upload sends the exported files one at a time over HTTP and reports the outcome on the UI
 * thread.
 */
package com.prinonia.xbd.view.mine;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.TimeList;
import com.prinonia.xbd.upload.bean.OssBean;
import com.prinonia.xbd.view.Dialog.TipDialog2;
import com.prinonia.xbd.view.adapters.DataTypeAdapter;
import com.prinonia.xbd.view.adapters.UploadFailListItemAdapter;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.litepal.ExpressImgLitePal;
import com.prinonia.xbd.view.widget.PositonIndicatorLayout;
import com.prinonia.xbd.view.widget.SpaceDecoration;
import com.prinonia.xbd.view.widget.SpacesItemDecoration;

import app.AppConstants;
import app.shared.core.log.LogExporter;
import app.shared.core.log.export.LogExportCallback;
import app.upload.UploadManager;
import app.upload.base.UploadListener;
import app.util.DateFormatter;
import app.util.ScreenUtils;
import app.util.SpHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

public class UploadFailListActivity extends BaseActivity {

    /**
     * Result of the log upload chain in uploadFiles: success is false only when the chain ended at
     * index 0 with nothing sent, and result is true only when every file was accepted.
     */
    public interface UploadCallback<T> {
        void onResult(boolean success, T result);
    }

    @BindView(R.id.tv_filter_all_show)
    public TextView tv_filter_all_show;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    @BindView(R.id.iv_check)
    public ImageView iv_check;
    @BindView(R.id.tv_cancel)
    public TextView tv_cancel;
    @BindView(R.id.tv_total)
    public TextView tv_total;
    @BindView(R.id.ll_bottom)
    public LinearLayout ll_bottom;
    @BindView(R.id.pil_tip_type)
    public PositonIndicatorLayout pil_tip_type;
    @BindView(R.id.tv_type_instock)
    public TextView tv_type_instock;
    @BindView(R.id.tv_type_outstock)
    public TextView tv_type_outstock;

    private DataTypeAdapter dataTypeAdapter;

    /**
     * Options for the filter popup. The checked entry is the pending choice, and after each load
     * the first checked entry's name becomes the filter label.
     */
    private ArrayList<TimeList> timeList;
    /**
     * Window code read by loadExpressImgs. It stays 5 until a filter is confirmed, and 5 falls
     * into the default seven-day branch there.
     */
    private int dateType = 5;
    private UploadFailListItemAdapter adapter;
    /**
     * Current rows, replaced as a whole on every load; the upload listener edits this same list in
     * place and hands it back to the adapter.
     */
    private List<ExpressImgLitePal> expressImgs;
    /**
     * Ids that failed again while this screen is open, passed to the adapter through
     * setReuploadIds. The list is cleared on every load and pruned when an item succeeds or is
     * re-queued.
     */
    private List<String> selectedUniqueIds;
    /**
     * Built on the first showFilterWindow and reused. It is set to null only when a touch outside
     * dismisses it, so the next open builds a fresh popup and adapter over the same timeList.
     */
    private PopupWindow filterPopup;
    /**
     * Taken from the "upload_type" extra, defaulting to 10. It drives the query and the adapter,
     * and the listener ignores events of any other type.
     */
    private int uploadType;

    @Override
    public void initCommon() {
        uploadType = getIntent().getIntExtra("upload_type", 10);
        // initView reads uploadType when it builds the adapter and runs the first query, so this
        // value has to be set before initView runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pil_tip_type.setSelectIndex(uploadType);
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window. This is how the screen is dimmed behind the
     * filter popup: 0.5 while it shows, 1 again on dismiss.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha; //您要达到的透明度;
        getWindow().setAttributes(params);
    }

    @Override
    public void initData() {
        // Paired with removeCallback in onDestroy. The listener is an inner object that holds this
        // activity, so it must not stay registered after the screen is gone.
        UploadManager.getInstance().addCallback(uploadListener);

    }

    /**
     * Receives results for every upload the manager runs. Each handler first discards events that
     * have no bean, belong to another upload type, or carry no unique id.
     */
    public UploadListener uploadListener = new UploadListener() {
        @Override
        public void onSuccess(String objectKey, OssBean ossBean) {
            if (ossBean == null) {
                return;
            }

            if (ossBean.getUpload_type() != uploadType) {
                return;
            }
            if (TextUtils.isEmpty(ossBean.getUniqueId())) {
                return;
            }

            if (expressImgs == null) {
                return;
            }

            final String uniqueId = ossBean.getUniqueId();
            // The id is unflagged at once. The row removal is posted to the decor view so that it
            // runs on the UI thread together with the adapter refresh.
            if (selectedUniqueIds.contains(uniqueId)) {
                selectedUniqueIds.remove(uniqueId);
            }
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    // Removes every row carrying this id, duplicates included, then gives the same
                    // list object back to the adapter.
                    Iterator iterator = expressImgs.iterator();
                    while (iterator.hasNext()) {
                        ExpressImgLitePal expressImgLitePal = (ExpressImgLitePal) iterator.next();
                        if (uniqueId.equals(expressImgLitePal.getUniqueId())) {
                            iterator.remove();
                        }
                    }
                    adapter.setNewData(expressImgs);
                }
            });
        }


        @Override
        public void onFailure(int errorType, String objectKey, OssBean ossBean) {
            if (ossBean == null) {
                return;
            }
            if (ossBean.getUpload_type() != uploadType) {
                return;
            }
            if (TextUtils.isEmpty(ossBean.getUniqueId())) {
                return;
            }

            final String uniqueId = ossBean.getUniqueId();
            // An id that is already flagged is ignored, so a repeated failure does not add it
            // twice.
            if (selectedUniqueIds.contains(uniqueId)) {
                return;
            }

            // After one second on the UI thread, the id is flagged, the adapter receives the
            // updated id list, and the unchanged rows are redrawn against it.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectedUniqueIds.add(uniqueId);
                    adapter.setReuploadIds(selectedUniqueIds);
                    adapter.setNewData(expressImgs);
                }
            }, 1000);
        }

        // A cancellation leaves the list and the flags as they are.
        @Override
        public void onCancel(OssBean ossBean) {

        }
    };

    @Override
    public void initView() {
        // Created before loadExpressImgs and the listener use it; onSuccess reads it without a
        // null check.
        selectedUniqueIds = new ArrayList<>();
        // timeList has to be filled before loadExpressImgs, which scans it for the label text.
        initTimeList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvDataList.setLayoutManager(layoutManager);
        adapter = new UploadFailListItemAdapter(this, uploadType);
        rvDataList.setAdapter(adapter);
        rvDataList.addItemDecoration(new SpacesItemDecoration(ScreenUtils.dp2px(this, 6.0F)));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores clicks that report no valid adapter position.
                if (position < 0) {
                    return;
                }
                ExpressImgLitePal itemData = UploadFailListActivity.this.adapter.getItem(position);
                if (itemData == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.ll_check:
                        itemData.setCheck(!itemData.isCheck());
                        UploadFailListActivity.this.adapter.notifyItemChanged(position);
                        // Counts all rows instead of keeping a running total. Example: 2 of 3
                        // checked shows "已选(2)" with the select-all icon off; 3 of 3 turns the
                        // icon on; 0 restores "全选" and hides the cancel button.
                        int checks = 0;
                        List<ExpressImgLitePal> data = UploadFailListActivity.this.adapter.getData();
                        for (ExpressImgLitePal expressImg : data) {
                            if (expressImg.isCheck()) {
                                checks++;
                            }
                        }
                        if (checks == 0) {
                            iv_check.setSelected(false);
                            tv_total.setText("全选");
                            tv_cancel.setVisibility(View.GONE);
                        } else {
                            tv_cancel.setVisibility(View.VISIBLE);
                            if (checks == data.size()) {
                                iv_check.setSelected(true);
                            } else {
                                iv_check.setSelected(false);
                            }
                            tv_total.setText("已选(" + checks + ")");
                        }

                        break;
                    case R.id.tv_upload_status:
                        // The action depends on the button's current label, so only the two retry
                        // texts do anything; any other status text is left alone.
                        TextView tvUploadStatus = (TextView) view;
                        String statusDesc = tvUploadStatus.getText().toString();
                        switch (statusDesc) {
                            case "重新上传":
                            case "手动上传":
                                // Saves the started state for this user and id, sets status 1 in
                                // memory, and unflags the id so the row redraws with the new
                                // status.
                                ExpressImgLitePal.updateStartUploadStatus(getCurrentUid(), itemData.getUniqueId(), uploadType);
                                itemData.setUpload_status(1);
                                selectedUniqueIds.remove(itemData.getUniqueId());
                                UploadFailListActivity.this.adapter.notifyItemChanged(position);
                                break;
                        }
                        break;
                }
            }
        });
        // First load, using the default seven-day window set by initTimeList.
        loadExpressImgs(uploadType);

        //显示提示框
        SpHelper spHelper = SpHelper.getInstance(AppConstants.SP_FILE_NAME, Context.MODE_PRIVATE);
        // The tip appears on every visit until the user confirms it once; confirming saves the
        // flag in shared preferences.
        if (!spHelper.getBoolean("SP_KEY_AT_UPLOAD_SHOW_DIALOG")) {
            String content = "因网络环境不好等原因，导致的拍摄的图片上传云端失败，请确保手机为4G及以上网络或Wi-Fi环境下，您可手动同步云端。";
            new TipDialog2(this, "温馨提示", content, "我知道了").showDialog(new TipDialog2.ConfirmListener() {
                @Override
                public void onConfirm() {
                    SpHelper spHelper = SpHelper.getInstance(AppConstants.SP_FILE_NAME, Context.MODE_PRIVATE);
                    spHelper.putBoolean("SP_KEY_AT_UPLOAD_SHOW_DIALOG", true);
                }
            });
        }
    }

    /**
     * Tests a touch's raw coordinates against the popup view's on-screen rectangle. A touch
     * outside dismisses the popup, drops the reference and returns false; a touch inside returns
     * true, and the touch listener passes that back as consumed.
     */
    private boolean isOutsideView(View popupView, MotionEvent event) {
        // 获取PopupWindow的位置和尺寸
        int[] location = new int[2];
        popupView.getLocationOnScreen(location);
        int popupX = location[0];
        int popupY = location[1];
        int popupWidth = popupView.getWidth();
        int popupHeight = popupView.getHeight();

        // 检查触摸事件是否发生在PopupWindow之外
        if (event.getRawX() < popupX || event.getRawX() > popupX + popupWidth || event.getRawY() < popupY || event.getRawY() > popupY + popupHeight) {
            // 触摸事件在PopupWindow之外，关闭它
            if (filterPopup != null && filterPopup.isShowing()) {
                filterPopup.dismiss();
                filterPopup = null;
            }
            return false;
        }
        return true;
    }

    /**
     * Refills the four options in grid order: a week (code 5, checked), today (1), yesterday (2)
     * and a month (6). It also resets dateType to 5. These codes must match the switch in
     * loadExpressImgs.
     */
    private void initTimeList() {
        if (timeList == null) {
            timeList = new ArrayList<>();
        } else {
            timeList.clear();
        }
        TimeList timeList1 = new TimeList();
        timeList1.setCheck(true);
        timeList1.setName("一周内");
        timeList1.setDate_type(5);
        timeList.add(timeList1);
        TimeList timeList2 = new TimeList();
        timeList2.setCheck(false);
        timeList2.setName("今天");
        timeList2.setDate_type(1);
        timeList.add(timeList2);
        TimeList timeList4 = new TimeList();
        timeList4.setCheck(false);
        timeList4.setName("昨天");
        timeList4.setDate_type(2);
        timeList.add(timeList4);
        TimeList timeList3 = new TimeList();
        timeList3.setCheck(false);
        timeList3.setName("一月内");
        timeList3.setDate_type(6);
        timeList.add(timeList3);
        dateType = 5;
    }

    /**
     * Only moves the check mark. dateType and the list stay the same until the user confirms.
     */
    private void onTimeItemSelected(BaseQuickAdapter adapter1, View view, int position) {
        for (TimeList timeList : timeList) {
            timeList.setCheck(false);
        }
        timeList.get(position).setCheck(true);
        dataTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Checks the first option and sets dateType to 5, but it neither reloads the list nor closes
     * the popup.
     */
    private void resetTimeFilter(View view) {
        for (int i = 0; i < timeList.size(); i++) {
            TimeList timeList1 = timeList.get(i);
            if (i == 0) {
                timeList1.setCheck(true);
            } else {
                timeList1.setCheck(false);
            }
        }
        dateType = 5;
        dataTypeAdapter.notifyDataSetChanged();
    }

    private void confirmTimeFilter(View view) {
        // Starts at 0, so if no option is checked, loadExpressImgs falls into its seven-day
        // default.
        int selectFileType = 0;
        for (int i = 0; i < timeList.size(); i++) {
            TimeList timeList1 = timeList.get(i);
            if (timeList1.isCheck()) {
                selectFileType = timeList1.getDate_type();
                break;
            }
        }
        dateType = selectFileType;
        // Dismissing first also restores the window alpha through the dismiss listener; the reload
        // follows.
        filterPopup.dismiss();

        loadExpressImgs(uploadType);
    }

    /**
     * The parameter shadows the field of the same name; every caller here passes the field.
     */
    private void loadExpressImgs(int uploadType) {
        // Flags belong to the previous rows, so they are cleared before new rows are loaded.
        if (selectedUniqueIds != null) {
            selectedUniqueIds.clear();
        }
        // 获取当前时间
        long currentTime = System.currentTimeMillis();

        long startGmt8Time;
        boolean containsEndTime = false;
        // Maps the window code to a start time: 1 is the start of today in GMT+8, 2 is the start
        // of yesterday, 6 is thirty days back, and any other code is seven days back. Only the
        // yesterday branch sets containsEndTime for the query.
        switch (dateType) {
            case 1:
                startGmt8Time = DateFormatter.startOfDayGmt8(currentTime);
                break;
            case 2:
                startGmt8Time = DateFormatter.startOfYesterdayGmt8(currentTime);
                containsEndTime = true;
                break;
            case 6:
                startGmt8Time = DateFormatter.startOfDayThirtyDaysAgo(Long.valueOf(currentTime)).longValue();
                break;
            default:
                startGmt8Time = DateFormatter.sevenDaysBefore(Long.valueOf(currentTime)).longValue();
                break;
        }
        expressImgs = ExpressImgLitePal.getExpressImgBeans(BaseActivity.getCurrentUid(), uploadType, startGmt8Time, containsEndTime);
        adapter.setNewData(expressImgs);
        // A null or empty result hides the bottom bar. Otherwise the bar is reset to its
        // unselected "全选" state.
        if (expressImgs == null || expressImgs.size() == 0) {
            ll_bottom.setVisibility(View.GONE);
        } else {
            ll_bottom.setVisibility(View.VISIBLE);
            tv_total.setText("全选");
            tv_cancel.setVisibility(View.GONE);
            iv_check.setSelected(false);
        }
        // The label shows the first checked option, which is the one the query just used.
        for (int i = 0; i < timeList.size(); i++) {
            TimeList timeList1 = timeList.get(i);
            if (timeList1.isCheck()) {
                tv_filter_all_show.setText(timeList1.getName());
                break;
            }
        }
    }

    /**
     * Sends filePaths starting at index, one at a time, starting each only after the previous
     * response succeeds. Past the end it reports (index != 0, true). Example: two accepted files
     * end at index 2 with (true, true), while an empty list ends at 0 with (false, true). A
     * network error or a non-2xx response stops the chain with (true, false). The callbacks run on
     * an OkHttp thread.
     */
    private void uploadFiles(@NonNull final List<String> filePaths, final int index, final UploadCallback<Boolean> callback) {
        if (filePaths.size() <= index) {
            if (callback != null) {
                callback.onResult(index != 0, true);
            }
            return;
        }

        final String filePath = filePaths.get(index);
        postLogFile(new File(filePath), new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (callback != null) {
                    callback.onResult(true, false);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Closing the body first frees the connection; the status code stays readable
                // after close.
                response.close();
                if (response.isSuccessful()) {
                    // 上传成功后继续上传下一个文件
                    uploadFiles(filePaths, index + 1, callback);
                    LogExporter.onLogUploaded(filePath);
                } else {
                    if (callback != null) {
                        callback.onResult(true, false);
                    }
                }

            }
        });
    }

    public void uploadLogs(final List<String> filePaths, final UploadCallback<Boolean> callback) {
        // A null list returns without calling the callback.
        if (filePaths == null) {
            return;
        }
        uploadFiles(filePaths, 0, callback);

    }

    /**
     * Sets the check flag on every current row, redraws them all, and syncs the bar. Selecting all
     * shows the row count, for example "已选(4)" for four rows.
     */
    public void checkAll(boolean selectAll) {
        if (expressImgs == null || expressImgs.size() == 0) {
            return;
        }
        for (ExpressImgLitePal expressImg : expressImgs) {
            if (selectAll) {
                expressImg.setCheck(true);
            } else {
                expressImg.setCheck(false);
            }
        }
        adapter.notifyDataSetChanged();
        if (selectAll) {
            iv_check.setSelected(true);
            tv_cancel.setVisibility(View.VISIBLE);
            tv_total.setText("已选(" + expressImgs.size() + ")");
        } else {
            tv_total.setText("全选");
            tv_cancel.setVisibility(View.GONE);
            iv_check.setSelected(false);
        }
    }

    @Override
    public void initEvents() {

    }

    @OnClick({R.id.ll_back, R.id.rl_filter, R.id.tv_cancel, R.id.iv_check, R.id.ll_filter, R.id.tv_total, R.id.tv_log, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_check:
            case R.id.tv_total:
                // The icon's current state decides the toggle, so the text and the icon act as one
                // select-all switch.
                checkAll(!iv_check.isSelected());
                break;
            case R.id.ll_filter:
            case R.id.rl_filter:
                showFilterWindow(view);
                break;
            case R.id.tv_cancel:
                checkAll(false);
                break;
            case R.id.btn_submit:
                // Counts the adapter's rows; with none checked, it only shows a toast.
                List<ExpressImgLitePal> data = adapter.getData();
                int check = 0;
                for (ExpressImgLitePal expressImg : data) {
                    if (expressImg.isCheck()) {
                        check++;
                    }
                }
                if (check == 0) {
                    showToast("请先选择失败图片");
                    return;
                }
                String currentUid = BaseActivity.getCurrentUid();
                // Each checked row is saved as started, set to status 1 and unflagged. The check
                // flags stay set, so a second tap re-queues the same rows.
                for (ExpressImgLitePal expressImg : data) {
                    if (expressImg.isCheck()) {
                        ExpressImgLitePal.updateStartUploadStatus(currentUid, expressImg.getUniqueId(), uploadType);
                        expressImg.setUpload_status(1);
                        selectedUniqueIds.remove(expressImg.getUniqueId());
                    }
                }
                adapter.notifyDataSetChanged();

                break;
            case R.id.tv_log:
                // The loading view stays up until the export fails or the upload chain reports
                // back.
                showLoading("加载中...", false, false);
                LogExporter.exportLogs(new LogExportCallback() {
                    @Override
                    public void onExported(boolean success, List<String> filePaths) {
                        // A failed export or a null list hides the loading view here; otherwise
                        // showResult hides it once the uploads finish.
                        if (success && filePaths != null) {
                            uploadLogs(filePaths, new UploadCallback<Boolean>() {
                                @Override
                                public void onResult(final boolean success, final Boolean isUpload) {
                                    postResult(success, isUpload);
                                }
                            });
                        } else {
                            hideLoading();
                        }
                    }

                    // Upload results arrive on an OkHttp thread, so the toast and loading work is
                    // moved to the UI thread.
                    private void postResult(boolean success, Boolean isUpload) {
                        runOnUiThread(() -> showResult(success, isUpload));
                    }

                    // success is false only when there was nothing to send, which shows "暂无日志";
                    // otherwise the toast reflects whether every file was accepted.
                    private void showResult(boolean success, Boolean isUpload) {
                        hideLoading();
                        if (success) {
                            showToast(isUpload ? "上传成功" : "上传失败");
                        } else {
                            showToast("暂无日志");
                        }
                    }

                    @Override
                    public String buildFileName(String originalName) {
                        // Turns spaces into underscores, drops hyphens and colons, and inserts the
                        // user id before ".zip". Example: "a b-c:d.zip" with uid "u1" becomes
                        // "a_bcdu1.zip".
                        return originalName.replace(" ", "_").replace("-", "").replace(":", "").replace(".zip", getCurrentUid() + ".zip");
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the manager would keep calling into a destroyed screen.
        UploadManager.getInstance().removeCallback(uploadListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_upload_fail;
    }

    public void postLogFile(File log, Callback callback) {
        // Builds a new client for each file and posts a multipart form with a "file" part and a
        // "type" field. The call is queued asynchronously, and the callback receives the outcome.
        OkHttpClient okHttpManager = new OkHttpClient();
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), log);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", log.getName(), fileBody)
                .addFormDataPart("type", "2")
                .build();

        Call call = okHttpManager.newCall(new Request.Builder().url(com.prinonia.xbd.view.ui.post.bean.Constant.UPLOAD_LOG).post(body).build());
        call.enqueue(callback);
    }

    public void showFilterWindow(View v) {
        // The decoration is created on every call but is only added when the popup is built.
        int itemSpace = ScreenUtils.dp2px(this, 5.0F);
        SpaceDecoration spaceDecoration = new SpaceDecoration(itemSpace);
        if (filterPopup == null) {
            // Built only once; four filter sections of the shared layout are hidden so that only
            // the time grid and its buttons remain.
            final View popupView = View.inflate(this, R.layout.filter_long_search_list3, null);
            RecyclerView rv_data_time = popupView.findViewById(R.id.rv_data_time);
            popupView.findViewById(R.id.ll_filter_status).setVisibility(View.GONE);
            popupView.findViewById(R.id.ll_filter_express).setVisibility(View.GONE);
            popupView.findViewById(R.id.ll_account).setVisibility(View.GONE);
            popupView.findViewById(R.id.ll_filter_miandan).setVisibility(View.GONE);
            rv_data_time.setLayoutManager(new GridLayoutManager(UploadFailListActivity.this, 3));
            rv_data_time.addItemDecoration(spaceDecoration);
            dataTypeAdapter = new DataTypeAdapter(timeList);
            rv_data_time.setAdapter(dataTypeAdapter);
            // Option taps only move the check mark; cancel resets the choice and confirm applies
            // it.
            dataTypeAdapter.setOnItemClickListener((adapter, view, position) -> onTimeItemSelected(adapter, view, position));
            TextView tv_send_cancel = popupView.findViewById(R.id.tv_send_cancel);
            TextView tv_send_confirm = popupView.findViewById(R.id.tv_send_confirm);
            tv_send_cancel.setOnClickListener(view -> resetTimeFilter(view));
            tv_send_confirm.setOnClickListener(view -> confirmTimeFilter(view));
            int width = ScreenUtils.getScreenWidth(UploadFailListActivity.this);
            // Three quarters of the screen width, using integer math: 1080 / 4 = 270, times 3 =
            // 810. The popup is focusable, so it takes touches and the back key.
            filterPopup = new PopupWindow(popupView, width / 4 * 3, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // 设置进入和退出动画
            filterPopup.setAnimationStyle(R.style.AnimationRightFade);
            // 设置点击外部可关闭PopupWindow
            ColorDrawable dw = new ColorDrawable(0x00000000);
            filterPopup.setBackgroundDrawable(dw);

            // 设置触摸监听器来处理弹出窗口外的触摸事件
            popupView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (isOutsideView(popupView, event)) {
                        return true;
                    }
                    return false;
                }
            });
            // Restores full window opacity however the popup is closed.
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                // PopupWindow消失时恢复窗口透明度
                @Override
                public void onDismiss() {
                    setWindowAlpha(1);
                }
            });
        }
        // Opens against the right edge and then dims the window behind it.
        filterPopup.showAtLocation(v, Gravity.RIGHT, 0, 0);
        // 弹出时调暗背景
        setWindowAlpha(0.5f);
    }

}
