/*
 * Runs a pick-up scan screen that lists the parcels in stock for a mobile number and marks them
 * with receive_state 3, one at a time by scanning or in bulk from checked rows. A scanned code
 * goes through onScanResult into the input box. The box's completion listener finds the row with
 * that ticket number and calls markPulled. On server success, checkAndUploadTicket looks for a
 * saved ticket photo, uploadTicketFile fetches upload settings for it, and uploadFileToOss posts
 * the photo and updates the row. pendingRid carries the row id from the mark step into the
 * settings request, and initViews must run first because it creates the adapter the other methods
 * read.
 */
package app.post.pull;

import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.adapters.ListPickUpScanAdapter;
import com.prinonia.xbd.view.ui.notice.bean.HttpTakeResult;
import com.prinonia.xbd.view.ui.post.bean.HttpOSSResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.widget.CompleteEditText;

import app.dialog.ImageViewDialog;
import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.net.callback.ProgressSubscriber;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.util.AppUtils;
import app.view.EditHandlerView;
import app.main.core.ui.base.mvp.BaseView;
import app.log.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view supplies the list, labels, input box, handler, sound helper and activity that the
 * methods reach through getView(); each request method first cancels any earlier request under its
 * own tag.
 */
public class PickUpScanPresenter extends BasePresenter<EditHandlerView, BaseView> {

    /**
     * Created in initViews; toggleSelectAll, markSelectedPulled and the request callbacks
     * dereference it, so they need initViews to have run.
     */
    private ListPickUpScanAdapter adapter;
    /**
     * Built on the first image tap and then reused for later previews.
     */
    private ImageViewDialog previewDialog;
    /**
     * Row id waiting for its ticket photo upload: set by checkAndUploadTicket, cleared by
     * uploadTicketFile once copied into the request, restored before the retry prompt and cleared
     * again if the prompt is cancelled.
     */
    private String pendingRid;

    public PickUpScanPresenter(EditHandlerView view, BaseView baseView) {
        super(view, baseView);
    }

    /**
     * Called only after the mark request succeeds, so a photo is sent only for a row the server
     * has already marked.
     */
    private void checkAndUploadTicket(String rid) {
        pendingRid = rid;
        String storagePath = getView().getActivity()
                .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath();

        // The name is fixed, giving scan_ticket_2.jpg in the app's external pictures folder, so
        // each scan looks for the same file. An empty file counts as missing.
        File destFile = new File(storagePath + "/scan_ticket_" + 2 + ".jpg");
        if (destFile.exists() && destFile.isFile() && destFile.length() > 0) {
            // pendingRid was set just above, which is what lets uploadTicketFile pass its guard.
            uploadTicketFile(destFile);
        } else {
            Logger.info("面单不存在，请重新上传:" + pendingRid);
            getView().showToast("面单不存在，请重新上传");
            getView().getHandler().sendEmptyMessage(7);
        }
    }

