/*
 * Drives a shipment scan screen where a ticket number and a recipient mobile come from scanning,
 * typing, voice or a privacy lookup. Once both pass validation, they are posted to a send-list
 * cache endpoint; the returned stage is shown, may be printed over Bluetooth, and may be
 * photographed for upload. The presenter keeps the state this flow depends on: the cached
 * SettingLitepal row, the shelf and number values, the carrier list, the current PostStage, and
 * thirdPartyResult, which records how the mobile was obtained and shapes the submit parameters.
 * Listeners wired in bindSpinnerAndInputs call submitSend. Privacy lookups write into the mobile
 * field, so their results pass back through those same listeners. initSettings has to run before
 * most methods, because they use settings without a null check, and messages 6 and 7 sent to the
 * view's handler bracket dialogs, requests and lookups.
 */
package app.post.pull;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.Enum.PrintPaperStyle;
import com.prinonia.xbd.Enum.PrintPreviewType;
import com.prinonia.xbd.Enum.PrinterCommandType;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.ExpressBean;
import com.prinonia.xbd.model.PrintModel;
import com.prinonia.xbd.model.PrivacyMobileBean;
import com.prinonia.xbd.model.PrivacyMobileBeanPlatform;
import com.prinonia.xbd.model.ThirdPartyResult;
import com.prinonia.xbd.upload.bean.OssBean;
import com.prinonia.xbd.utils.PrivacyMobileUtil;
import com.prinonia.xbd.utils.thread.DeviceConnFactoryManager2;
import com.prinonia.xbd.utils.thread.PrinterCommand;
import com.prinonia.xbd.view.Dialog.InScanStorageDialog;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.Dialog.ModifyPutPostDialog2;
import com.prinonia.xbd.view.Dialog.PrivacyMatchingDialog;
import com.prinonia.xbd.view.Dialog.TipDialog;
import com.prinonia.xbd.view.Dialog.TipDialog4;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;
import com.prinonia.xbd.view.ui.notice.customer.CustomerModifyActivity2;
import com.prinonia.xbd.view.ui.post.bean.AllMobileBean;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpPostExpressResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpSendResult;
import com.prinonia.xbd.view.ui.post.bean.HttpStageResult;
import com.prinonia.xbd.view.ui.post.bean.HttpStationInfoResult;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.litepal.PostExpressLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.ui.CustomServiceActivity;
import com.prinonia.xbd.view.ui.post.ui.SendListCacheActivity;
import com.prinonia.xbd.view.ui.post.ui.ThirdScanActivity;
import com.prinonia.xbd.view.ui.setting.ui.UserInfoActivity;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.NiceSpinner;

import app.AppConstants;
import app.ui.main.base.BasePresenter;
import app.main.core.ui.base.mvp.BaseView;
import i.n.a.r.e.OnCompleteListener;
import app.dialog.AlertDialog2;
import app.dialog.ExpressSelectDialog;
import app.dialog.ExpressesDialog;
import app.dialog.ImageViewDialog;
import app.dialog.LoadingDialog;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.scan.camera.ScanCameraManager;
import app.thread.ThreadPoolManager;
import app.ui.helper.CustomerHelper;
import app.ui.main.common.util.SpeechHelper;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.util.StageTextFormatter;
import app.ui.main.common.util.StringUtils;
import app.upload.ImageFileUtil;
import app.upload.UploadManager;
import app.upload.base.UploadListener;
import app.util.AppInstallChecker;
import app.util.AppUtils;
import app.util.BluetoothEnabler;
import app.util.ExpressMatcher;
import app.util.FileUtils2;
import app.util.PrintCommandBuilder;
import app.util.SpHelper;
import app.view.ThirdScanView;
import app.web.client.PromptSound;
import app.view.merge.MobilePopup;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Presenter bound to a ThirdScanView for widgets and to a BaseView whose lifecycle every HTTP
 * request is tied to; each callback reaches the screen through getView().
 */
public class ThirdScanPresenter extends BasePresenter<ThirdScanView, BaseView> {

    /**
     * Prompt-sound player created in the constructor and released in onDestroy; the number passed
     * to play selects the prompt, for example 5 after a newly accepted stage, 7 for a type 1
     * response and 2 after a failed submit.
     */
    private PromptSound.Player statusPlayer;

    /**
     * Built anew by showStorageDialog; updateStorageDialogStatus forwards a numbering value to it
     * only while it is on screen.
     */
    private InScanStorageDialog scanStorageDialog;

    /**
     * Cached first SettingLitepal row. initSettings creates it when the table is empty, and
     * onResume, initPrintConnection and isScanMobileEnabled re-read it so changes saved by other
     * screens are picked up. Most methods dereference it directly, so initSettings must run before
     * them.
     */
    private SettingLitepal settings;

    private SpeechHelper speechRecognizer;

    /**
     * Printer name and MAC address read from settings by initPrintConnection; the name is shown
     * once the connection broadcast reports a connected state.
     */
    private String deviceName, bluetoothMac;

    /**
     * Rows shared by the drop-down popup adapter and PrivacyMatchingDialog. searchMobile and the
     * mobile field's watcher clear and refill this same list object, which is why the adapter only
     * needs notifyDataSetChanged after a new search.
     */
    private List<AllMobileBean> mobileList;

    /**
     * Passed to StageTextFormatter.nextNumber as serialMax - 2, so with the default value 8 the
     * call receives 6.
     */
    public int serialMax = 8;

    /**
     * One-based serial-number modes. serialNumberMode holds the stored zero-based value, so every
     * comparison first adds one: stored 2 is modeThree (number taken from the last four mobile
     * characters), 3 is modeFour (last four ticket characters) and 4 is modeFive (no shelf and no
     * number).
     */
    private final int modeOne = 1;
    private final int modeTwo = 2;
    private final int modeThree = 3;
    private final int modeFour = 4;
    private final int modeFive = 5;

    private int serialNumberMode;

    /**
     * Labels indexed by the zero-based mode. initSettings resets any stored mode outside 0 to
     * length - 1, so with five entries the accepted range is 0 to 4.
     */
    public String[] numberingLabels = {"", "", "", "", ""};

    /**
     * Copied from the stage's yid when capturePhotoForStage runs.
     */
    private String yid;

    /**
     * Shelf loaded by loadSettingsAndLabels and sent as strack; mode five clears it.
     * persistSettings and showStorageDialog save it back to settings.
     */
    private String shelfNumber;

    /**
     * Number sent as strano in modes one and two; after each newly accepted stage it advances to
     * the value computed by StageTextFormatter.nextNumber and is then persisted.
     */
    private String numbering;

    /**
     * Non-null only while the carrier dialog is open; showExpressesDialog creates it only when
     * null and onExpressesSelected clears it again.
     */
    private ExpressesDialog expressesDialog;

    /**
     * Records how the current mobile was obtained. Null means no lookup; privacy lookups store a
     * typed result with is_third "1"; choosing an unmasked number or a lookup that found nothing
     * stores the normal type with "0", "0". Emptying the ticket field resets it to null, and
     * submitSend clones it into the request parameters.
     */
    private ThirdPartyResult thirdPartyResult = null;

    /**
     * Cached-send count: loaded from send/getCacheNum, incremented after each newly accepted
     * stage, decremented after a delete, and shown by updateSendCountLabel.
     */
    private int sendCacheCount = 0;

    /**
     * Stage from the last successful submit. The upload listener, camera, edit, delete, customer
     * and print paths all act on it; refreshStageView(1) and deleteSendCache dereference it
     * without a check.
     */
    private PostStage currentStage;

    /**
     * Filled by fetchStationInfo; checkStationAccessInstance uses it to choose which dialog to
     * show.
     */
    private HttpStationInfoResult stationInfo;

    /**
     * True only when the station's examine_status is 1; onResume refetches station info on every
     * resume until this becomes true.
     */
    private boolean stationApproved;

    /**
     * Pool from ThreadPoolManager, used to open the printer port and to send print data away from
     * the UI thread.
     */
    private ThreadPoolManager printExecutor;

    private LoadingDialog loadingDialog;

    private String picturePath = "";

    /**
     * Created together with mobilePopup in initMobilePopup, so it is non-null whenever the popup
     * is.
     */
    private MobileListAdapter mobileAdapter;

    /**
     * Carrier list behind the spinner. After a successful fetch, index 0 holds a placeholder with
     * eid "0", and spinner indexes map directly onto this list; submitSend reads the placeholder
     * as "derive the carrier from the ticket number".
     */
    private HttpPostExpressResult expressResult;

    private MobilePopup mobilePopup;

    /**
     * True while a looked-up mobile is shown. It switches the mobile watcher to the
     * matching-dialog branch and keeps the edit-complete listener from submitting ordinary input.
     */
    private boolean mobileTipVisible = false;

    /**
     * Upload callbacks, registered in initSettings and removed in onDestroy. Each acts only on
     * upload type 10, the type this class passes when uploading stage photos, and only when the
     * upload's unique id equals the current stage's id. An upload that finishes after the screen
     * moved to another stage therefore leaves the view untouched.
     */
    public UploadListener ossListener = new UploadListener() {
        @Override
        public void onSuccess(String picturePath, OssBean ossInfo) {
            // Callbacks can arrive before any stage exists, and the id comparison below needs a
            // stage.
            if (currentStage == null) {
                return;
            }
            if (ossInfo != null
                    && ossInfo.getUpload_type() == 10
                    && ossInfo.getUniqueId().equals(currentStage.getId())) {
                // Passes isRemove true, so loadPictureIntoView only updates the tag and label
                // without loading the image into the view again.
                setPicturePath(picturePath);
                loadPictureIntoView(picturePath, true);
            }
        }

        @Override
        public void onCancel(OssBean ossInfo) {
            if (currentStage == null) {
                return;
            }
            if (ossInfo != null
                    && ossInfo.getUpload_type() == 10
                    && ossInfo.getUniqueId().equals(currentStage.getId())) {
                // On cancel the stored local path is loaded and the image view made visible,
                // because isRemove is false.
                loadPictureIntoView(ossInfo.getPicture_path(), false);
            }
        }

        @Override
        public void onFailure(int errCode, String errMsg, OssBean ossInfo) {
        }
    };

    public ThirdScanPresenter(ThirdScanView view, BaseView baseView) {
        super(view, baseView);
        // Created here so it exists for the whole presenter lifetime; onDestroy releases it.
        statusPlayer = PromptSound.create(view.getActivity());
    }

    /**
     * Fills mobileList with customer numbers matching the partial input and shows the popup. The
     * results are used only while the mobile field still contains the query, so a search that
     * finishes after the user typed something else is dropped. With no results the open popup is
     * closed. The mobile watcher calls this for inputs of 3 to 10 characters while the privacy tip
     * is off.
     */
    public void searchMobile(String mobile) {
        // Keeps the same list object, because the popup adapter reads this field directly.
        if (mobileList == null)
            mobileList = new ArrayList<>();
        else
            mobileList.clear();

        List<AllMobileBean> result = CustomerHelper.searchMobiles(mobile, false);
        if (result != null
                && result.size() != 0
                && getView().getEditText(1).getText().toString().contains(mobile)) {
            mobileList.addAll(result);
            // Skips showing the popup when the activity is finishing, since a window attached to a
            // closing activity cannot be shown.
            if (getView().getActivity().isFinishing())
                return;
            showMobilePopup();
        } else {
            if (mobilePopup != null && mobilePopup.isShowing()) {
                mobilePopup.dismiss();
            }
        }
    }

