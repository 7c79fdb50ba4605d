/*
 * Collects a station's name, contact, mobile and region, validates them, and posts them with the
 * user's token to the station/save endpoint. initView reads the mobile and HttpUserResult from the
 * launching intent. The address row opens a picker dialog; its selection is stored in address and
 * shown in tvAddress by showAddress. submitStation checks the fields in order, stops at the first
 * failure with a toast, and sends only once an address has been picked. On a successful reply the
 * user's info is marked as improved and saved through AppConstants.saveUserInfo.
 */
package com.prinonia.xbd.view.ui.notice.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.xbd.addresspicker.bean.AddressBean;
import com.xbd.addresspicker.viewpager.AddressPickerDialog;

import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import app.AppConstants;
import app.widget.address.AddressSelectedListener;

import java.util.HashMap;
import java.util.Map;

public class ImproveActivity extends BaseActivity {

    @BindView(R.id.et_station_name)
    public EditText etStationName;
    @BindView(R.id.et_contact_name)
    public EditText etContactName;
    @BindView(R.id.et_mobile)
    public EditText etMobile;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.et_detail_address)
    public EditText etDetailAddress;

    /**
     * Mobile passed in under the extra "mobile". It prefills etMobile and, after a successful
     * save, is passed as both mobile arguments of saveUserInfo.
     */
    private String mobile;
    /**
     * User data from the extra "userResult". submitStation reads its token for the request header
     * and updates its info after a successful save.
     */
    private HttpUserResult userResult;


    @Override
    public void initCommon() {
        super.initCommon();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        // Both extras are read from the launching intent and may be null if absent; setText(null)
        // just leaves etMobile empty.
        mobile = getIntent().getStringExtra("mobile");
        userResult = (HttpUserResult) getIntent().getSerializableExtra("userResult");
        etMobile.setText(mobile);
    }

    /**
     * Static accessors reach the instance's private members; the anonymous listener and subscriber
     * below call them.
     */
    public static void showSelectedAddress(ImproveActivity activity, AddressBean address) {
        activity.showAddress(address);
    }

    public static HttpUserResult getUserResult(ImproveActivity activity) {
        return activity.userResult;
    }

    public static String getMobile(ImproveActivity activity) {
        return activity.mobile;
    }

    /**
     * Formats the address as Province-City-District, adding -Township only when one is present.
     * For example, province A, city B, district C and no township gives A-B-C. A null address
     * leaves the current text unchanged.
     */
    private void showAddress(AddressBean address) {
        if (address == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(address.getTownship())) {
            sb.append(String.format("%s-%s-%s", address.getProvince(), address.getCity(), address.getDistrict()));
        } else {
            sb.append(String.format("%s-%s-%s-%s", address.getProvince(), address.getCity(), address.getDistrict(), address.getTownship()));
        }
        tvAddress.setText(sb.toString());
    }

    @OnClick({R.id.ll_back, R.id.ll_address, R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_address:
                // The dialog is created once, on the first tap, capped at four levels, and reused
                // on later taps.
                if (mPickerDialog == null) {
                    mPickerDialog = new AddressPickerDialog(this, R.style.MyDialog);
                    mPickerDialog.setMaxLevel(4);
                    mPickerDialog.setOnAddressSelectedListener(new AddressSelectedListener() {
                        @Override
                        public void onAddressSelected(AddressBean address) {
                            // The picked address is stored before it is displayed because
                            // submitStation builds the region fields from this object, not from
                            // the tvAddress text.
                            ImproveActivity.this.address = address;
                            ImproveActivity.showSelectedAddress(ImproveActivity.this, address);
                        }
                    });
                }
                // When an address was already picked, the dialog is preset to it before showing;
                // otherwise it opens with no preselection.
                if (address == null) {
                    mPickerDialog.show();
                } else {
                    mPickerDialog.setSelectedAddress(address);
                    mPickerDialog.show();
                }
                break;
            case R.id.tv_submit:
                submitStation();
                break;
            default:
                break;
        }
    }

    /**
     * Picker dialog, built lazily; stays null until the address row is first tapped.
     */
    private AddressPickerDialog mPickerDialog;
    /**
     * Last address chosen in the picker. It is null until then, and submitStation sends nothing
     * while it is null.
     */
    public AddressBean address;

    /**
     * Validation runs top to bottom and returns at the first failing field, so the user sees one
     * toast at a time. The trimmed values are what get sent.
     */
    public void submitStation() {
        String stationName = etStationName.getText().toString().trim();
        // The name must be at least four characters after trimming: "abc" is rejected and "abcd"
        // passes.
        if (TextUtils.isEmpty(stationName) || stationName.length() < 4) {
            showToast("请输入正确的驿站名称");
            return;
        }
        String contactName = etContactName.getText().toString().trim();
        if (StringUtils.isEmpty(contactName) || contactName.length() < 2) {
            showToast("请输入正确的联系人姓名");
            return;
        }
        String contactTell = etMobile.getText().toString().trim();
        if (!PhoneUtils.isPhoneNumber(contactTell)) {
            showToast("请输入正确的手机号");
            return;
        }
        // The location sent is the exact tvAddress text built by showAddress. It is rejected when
        // empty or equal to the fixed string compared here.
        String location = tvAddress.getText().toString().trim();
        if (StringUtils.isEmpty(location) || location.equals("请选择驿站省市区")) {
            showToast("请选择省市区");
            return;
        }
        String detailAddress = etDetailAddress.getText().toString().trim();
        if (StringUtils.isEmpty(detailAddress) || detailAddress.length() < 4) {
            showToast("请输入正确的详细地址");
            return;
        }
        // Region names, codes and coordinates come from the picked AddressBean. Because of the
        // else branch, no request goes out until an address has been picked in the dialog, even if
        // tvAddress already holds text.
        AddressBean addBean = address;
        Map<String, Object> body = new HashMap<>();
        body.put("station_name", stationName);
        body.put("contact_name", contactName);
        body.put("contact_tell", contactTell);
        body.put("location", location);
        body.put("detail_address", detailAddress);
        if (addBean != null) {
            body.put("province", addBean.getProvince());
            body.put("province_code", addBean.getProvinceCode());
            body.put("city", addBean.getCity());
            body.put("city_code", addBean.getCityLongCode());
            body.put("district", addBean.getDistrict());
            body.put("district_code", addBean.getAdCode());
            body.put("town", addBean.getTownship());
            body.put("town_code", addBean.getTowncode());
            body.put("longitude", addBean.getLongitude());
            body.put("latitude", addBean.getLatitude());
        } else {
            showToast("请选择地址信息");
            return;
        }
        // Any in-flight request with the same tag is cancelled first, so repeated taps leave only
        // the latest save running. The same tag is set on the builder below.
        HttpRequest.cancelByTag("station/save");
        showLoading("保存中...", false, false);
        // onSuccessView and showError skip UI work once the activity is finishing; showResult
        // hides the loading dialog without that check.
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(this) {
            @Override
            public void onSuccessView() {
                if (ImproveActivity.this.isFinishing())
                    return;
                ImproveActivity.this.hideLoading();
            }

            @Override
            public void showError(int errorCode, String errorMsg) {
                if (ImproveActivity.this.isFinishing())
                    return;
                ImproveActivity.this.hideLoading();
                if (StringUtils.isEmpty(errorMsg)) {
                    ImproveActivity.this.showToast("修改失败");
                    return;
                }
                ImproveActivity.this.showToast(errorMsg);
            }

            @Override
            public void showResult(HttpResult<String> result) {
                ImproveActivity.this.hideLoading();
                if (result != null && result.isSuccessfully()) {
                    ImproveActivity.this.showToast(StringUtils.isEmpty(result.getMessage()) ? "保存成功" : result.getMessage());
                    // On success the cached user info is flagged as improved and persisted with
                    // the improve save type.
                    getUserResult(ImproveActivity.this).getInfo().setHasImprove();
                    AppConstants.saveUserInfo(ImproveActivity.this, getUserResult(ImproveActivity.this), AppConstants.SAVE_TYPE_IMPROVE, getMobile(ImproveActivity.this), getMobile(ImproveActivity.this), false, null);
                } else {
                    // A failed or null result shows the server message when there is one,
                    // otherwise a fallback toast.
                    ImproveActivity.this.showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "修改失败");
                }
            }

            // The data string is passed through without any conversion.
            @Override
            public String parseData(String data) {
                return data;
            }
        };
        Map<String, Object> headers = new HashMap<>();
        headers.put("token", userResult.getToken());
        // POSTs the body as parameters to the station/save path with the token header, and passes
        // this activity as the request's lifecycle owner.
        new HttpRequest.Builder().setBaseUrl("https://station.example/api/mobile/")
                .setTag("station/save")
                .setHeaders(headers)
                .addParams(body)
                .setPost()
                .setPath("station/save")
                .setLifecycle(this).build().execute(subscriber);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_improve;
    }
}