    /**
     * Handles taps on a row's check box, which toggles the row and recounts the 全选 label, and on its
     * image link, which opens the preview.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter field rather than the adapter parameter, which shadows it inside
        // this method.
        HttpTakeResult.TakeList item = this.adapter.getItem(position);
        switch (view.getId()) {
            case R.id.iv_check:// 勾选框
                item.setChecked(!item.isChecked());
                this.adapter.notifyItemChanged(position);
                List<HttpTakeResult.TakeList> mAllTakeOutData = this.adapter.getData();
                int checkNum = 0;
                for (HttpTakeResult.TakeList takeOutBean : mAllTakeOutData) {
                    if (takeOutBean.isChecked()) {
                        checkNum++;
                    }
                }
                // With n of all rows checked, the 全选 label reads "全选(n)" when all are checked, "全选"
                // when none are and "已选(n)" otherwise; 2 of 3 gives "已选(2)". An empty list passes
                // the first test and shows "全选(0)".
                if (checkNum == mAllTakeOutData.size()) {
                    getView().getAllSelectText().setText("全选(" + checkNum + ")");
                } else if (checkNum == 0) {
                    getView().getAllSelectText().setText("全选");
                } else {
                    getView().getAllSelectText().setText("已选(" + checkNum + ")");
                }
                break;
            case R.id.tv_look_image:
                String imageUrl = item.getUrl();
                // Rows without an image URL do nothing on tap.
                if (StringUtils.isEmpty(imageUrl)) return;
                if (previewDialog == null) previewDialog = new ImageViewDialog(getView().getActivity());
                // Skips show() when the dialog is already open, so a second tap only swaps the
                // image.
                if (!previewDialog.isShowing()) previewDialog.show();
                previewDialog.showImageUrl(imageUrl);
                break;
        }
    }

    /**
     * Marks one scanned row with the same receive_state, reason_state and reason_all that
     * markSelectedPulled sends for a batch, then moves on to the photo upload.
     */
    private void markPulled(String rid) {
        getView().getHandler().sendEmptyMessage(6);
        // This tag is shared with changeReceiveState, so a scan mark and a batch mark cancel each
        // other's pending request.
        HttpRequest.cancelByTag("record/changePullFour");
        getView().showProgress("标记中...", false, false);
        HttpSubscriber<String> httpSubscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                // The view, activity and finishing checks keep the toast and progress calls off a
                // closed screen.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideProgress();
                    getView().showToast("已取消标记");
                }
            }

            @Override
            public void showError(int error, String msg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showToast(StringUtils.isEmpty(msg) ? "标记失败" : msg);
                    getView().hideProgress();
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideProgress();
                if (result != null && result.isSuccessfully()) {//请求成功
                    // A failed mark stops here with a toast, and no photo upload is tried.
                    checkAndUploadTicket(rid);

                } else {
                    String errorMsg = (result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "标记失败";
                    getView().showToast(errorMsg);
                }
            }

            @Override
            public String parseData(String json) {
                return json;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("receive_state", 3);
        params.put("rid", rid);
        params.put("reason_state", 30);//扁担圈自取件
        params.put("bdq", "1");
        params.put("reason_all", "扁担圈自取件");//原因
        // Posted to record/changePullFour under the same path and tag, with the lifecycle
        // attached.
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("record/changePullFour")
                .addParams(params)
                .setPost()
                .setPath("record/changePullFour")
                .setLifecycle(getLifecycle());
        builder.build().execute(httpSubscriber);
    }

    /**
     * Checks all rows, or unchecks them all when every row is already checked, then updates the
     * 全选 label.
     */
    public void toggleSelectAll() {
        List<HttpTakeResult.TakeList> mAllTakeOutData = adapter.getData();
        int checkNum = 0;
        for (HttpTakeResult.TakeList takeOutBean : mAllTakeOutData) {
            if (takeOutBean.isChecked()) {
                checkNum++;
            }
        }
        for (HttpTakeResult.TakeList takeOutBean : mAllTakeOutData) {
            // Decides on the count taken before any row changes. With 3 rows and 3 checked, all
            // are unchecked; with 2 of 3 checked, all are checked. An empty list passes this test,
            // changes nothing and ends with the label "全选(0)".
            if (checkNum == mAllTakeOutData.size()) {
                takeOutBean.setChecked(false);
            } else {
                takeOutBean.setChecked(true);
            }
        }
        adapter.notifyDataSetChanged();

        // Counts again after the toggle so the 全选 label follows the same rules as a single tap.
        List<HttpTakeResult.TakeList> mAllTakeOutData1 = adapter.getData();
        int checkNum1 = 0;
        for (HttpTakeResult.TakeList takeOutBean : mAllTakeOutData1) {
            if (takeOutBean.isChecked()) {
                checkNum1++;
            }
        }
        if (checkNum1 == mAllTakeOutData.size()) {
            getView().getAllSelectText().setText("全选(" + checkNum1 + ")");
        } else if (checkNum1 == 0) {
            getView().getAllSelectText().setText("全选");
        } else {
            getView().getAllSelectText().setText("已选(" + checkNum1 + ")");
        }

    }

    /**
     * 上传到OSS服务器
     */
    public void uploadFileToOss(String rid, HttpOSSResult.OSSConfig config, File file) {
        // The tag joins host and rid, so only an earlier upload of the same rid to the same host
        // is cancelled.
        HttpRequest.cancelByTag(config.getHost() + rid);
        Map<String, Object> params = new HashMap<>();
        params.put("OSSAccessKeyId", config.getAccessid());
        params.put("callback", config.getCallback());
        params.put("policy", config.getPolicy());
        params.put("signature", config.getSignature());
        // The object key is dir followed by savefile. With dir "a/" and savefile "b.jpg" the key
        // is "a/b.jpg", and the url stored below is host + "/a/b.jpg".
        params.put("key", config.getDir() + config.getSavefile());
        params.put("auto-orient", "0");
        // The photo goes in the multipart field named "file", next to the form fields from the
        // settings response.
        Map<String, File> files = new HashMap<>();
        files.put("file", file);
        ProgressSubscriber<String> httpSubscriber = new ProgressSubscriber<String>(getView().getActivity()) {
            @Override
            public void onProgress(File file, long contentLength, long bytesRead, float progress, int id, int total) {
            }

            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideProgress();
                    getView().showToast("已取消上传");
                }
            }

            @Override
            public void showError(int error, String msg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    Logger.info(rid + ">上传失败");
                    getView().hideProgress();
                    if (StringUtils.isEmpty(msg)) {
                        getView().showToast("上传失败");
                    } else {
                        getView().showToast(msg);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideProgress();
                if (result != null && result.isSuccessfully()) {//请求成功
                    Logger.info(rid + ">上传成功");
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "上传成功" : result.getMessage());
                    String recordRid = "";
                    String recordUrl = "";
                    // this.params is the subscriber's map set from params1 below, not the
                    // form-field map of the enclosing method; it is what tells the callback which
                    // row and URL belong to this upload.
                    if (this.params != null) {
                        recordRid = this.params.containsKey("rid") ? this.params.get("rid").toString() : "";
                        recordUrl = this.params.containsKey("url") ? this.params.get("url").toString() : "";
                    }
                    List<HttpTakeResult.TakeList> mAllTakeOutData = adapter.getData();
                    // Only the first row whose rid matches is updated. Its receive_state becomes
                    // 3, is_upload becomes 1, and its url is replaced by the stored url, "?" and
                    // the suffix from AppUtils.getUrlSuffix().
                    for (int i = 0; i < mAllTakeOutData.size(); i++) {
                        if (mAllTakeOutData.get(i).getRid().equals(recordRid)) {
                            mAllTakeOutData.get(i).getReceive_state();
                            mAllTakeOutData.get(i).setReceive_state(3);
                            if (!StringUtils.isEmpty(mAllTakeOutData.get(i).getUrl())) {
                                String suffix = AppUtils.getUrlSuffix();
                                suffix = mAllTakeOutData.get(i).getUrl().endsWith(suffix) ? AppUtils.getUrlSuffix() : suffix;
                                mAllTakeOutData.get(i).setIs_upload(1);
                                mAllTakeOutData.get(i).setUrl(recordUrl + "?" + suffix);
                            } else {
                                mAllTakeOutData.get(i).setIs_upload(1);
                                mAllTakeOutData.get(i).setUrl(recordUrl + "?" + AppUtils.getUrlSuffix());
                            }
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Clearing the box lets the next scan of the same code past the repeat check
                    // in onScanResult, which compares against the box's current text.
                    getView().getInputEdit().setText("");
                    getView().getSoundHelper().setState(4);
                    getView().getHandler().sendEmptyMessage(7);
                } else {
                    String errorMsg = (result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "上传失败";
                    getView().showToast(errorMsg);
                }
            }

            @Override
            public String parseData(String json) {
                return json;
            }
        };
        // Keeps the rid and final file URL with the subscriber so showResult can read them back
        // after the upload returns.
        Map<String, Object> params1 = new HashMap<>();
        params1.put("rid", rid);
        params1.put("isUpload", true);
        params1.put("url", config.getHost() + "/" + config.getDir() + config.getSavefile());
        httpSubscriber.setParams(params1);
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setBaseUrl(config.getHost())
                .setTag(config.getHost() + rid)
                .addParams(params)
                .setFiles(files)
                .setPath(config.getHost())
                .setLifecycle(getLifecycle());
        // Sent with upload() rather than execute() because the request carries a file.
        builder.build().upload(httpSubscriber);
    }

    /**
     * rid may hold several ids joined by commas, as markSelectedPulled builds them. The server
     * receives the whole string and the callback splits it to update the matching rows.
     */
    public void changeReceiveState(String rid, int receiveState, int reasonState, String reasonAll) {
        HttpRequest.cancelByTag("record/changePullFour");
        getView().showProgress("标记中...", false, false);
        HttpSubscriber<String> httpSubscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideProgress();
                    getView().showToast("已取消标记");
                }
            }

            @Override
            public void showError(int error, String msg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showToast(StringUtils.isEmpty(msg) ? "标记失败" : msg);
                    getView().hideProgress();
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                getView().hideProgress();
                if (result != null && result.isSuccessfully()) {//请求成功
                    // Only a receive_state of 3 plays the prompt sound for state 4, the same state the
                    // upload success path plays.
                    if (receiveState == 3) {//标记成功后，预览单号重置
                        getView().getSoundHelper().setState(4);
                    }
                    List<HttpTakeResult.TakeList> mAllTakeOutData = adapter.getData();
                    // String.split drops trailing empty strings, so "a,b," from markSelectedPulled
                    // gives ["a", "b"].
                    String[] rids = rid.split(",");
                    for (HttpTakeResult.TakeList takeOutBean : mAllTakeOutData) {
                        // The inner break stops at the first id that matches a row; the outer loop
                        // still visits every row.
                        for (int k = 0; k < rids.length; k++) {
                            if (takeOutBean.getRid().equals(rids[k])) {
                                // Rows that match are also unchecked, and the 全选 label is then reset
                                // to "全选".
                                takeOutBean.setReceive_state(receiveState);
                                takeOutBean.setChecked(false);
                                break;
                            }
                        }
                    }
                    getView().getAllSelectText().setText("全选");
                    adapter.notifyDataSetChanged();
                } else {
                    String errorMsg = (result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "标记失败";
                    getView().showToast(errorMsg);
                }
            }

            @Override
            public String parseData(String json) {
                return json;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("receive_state", receiveState);
        params.put("rid", rid);
        params.put("bdq", "1");
        // A reasonState of 0 leaves out both reason fields, so the reasonAll text is sent only
        // with a nonzero state.
        if (reasonState != 0) {
            params.put("reason_state", reasonState);
            params.put("reason_all", reasonAll);//原因
        }
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("record/changePullFour")
                .addParams(params)
                .setPost()
                .setPath("record/changePullFour")
                .setLifecycle(getLifecycle());
        builder.build().execute(httpSubscriber);
    }

    /**
     * Joins the rid of each checked row followed by a comma. Two checked rows with ids a and b
     * give "a,b,".
     */
    public void markSelectedPulled() {
        StringBuilder rids = new StringBuilder();
        for (HttpTakeResult.TakeList takeOutBean : adapter.getData()) {
            if (takeOutBean.isChecked()) {
                rids.append(takeOutBean.getRid()).append(",");
            }
        }
        // With no row checked no request is made, and the user only sees the toast.
        if (rids.length() == 0) {
            getView().showToast("没有选中标记的信息");
        } else {
            // Uses receive_state 3 with the same reason values as markPulled. No photo upload
            // follows a batch mark.
            changeReceiveState(rids.toString(), 3, 30, "扁担圈自取件");
        }
    }

    /**
     * Replaces the whole list with the rows the server returns for this mobile number.
     */
    public void loadTicketDetail(String mobile) {
        HttpRequest.cancelByTag("bdqlist/ticketDetail");
        getView().showProgress("获取中...", false, true);
        HttpSubscriber<HttpTakeResult> httpSubscriber = new HttpSubscriber<HttpTakeResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                }
            }

            @Override
            public void showError(int error, String msg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideProgress();
                    getView().showToast(msg);
                }
            }

            @Override
            public void showResult(HttpResult<HttpTakeResult> result) {
                getView().hideProgress();
                if (result != null && result.isSuccessfully()) {//请求成功
                    // A successful response without data leaves the list and status text as they
                    // were.
                    if (result.getData() != null) {
                        List<HttpTakeResult.TakeList> mAllTakeOutData = result.getData().getList();
                        adapter.replaceData(mAllTakeOutData);
                        adapter.notifyDataSetChanged();
                        // Counts the rows after the replace, so the status text shows how many
                        // parcels the server returned.
                        getView().getStatusText().setText("当前在库包裹：" + adapter.getData().size() + "个");
                    }
                }
            }

            @Override
            public HttpTakeResult parseData(String json) {
                HttpTakeResult data = null;
                // An empty body gives null data, which showResult treats as nothing to show.
                if (!StringUtils.isEmpty(json)) {
                    data = CommonUtils.getLenientGson().fromJson(json, new TypeToken<HttpTakeResult>() {
                    }.getType());
                }
                return data;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("bdqlist/ticketDetail")
                .addParams(params)
                .setPost()
                .setPath("bdqlist/ticketDetail")
                .setLifecycle(getLifecycle());
        builder.build().execute(httpSubscriber);
    }

    public void uploadTicketFile(File file) {
        // 上传面单
        if (StringUtils.isEmpty(pendingRid) || file == null || !file.exists())
            return;
        Logger.info("获取上传配置:" + pendingRid);
        HttpRequest.cancelByTag("upload/miandan");
        getView().showProgress("获取配置信息中...", false, true);
        Map<String, Object> params = new HashMap<>();
        params.put("file[name]", file.getName());
        params.put("file[size]", String.valueOf(file.length()));
        params.put("file[type]", "image/jpeg");
        params.put("rid", pendingRid);
        // Cleared once copied into params, so a later call with no fresh rid returns at the guard
        // above.
        pendingRid = null;
        HttpSubscriber<HttpOSSResult> httpSubscriber = new HttpSubscriber<HttpOSSResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideProgress();
                    getView().showToast("已取消上传");
                }
            }

            @Override
            public void showError(int error, String msg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().hideProgress();
                    if (StringUtils.isEmpty(msg)) {
                        msg = "获取配置信息失败";
                    }
                    String rid = "";
                    File file = null;
                    // Reads rid and file from the subscriber's params1 map, since pendingRid has
                    // already been cleared.
                    if (this.params != null) {
                        rid = this.params.containsKey("rid") ? this.params.get("rid").toString() : "";
                        file = this.params.containsKey("file") ? (File) this.params.get("file") : null;
                    }
                    Logger.info("rid" + rid + ">获取配置失败");
                    // The retry prompt is offered only when the rid and a still-existing file are
                    // known; otherwise only the message is shown.
                    if (StringUtils.isEmpty(rid) || file == null || !file.exists()) {
                        getView().showToast(msg);
                    } else {
                        // Restores pendingRid because the retry below calls uploadTicketFile,
                        // whose guard returns when no rid is pending.
                        pendingRid = rid;
                        String errorMsg = msg + ",是否重新提交?";
                        // The file passed as the last argument comes back as data in onConfirm,
                        // which retries only when it is still a File that exists.
                        new MessageDialog(getView().getActivity()).showConfirm("提示", errorMsg, "取消", "提交", new MessageDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm(Object data) {
                                onComplete();
                                if (data != null && data instanceof File) {
                                    File file = (File) data;
                                    if (file != null && file.exists()) {
                                        uploadTicketFile(file);
                                    }
                                }
                            }
                        }, new MessageDialog.CancelCallback() {
                            @Override
                            public void onCancel() {
                                pendingRid = null;
                            }
                        }, file);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<HttpOSSResult> result) {
                if (result != null && result.isSuccessfully()) {//请求成功
                    String rid = "";
                    File file = null;
                    if (this.params != null) {
                        rid = this.params.containsKey("rid") ? this.params.get("rid").toString() : "";
                        file = this.params.containsKey("file") ? (File) this.params.get("file") : null;

                    }
                    // The OSS upload needs the settings data, the rid and the file to still exist;
                    // if any is missing the chain ends with a toast.
                    if (result.getData() == null || StringUtils.isEmpty(rid) || file == null || !file.exists()) {
                        getView().hideProgress();
                        getView().showToast("获取配置信息失败");
                        Logger.info("rid" + rid + ">获取配置失败");
                    } else {
                        onComplete();
                        // Switches the progress text from settings to upload while the dialog
                        // stays up for the second request.
                        getView().showProgress("上传中...", false, false);
                        uploadFileToOss(this.params.get("rid").toString(), result.getData().getConfig(), file);
                    }

                } else {
                    getView().hideProgress();
                    String errorMsg = (result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "获取失败";
                    getView().showToast(errorMsg);
                }
            }

            @Override
            public HttpOSSResult parseData(String json) {
                HttpOSSResult data = null;
                if (!StringUtils.isEmpty(json)) {
                    data = CommonUtils.getLenientGson().fromJson(json, new TypeToken<HttpOSSResult>() {
                    }.getType());
                }
                return data;
            }
        };
        Map<String, Object> params1 = new HashMap<>();
        // Taken from params because pendingRid was already set to null above.
        params1.put("rid", params.get("rid").toString());
        params1.put("file", file);
        httpSubscriber.setParams(params1);
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("upload/miandan")
                .addParams(params)
                .setPost()
                .setPath("upload/miandan")
                .setLifecycle(getLifecycle());
        builder.build().execute(httpSubscriber);
    }

    /**
     * Sets up the list, loads the parcels for the screen's mobile and wires scan input to the mark
     * step.
     */
    public void initViews() {
        // Builds a vertical list and installs a fresh adapter before any request can fill it.
        getView().getRecyclerView().setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false));
        adapter = new ListPickUpScanAdapter();
        getView().getRecyclerView().setAdapter(adapter);

        loadTicketDetail(getView().getMobile());
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        // Input from the scanner reaches the listener below rather than being handled here
        // directly.
        getView().getInputEdit().setDelayTime(200);
        getView().getInputEdit().setOnEditCompleteListener(new CompleteEditText.OnEditCompleteListener() {
            @Override
            public void onComplete(String content) {
                // The box is marked selected only while it holds text.
                if (StringUtils.isEmpty(content))
                    getView().getInputEdit().setSelected(false);
                else
                    getView().getInputEdit().setSelected(true);
                boolean isScannerStore = false;
                String rid = "";
                if (!StringUtils.isEmpty(content)) {
                    List<HttpTakeResult.TakeList> mAllTakeOutData = adapter.getData();
                    // The first row whose non-empty ticket_no matches the content by
                    // StringUtils.isSameText wins. Empty content skips the search and falls into
                    // the no-match branch.
                    for (int i = 0; i < mAllTakeOutData.size(); i++) {
                        String ticket_no = mAllTakeOutData.get(i).getTicket_no();
                        if (!StringUtils.isEmpty(ticket_no) && StringUtils.isSameText(content, ticket_no)) {
                            rid = mAllTakeOutData.get(i).getRid();
                            isScannerStore = true;
                            break;
                        }
                    }
                }
                if (isScannerStore) {
                    markPulled(rid);
                } else {
                    getView().showToast("在库包裹没有相符合的运单号");
                    // Sends message 7 to the view's handler, as the other paths that end a scan
                    // without a mark also do.
                    getView().getHandler().sendEmptyMessage(7);
                }
            }
        });
    }

    public void onScanResult(String code, int state) {
        // A missing view, empty code or code that fails PhoneUtils.isValidTicketNo is dropped.
        // Message 7 is sent only when the view exists.
        if (getView() == null || StringUtils.isEmpty(code) || !PhoneUtils.isValidTicketNo(code)) {
            if (getView() != null) getView().getHandler().sendEmptyMessage(7);
            return;
        }
        if (PhoneUtils.isValidTicketNo(code)) {
            // Valid codes of 7 characters or fewer are dropped with message 7 and no toast.
            if (code.length() > 7) {
                String oldText = getView().getInputEdit().getText().toString();
                // A scan equal to the box's current text is refused as a repeat. For example,
                // scanning the same eight-character code twice before an upload clears the box
                // shows the repeat toast.
                if (!StringUtils.isSameText(code, oldText)) {
                    getView().getInputEdit().setText(code);
                    // The sound state is set from the caller's state; the code itself is set into
                    // the input box just before.
                    getView().getSoundHelper().setState(state);
                } else {
                    getView().showToast("连续扫描的运单号相同");
                    getView().getHandler().sendEmptyMessage(7);
                }
            } else {
                getView().getHandler().sendEmptyMessage(7);
            }
        } else {
            getView().getHandler().sendEmptyMessage(7);
        }
    }

}