    /**
     * Builds the popup on first use; afterwards only the adapter is refreshed, because mobileList
     * was refilled in place. Height is fixed at dp_200 for more than five rows and wraps
     * otherwise, so 8 matches scroll inside a fixed box while 3 matches take only their own
     * height.
     */
    public void showMobilePopup() {
        if (mobilePopup == null) {
            initMobilePopup();
        } else {
            mobileAdapter.notifyDataSetChanged();
        }
        if (getView() != null && !getView().getActivity().isFinishing()) {
            if (mobileAdapter.getCount() > 5) {
                mobilePopup.setHeight(getView().getActivity().getResources().getDimensionPixelSize(R.dimen.dp_200));
            } else {
                mobilePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            mobilePopup.showAsDropDown(getView().getEditText(1), 0, 0);
            // Re-applies the anchor and size so that a popup already showing follows a height
            // change from the lines above.
            mobilePopup.update(getView().getEditText(1), mobilePopup.getWidth(), mobilePopup.getHeight());
        }
    }

    /**
     * Creates the popup dp_250 wide with a white ListView of matches. INPUT_METHOD_NEEDED together
     * with ADJUST_RESIZE keeps the keyboard usable while the list is open. Below API 23 a
     * transparent drawable is set as background; from API 23 on the background is null.
     */
    private void initMobilePopup() {
        mobilePopup = new MobilePopup(this.getView().getActivity());
        mobilePopup.setWidth(this.getView().getActivity().getResources().getDimensionPixelSize(R.dimen.dp_250));
        mobilePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mobilePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mobilePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Drawable drawable = this.getView().getActivity().getResources().getDrawable(R.color.transparent);
            mobilePopup.setBackgroundDrawable(drawable);
        } else {
            mobilePopup.setBackgroundDrawable(null);
        }
        mobileAdapter = new MobileListAdapter();

        ListView linearLayout = new ListView(this.getView().getActivity());
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setVerticalScrollBarEnabled(false);
        linearLayout.setHorizontalScrollBarEnabled(false);
        linearLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Bounds check, because mobileList can be refilled between the list's layout and
                // the click.
                if (mobileList != null && mobileList.size() > position) {
                    String mobile = mobileList.get(position).getMobile();
                    // The tip is switched off before setText so the mobile watcher takes its
                    // ordinary search branch. A chosen number without '*' is a complete number, so
                    // the lookup result is replaced with the normal type and "0" flags.
                    if (isMobileTipVisible()) {
                        setMobileTipVisible(false);
                        if (!TextUtils.isEmpty(mobile) && !mobile.contains("*")) {
                            thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeNormal.getStringPrivacyType(), "0", "0");
                        }
                    }
                    if (getView() != null) {
                        if (getView().getEditText(1) != null)
                            getView().getEditText(1).setText(mobile);
                    }
                }
                if (mobilePopup != null && mobilePopup.isShowing()) {
                    mobilePopup.dismiss();
                }
            }
        });
        linearLayout.setAdapter(mobileAdapter);

        mobilePopup.setContentView(linearLayout);
    }

    /**
     * Rows are read straight from mobileList. getItem and getItemId return placeholders, so the
     * click listener indexes mobileList itself.
     */
    public class MobileListAdapter extends BaseAdapter {

        public class MobileViewHolder {

            public TextView textView;
        }

        @Override
        public int getCount() {
            return mobileList == null ? 0 : mobileList.size();
        }

        @Override
        public Object getItem(int index) {
            return null;
        }

        @Override
        public long getItemId(int index) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            MobileViewHolder holder = null;
            if (view == null) {
                // The inflated layout's root is itself the TextView, hence the direct cast and
                // storing that same view in the holder.
                view = LayoutInflater.from(ThirdScanPresenter.this.getView().getActivity()).inflate(R.layout.adapter_listview_textview, null, false);
                holder = new MobileViewHolder();
                holder.textView = (TextView) view;
                holder.textView.setPadding(holder.textView.getContext().getResources().getDimensionPixelSize(com.chad.library.R.dimen.dp_10), 0, 0, 0);
                holder.textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                view.setTag(holder);
            } else {
                holder = (MobileViewHolder) view.getTag();
            }
            // Row text is the mobile, a space, then the customer's user name.
            holder.textView.setText(mobileList.get(position).getMobile() + " " + mobileList.get(position).getUserName());
            return view;
        }
    }

    /**
     * Dismiss handler for the picture dialog; sends message 7 to balance the 6 sent when
     * showPictureView opened it.
     */
    private void onStatusDialogDismiss(DialogInterface dialog) {
        getView().getHandler().sendEmptyMessage(7);
    }

    /**
     * Carrier dialog callback: re-submits, then clears the field so showExpressesDialog can open a
     * new dialog after a later 400 response.
     */
    private void onExpressesSelected(String eid, String name) {
        submitSend(eid, name);
        expressesDialog.dismiss();
        expressesDialog = null;
    }

    /**
     * Validates both fields and posts the stage to send/addsendlistCache. It needs a loaded
     * carrier list, a non-empty mobile and a trimmed ticket length within Constant's bounds; each
     * failure shows a toast and returns before any request. A type 1 response is shown or reported
     * without counting. Any other type is a new stage, which is printed, counted, numbered, saved
     * and optionally photographed. A 400 result opens the carrier dialog, and the choice made
     * there calls this method again.
     */
    private void submitSend(String eid, String privacyCompany) {
        // Stops voice input so a late speech result cannot rewrite the fields while the request is
        // running.
        if (speechRecognizer != null) {
            speechRecognizer.stopSpeech();
        }

        if (expressResult == null || expressResult.getList() == null || expressResult.getList().size() == 0) {
            this.getView().showToast("请先选择快递公司");
            return;
        }
        // The mobile is taken untrimmed from the field; only its emptiness is checked here.
        String mobile = getView().getEditText(1).getText().toString();
        if (StringUtils.isEmpty(mobile)) {
            this.getView().showToast("请先输入联系方式");
            return;
        }
        String ticketNo = getView().getEditText(0).getText().toString();
        if (ticketNo.trim().length() < Constant.TICKET_NO_MIN_LEN || ticketNo.trim().length() > Constant.TICKET_NO_MAX_LEN) {
            this.getView().showToast("请输入长度在7~24范围内的运单号");
            return;
        }

        // Ticket numbers are upper-cased before carrier matching and before being sent.
        String uticketNo = ticketNo.toUpperCase();
        new PostStage();
        String eidRes = "";
        String nameRes = "";
        // The placeholder (eid "0") or a nameless entry means no carrier was chosen, so
        // ExpressMatcher derives one from the ticket number; otherwise the spinner's selected
        // entry supplies eid and name.
        if (expressResult.getList().get(getView().getSpinner().getSelectIndex()).getEid().equals("0") || expressResult.getList().get(getView().getSpinner().getSelectIndex()).getName().equals("")) {
            // 匹配快递公司
            PostExpress expressMatch = ExpressMatcher.findExpress(uticketNo);
            eidRes = expressMatch.getEid();
            nameRes = expressMatch.getName();
        } else {
            eidRes = expressResult.getList().get(getView().getSpinner().getSelectIndex()).getEid();
            nameRes = expressResult.getList().get(getView().getSpinner().getSelectIndex()).getName();
        }

        // Converts the stored zero-based mode into the one-based constants.
        int noType = serialNumberMode + 1;
        String strack = shelfNumber;
        String strano = numbering;
        // Mode three sends the last four mobile characters as the number, so a mobile ending in
        // 4321 sends 4321; shorter input is sent whole. Mode four does the same with the ticket,
        // so AB12345678 sends 5678. Mode five sends neither shelf nor number. Modes one and two
        // need a stored number and stop with a toast when it is empty.
        if (noType == modeThree) {

            if (mobile.length() < 4) {
                strano = mobile;
            } else {
                strano = mobile.substring(mobile.length() - 4, mobile.length());
            }

        } else if (noType == modeFour) {
            if (uticketNo.length() < 4) {
                strano = uticketNo;
            } else {
                strano = uticketNo.substring(uticketNo.length() - 4, uticketNo.length());
            }
        } else if (noType == modeFive) {
            strack = "";
            strano = "";
        } else if (StringUtils.isEmpty(strano)) {
            this.getView().showToast("");
            return;
        }

        // Sent before the request; every callback path below sends message 7 directly or through
        // the dialog it opens.
        getView().getHandler().sendEmptyMessage(6);
        Map<String, Object> params = new HashMap<>();
        // The derived carrier id is added only when it is neither "-1" nor empty.
        if (!StringUtils.isEqual("-1", eidRes) && !StringUtils.isEmpty(eidRes)) {
            params.put("", eidRes);
        }

        PostExpress postExpress = expressResult.getList().get(getView().getSpinner().getSelectIndex());   //选择框中选中的公司
        String companyName = postExpress.getName();
        // Works on a clone, so a lookup that finishes during the request cannot alter these
        // parameters. Without any lookup result, the normal type with "0" flags is used.
        ThirdPartyResult tempThirdPartyResult = thirdPartyResult != null ? thirdPartyResult.clone() : new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeNormal.getStringPrivacyType(), "0", "0");
        //通用流程
        if (tempThirdPartyResult != null) {
            // A looked-up mobile that differs from the field means the number was changed after
            // the lookup, so stype and is_third are left out and only the shared fields are sent.
            // A matching or empty looked-up mobile keeps them.
            if (!StringUtils.isEmpty(tempThirdPartyResult.getMobile())) {
                if (tempThirdPartyResult.getMobile().equals(mobile)) {
                    params.put("mtype", 0);
                    params.put("stype", tempThirdPartyResult.getStype());
                    params.put("is_third", tempThirdPartyResult.getIs_third());
                    params.put("mobile", mobile);
                    params.put("ticket_no", uticketNo);
                    params.put("no_type", noType);
                    params.put("strack", strack);
                    params.put("strano", strano);
                    params.put("", tempThirdPartyResult.getIs_pdd());
                } else {
                    params.put("mtype", 0);
                    params.put("mobile", mobile);
                    params.put("ticket_no", uticketNo);
                    params.put("no_type", noType);
                    params.put("strack", strack);
                    params.put("strano", strano);
                    params.put("", tempThirdPartyResult.getIs_pdd());
                }
            } else {
                params.put("mtype", 0);
                params.put("stype", tempThirdPartyResult.getStype());
                params.put("is_third", tempThirdPartyResult.getIs_third());
                params.put("mobile", mobile);
                params.put("ticket_no", uticketNo);
                params.put("no_type", noType);
                params.put("strack", strack);
                params.put("strano", strano);
                params.put("", tempThirdPartyResult.getIs_pdd());
            }

        } else {
            params.put("mtype", 0);
            params.put("mobile", mobile);
            params.put("ticket_no", uticketNo);
            params.put("no_type", noType);
            params.put("strack", strack);
            params.put("strano", strano);
            params.put("stype", "0");
            params.put("is_third", "0");
            params.put("", "0");
        }
        // Cancels an in-flight submit with the same tag, so two quick submits cannot both update
        // the screen.
        HttpRequest.cancelByTag("send/addsendlistCache");
        getView().showLoading("", false, false);
        HttpSubscriber callback = new HttpSubscriber<HttpStageResult<PostStage>>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                // Returns early once the activity is gone, because everything below touches views.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                statusPlayer.play(0);
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public void showResult(HttpResult<HttpStageResult<PostStage>> result) {
                getView().hideLoading();

                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && result.getData().getInfo() != null) {

                        // An empty url hides the image and clears its tag, so showPictureView will
                        // open the camera; otherwise the url becomes the tag the picture dialog
                        // loads.
                        String url = result.getData().getInfo().getUrl();
                        if (StringUtils.isEmpty(url)) {
                            getView().getImageView().setVisibility(View.GONE);
                            getView().getTextView2(6).setText("");
                            getView().getImageView().setTag(null);
                        } else {
                            getView().getImageView().setTag(url);
                            getView().getTextView2(6).setText("");
                        }
                        // Type 1 responses are not printed, counted or numbered. With
                        // is_this_account 1 the stage is shown and message 7 sent; otherwise the
                        // panel is cleared and the server's message appears in a dialog.
                        if (result.getData().getType() == 1) {
                            currentStage = result.getData().getInfo();
                            if (result.getData().getIs_this_account() == 1) {
                                refreshStageView(1);
                                getView().getHandler().sendEmptyMessage(7);
                                getView().showToast("");
                            } else {
                                refreshStageView(2);
                                showMessageDialog(result.getMessage());
                            }
                            statusPlayer.play(7);

                        } else {
                            // Any other type is a newly accepted stage. The order matters:
                            // printing uses the fresh stage, numbering advances before
                            // updateScanTip so the tip shows the next number, and persistSettings
                            // runs after that so the advanced value is stored.
                            currentStage = result.getData().getInfo();
                            printStageIfEnabled(ThirdScanPresenter.this.currentStage);
                            statusPlayer.play(5);
                            refreshStageView(1);
                            if (noType == modeThree || noType == modeFour) {
                                getView().getTextView(1).setText(numberingLabels[noType - 1] + "");
                            } else if (noType == modeFive) {
                                getView().getTextView(1).setText("");
                            } else {
                                // In modes one and two the next number is derived from the strano
                                // the server returned; it becomes both the label and the value
                                // sent on the next submit.
                                String tempNumbering = StageTextFormatter.nextNumber(noType, serialMax - 2, currentStage.getStrano());
                                numbering = tempNumbering;
                                getView().getTextView(1).setText(numberingLabels[noType - 1] + "(" + tempNumbering + ")");
                            }
                            updateScanTip();
                            // Counted only for new stages, never for type 1 responses.
                            ++sendCacheCount;
                            updateSendCountLabel();
                            persistSettings();
                            // Automatic photo capture runs unless the SP_KEY_AUTO_PHOTO_CLOSE
                            // preference is true.
                            if (!SpHelper.getInstance(AppConstants.SP_NAME, Context.MODE_PRIVATE).getBoolean("SP_KEY_AUTO_PHOTO_CLOSE")) {
                                capturePhotoForStage(currentStage);
                            }
                        }
                    } else {
                        String message = "";
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            message = result.getMessage();
                        }
                        getView().showToast(message);
                        getView().getHandler().sendEmptyMessage(7);
                    }
                } else {
                    // A 400 code opens the carrier selection dialog instead of a toast; the
                    // selection re-submits through onExpressesSelected.
                    if (result.getCode() == 400) {
                        showExpressesDialog();
                    } else {
                        String message = "";
                        if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                            message = result.getMessage();
                        }
                        getView().showToast(message);
                        statusPlayer.play(2);
                    }
                    getView().getHandler().sendEmptyMessage(7);
                }
            }

            @Override
            public void showError(int enumType, String errMsg) {

                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();

                // The error path applies the same rule: 400 opens the carrier dialog, anything
                // else shows a toast and plays prompt 2.
                if (enumType == 400) {
                    showExpressesDialog();
                } else {
                    String message = errMsg;
                    if (StringUtils.isEmpty(message)) {
                        message = "";
                    }
                    getView().showToast(message);
                    statusPlayer.play(2);
                }
                getView().getHandler().sendEmptyMessage(7);
            }

            // An empty body yields null, which showResult treats as a failure; the lenient Gson
            // instance accepts loosely formed JSON.
            @Override
            public HttpStageResult<PostStage> parseData(String responseStr) {
                if (!StringUtils.isEmpty(responseStr)) {
                    Type pType = new TypeToken<HttpStageResult<PostStage>>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(responseStr, pType);
                }
                return null;
            }
        };
        // Tagged so cancelByTag can drop it, and tied to the base view's lifecycle.
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("send/addsendlistCache")
                .addParams(params)
                .setPost()
                .setPath("send/addsendlistCache")
                .setLifecycle(getBaseView())
                .build();
        request.execute(callback);
    }

    /**
     * Shows the count followed by a closing parenthesis, so a count of 3 gives text ending in
     * "3)".
     */
    private void updateSendCountLabel() {
        String label = "" + sendCacheCount + ")";
        getView().getTextView2(5).setText(label);
    }

    /**
     * Stores shelf and number so the next screen start continues from the same values.
     */
    private void persistSettings() {
        settings.setShelfNumber(shelfNumber);
        settings.setNumbering(numbering);
        settings.saveOrUpdate();
    }

    /**
     * Re-reads settings and derives shelfNumber, numbering and their labels from the mode. Modes
     * three and four show the label alone, because their number comes from the fields at submit
     * time. Mode five clears both the number and the shelf. Modes one and two show the label with
     * the stored number in parentheses, so numbering 12 gives the label followed by "(12)". Called
     * by initSettings and after the storage dialog closes.
     */
    private void loadSettingsAndLabels() {
        // Used immediately, so a settings row must already exist; initSettings creates one when
        // missing.
        settings = LitePal.findFirst(SettingLitepal.class);
        serialNumberMode = settings.getSerialNumberMode();
        int mode = serialNumberMode + 1;
        if (mode == modeThree || mode == modeFour) {
            getView().getTextView(1).setText(numberingLabels[serialNumberMode] + "");
        } else if (mode == modeFive) {
            getView().getTextView(1).setText("");
            numbering = "";
        } else {
            numbering = settings.getNumbering();
            if (StringUtils.isEmpty(numbering)) {
                getView().getTextView(1).setText("");
            } else {
                getView().getTextView(1).setText(numberingLabels[serialNumberMode] + "(" + numbering + ")");
            }
        }

        // Mode five shows a fixed no-shelf text and clears the shelf so submitSend and
        // updateScanTip send and show none.
        if (mode == modeFive) {
            getView().getTextView(0).setText("货架：无货号");
            shelfNumber = "";
        } else {
            shelfNumber = settings.getShelfNumber();
            if (StringUtils.isEmpty(shelfNumber)) {
                getView().getTextView(0).setText("");
            } else {
                getView().getTextView(0).setText(shelfNumber + "");
            }
        }

        if (mode != modeThree || mode != modeFour) {
            updateScanTip();
        }
    }

    /**
     * Undoes the upload-callback registration made in initSettings and frees the sound player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UploadManager.getInstance().removeCallback(ossListener);
        statusPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads settings in case another screen changed them while this one was paused.
        settings = LitePal.findFirst(SettingLitepal.class);

        // Retries the station query on each resume until the station is approved.
        if (!stationApproved) {
            fetchStationInfo();
        }
    }

    /**
     * Assigned in the instance initializer near the printer code, which runs before the
     * constructor body, so it exists before onStart registers it.
     */
    private BroadcastReceiver connectReceiver;

    @Override
    public void onStart() {
        super.onStart();
        //状态广播接收
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_query_printer_state");
        filter.addAction("action_connect_state");
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Registered here and unregistered in onStop; the calls must stay paired, because
        // unregistering a receiver that was never registered throws.
        getView().getActivity().registerReceiver(connectReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        getView().getActivity().unregisterReceiver(connectReceiver);
    }

    /**
     * Creates the popup if needed and switches its touch handling. Turning the tip on does nothing
     * unless the user's MobileTip_switch is 1; the flag then stays false, and the caller's
     * following setText runs through the ordinary search path. When on, the popup becomes
     * focusable, does not intercept touches or back, and message 6 is sent; when off, these
     * settings are reversed.
     */
    public void setMobileTipVisible(boolean visible) {
        if (mobilePopup == null)
            initMobilePopup();
        if (visible) {
            if (1 != getView().getUserInfo().getMobileTip_switch()) {
                return;
            }
            getView().getHandler().sendEmptyMessage(6);
            mobilePopup.setOutsideTouchable(true);
            mobilePopup.setFocusable(true);
            mobilePopup.setInterceptTouch(false);
            mobilePopup.setInterceptBack(false);
        } else {
            mobilePopup.setOutsideTouchable(false);
            mobilePopup.setFocusable(false);
            mobilePopup.setInterceptTouch(true);
            mobilePopup.setInterceptBack(true);
        }
        mobileTipVisible = visible;
    }

    public boolean isMobileTipVisible() {
        return mobileTipVisible;
    }

    /**
     * Re-reads settings on every call so the latest scan-mobile option is returned.
     */
    public boolean isScanMobileEnabled() {
        settings = LitePal.findFirst(SettingLitepal.class);
        return settings.isScanMobile();
    }

    /**
     * Fetches the cached-send count after sending message 6. The first time a positive count
     * arrives, a dialog offers to open the send list. autoScanEnabled is cleared on both branches,
     * so the offer appears at most once per presenter. Cancelling the dialog sends 7, and
     * confirming opens the send list.
     */
    public void loadSendCacheCount() {
        HttpRequest.cancelByTag("send/getCacheNum");
        getView().getHandler().sendEmptyMessage(6);

        HttpSubscriber callback = new HttpSubscriber<HttpSendResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public void showResult(HttpResult<HttpSendResult> result) {
                getView().hideLoading();
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null) {
                        int total = result.getData().getTotal();
                        sendCacheCount = total;
                        updateSendCountLabel();
                        // Example: a total of 4 on the first load shows the offer for 4 messages;
                        // later loads only update the label whatever the total.
                        if (sendCacheCount > 0 && autoScanEnabled) {
                            autoScanEnabled = false;
                            MessageDialog messageDialog = new MessageDialog(getView().getActivity());
                            String message = "" + sendCacheCount + "条短信未发送，\n是否前往发送？";
                            messageDialog.showMessage("", message, "", "", new MessageDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm(Object content) {
                                    openSendListCache();
                                }
                            }, new MessageDialog.CancelCallback() {
                                @Override
                                public void onCancel() {
                                    getView().getHandler().sendEmptyMessage(7);
                                }
                            }, null);
                            messageDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    getView().getHandler().sendEmptyMessage(7);
                                }
                            });
                        } else {
                            autoScanEnabled = false;
                            getView().getHandler().sendEmptyMessage(7);
                        }
                    }
                } else {
                    String message = "";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        message = result.getMessage();
                    }
                    getView().showToast(message);
                }
            }

            @Override
            public void showError(int enumType, String errMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                String message = errMsg;
                if (StringUtils.isEmpty(message)) {
                    message = "";
                }
                getView().showToast(message);
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public HttpSendResult parseData(String responseStr) {
                if (!StringUtils.isEmpty(responseStr)) {
                    Type pType = new TypeToken<HttpSendResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(responseStr, pType);
                }
                return null;
            }
        };
        HashMap<String, Object> params = new HashMap<>();

        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("send/getCacheNum")
                .addParams(params)
                .setPost()
                .setPath("send/getCacheNum")
                .setLifecycle(getBaseView())
                .build();
        request.execute(callback);
    }

    /**
     * Scan entry for a ticket number. It clears the previous lookup result and runs the scan
     * lookup, passing 1 only when settings' PrivacyStatementPdd is 1 and 0 otherwise. A lookup
     * that finds nothing just sends message 7.
     */
    private void scanExpressCode(String code) {
        thirdPartyResult = null;
        int privacyStatement = settings.getPrivacyStatementPdd() == 1 ? 1 : 0;
        queryPrivacyByScanOrClick(code, "scan", privacyStatement, new OnCompleteListener() {
            @Override
            public void onComplete() {
                dismissLoading();
            }
        });
    }

    /**
     * Runs the scan or the click lookup; both share the same result handling. Results are moved
     * onto the UI thread, and the view is checked again there because it may be gone by then. A
     * PrivacyMobileBean success stores thirdPartyResult with is_third "1" and the returned is_pdd,
     * turns the tip on and writes the mobile into the field. Every other outcome calls
     * onCompleteListener, and an unknown mode calls it straight away.
     */
    private void queryPrivacyByScanOrClick(String code, String scanOrClick, int cnPddIsPdd, OnCompleteListener onCompleteListener) {
        if (TextUtils.isEmpty(scanOrClick))
            return;
        switch (scanOrClick) {
            case "scan":
                getView().showLoading("", false, false);
                PrivacyMobileUtil.scanGetPrivateMobile(code, cnPddIsPdd, new PrivacyMobileUtil.ResultCallback() {
                    @Override
                    public void onResult(PrivacyMobileUtil.ResultCallback.ResultStatus resultStatus, Object data, String mobile) {
                        if (getView() == null)
                            return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                getView().hideLoading();
                                if (resultStatus == PrivacyMobileUtil.ResultCallback.ResultStatus.SUCCESS) {
                                    if (data instanceof PrivacyMobileBean) {
                                        PrivacyMobileBean scanPrivacyBean = (PrivacyMobileBean) data;
                                        int stype = scanPrivacyBean.getData().getStype();
                                        String isPDD = "" + scanPrivacyBean.getData().getIs_pdd();
                                        // A PrivacyTypeKS result is used only for an approved
                                        // station. Otherwise checkStationAccessInstance explains
                                        // why, and neither is the mobile filled nor
                                        // onCompleteListener called.
                                        if (PrivacyMobileUtil.PrivacyType.PrivacyTypeKS.getPrivacyType() == stype) {
                                            if (!stationApproved) {
                                                checkStationAccessInstance(2);
                                            } else {
                                                thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeKS.getStringPrivacyType(), "1", isPDD);
                                                // The tip is set before setText so the mobile
                                                // watcher treats the number as a looked-up one and
                                                // matches it against customers.
                                                setMobileTipVisible(true);
                                                getView().getEditText(1).setText(mobile);
                                            }
                                        } else {
                                            thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.typeOf(stype).getStringPrivacyType(), "1", isPDD);
                                            setMobileTipVisible(true);
                                            getView().getEditText(1).setText(mobile);
                                        }

                                    } else if (onCompleteListener != null)
                                        onCompleteListener.onComplete();
                                } else {
                                    if (onCompleteListener != null) {
                                        onCompleteListener.onComplete();
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            case "click":
                getView().showLoading("", false, false);
                PrivacyMobileUtil.clickGetPrivateMobile(code, cnPddIsPdd, new PrivacyMobileUtil.ResultCallback() {
                    @Override
                    public void onResult(PrivacyMobileUtil.ResultCallback.ResultStatus resultStatus, Object data, String mobile) {
                        if (getView() == null)
                            return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                getView().hideLoading();
                                if (resultStatus == PrivacyMobileUtil.ResultCallback.ResultStatus.SUCCESS) {
                                    if (data instanceof PrivacyMobileBean) {
                                        PrivacyMobileBean clickPrivacyBean = (PrivacyMobileBean) data;
                                        int stype = clickPrivacyBean.getData().getStype();
                                        String isPDD = "" + clickPrivacyBean.getData().getIs_pdd();
                                        if (PrivacyMobileUtil.PrivacyType.PrivacyTypeKS.getPrivacyType() == stype) {
                                            if (!stationApproved) {
                                                checkStationAccessInstance(2);
                                            } else {
                                                thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeKS.getStringPrivacyType(), "1", isPDD);
                                                setMobileTipVisible(true);
                                                getView().getEditText(1).setText(mobile);
                                            }
                                        } else {
                                            thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.typeOf(stype).getStringPrivacyType(), "1", isPDD);
                                            setMobileTipVisible(true);
                                            getView().getEditText(1).setText(mobile);
                                        }
                                    } else if (onCompleteListener != null)
                                        onCompleteListener.onComplete();
                                } else {
                                    if (onCompleteListener != null) {
                                        onCompleteListener.onComplete();
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            default:
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
                break;
        }
    }

    /**
     * Lets loadSendCacheCount offer the pending-send dialog once; cleared after the first
     * successful count.
     */
    private boolean autoScanEnabled = true;

    /**
     * Downloads the carriers into expressResult and adds the eid "0" placeholder at the front. The
     * list is then mirrored into the local table and fed to the spinner, and the stored privacy
     * eid reselects the last chosen carrier. When the data is missing or the request errors, the
     * spinner is filled from the local table instead.
     */
    public void fetchExpressList() {
        if (getView() == null) {
            return;
        }
        HttpRequest.cancelByTag("express/index");
        HttpSubscriber callback = new HttpSubscriber<HttpPostExpressResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                loadExpressesFromDb();
                if (expressResult != null
                        && expressResult.getList() != null
                        && expressResult.getList().size() > 0) {
                    getView().getSpinner().setItems(expressResult.getList());
                }
            }

            @Override
            public void showResult(HttpResult<HttpPostExpressResult> result) {
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && result.getData().getList() != null) {
                        // An existing result object is refilled in place, so any reference to its
                        // list stays valid.
                        if (expressResult == null) {
                            expressResult = result.getData();
                        } else {
                            expressResult.getList().clear();
                            expressResult.getList().addAll(result.getData().getList());
                        }

                        List<PostExpress> list = expressResult.getList();
                        PostExpress postExpress = new PostExpress();
                        postExpress.setEid("0");
                        postExpress.setName("");
                        // With the placeholder at index 0, spinner index 0 means "no carrier
                        // chosen", and submitSend then matches the carrier from the ticket number.
                        list.add(0, postExpress);

                        // The placeholder's eid "0" is non-empty, so it is saved with the rest and
                        // returns through loadExpressesFromDb.
                        saveExpressList(list);

                        getView().getSpinner().setItems(expressResult.getList());

                        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
                        if (settingLitepal != null && !StringUtils.isEmpty(settingLitepal.getPrivacyEid())) {
                            // Linear search by eid; the first match sets both the spinner index
                            // and the carrier label.
                            for (int i = 0, size = expressResult.getList().size(); i < size; i++) {
                                if (StringUtils.isEqual(expressResult.getList().get(i).getEid(), settingLitepal.getPrivacyEid())) {
                                    getView().getSpinner().setSelectIndex(i);
                                    getView().getTextView().setText(list.get(i).getName());
                                    break;
                                }
                            }
                        }

                    } else {
                        loadExpressesFromDb();
                        if (expressResult != null
                                && expressResult.getList() != null
                                && expressResult.getList().size() > 0) {
                            getView().getSpinner().setItems(expressResult.getList());
                        }
                    }
                } else {
                    String message = "";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        message = result.getMessage();
                    }
                    getView().showToast(message);
                }
            }

            @Override
            public void showError(int enumType, String errMsg) {

                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                String message = errMsg;
                if (StringUtils.isEmpty(message)) {
                    message = "";
                }
                getView().showToast(message);
                loadExpressesFromDb();
                if (expressResult != null
                        && expressResult.getList() != null
                        && expressResult.getList().size() > 0) {
                    getView().getSpinner().setItems(expressResult.getList());
                }
            }

            @Override
            public HttpPostExpressResult parseData(String responseStr) {
                if (!StringUtils.isEmpty(responseStr)) {
                    Type pType = new TypeToken<HttpPostExpressResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(responseStr, pType);
                }
                return null;

            }
        };

        HttpRequest request = new HttpRequest.Builder()
                .setPost()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("express/index")
                .setPath("express/index")
                .setLifecycle(getBaseView())
                .build();
        request.execute(callback);
    }

    /**
     * Rebuilds expressResult from the local table; the "1=1" condition selects every row, and rows
     * with an empty eid are skipped. A new result object replaces the old one rather than being
     * refilled.
     */
    private void loadExpressesFromDb() {
        List<PostExpressLitepal> expressLitepalList = LitePal.where("1=1")
                .find(PostExpressLitepal.class);
        if (expressLitepalList != null) {
            expressResult = new HttpPostExpressResult();
            List<PostExpress> expresses = new ArrayList<>();
            for (PostExpressLitepal expressLitepal : expressLitepalList) {
                if (expressLitepal != null && !StringUtils.isEmpty(expressLitepal.getEid())) {
                    expresses.add(new PostExpress(expressLitepal.getEid(), expressLitepal.getName()));
                }
            }
            expressResult.setList(expresses);
        }
    }

    /**
     * Loads the station record into stationInfo and derives stationApproved from examine_status,
     * with loading shown while the request runs.
     */
    public void fetchStationInfo() {
        if (getView() == null) {
            return;
        }
        getView().showLoading("", false, false);
        HttpRequest.cancelByTag("station/info");
        HttpSubscriber callback = new HttpSubscriber<HttpStationInfoResult>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void showResult(HttpResult<HttpStationInfoResult> result) {
                if (result != null && result.isSuccessfully()) {
                    stationInfo = result.getData();
                    // Only status 1 counts as approved; checkStationAccessInstance shows separate
                    // dialogs for status 0 and 2.
                    stationApproved = stationInfo.getExamine_status() == 1;
                } else {
                    String message = "";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        message = result.getMessage();
                    }
                    getView().showToast(message);
                }
                getView().hideLoading();
            }

            @Override
            public void showError(int enumType, String errMsg) {

                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                String message = errMsg;
                if (StringUtils.isEmpty(message)) {
                    message = "";
                }
                getView().showToast(message);
                getView().hideLoading();
            }

            @Override
            public HttpStationInfoResult parseData(String responseStr) {
                if (!StringUtils.isEmpty(responseStr)) {
                    Type pType = new TypeToken<HttpStationInfoResult>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(responseStr, pType);
                }
                return null;

            }
        };

        HttpRequest request = new HttpRequest.Builder()
                .setPost()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("station/info")
                .setPath("station/info")
                .setLifecycle(getBaseView())
                .build();
        request.execute(callback);
    }

    /**
     * Returns true when the caller must stop and false when it may continue. An approved station
     * returns false at once. Without station info it returns true and shows nothing. has_station
     * 0, and examine_status 0 or 2, show a dialog and return true; status 1 returns false; any
     * other status returns true silently. source only selects the format argument of the
     * no-station dialog: lookups pass 2 and carrier queries pass 1.
     */
    private boolean checkStationAccessInstance(int source) {
        if (stationApproved) {
            return false;
        }

        if (stationInfo == null) {
            return true;
        }

        // Confirming the no-station dialog opens UserInfoActivity.
        if (stationInfo.getHas_station() == 0) {
            String content = String.format("", source == 2 ? "" : "");
            TipDialog4 tipDialog4 = new TipDialog4(getView().getActivity(), "", content, "", "");
            tipDialog4.showDialog(new TipDialog4.CancelConfirmListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    Intent intent = new Intent(getView().getActivity(), UserInfoActivity.class);
                    getView().getActivity().startActivity(intent);
                }
            });

        } else {
            switch (stationInfo.getExamine_status()) {
                // Status 0 shows the review-in-progress notice; its confirm button opens customer
                // service.
                case 0:
                    TipDialog4 tipDialog4Wait;
                    tipDialog4Wait = new TipDialog4(getView().getActivity(), "", "站点信息审核中，如有问题请联系客服。", "", "");
                    tipDialog4Wait.showDialog(new TipDialog4.CancelConfirmListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            getView().getActivity().startActivity(new Intent(getView().getActivity(), CustomServiceActivity.class));
                        }
                    });
                    return true;
                case 1:
                    return false;
                case 2:
                    TipDialog4 tipDialog4;
                    tipDialog4 = new TipDialog4(getView().getActivity(), "", "", "", "");
                    tipDialog4.showDialog(new TipDialog4.CancelConfirmListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(getView().getActivity(), UserInfoActivity.class);
                            getView().getActivity().startActivity(intent);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Replaces the local carrier table. Entries with an empty eid are dropped, all rows are
     * deleted, then the rest are saved in one call, so input with no usable entries leaves the
     * table empty.
     */
    private void saveExpressList(List<PostExpress> expresses) {
        List<PostExpressLitepal> createExpressLitepal = new ArrayList<>();
        for (PostExpress express : expresses) {
            if (express == null || StringUtils.isEmpty(express.getEid())) {
                continue;
            }
            PostExpressLitepal expressLitepal = new PostExpressLitepal(express.getEid(), express.getName());
            createExpressLitepal.add(expressLitepal);
        }
        LitePal.deleteAll(PostExpressLitepal.class);
        if (createExpressLitepal.size() > 0) {
            LitePal.saveAll(createExpressLitepal);
        }
    }

    /**
     * Confirming launches the helper app through openHelperApp; cancelling does nothing.
     */
    private void showAddressTipDialog() {
        new TipDialog(getView().getActivity(), "",
                "因中通、丰网快递公司要求，发送隐号面单时需要提供代收地址。如有发送需要，请下载示例助手APP使用",
                "", "").showDialog(new TipDialog.TipListener() {
            @Override
            public void onConfirm() {
                openHelperApp();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Passes a non-null target only when AppInstallChecker reports the app as installed.
     */
    private void openHelperApp() {
        String target = AppInstallChecker.isInstalled() ? "" : null;
        AppInstallChecker.launch(getView().getActivity(), "", target);
    }

    /**
     * Chained fallback. The carrier-specific lookup runs first; when it finds nothing, the
     * platform lookup runs. Only when both find nothing is the normal type stored and a centred
     * toast shown saying the parcel is not a hidden-number waybill.
     */
    private void queryPrivacyMobile(String ticketNo, String company) {
        //通用查询快递隐私面单手机号

        queryPrivacyByCompany(ticketNo, company, new OnCompleteListener() {
            @Override
            public void onComplete() {
                queryPlatformPrivacy(ticketNo, new OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeNormal.getStringPrivacyType(), "0", "0");
                        getView().showGravityToast("该件不是隐号面单件，请核实。", Gravity.CENTER);
                    }
                });
            }
        });

    }

    /**
     * Click entry point for the ticket number. It runs the same kind of lookup as a scan, but when
     * nothing is found it stores the normal type and shows the toast instead of sending message 7.
     */
    public void onClickExpressCode(final String expressCode) {
        thirdPartyResult = null;
        int privacyStatement = settings.getPrivacyStatementPdd() == 1 ? 1 : 0;
        queryPrivacyByScanOrClick(expressCode, "click", privacyStatement, new OnCompleteListener() {
            @Override
            public void onComplete() {
                thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeNormal.getStringPrivacyType(), "0", "0");
                getView().showGravityToast("该件不是隐号面单件，请核实。", Gravity.CENTER);
            }
        });
    }

    /**
     * Asks which platform the ticket belongs to. success becomes true only for a
     * PrivacyMobileBeanPlatform result; the tip is then turned on before the mobile is written. A
     * PrivacyTypeKS result on an unapproved station shows the access dialog and returns without
     * calling onCompleteListener, and every other miss calls it.
     */
    private void queryPlatformPrivacy(String ticketNo, OnCompleteListener onCompleteListener) {
        getView().showLoading("", false, false);

        PrivacyMobileUtil.queryBelongPlatformMobile(ticketNo, new PrivacyMobileUtil.ResultCallback() {
            @Override
            public void onResult(PrivacyMobileUtil.ResultCallback.ResultStatus resultStatus, Object data, String mobile) {
                if (getView() == null)
                    return;
                getView().getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (getView() == null)
                            return;
                        getView().hideLoading();
                        boolean success = false;
                        if (resultStatus == PrivacyMobileUtil.ResultCallback.ResultStatus.SUCCESS) {
                            if (data instanceof PrivacyMobileBeanPlatform) {
                                PrivacyMobileBeanPlatform beanPlatform = (PrivacyMobileBeanPlatform) data;
                                int stype = beanPlatform.getData().getStype();
                                String isPDD = "" + beanPlatform.getData().getIs_pdd();
                                if (PrivacyMobileUtil.PrivacyType.PrivacyTypeKS.getPrivacyType() == stype) {
                                    if (!stationApproved) {
                                        checkStationAccessInstance(2);
                                        return;
                                    } else {
                                        success = true;
                                        thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeKS.getStringPrivacyType(), "1", isPDD);
                                    }
                                } else {
                                    success = true;
                                    thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.typeOf(stype).getStringPrivacyType(), "1", isPDD);
                                }
                            }
                        }
                        if (success) {
                            setMobileTipVisible(true);
                            getView().getEditText(1).setText(mobile);
                        } else if (onCompleteListener != null) {
                            onCompleteListener.onComplete();
                        }
                    }
                });
            }

        });
    }

    /**
     * Picks a lookup by the carrier's display name. Each handled name calls its own
     * PrivacyMobileUtil query; on success it stores that name's fixed privacy type with is_third
     * "1" and is_pdd "0" and writes the mobile in tip mode. Unknown names call onCompleteListener
     * at once, so queryPrivacyMobile moves on to the platform lookup.
     */
    private void queryPrivacyByCompany(String ticketNo, String company, OnCompleteListener onCompleteListener) {
        switch (company) {
            case "申通快递":
                getView().showLoading("", false, false);
                PrivacyMobileUtil.queryStoMobile(ticketNo, new PrivacyMobileUtil.ResultCallback() {
                    @Override
                    public void onResult(PrivacyMobileUtil.ResultCallback.ResultStatus resultStatus, Object data, String mobile) {
                        if (getView() == null)
                            return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null)
                                    return;
                                getView().hideLoading();
                                // A successful carrier lookup always stores is_pdd "0", unlike the
                                // scan and platform lookups, which copy it from the response.
                                if (resultStatus == PrivacyMobileUtil.ResultCallback.ResultStatus.SUCCESS) {
                                    thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeST.getStringPrivacyType(), "1", "0");
                                    setMobileTipVisible(true);
                                    getView().getEditText(1).setText(mobile);
                                } else {
                                    if (onCompleteListener != null) {
                                        onCompleteListener.onComplete();
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            case "极兔快递":
                getView().showLoading("", false, false);
                PrivacyMobileUtil.queryJtMobile(ticketNo, new PrivacyMobileUtil.ResultCallback() {
                    @Override
                    public void onResult(PrivacyMobileUtil.ResultCallback.ResultStatus resultStatus, Object data, String mobile) {
                        if (getView() == null)
                            return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null)
                                    return;
                                getView().hideLoading();
                                if (resultStatus == PrivacyMobileUtil.ResultCallback.ResultStatus.SUCCESS) {
                                    thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeJT.getStringPrivacyType(), "1", "0");
                                    setMobileTipVisible(true);
                                    getView().getEditText(1).setText(mobile);
                                } else {
                                    if (onCompleteListener != null) {
                                        onCompleteListener.onComplete();
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            case "圆通快递":
                getView().showLoading("", false, false);
                PrivacyMobileUtil.queryYtoMobile(ticketNo, new PrivacyMobileUtil.ResultCallback() {
                    @Override
                    public void onResult(PrivacyMobileUtil.ResultCallback.ResultStatus resultStatus, Object data, String mobile) {
                        if (getView() == null)
                            return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null)
                                    return;
                                getView().hideLoading();
                                if (resultStatus == PrivacyMobileUtil.ResultCallback.ResultStatus.SUCCESS) {
                                    thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeYT.getStringPrivacyType(), "1", "0");
                                    setMobileTipVisible(true);
                                    getView().getEditText(1).setText(mobile);
                                } else {
                                    if (onCompleteListener != null) {
                                        onCompleteListener.onComplete();
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            case "丰网速运":
                break;
            case "韵达快递":
                getView().showLoading("", false, false);
                PrivacyMobileUtil.queryYdMobile(ticketNo, new PrivacyMobileUtil.ResultCallback() {
                    @Override
                    public void onResult(PrivacyMobileUtil.ResultCallback.ResultStatus resultStatus, Object data, String mobile) {
                        if (getView() == null)
                            return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null)
                                    return;
                                getView().hideLoading();
                                if (resultStatus == PrivacyMobileUtil.ResultCallback.ResultStatus.SUCCESS) {
                                    thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeYD.getStringPrivacyType(), "1", "0");
                                    setMobileTipVisible(true);
                                    getView().getEditText(1).setText(mobile);
                                } else {
                                    if (onCompleteListener != null) {
                                        onCompleteListener.onComplete();
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            case "中通快递":
                // This carrier needs station access first; when checkStationAccessInstance blocks
                // it, the method returns without a lookup or a call to onCompleteListener.
                if (checkStationAccessInstance(1))
                    return;
                getView().showLoading("", false, false);
                PrivacyMobileUtil.queryZtoMobile(ticketNo, new PrivacyMobileUtil.ResultCallback() {
                    @Override
                    public void onResult(PrivacyMobileUtil.ResultCallback.ResultStatus resultStatus, Object data, String mobile) {
                        if (getView() == null)
                            return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null)
                                    return;
                                getView().hideLoading();
                                if (resultStatus == PrivacyMobileUtil.ResultCallback.ResultStatus.SUCCESS) {
                                    thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeZT.getStringPrivacyType(), "1", "0");
                                    setMobileTipVisible(true);
                                    getView().getEditText(1).setText(mobile);
                                } else {
                                    if (onCompleteListener != null) {
                                        onCompleteListener.onComplete();
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            default:
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
                break;
        }
    }

    /**
     * Deprecated per-tag lookup. Each tag has its own query and privacy type, only the first tag
     * stores is_pdd "1", and the tag mapped to PrivacyTypeKS also needs an approved station. An
     * empty tag returns without calling the listener.
     */
    @Deprecated
    private void queryPrivacyByPlatformCode(String ticketNo, String tag, OnCompleteListener onCompleteListener) {

        if (TextUtils.isEmpty(tag)) {
            return;
        }

        switch (tag) {
            case "pdd":
                getView().showLoading("", false, false);
                PrivacyMobileUtil.queryPddMobile(ticketNo, 1, new PrivacyMobileUtil.ResultCallback() {
                    @Override
                    public void onResult(PrivacyMobileUtil.ResultCallback.ResultStatus resultStatus, Object data, String mobile) {
                        if (getView() == null)
                            return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null)
                                    return;
                                getView().hideLoading();
                                if (resultStatus == PrivacyMobileUtil.ResultCallback.ResultStatus.SUCCESS) {
                                    thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeCN_PDD.getStringPrivacyType(), "1", "1");
                                    setMobileTipVisible(true);
                                    getView().getEditText(1).setText(mobile);
                                } else {
                                    if (onCompleteListener != null) {
                                        onCompleteListener.onComplete();
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            case "cn":
                getView().showLoading("", false, false);
                PrivacyMobileUtil.queryCainiaoMobile(ticketNo, 1, new PrivacyMobileUtil.ResultCallback() {
                    @Override
                    public void onResult(PrivacyMobileUtil.ResultCallback.ResultStatus resultStatus, Object data, String mobile) {
                        if (getView() == null)
                            return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null)
                                    return;
                                getView().hideLoading();
                                if (resultStatus == PrivacyMobileUtil.ResultCallback.ResultStatus.SUCCESS) {
                                    thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeCN_PDD.getStringPrivacyType(), "1", "0");
                                    setMobileTipVisible(true);
                                    getView().getEditText(1).setText(mobile);
                                } else {
                                    if (onCompleteListener != null) {
                                        onCompleteListener.onComplete();
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            case "dy":
                getView().showLoading("", false, false);
                PrivacyMobileUtil.queryDouyinMobile(ticketNo, new PrivacyMobileUtil.ResultCallback() {
                    @Override
                    public void onResult(PrivacyMobileUtil.ResultCallback.ResultStatus resultStatus, Object data, String mobile) {
                        if (getView() == null)
                            return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null)
                                    return;
                                getView().hideLoading();
                                if (resultStatus == PrivacyMobileUtil.ResultCallback.ResultStatus.SUCCESS) {
                                    thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeDouYin.getStringPrivacyType(), "1", "0");
                                    setMobileTipVisible(true);
                                    getView().getEditText(1).setText(mobile);
                                } else {
                                    if (onCompleteListener != null) {
                                        onCompleteListener.onComplete();
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            case "ks":
                getView().showLoading("", false, false);
                PrivacyMobileUtil.queryKuaishouMobile(ticketNo, new PrivacyMobileUtil.ResultCallback() {
                    @Override
                    public void onResult(PrivacyMobileUtil.ResultCallback.ResultStatus resultStatus, Object data, String mobile) {
                        if (getView() == null)
                            return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null)
                                    return;
                                getView().hideLoading();
                                if (resultStatus == PrivacyMobileUtil.ResultCallback.ResultStatus.SUCCESS) {
                                    if (!stationApproved) {
                                        checkStationAccessInstance(2);
                                    } else {
                                        thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeKS.getStringPrivacyType(), "1", "0");
                                        setMobileTipVisible(true);
                                        getView().getEditText(1).setText(mobile);
                                    }
                                } else {
                                    if (onCompleteListener != null) {
                                        onCompleteListener.onComplete();
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            case "jd":
                getView().showLoading("", false, false);
                PrivacyMobileUtil.queryJdMobile(ticketNo, new PrivacyMobileUtil.ResultCallback() {
                    @Override
                    public void onResult(PrivacyMobileUtil.ResultCallback.ResultStatus resultStatus, Object data, String mobile) {
                        if (getView() == null)
                            return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null)
                                    return;
                                getView().hideLoading();
                                if (resultStatus == PrivacyMobileUtil.ResultCallback.ResultStatus.SUCCESS) {
                                    thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeJD.getStringPrivacyType(), "1", "0");
                                    setMobileTipVisible(true);
                                    getView().getEditText(1).setText(mobile);
                                } else {
                                    if (onCompleteListener != null) {
                                        onCompleteListener.onComplete();
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            default:
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
                break;
        }
    }

    /**
     * Gets a photo for a newly accepted stage. A non-empty scan_ticket_2.jpg already in the app's
     * pictures directory is moved and uploaded. Otherwise camera permission is requested and a
     * picture is taken through ScanCameraManager. In both cases message 7 follows after 500 ms,
     * without waiting for the picture callback.
     */
    private void capturePhotoForStage(PostStage postStage) {
        yid = postStage.getYid();

        String filePath = getView().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File pictureTmpFile = new File(filePath + "/scan_ticket_2.jpg");
        // The temporary file is used only when it exists, is a regular file and has at least one
        // byte.
        if (pictureTmpFile.exists() && pictureTmpFile.isFile() && pictureTmpFile.length() > 0) {
            saveCapturedImage(postStage, pictureTmpFile);
        } else {

            try {
                CommonUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CAMERA}, new PermissionCallback2() {
                    @Override
                    public void onGranted() {

                        ScanCameraManager mCameraManager = ScanCameraManager.peekInstance();
                        // Only the last callback handles image data; the shutter callback and the
                        // first picture callback are empty.
                        mCameraManager.takePicture(new Camera.ShutterCallback() {
                            @Override
                            public void onShutter() {

                            }
                        }, new Camera.PictureCallback() {
                            @Override
                            public void onPictureTaken(byte[] data, Camera camera) {

                            }
                        }, new Camera.PictureCallback() {
                            @Override
                            public void onPictureTaken(byte[] data, Camera camera) {
                                // Delegates to the private helper below, which saves the bytes or
                                // reports a failed capture with a toast.
                                onPictureTaken(postStage, data, camera);
                            }

                            private void onPictureTaken(PostStage postStage, byte[] data, Camera camera) {
                                if (data != null) {
                                    saveCameraBytes(data, postStage);
                                } else {
                                    getView().showToast("自动拍照失败");
                                }
                            }

                        });
                    }
                });
            } catch (Exception e) {
                // A failure while requesting permission or starting the capture is logged and
                // reported with the failed-capture toast.
                e.printStackTrace();
                getView().showToast("自动拍照失败");
            }

        }

        dismissLoadingDelayed();
    }

    /**
     * Moves the temporary file to the thumbnail path named from the ticket number and queues its
     * upload as type 10, the value ossListener filters on, tied to the stage. Upload errors are
     * only logged.
     */
    public void saveCapturedImage(PostStage postStage, File pictureTmpFile) {
        String thumbPictureName = ImageFileUtil.toThumbName(postStage.getTicket_no());
        File pictureFile = ImageFileUtil.getPictureFile(getView().getActivity(), thumbPictureName);
        pictureTmpFile.renameTo(pictureFile);
        try {
            UploadManager.uploadImg(UploadManager.createImgFromStage(postStage, thumbPictureName, pictureFile, 10), true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends message 7 at once; dismissLoadingDelayed below sends the same message after 500 ms.
     */
    public void dismissLoading() {
        getView().getHandler().sendEmptyMessage(7);
    }

    public void dismissLoadingDelayed() {
        getView().getHandler().sendEmptyMessageDelayed(7, 500);
    }

    /**
     * Writes the picture bytes to the thumbnail file, rotates it by 90 degrees, restarts the
     * camera preview and uploads it as type 10. createNewFile returns false when the file already
     * exists, and then nothing is written or uploaded. After an IOException the stream is closed
     * if it was opened.
     */
    public void saveCameraBytes(byte[] data, PostStage postStage) {
        String thumbPictureName = ImageFileUtil.toThumbName(postStage.getTicket_no());
        File pictureFile = ImageFileUtil.getPictureFile(getView().getActivity(), thumbPictureName);

        BufferedOutputStream bos = null;
        try {
            if (pictureFile.createNewFile()) {
                bos = new BufferedOutputStream(new FileOutputStream(pictureFile));

                bos.write(data);
                bos.flush();
                bos.close();
                FileUtils2.rotateImage(pictureFile.getAbsolutePath(), 90, true);
                ScanCameraManager mCameraManager = ScanCameraManager.peekInstance();
                // Android's camera stops its preview once a picture is taken, so the preview is
                // restarted before returning to scanning.
                mCameraManager.restartPreview();

                UploadManager.uploadImg(UploadManager.createImgFromStage(postStage, thumbPictureName, pictureFile, 10), true, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (bos != null)
                try {
                    bos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
        }
    }

    /**
     * Needs a current stage and shows a toast without one. Once camera permission is granted, it
     * opens the camera with request code 164 and the thumbnail name from the stage's ticket
     * number, so a photo taken this way uses the same file naming as automatic capture.
     */
    public void openCameraForStage() {
        if (currentStage == null) {
            getView().showToast("你的信息未添加！");
            return;
        }

        CommonUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CAMERA}, new PermissionCallback2() {
            @Override
            public void onGranted() {

                String thumbPictureName = ImageFileUtil.toThumbName(currentStage.getTicket_no());
                AppUtils.openCamera(getView().getActivity(), thumbPictureName, 164);
            }
        });


    }

    /**
     * Sends message 6 and opens the edit dialog for the current stage; cancelling sends 7, and a
     * confirmed edit goes to updateSendCache.
     */
    public void showModifyDialog() {
        getView().getHandler().sendEmptyMessage(6);
        ModifyPutPostDialog2 modifyDialog = new ModifyPutPostDialog2(getView().getActivity(), 1);
        modifyDialog.setCancelable(true);
        modifyDialog.setCanceledOnTouchOutside(false);
        modifyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getView().getHandler().sendEmptyMessage(7);
            }
        });
        modifyDialog.showStage(null, currentStage, new ModifyPutPostDialog2.StageConfirmListener() {
            @Override
            public void onStageConfirmed(PostStage postStage) {
                updateSendCache(postStage);
            }
        });
    }

    /**
     * Opens the customer editor for the current stage's mobile, but only when it is a real or
     * virtual mobile and the stage panel is visible. CustomerHelper fills in the role; each role
     * field is added to the intent only when non-empty, and the local id only when the role is
     * saved. The result returns under request code 23.
     */
    public void openCustomerModify() {
        PostStage postStage = currentStage;
        if (postStage != null
                && (PhoneUtils.isMobile(postStage.getMobile()) || PhoneUtils.isVirtualMobile(currentStage.getMobile()))
                && getView().getContainer().getVisibility() == View.VISIBLE) {
            HttpSendNotifyResult.SendNotify sendNotify = new HttpSendNotifyResult.SendNotify();
            sendNotify.setMobile(currentStage.getMobile());
            CustomerHelper.getInstance(getView().getActivity()).fillRole(sendNotify);
            Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity2.class);
            intent.putExtra("notify", true);
            intent.putExtra("pos", 0);
            intent.putExtra("mobile", sendNotify.getMobile());
            if (sendNotify.getRole() != null) {
                if (!StringUtils.isEmpty(sendNotify.getRole().getCid())) {
                    intent.putExtra("", sendNotify.getRole().getCid());
                    if (!StringUtils.isEmpty(sendNotify.getRole().getNick_name())) {
                        intent.putExtra("nickName", sendNotify.getRole().getNick_name());
                    }
                }
                if (!StringUtils.isEmpty(sendNotify.getRole().getGid())) {
                    intent.putExtra("", sendNotify.getRole().getGid());
                    if (!StringUtils.isEmpty(sendNotify.getRole().getGroup_name())) {
                        intent.putExtra("group_name", sendNotify.getRole().getGroup_name());
                    }
                }
                if (!StringUtils.isEmpty(sendNotify.getRole().getRemark())) {
                    intent.putExtra("remark", sendNotify.getRole().getRemark());
                }
                if (sendNotify.getRole().isSaved()) {
                    intent.putExtra("localId", sendNotify.getRole().getBaseId());
                }
            }
            getView().getActivity().startActivityForResult(intent, 23);
        }
    }

    /**
     * Routes a scanned or spoken code. A mobile needs a ticket number of valid length first, and a
     * repeat of the current mobile only produces a toast. Other valid codes longer than seven
     * characters become the ticket number and start a privacy lookup; a repeat of the current
     * ticket only produces a toast. source selects the prompt sound. Every path that leaves the
     * fields unchanged sends message 7.
     */
    public void onScanResult(String code, int source) {
        if (getView() != null && !StringUtils.isEmpty(code) && PhoneUtils.isValidCode(code)) {
            if (PhoneUtils.isMobile(code)) {
                String ticketNo = getView().getEditText(0).getText().toString();
                if (!StringUtils.isEmpty(ticketNo) && ticketNo.length() >= Constant.TICKET_NO_MIN_LEN && ticketNo.length() <= Constant.TICKET_NO_MAX_LEN) {
                    if (!StringUtils.isEqual(code, getView().getEditText(1).getText().toString())) {
                        getView().getEditText(1).setText(code);
                        statusPlayer.play(source);
                    } else {
                        getView().showToast("连续扫描的手机号相同");
                        getView().getHandler().sendEmptyMessage(7);
                    }
                } else {
                    getView().showToast("请先录入长度在7~24之间的运单号");
                    getView().getHandler().sendEmptyMessage(7);
                }
            } else if (PhoneUtils.isValidCode(code)) {
                // Example: a seven-character code is dropped with only message 7, while an
                // eight-character code is accepted.
                if (code.length() > 7) {
                    if (!StringUtils.isEqual(code, getView().getEditText(0).getText().toString())) {
                        // Setting the ticket text fires the field's watchers before the lookup
                        // starts; scanExpressCode then resets thirdPartyResult.
                        getView().getEditText(0).setText(code);
                        statusPlayer.play(source);
                        scanExpressCode(code);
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
            return;
        }
        getView().getHandler().sendEmptyMessage(7);
    }

    /**
     * Reprints the current stage through the same print-enabled and connection checks used after a
     * submit.
     */
    public void printCurrentStage() {
        printStageIfEnabled(currentStage);
    }

    /**
     * Sends message 6, pauses scanning, then listens. Only a result that PhoneUtils accepts as a
     * mobile stops the recognizer and goes through onScanResult with source 0; other results are
     * ignored. A mobile result and a cancel both resume scanning and send 7.
     */
    public void startVoiceInput() {
        if (speechRecognizer == null) {
            speechRecognizer = SpeechHelper.getInstance(getView().getActivity());
        }
        getView().getHandler().sendEmptyMessage(6);
        getView().setScanPaused(Boolean.TRUE);
        speechRecognizer.startSpeech(new SpeechHelper.SpeechListener() {
            @Override
            public void onResult(String result) {
                if (PhoneUtils.isMobile(result)) {
                    speechRecognizer.stopSpeech();
                    onScanResult(result, 0);
                    getView().setScanPaused(Boolean.FALSE);
                    getView().getHandler().sendEmptyMessage(7);
                }
            }

            @Override
            public void onCancel() {
                getView().setScanPaused(Boolean.FALSE);
                getView().getHandler().sendEmptyMessage(7);
            }
        });
    }

    public void finishActivity() {
        getView().getActivity().finish();
    }

    /**
     * Shows the customer role for the current stage's mobile when it is a real or virtual mobile
     * and the panel is visible. With no role, the role row's parent is hidden. Otherwise the
     * branches choose between a group icon, a circle showing the group's first character, and a
     * plain background that is blue when the role has a mobile.
     */
    public void updateCustomerView() {
        PostStage postStage = currentStage;
        if (postStage == null) {
            return;
        }

        String phone = postStage.getMobile();
        if (PhoneUtils.isMobile(phone) || PhoneUtils.isVirtualMobile(phone)) {
            if (getView().getContainer().getVisibility() == View.VISIBLE) {
                HttpSendNotifyResult.SendNotify sendNotify = new HttpSendNotifyResult.SendNotify();
                sendNotify.setMobile(phone);
                CustomerHelper helper = CustomerHelper.getInstance(getView().getActivity());
                helper.fillRole(sendNotify);

                if (sendNotify.getRole() == null) {
                    View viewParent = (View) getView().getRoleText().getParent();
                    viewParent.setVisibility(View.GONE);
                } else {
                    View viewParent = (View) getView().getRoleText().getParent();
                    viewParent.setVisibility(View.VISIBLE);
                    String nickName;
                    String groupName;
                    if (StringUtils.isEqual("", sendNotify.getRole().getGroup_name()) && !StringUtils.isEmpty(sendNotify.getRole().getGid())) {
                        getView().getRoleText().setBackgroundColor(Color.TRANSPARENT);
                        getView().getCircleView().setVisibility(View.GONE);
                        getView().getGroupIcon().setVisibility(View.VISIBLE);
                        getView().getGroupIcon().setImageResource(R.drawable.icon_customer_red);
                        if (StringUtils.isEmpty(sendNotify.getRole().getNick_name())) {
                            nickName = "";
                        } else {
                            nickName = sendNotify.getRole().getNick_name();
                        }
                        getView().getRoleText().setText(nickName);
                    } else if (StringUtils.isEqual("", sendNotify.getRole().getGroup_name()) && !StringUtils.isEmpty(sendNotify.getRole().getGid())) {
                        getView().getRoleText().setBackgroundColor(Color.TRANSPARENT);
                        getView().getCircleView().setVisibility(View.GONE);
                        getView().getGroupIcon().setVisibility(View.VISIBLE);
                        getView().getGroupIcon().setImageResource(R.drawable.icon_customer_black);
                        if (StringUtils.isEmpty(sendNotify.getRole().getNick_name())) {
                            nickName = "";
                        } else {
                            nickName = sendNotify.getRole().getNick_name();
                        }
                        getView().getRoleText().setText(nickName);
                    } else if (!StringUtils.isEmpty(sendNotify.getRole().getCid())) {
                        getView().getRoleText().setBackgroundColor(Color.TRANSPARENT);
                        getView().getCircleView().setVisibility(View.VISIBLE);
                        getView().getGroupIcon().setVisibility(View.GONE);
                        if (StringUtils.isEmpty(sendNotify.getRole().getGroup_name())) {
                            if (TextUtils.isEmpty(sendNotify.getRole().getNick_name())) {
                                // A role with neither a group name nor a nickname makes the circle
                                // invisible while keeping its space in the layout.
                                getView().getCircleView().setVisibility(View.INVISIBLE);
                            } else {
                                getView().getCircleView().setText("");
                            }
                            groupName = "";
                        } else {
                            // The circle shows the first character of the group name, so "VIP"
                            // gives "V".
                            groupName = sendNotify.getRole().getGroup_name().substring(0, 1);
                            getView().getCircleView().setText(groupName);
                        }

                        if (StringUtils.isEmpty(sendNotify.getRole().getNick_name())) {
                            nickName = "";
                        } else {
                            nickName = sendNotify.getRole().getNick_name();
                        }
                        getView().getRoleText().setText(nickName);
                        getView().getCircleView().setLabelColor(Color.parseColor(""));
                    } else {
                        // Fallback for roles without a group icon or cid: the background resource
                        // depends only on whether the role has a mobile.
                        if (!StringUtils.isEmpty(sendNotify.getRole().getMobile())) {
                            getView().getRoleText().setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected_blue);
                        } else {
                            getView().getRoleText().setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected);
                        }

                        getView().getCircleView().setVisibility(View.INVISIBLE);
                        getView().getGroupIcon().setVisibility(View.GONE);
                        getView().getRoleText().setText(sendNotify.getRole().getNick_name());
                    }
                }
            }
        }
    }

    /**
     * Shows a non-cancelable alert; confirm dismisses it and the dismiss listener sends message 7.
     * The listener is attached after show, which still works because dismissal can only happen
     * later.
     */
    public void showTipDialog(String tip) {
        AlertDialog2 alertDialog2 = new AlertDialog2(getView().getActivity());
        alertDialog2.setCancelable(false);
        alertDialog2.setCanceledOnTouchOutside(false);
        alertDialog2.setContent("", tip, "", "");
        alertDialog2.setAlertListener(new AlertDialog2.AlertListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                alertDialog2.dismiss();
            }
        });
        alertDialog2.show();
        alertDialog2.setOnDismissListener(dialog -> onAlertDismiss(dialog));
    }

    private void onAlertDismiss(DialogInterface dialog) {
        getView().getHandler().sendEmptyMessage(7);
    }

    /**
     * Clears the stage panel before opening the cached send list with
     * ThirdScanActivity.REQUEST_CODE_JUMP.
     */
    public void openSendListCache() {
        refreshStageView(2);
        Intent intent = new Intent(getView().getActivity(), SendListCacheActivity.class);
        getView().getActivity().startActivityForResult(intent, ThirdScanActivity.REQUEST_CODE_JUMP);
    }

    /**
     * Removes the current stage from the send cache by its id, so currentStage must be set. On
     * success prompt 8 plays, sendCacheCount drops by one and the stage panel is cleared; every
     * result path ends with message 7.
     */
    public void deleteSendCache() {
        HttpRequest.cancelByTag("send/delsendlistCache");
        getView().getHandler().sendEmptyMessage(6);
        getView().showLoading("", false, false);
        HttpSubscriber callback = new HttpSubscriber<HttpStageResult<String>>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public void showResult(HttpResult<HttpStageResult<String>> result) {
                getView().hideLoading();
                if (result != null && result.isSuccessfully()) {
                    statusPlayer.play(8);
                    if (result.getData() == null) {
                        String message = "";
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            message = result.getMessage();
                        }
                        getView().showToast(message);
                        refreshStageView(2);
                        sendCacheCount--;
                        updateSendCountLabel();
                    } else {
                        sendCacheCount--;
                        refreshStageView(2);
                    }
                } else {
                    String message = "";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        message = result.getMessage();
                    }
                    getView().showToast(message);
                }
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public void showError(int enumType, String errMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                String message = errMsg;
                if (StringUtils.isEmpty(message)) {
                    message = "";
                }
                getView().showToast(message);
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public HttpStageResult<String> parseData(String responseStr) {
                if (!StringUtils.isEmpty(responseStr)) {
                    Type pType = new TypeToken<HttpStageResult<String>>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(responseStr, pType);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("", currentStage.getId());
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("send/delsendlistCache")
                .addParams(params)
                .setPost()
                .setPath("send/delsendlistCache")
                .setLifecycle(getBaseView())
                .build();
        request.execute(callback);
    }

    /**
     * Posts the edited stage's fields to send/updatesendlistCache. When the response carries no
     * data, the edit is copied into currentStage (created first if null), shown, and prompt 6
     * played; when it carries data, only the panel is refreshed.
     */
    private void updateSendCache(PostStage newStage) {
        HttpRequest.cancelByTag("send/updatesendlistCache");
        getView().getHandler().sendEmptyMessage(6);
        getView().showLoading("", false, false);
        HttpSubscriber callback = new HttpSubscriber<HttpStageResult<String>>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public void showResult(HttpResult<HttpStageResult<String>> result) {
                getView().hideLoading();
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() == null) {
                        if (currentStage == null) {
                            currentStage = new PostStage();
                        }
                        // Copies in place, so every holder of the currentStage reference sees the
                        // edit.
                        currentStage.copyPostStage(newStage);
                        refreshStageView(1);
                        statusPlayer.play(6);
                    } else {
                        refreshStageView(1);
                    }
                } else {
                    String message = "";
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        message = result.getMessage();
                    }
                    getView().showToast(message);
                }
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public void showError(int enumType, String errMsg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                String message = errMsg;

                if (StringUtils.isEmpty(message)) {
                    message = "";
                }
                getView().showToast(message);
                getView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public HttpStageResult<String> parseData(String responseStr) {
                if (!StringUtils.isEmpty(responseStr)) {
                    Type pType = new TypeToken<HttpStageResult<String>>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(responseStr, pType);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("", newStage.getId());
        params.put("", newStage.getEid());
        params.put("ename", newStage.getEname());
        params.put("mobile", newStage.getMobile());
        params.put("ticket_no", newStage.getTicket_no());
        params.put("strack", newStage.getStrack());
        params.put("strano", newStage.getStrano());
        params.put("", newStage.getIs_pdd());
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("send/updatesendlistCache")
                .addParams(params)
                .setPost()
                .setPath("send/updatesendlistCache")
                .setLifecycle(getBaseView())
                .build();
        request.execute(callback);
    }

    /**
     * Opens the storage dialog when no number is set and the stored zero-based mode is not 2, 3 or
     * 4. Those are modes three to five, which do not use a stored number, so stored mode 0 with an
     * empty number opens it.
     */
    public void checkSerialNumberSetup() {
        if (StringUtils.isEmpty(numbering)
                && settings.getSerialNumberMode() != 2
                && settings.getSerialNumberMode() != 3
                && settings.getSerialNumberMode() != 4) {
            showStorageDialog();
        }
    }

    /**
     * Saves the in-memory shelf and number first, then opens a new dialog and sends message 6.
     * When it closes, settings are reloaded and submitSend runs if both fields hold text.
     */
    public void showStorageDialog() {
        settings.setShelfNumber(shelfNumber);
        settings.setNumbering(numbering);
        settings.saveOrUpdate();

        scanStorageDialog = new InScanStorageDialog(getView().getActivity());

        if (!scanStorageDialog.isShowing()) {
            scanStorageDialog.show();
            getView().getHandler().sendEmptyMessage(6);
        }
        scanStorageDialog.setOnDismissListener(dialog -> onStorageDialogDismiss(dialog));
        scanStorageDialog.setOnCancelListener(dialog -> onStorageDialogCancel(dialog));
    }

    /**
     * Reloads labels from what the dialog stored, sends 7, and submits only when both fields are
     * non-empty after trimming.
     */
    private void onStorageDialogCancel(DialogInterface dialog) {
        loadSettingsAndLabels();
        String ticketNo = getView().getEditText(0).getText().toString().trim();
        String mobile = getView().getEditText(1).getText().toString().trim();
        getView().getHandler().sendEmptyMessage(7);
        if (!StringUtils.isEmpty(ticketNo) && !StringUtils.isEmpty(mobile)) {
            submitSend("", "");
        }
    }

    /**
     * Same steps as the cancel handler.
     */
    private void onStorageDialogDismiss(DialogInterface dialog) {
        loadSettingsAndLabels();
        String ticketNo = getView().getEditText(0).getText().toString().trim();
        String mobile = getView().getEditText(1).getText().toString().trim();
        getView().getHandler().sendEmptyMessage(7);
        if (!StringUtils.isEmpty(ticketNo) && !StringUtils.isEmpty(mobile)) {
            submitSend("", "");
        }
    }

    /**
     * Builds the tip from the shelf plus the current mode's number. Modes one and two use the
     * stored number, mode three the last four characters of the mobile field, and mode four those
     * of the ticket field. For example, shelf B and ticket AB12345678 in mode four give B5678. The
     * parts are wrapped in green font tags and rendered with Html.fromHtml.
     */
    public void updateScanTip() {
        String numberingTip = shelfNumber;
        int mode = serialNumberMode + 1;
        String last4 = "";
        if (mode == modeOne) {
            numberingTip += numbering;
        } else if (mode == modeTwo) {
            numberingTip += numbering;
        } else if (mode == modeThree) {
            String numberingStr = getView().getEditText(1).getText().toString();
            if (!StringUtils.isEmpty(numberingStr)) {
                if (numberingStr.length() < 4) {
                    numberingTip += numberingStr;
                } else {
                    numberingTip += numberingStr.substring(numberingStr.length() - 4, numberingStr.length());
                }
            }
        } else if (mode == modeFour) {
            String numberingStr = getView().getEditText(0).getText().toString();
            if (!StringUtils.isEmpty(numberingStr)) {
                if (numberingStr.length() < 4) {
                    numberingTip += numberingStr;
                } else {
                    numberingTip += numberingStr.substring(numberingStr.length() - 4, numberingStr.length());
                }
            }
        }

        String tip;
        if (mode == modeFive) {
            tip = String.format("", "<font color=\"#00ff00\">" + last4 + "</font>");
        } else {
            // The string resource receives two format arguments, each wrapped in green font tags.
            tip = String.format(this.getView().getActivity().getResources().getString(R.string.activity_put_post_scan_tip), "<font color=\"#00ff00\">" + last4 + "</font>", "<font color=\"#00ff00\">" + numberingTip + "</font>");
        }
        getView().getTextView2(0).setText(Html.fromHtml(tip));
    }

    /**
     * Wires the spinner and both input fields; these listeners are what trigger submitSend from
     * typing or scanning. Must run after the view's widgets exist.
     */
    public void bindSpinnerAndInputs() {
        getView().getSpinner().setOnItemValueListener(new NiceSpinner.OnItemValueListener() {
            @Override
            public String getItem(int position) {
                if (expressResult == null || expressResult.getList() == null || expressResult.getList().size() <= position) {
                    return "";
                }
                return expressResult.getList().get(position).getName();
            }
        });
        // A selection shows the carrier name and stores its eid as the privacy eid asynchronously,
        // updating the saved row or creating one, so fetchExpressList can restore the choice
        // later.
        getView().getSpinner().setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (expressResult == null || expressResult.getList() == null || expressResult.getList().size() <= position) {
                    return;
                }
                PostExpress express = expressResult.getList().get(position);
                getView().getTextView().setText(express.getName());

                //保存快递隐私公司
                if (express != null && !StringUtils.isEmpty(express.getEid())) {
                    SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
                    if (settingLitepal == null) {
                        settingLitepal = new SettingLitepal();
                    }
                    settingLitepal.setPrivacyEid(express.getEid());
                    if (settingLitepal.isSaved()) {
                        settingLitepal.updateAsync(settingLitepal.getBaseId()).listen(new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int rowsAffected) {
                            }
                        });
                    } else {
                        settingLitepal.saveAsync().listen(new SaveCallback() {
                            @Override
                            public void onFinish(boolean success) {
                            }
                        });
                    }
                }
            }
        });
        // Ticket field, when composing finishes. Refreshes the tip in modes three and four and
        // marks the field selected when its trimmed length is in range. It submits right away if
        // the mobile field already holds a valid mobile; an out-of-range length produces a toast.
        getView().getEditText(0).setOnFinishComposingListener(new CompleteEditText.OnFinishComposingListener() {
            @Override
            public void onFinishComposing(String value) {
                if (TextUtils.isEmpty(value)) {
                    return;
                }

                int mode = settings.getSerialNumberMode() + 1;
                if (mode == modeThree || mode == modeFour) {
                    updateScanTip();
                }

                if ((value.trim().length() >= Constant.TICKET_NO_MIN_LEN && value.trim().length() <= Constant.TICKET_NO_MAX_LEN)) {
                    getView().getEditText(0).setSelected(true);
                } else {
                    getView().getEditText(0).setSelected(false);
                }

                if (StringUtils.isEmpty(value)) {
                    getView().getHandler().sendEmptyMessage(7);
                    return;
                } else if ((value.trim().length() >= Constant.TICKET_NO_MIN_LEN && value.trim().length() <= Constant.TICKET_NO_MAX_LEN)) {
                    // Only PhoneUtils.isMobile is checked here; virtual numbers are submitted
                    // through the mobile field's edit-complete listener instead.
                    if (PhoneUtils.isMobile(getView().getEditText(1).getText().toString())) {
                        submitSend("", "");
                    } else {
                        getView().getHandler().sendEmptyMessage(7);
                    }
                } else {
                    getView().showToast("请输入长度在7~24范围内的运单号");
                    getView().getHandler().sendEmptyMessage(7);
                    return;
                }

            }
        });
        getView().getEditText(0).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // && binds tighter than ||, so this fires on one character typed into an empty
                // field, on any deletion or replacement, or on any change after position 0. A
                // multi-character insert at position 0 that removes nothing is excluded, such as
                // setText of a scanned code into an empty field, so the scan images survive it.
                // Emptying the field is also skipped by the isEmpty check.
                if (start == 0 && before == 0 && count == 1 || before > 0 || start > 0) {
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    ((BaseActivity) getView().getActivity()).deleteScanTicketImages();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the privacy-number text while a ticket is present. Emptying the field
                // drops thirdPartyResult, so the next ticket starts without a lookup result.
                if (s.length() > 0) {
                    getView().getPrivacyMobileText().setVisibility(View.VISIBLE);
                } else {
                    thirdPartyResult = null;
                    getView().getPrivacyMobileText().setVisibility(View.GONE);
                }
            }
        });

        getView().getEditText(1).setDelayTime(200);
        // Mobile field, once editing completes after a 200 ms delay. Refreshes the tip in modes
        // three and four and marks the field selected for a valid mobile. A ticket of valid length
        // is required. Then, with the tip off, a real or virtual mobile submits, and so does a
        // lookup result whose is_pdd is "1", even when the field holds no valid mobile.
        getView().getEditText(1).setOnEditCompleteListener(new CompleteEditText.OnEditCompleteListener() {
            @Override
            public void onComplete(String value1) {
                int mode = settings.getSerialNumberMode() + 1;
                if (mode == modeThree || mode == modeFour) {
                    updateScanTip();
                }

                if (StringUtils.isEmpty(value1)) {
                    getView().getEditText(1).setSelected(false);
                } else if (PhoneUtils.isMobile(value1)) {
                    getView().getEditText(1).setSelected(true);
                } else {
                    getView().getEditText(1).setSelected(false);
                }

                String value0 = getView().getEditText(0).getText().toString();
                if (StringUtils.isEmpty(value0)) {
                    getView().getHandler().sendEmptyMessage(7);
                    return;
                } else if (!(value0.trim().length() >= Constant.TICKET_NO_MIN_LEN && value0.trim().length() <= Constant.TICKET_NO_MAX_LEN)) {
                    getView().showToast("请输入长度在7~24范围内的运单号");
                    getView().getHandler().sendEmptyMessage(7);
                    return;
                }
                String uticketNo = value0.toUpperCase();

                if (!isMobileTipVisible()) {
                    if (PhoneUtils.isMobile(value1) || PhoneUtils.isVirtualMobile(value1)) {
                        submitSend("", "");
                    } else if (thirdPartyResult != null && thirdPartyResult.getIs_pdd().equals("1")) {
                        submitSend("", "");
                    }
                }
            }
        });
        getView().getEditText(1).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Mobile watcher. In tip mode the looked-up number is matched against customers: more
            // than one match clears the field and opens PrivacyMatchingDialog over mobileList.
            // Zero or one match turns the tip off and writes the text back, which re-enters this
            // watcher in ordinary mode. Outside tip mode, 3 to 10 characters start searchMobile
            // and other lengths close the popup.
            @Override
            public void afterTextChanged(Editable s) {
                final String numberStr = s.toString();

                if (isMobileTipVisible()) {
                    List<AllMobileBean> matchingMobiles = CustomerHelper.searchMobilesLike(s.toString());
                    if (matchingMobiles != null) {
                        if (matchingMobiles.size() > 1) {
                            if (mobileList == null)
                                mobileList = new ArrayList<>();
                            else
                                mobileList.clear();
                            mobileList.addAll(matchingMobiles);
                            if (getView().getActivity().isFinishing())
                                return;
                            getView().getEditText(1).setText("");
                            PrivacyMatchingDialog matchingDialog = new PrivacyMatchingDialog(getView().getActivity(), mobileList, getView());
                            matchingDialog.setListener(new PrivacyMatchingDialog.MatchingListener() {
                                @Override
                                public void onCancel() {
                                    if (isMobileTipVisible()) {
                                        setMobileTipVisible(false);
                                        // Cancelling the dialog keeps no number from the lookup,
                                        // so the normal type is stored.
                                        thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeNormal.getStringPrivacyType(), "0", "0");
                                    }
                                }

                                @Override
                                public void onMobileSelected(AllMobileBean allMobileBean) {
                                    String mobile = allMobileBean.getMobile();
                                    if (isMobileTipVisible()) {
                                        setMobileTipVisible(false);
                                        // A masked number containing '*' keeps the lookup result,
                                        // while a complete number replaces it with the normal
                                        // type. The tip goes off before setText so the write takes
                                        // the ordinary path.
                                        if (!TextUtils.isEmpty(mobile) && !mobile.contains("*")) {
                                            thirdPartyResult = new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeNormal.getStringPrivacyType(), "0", "0");
                                        }
                                    }
                                    if (getView() != null) {
                                        if (getView().getEditText(1) != null)
                                            getView().getEditText(1).setText(mobile);
                                    }
                                }

                                @Override
                                public void onMobileAction(AllMobileBean allMobileBean) {

                                }
                            });
                            matchingDialog.show();
                        } else {
                            // The tip is switched off before the text is written back, so the
                            // re-entered watcher runs searchMobile instead of this branch.
                            setMobileTipVisible(false);
                            getView().getEditText(1).setText(numberStr);
                        }
                    } else {
                        if (mobilePopup != null && mobilePopup.isShowing()) {
                            mobilePopup.dismiss();
                        }
                    }

                } else {
                    // Example: "139" starts a search, while "13" or an 11-character number closes
                    // the popup.
                    if (s.length() > 2 && s.length() < 11) {
                        searchMobile(s.toString());

                    } else {
                        if (mobilePopup != null && mobilePopup.isShowing()) {
                            mobilePopup.dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * Makes sure a settings row exists with usable defaults, then sets up labels, the count label,
     * the tip state, the printer connection and the upload callback. A privacy statement of -1
     * becomes 0, a PrivacyStatementPdd of -1 becomes 1, and a stored mode outside 0 to 4 resets to
     * 0 with an empty shelf and number "1".
     */
    public void initSettings() {
        settings = LitePal.findFirst(SettingLitepal.class);
        if (settings == null) {
            settings = new SettingLitepal();
            // A new row is saved asynchronously while this method keeps using the same object.
            settings.saveAsync();
        }

        if (settings.getPrivacyStatement() == -1) {
            settings.setPrivacyStatement(0);
            settings.saveOrUpdate();

        }

        if (settings.getPrivacyStatementPdd() == -1) {
            settings.setPrivacyStatementPdd(1);
            settings.saveOrUpdate();

        }

        // With five labels, stored values below 0 or above 4 are reset here.
        if (settings.getSerialNumberMode() < 0
                || settings.getSerialNumberMode() > numberingLabels.length - 1) {
            settings.setSerialNumberMode(0);
            settings.setShelfNumber("");
            settings.setNumbering("1");
            settings.saveOrUpdate("serialNumberMode=?", "" + settings.getSerialNumberMode());
        }

        loadSettingsAndLabels();
        updateSendCountLabel();

        // Starts with the tip off so the mobile field begins in ordinary search mode; this also
        // creates the popup and its adapter.
        setMobileTipVisible(false);

        initPrintConnection();

        UploadManager.getInstance().addCallback(ossListener);
    }

    /**
     * Printer slot index into DeviceConnFactoryManager2.getManagers(); it stays 0 throughout this
     * class.
     */
    private int deviceIndex = 0;

    /**
     * Shared PrintModel instance, overwritten field by field before each print.
     */
    private PrintModel printModel = PrintModel.instance();

    /**
     * Created without a Looper, so it binds to the thread that constructs the presenter. Print
     * worker threads post CONN_PRINTER and PRINTER_COMMAND_ERROR here so the toasts run on that
     * thread. CONN_STATE_DISCONN closes the port only when a connected manager occupies the slot.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Constant.CONN_PRINTER) {
                getView().showGravityToast("", Gravity.CENTER);
            } else if (msg.what == Constant.PRINTER_COMMAND_ERROR) {
                getView().showGravityToast("", Gravity.CENTER);
            } else if (msg.what == Constant.CONN_STATE_DISCONN) {
                if (DeviceConnFactoryManager2.getManagers()[deviceIndex] != null
                        && DeviceConnFactoryManager2.getManagers()[deviceIndex].isConnected()) {
                    DeviceConnFactoryManager2.getManagers()[deviceIndex].closePort(deviceIndex);
                    getView().showGravityToast("成功断开连接", Gravity.CENTER);
                }
            }
        }
    };

    /**
     * With printing off, closes the port and shuts the print executor down. With printing on and
     * Bluetooth enabled, it builds a Bluetooth connection for slot deviceIndex from the stored
     * name and MAC and opens the port on the pool thread. With Bluetooth disabled it returns
     * without touching the connection.
     */
    public void initPrintConnection() {
        settings = LitePal.findFirst(SettingLitepal.class);
        if (settings.getOpenPrint() <= 0) {
            stopActivePrinter();
            if (printExecutor != null)
                printExecutor.shutdown();
        } else {
            if (!BluetoothEnabler.isEnabled()) {
                return;
            }
            deviceName = settings.getDeviceName();
            bluetoothMac = settings.getMacAddress();
            // Closes any open port before the slot is rebuilt for the stored device.
            stopActivePrinter();


            new DeviceConnFactoryManager2.Builder().setId(deviceIndex).setConnMethod(DeviceConnFactoryManager2.CONN_METHOD.BLUETOOTH).setMacAddress(bluetoothMac).setName(deviceName).build();
            String deviceId = "" + deviceIndex;
            printExecutor = ThreadPoolManager.getInstance();
            printExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DeviceConnFactoryManager2.getManagers()[deviceIndex].openPort();
                }
            });

        }
    }

    /**
     * Closes only when the slot has a manager with both a port and a connection.
     */
    private void stopActivePrinter() {
        if (DeviceConnFactoryManager2.getManagers()[deviceIndex] != null && DeviceConnFactoryManager2.getManagers()[deviceIndex].port != null && DeviceConnFactoryManager2.getManagers()[deviceIndex].connection != null) {
            DeviceConnFactoryManager2.getManagers()[deviceIndex].closePort(deviceIndex);
        }
    }

    {
        // Printer status receiver. A connect-state broadcast reveals the printer bar when printing
        // is set to 1 and updates the device label. A disconnect clears the label only when it is
        // for this presenter's slot, and a USB detach is passed to uiHandler as
        // CONN_STATE_DISCONN.
        connectReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                //连接状态
                if ("action_connect_state".equals(action)) {
                    int state = intent.getIntExtra("state", -1);
                    int deviceId = intent.getIntExtra("", -1);
                    if (settings.getOpenPrint() == 1) {
                        getView().getLayout().setVisibility(View.VISIBLE);
                    }
                    switch (state) {
                        case DeviceConnFactoryManager2.CONN_STATE_DISCONNECT:
                            if (deviceIndex == deviceId) {
                                getView().getDeviceNameText().setText("");
                            }
                            break;
                        case DeviceConnFactoryManager2.CONN_STATE_CONNECTING:
                            getView().getDeviceNameText().setText("打印机连接中");
                            break;
                        case DeviceConnFactoryManager2.CONN_STATE_FAILED:
                            getView().getDeviceNameText().setText("");
                            getView().showGravityToast("", Gravity.CENTER);
                            break;
                        case DeviceConnFactoryManager2.CONN_STATE_CONNECTED:
                            getView().getDeviceNameText().setText(deviceName);
                            getView().showGravityToast("", Gravity.CENTER);
                            break;
                        case DeviceConnFactoryManager2.CONN_STATE_NO_COMMAND:
                            getView().getDeviceNameText().setText("");
                            getView().showToast("");
                            break;
                    }

                } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    uiHandler.obtainMessage(Constant.CONN_STATE_DISCONN).sendToTarget();
                }
            }
        };
    }

    /**
     * Copies the stage's shelf, carrier name, number and ticket number, plus the user's invite
     * code and QR string, into printModel. It then builds the byte commands for the preview type,
     * paper style and command dialect, and sends them if a manager occupies the slot. Runs on the
     * print pool thread.
     */
    private void printStage(PostStage postStage, PrintPaperStyle style, boolean isShowTime, PrinterCommandType commandType) {

        PrintPreviewType previewType = PrintPreviewType.typeOf(settings.getPrintPreviewType());
        printModel.shelfNumber = postStage.getStrack();
        printModel.name = postStage.getEname();
        printModel.number = postStage.getStrano();
        printModel.barCodeString = postStage.getTicket_no();
        printModel.isShowTime = isShowTime;
        printModel.inviteCode = getView().getUserInfo().invite_code;
        printModel.QRCodeString3 = getView().getUserInfo().qrcode;
        Vector<Byte> data = PrintCommandBuilder.build(printModel, previewType, style, commandType);
        if (DeviceConnFactoryManager2.getManagers()[deviceIndex] == null) {
            return;
        }

        DeviceConnFactoryManager2.getManagers()[deviceIndex].sendData(data);

    }

    /**
     * With printing off, hides the printer bar and returns. Otherwise it reads the paper style and
     * time option on the calling thread, then on the pool thread checks the connection and maps
     * the printer's command set to a PrinterCommandType. A missing connection or an unrecognised
     * command set posts a message to uiHandler instead of printing.
     */
    public void printStageIfEnabled(PostStage postStage) {
        if (settings.getOpenPrint() <= 0) {
            getView().getLayout().setVisibility(View.GONE);
            return;
        }

        getView().getLayout().setVisibility(View.VISIBLE);
        PrintPaperStyle paperStyle = PrintPaperStyle.styleOf(settings.getPaperStyle());
        // 1 prints the time and any other value omits it; read once here so the worker does not
        // touch settings.
        final int printTime = settings.getShowPrintTime();

        printExecutor = ThreadPoolManager.getInstance();
        printExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (DeviceConnFactoryManager2.getManagers()[deviceIndex] == null
                        || !DeviceConnFactoryManager2.getManagers()[deviceIndex].isConnected()) {
                    uiHandler.obtainMessage(Constant.CONN_PRINTER).sendToTarget();
                    return;
                }
                if (DeviceConnFactoryManager2.getManagers()[deviceIndex].getCommand() == PrinterCommand.TSC) {
                    printStage(postStage, paperStyle, printTime == 1, PrinterCommandType.PrinterCommandTypeTSPL);
                } else if (DeviceConnFactoryManager2.getManagers()[deviceIndex].getCommand() == PrinterCommand.TSC_HANYIN) {
                    // 汉印TSC
                    printStage(postStage, paperStyle, printTime == 1, PrinterCommandType.PrinterCommandTypeTSPL_HanYin);
                } else if (DeviceConnFactoryManager2.getManagers()[deviceIndex].getCommand() == PrinterCommand.CPCL) {
                    printStage(postStage, paperStyle, printTime == 1, PrinterCommandType.PrinterCommandTypeCPCL);
                } else if (DeviceConnFactoryManager2.getManagers()[deviceIndex].getCommand() == PrinterCommand.ESC) {
                    printStage(postStage, paperStyle, printTime == 1, PrinterCommandType.PrinterCommandTypeESCPOS);
                } else if (DeviceConnFactoryManager2.getManagers()[deviceIndex].getCommand() == PrinterCommand.TSC_QIRUI) {
                    // 启锐
                    printStage(postStage, paperStyle, printTime == 1, PrinterCommandType.PrinterCommandTypeTSPL_QiRui);
                } else if (DeviceConnFactoryManager2.getManagers()[deviceIndex].getCommand() == PrinterCommand.CPCL_QIRUI) {
                    // 启锐
                    printStage(postStage, paperStyle, printTime == 1, PrinterCommandType.PrinterCommandTypeCPCL_QiRui);
                } else {
                    uiHandler.obtainMessage(Constant.PRINTER_COMMAND_ERROR).sendToTarget();
                    return;
                }
            }
        });
    }

    /**
     * Opens at most one carrier dialog. It is non-cancelable, so it closes only through a
     * selection, which re-submits through onExpressesSelected.
     */
    private void showExpressesDialog() {

        if (expressesDialog == null) {
            expressesDialog = new ExpressesDialog(this.getView().getActivity(), "");
            expressesDialog.setOnExpressesListener((eid, name) -> onExpressesSelected(eid, name));
            expressesDialog.setCancelable(false);
            expressesDialog.setCanceledOnTouchOutside(false);
            expressesDialog.show();
        }
    }

    /**
     * Picks a carrier for a privacy lookup. With no carrier chosen (eid empty or "0"),
     * ExpressMatcher candidates are kept when their eid appears in expressAllSet, and exactly one
     * kept candidate is queried directly. With a chosen carrier whose eid is in expressAllSet, the
     * spinner's name is queried. In every other case, the selection dialog lists expressAllSet and
     * queries the picked name.
     */
    private void resolveExpressByBarcode(String barcode) {
        boolean needSelect = true;
        List<ExpressBean> expressAllSet = new ArrayList<>();
        expressAllSet.add(new ExpressBean("", ""));
        expressAllSet.add(new ExpressBean("", ""));
        expressAllSet.add(new ExpressBean("", ""));
        expressAllSet.add(new ExpressBean("", ""));
        expressAllSet.add(new ExpressBean("", ""));

        String eid = "0";
        if (expressResult != null && expressResult.getList() != null && expressResult.getList().size() != 0) {
            eid = expressResult.getList().get(getView().getSpinner().getSelectIndex()).getEid();
        }
        if (TextUtils.isEmpty(eid) || eid.equals("0")) {
            // 可能存在多个公司，需要用户选择
            // 快递公司解析
            List<PostExpress> expressList;
            expressList = ExpressMatcher.findExpressCandidates(barcode);

            List<ExpressBean> realList = new ArrayList<>();
            for (PostExpress ele : expressList) {
                for (int index = 0; index < expressAllSet.size(); index++) {
                    if (expressAllSet.get(index).getEid().equals(ele.getEid())) {
                        realList.add(new ExpressBean(ele.getEid(), ele.getName()));
                        break;
                    }
                }
            }
            if (realList.size() == 1) {
                if (realList.get(0).getEid().equals("")) {
                    if (checkStationAccessInstance(1))
                        return;
                }
                queryPrivacyMobile(barcode, realList.get(0).getEname());
                needSelect = false;
            }
        } else {
            // 是否是需要核对的公司
            for (ExpressBean ele : expressAllSet) {
                if (ele.getEid().equals(eid)) {
                    if (eid.equals("")) {
                        if (checkStationAccessInstance(1))
                            return;
                    }
                    needSelect = false;
                    queryPrivacyMobile(barcode, expressResult.getList().get(getView().getSpinner().getSelectIndex()).getName());
                    break;
                }
            }
        }
        if (needSelect) {
            ExpressSelectDialog expressSelectDialog = new ExpressSelectDialog(getView().getActivity(), false);
            expressSelectDialog.setOnSelectClickListener(new ExpressSelectDialog.OnSelectClickListener() {
                @Override
                public void onSelect(String expressName) {
                    expressSelectDialog.dismiss();
                    queryPrivacyMobile(barcode, expressName);
                }
            });
            expressSelectDialog.showExpressList(expressAllSet);
        }
    }

    /**
     * With no image tag, opens the camera. Otherwise it sends 6 and shows the image dialog, whose
     * dismissal sends 7. Local paths load the file if it exists and show a toast if not; remote
     * paths load the URL.
     */
    public void showPictureView() {
        String path = (String) getView().getImageView().getTag();
        if (StringUtils.isEmpty(path)) {
            openCameraForStage();
        } else {
            getView().getHandler().sendEmptyMessage(6);

            ImageViewDialog imageViewDialog = new ImageViewDialog(getView().getActivity());
            imageViewDialog.setOnDismissListener(dialog -> onStatusDialogDismiss(dialog));
            imageViewDialog.show();
            imageViewDialog.showImageUrl(path + "?" + AppUtils.getTimestamp());
            if (ImageFileUtil.isLocalPath(path)) {
                File imageFile = new File(path);
                if (imageFile.exists()) {
                    imageViewDialog.show();
                    imageViewDialog.showImageFile(imageFile);
                } else {
                    getView().showGravityToast("图片还没准备好，请等会查看", Gravity.CENTER);
                }
            } else {
                imageViewDialog.show();
                imageViewDialog.showImageUrl(path);
            }

        }
    }

    /**
     * With isRemove false, shows the image view and loads the picture with Glide, bypassing both
     * memory and disk caches so a re-taken picture at the same path is reloaded. The tag is set in
     * both cases. Remote paths get a timestamp query appended, for example url?<timestamp>, so
     * later views fetch a fresh copy, while local paths stay plain so showPictureView can open the
     * file.
     */
    public void loadPictureIntoView(String picture, boolean isRemove) {
        ImageView imageView = getView().getImageView();
        if (!isRemove) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(getView().getActivity()).load(picture).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        }
        if (!ImageFileUtil.isLocalPath(picture)) {
            imageView.setTag(picture + "?" + AppUtils.getTimestamp());
        } else {
            imageView.setTag(picture);
        }

        getView().getTextView2(6).setText("");
    }

    /**
     * what 1 fills the panel from currentStage, which must be non-null. what 2 clears the panel,
     * hides the image and removes its tag, so the next picture request opens the camera. Any other
     * value does nothing.
     */
    public void refreshStageView(int what) {
        if (what == 1) {
            // Clearing the fields fires their watchers; the empty ticket field resets
            // thirdPartyResult.
            getView().getEditText(0).setText("");
            getView().getEditText(1).setText("");
            // Mode-five stages were submitted without shelf or number, so nothing is shown for
            // them.
            if (currentStage.getNo_type() == modeFive) {
                getView().getTextView2(1).setText("");
            } else {
                getView().getTextView2(1).setText(currentStage.getStrack() + currentStage.getStrano());
            }

            String ticketNo = "";
            if (!StringUtils.isEmpty(currentStage.getEname())) {
                // Example: carrier name X and ticket 123 give "X 123"; without a carrier name only
                // the ticket number is shown.
                ticketNo = currentStage.getEname() + " ";
            }
            ticketNo += currentStage.getTicket_no();

            getView().getTextView2(3).setText(ticketNo);
            String mobile = currentStage.getMobile();
            getView().getTextView2(4).setText(mobile);

            if (getView().getContainer().getVisibility() != View.VISIBLE) {
                getView().getContainer().setVisibility(View.VISIBLE);
            }
            getView().getTextView2(6).setVisibility(View.VISIBLE);
            updateCustomerView();

        } else if (what == 2) {
            getView().getTextView2(1).setText("");
            getView().getTextView2(3).setText("");
            getView().getTextView2(4).setText("");

            getView().getContainer().setVisibility(View.GONE);
            getView().getImageView().setVisibility(View.GONE);
            getView().getImageView().setTag(null);
        }
    }

    /**
     * 当前面单
     */
    public PostStage getCurrentStage() {
        return currentStage;
    }

    public void setPicturePath(String dynamicPicturePath) {
        this.picturePath = dynamicPicturePath;
    }

    /**
     * Clears both fields, which also resets thirdPartyResult, then shows a non-cancelable message;
     * only its confirm button sends message 7.
     */
    public void showMessageDialog(String message) {
        getView().getEditText(0).setText("");
        getView().getEditText(1).setText("");
        MessageDialog messageDialog = new MessageDialog(getView().getActivity());
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setCancelable(false);
        messageDialog.showMessage("", message, null, "", new MessageDialog.ConfirmCallback() {
            @Override
            public void onConfirm(Object content) {
                getView().getHandler().sendEmptyMessage(7);
            }
        }, null, null);
    }

    /**
     * Forwards the chosen number only while the storage dialog is on screen.
     */
    public void updateStorageDialogStatus(String numbering) {
        if (scanStorageDialog != null && scanStorageDialog.isShowing()) {
            scanStorageDialog.onStorageNoSelected(numbering);
        }
    }
}
