/*
 * Collects station details and two ID-card photos for StationEditPresenter, acting as the
 * AddressPickerView it reads from and writes to. initCommon builds the presenter with this
 * activity and calls its initView. After that, the presenter reaches every form widget through the
 * getters below, and taps on the photo slots and the submit button are forwarded to it. Photos
 * come back through onActivityResult: album picks are copied, compressed and uploaded at once,
 * while camera shots are posted to the handler, which finds the saved file, compresses it and
 * uploads it. The chosen area lives in selectedAddress, which the picker dialog, setAddress and
 * getSelectedAddress all share.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.xbd.addresspicker.bean.AddressBean;
import com.xbd.addresspicker.viewpager.AddressPickerDialog;

import app.main.core.event.AddressEvent;
import app.core.base.media.file.FileConfig;
import app.upload.ImageFileUtil;
import app.post.pull.StationEditPresenter;
import app.view.AddressPickerView;
import app.util.AppUtils;
import app.util.FileUtils2;
import app.widget.address.AddressSelectedListener;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 此界面作废
 */
@Deprecated
public class CollectionEditInfoActivity extends BaseActivity implements AddressPickerView {

    /**
     * Request codes for the photo flows. Each camera code and its album counterpart share one
     * branch in onActivityResult, and the code is passed on unchanged to uploadImage.
     */
    public static final int REQUEST_CODE_FIRST2 = 17;
    public static final int REQUEST_CODE_SECOND2 = 18;
    public static final int REQUEST_CODE_ID_AVATAR_CAMERA = 19;
    public static final int REQUEST_CODE_ID_AVATAR_ALBUM = 20;
    public static final int REQUEST_CODE_ID_NATION_CAMERA = 21;
    public static final int REQUEST_CODE_ID_NATION_ALBUM = 22;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.et_Station_name)
    public EditText etStationName;
    @BindView(R.id.et_contact)
    public EditText etContact;
    @BindView(R.id.et_contact_number)
    public EditText etContactNumber;
    @BindView(R.id.rl_area)
    public RelativeLayout rlArea;
    @BindView(R.id.iv_choice_right)
    public ImageView ivChoiceRight;
    @BindView(R.id.tv_choice_area)
    public TextView tvChoiceArea;
    @BindView(R.id.et_address_detailed)
    public EditText etAddressDetailed;
    @BindView(R.id.iv_cid_front)
    public ImageView iv_cid_front; // 正面
    @BindView(R.id.iv_cid_back)
    public ImageView iv_cid_back; // 反面
    @BindView(R.id.cc_fail_reason)
    public CCardView ccFailReason;
    @BindView(R.id.tv_tips_reason)
    public TextView tvTipsReason;
    @BindView(R.id.tv_collection_info_submit)
    public TextView tvCollectionInfoSubmit;
    /**
     * Holds the two ID-card tip labels in binding order, and getTextView picks from it by
     * position.
     */
    @BindViews({R.id.tv_cid_tip_0, R.id.tv_cid_tip_1})
    public List<TextView> cidTips;

    public static final String INTENT_KEY_INFO = "INTENT_KEY_INFO";

    /**
     * Created in initCommon. Both upload paths skip the upload while it is still null.
     */
    private StationEditPresenter stationEditPresenter;
    /**
     * Last area received through getAddress and handed out by getAddressEvent. It stays null until
     * such an event arrives.
     */
    @Deprecated
    private AddressEvent addressEvent;

    /**
     * Created on the first area tap and reused afterwards, so its listener is attached only once.
     */
    public AddressPickerDialog addressPickerDialog;
    /**
     * Current area choice, written by the dialog listener and by setAddress and read back to
     * preselect the dialog. Null means nothing has been chosen yet.
     */
    public AddressBean selectedAddress;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Drops the message once the activity is finishing, so no compression or upload starts
            // for a closing screen.
            if (CollectionEditInfoActivity.this == null || CollectionEditInfoActivity.this.isFinishing()) {
                return;
            }
            Uri outputUri = null;
            switch (msg.what) {
                case REQUEST_CODE_ID_AVATAR_CAMERA:
                case REQUEST_CODE_ID_NATION_CAMERA:
                    outputUri = (Uri) msg.obj;
                    // Rebuilds the file location under the app's external Pictures directory from
                    // the URI path. The substring starts one character past where the last
                    // occurrence of FileConfig.UPLOAD_ROOT_PATH begins. If that text is absent,
                    // lastIndexOf gives -1, the start becomes 0, and the whole path is appended.
                    File file1 = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), outputUri.getPath().substring(outputUri.getPath().lastIndexOf(FileConfig.UPLOAD_ROOT_PATH) + 1));
                    if (file1.exists()) {
                        // A null or blank result from compression ends the flow silently. Only a
                        // missing captured file reaches the failure toast below.
                        String imagePath = FileUtils2.compressImage(file1.getAbsolutePath(), 0, true);
                        if (imagePath != null && !imagePath.trim().isEmpty()) {
                            File file2 = new File(imagePath);
                            if (file2.exists() && stationEditPresenter != null) {
                                stationEditPresenter.uploadImage(file2, msg.what);
                            }
                        }
                    } else {
                        showToast("上传失败");
                    }
                    break;
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_edit_info;
    }

    /**
     * The presenter gets this activity twice, as context and as AddressPickerView. initView runs
     * right after construction, before any click can reach the presenter.
     */
    @Override
    public void initCommon() {
        stationEditPresenter = new StationEditPresenter(this, this);
        stationEditPresenter.initView();
    }

    @Override
    public String getEid() {
        // Returns null when the launching intent carries no "eid" extra.
        return getIntent().getStringExtra("eid");
    }

    @Override
    public TextView getTextView() {
        return tvChoiceArea;
    }

    @Override
    public TextView getTextView(int position) {
        // Position 0 returns the first tip label, and any other value, such as 1 or 5, returns the
        // second.
        if (position == 0) {
            return cidTips.get(0);
        }
        return cidTips.get(1);
    }

    @Override
    public ImageView getIdCardFrontView() {
        return iv_cid_front;
    }

    @Override
    public ImageView getIdCardBackView() {
        return iv_cid_back;
    }

    @Override
    public RelativeLayout getLayout() {
        return rlArea;
    }

    @Override
    public int getType() {
        // Falls back to 1 when the intent has no "type" extra.
        return getIntent().getIntExtra("type", 1);
    }

    @Override
    public EditText getDetailAddressEditText() {
        return etAddressDetailed;
    }

    /**
     * The presenter reads the form through numbered getters: getEditText is the station name,
     * getSecondEditText the contact and getThirdEditText the contact number.
     */
    @Override
    public EditText getSecondEditText() {
        return etContact;
    }

    @Override
    public EditText getEditText() {
        return etStationName;
    }

    @Override
    public EditText getThirdEditText() {
        return etContactNumber;
    }

    @Override
    public CCardView getCardView() {
        return ccFailReason;
    }

    @Override
    public TextView getSubmitText() {
        return tvCollectionInfoSubmit;
    }

    @Override
    public TextView getFailReasonText() {
        return tvTipsReason;
    }

    @Override
    public AddressBean getSelectedAddress() {
        return selectedAddress;
    }

    /**
     * Lets the presenter replace the stored choice, which the next area tap uses to preselect the
     * dialog.
     */
    @Override
    public void setAddress(AddressBean addressBean) {
        selectedAddress = addressBean;
    }

    @Override
    public AddressEvent getAddressEvent() {
        return addressEvent;
    }

    /**
     * EventBus subscriber that joins all four parts with hyphens, township included even when
     * empty. For example, province P, city C, district D and an empty township give "P-C-D-", and
     * a null part appears as the text null. The event is kept for getAddressEvent.
     */
    @Subscribe
    public void getAddress(AddressEvent event) {
        tvChoiceArea.setText(event.getProvince() + "-" + event.getCity() + "-" + event.getDistrict() + "-" + event.getTownship());
        addressEvent = event;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, which leaves the pending URIs in
        // AppUtils untouched.
        if (resultCode == RESULT_OK) {
            Uri uri;
            switch (requestCode) {
                case REQUEST_CODE_ID_AVATAR_ALBUM:
                case REQUEST_CODE_ID_NATION_ALBUM:
                    if (data != null) {
                        // The album branch copies the picked image to a path from
                        // ImageFileUtil.buildImagePath before compressing, so compression works on
                        // the copy and not on the picked file.
                        String strUri = data.getDataString();
                        if (strUri != null) {
                            String orgFilePath = FileUtils2.getPathFromUri(this, Uri.parse(strUri));
                            if (orgFilePath != null && !orgFilePath.trim().isEmpty()) {
                                File uFile = new File(orgFilePath);
                                if (uFile.exists()) {
                                    String newFilePath = ImageFileUtil.buildImagePath(getActivity(), uFile.getName());
                                    ImageFileUtil.copyFile(orgFilePath, newFilePath);
                                    String imagePath = FileUtils2.compressImage(newFilePath, 0, false);
                                    if (imagePath != null && !imagePath.trim().isEmpty()) {
                                        File file2 = new File(imagePath);
                                        if (file2.exists() && stationEditPresenter != null) {
                                            // onActivityResult is called on the main thread, so
                                            // runOnUiThread runs the upload immediately, with the
                                            // request code attached.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    stationEditPresenter.uploadImage(file2, requestCode);
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    showToast("上传失败");
                                }
                            }
                        }
                    }
                    // Cleared after every album result, whether or not an upload started.
                    AppUtils.pendingPickUri = null;
                    break;
                case REQUEST_CODE_ID_AVATAR_CAMERA:
                case REQUEST_CODE_ID_NATION_CAMERA:
                    // The camera branch takes its URI from the shared AppUtils.pendingImageUri
                    // rather than from the result intent. It hands the URI to the handler with the
                    // request code as what, and clears it only when one was found.
                    uri = AppUtils.pendingImageUri;
                    if (uri != null) {
                        Message message = Message.obtain();
                        message.obj = uri;
                        message.what = requestCode;
                        handler.sendMessage(message);
                        AppUtils.pendingImageUri = null;
                    }
                    break;
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @OnClick({R.id.ll_back, R.id.tv_collection_info_submit, R.id.rl_area, R.id.iv_cid_front, R.id.iv_cid_back})
    public void onViewClicked(View v) {
        // Dispatches the five bound views by id: back finishes, and the two photo slots and submit
        // are handed to the presenter.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_area:
                if (addressPickerDialog == null) {
                    // Four-level picker. Its listener stores the pick in selectedAddress and
                    // displays it with showArea.
                    addressPickerDialog = new AddressPickerDialog(this, R.style.MyDialog);
                    addressPickerDialog.setLevel(4);
                    addressPickerDialog.setOnAddressSelectedListener(new AddressSelectedListener() {
                        @Override
                        public void onAddressSelected(AddressBean addressBean) {
                            selectedAddress = addressBean;
                            showArea(addressBean);
                        }
                    });
                }
                // A previous choice is passed to the dialog before showing, so it opens on that
                // address.
                if (selectedAddress == null) {
                    addressPickerDialog.show();
                } else {
                    addressPickerDialog.setSelectedAddress(selectedAddress);
                    addressPickerDialog.show();
                }
                break;
            case R.id.iv_cid_front: // 正面
                stationEditPresenter.showFrontPicker();
                break;
            case R.id.iv_cid_back: // 反面
                stationEditPresenter.showBackPicker();
                break;
            case R.id.tv_collection_info_submit:
                stationEditPresenter.submit();
                break;
        }
    }

    /**
     * Ignores null and drops the township when it is empty. Province P, city C and district D with
     * an empty township give "P-C-D", and with township T they give "P-C-D-T".
     */
    private void showArea(AddressBean addressBean) {
        if (addressBean == null) {
            return;
        }
        String strAddress;
        if (TextUtils.isEmpty(addressBean.getTownship())) {
            strAddress = String.format("%s-%s-%s", addressBean.getProvince(), addressBean.getCity(), addressBean.getDistrict());
        } else {
            strAddress = String.format("%s-%s-%s-%s", addressBean.getProvince(), addressBean.getCity(), addressBean.getDistrict(), addressBean.getTownship());
        }
        tvChoiceArea.setText(strAddress);
    }
}
