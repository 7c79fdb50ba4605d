/*
 * Shows a form for a recipient's name, phone number, region and detailed address, and passes the
 * four values to a registered listener once they pass validation. The region is not typed. Tapping
 * its field loads a province list from the city.json asset with Gson and opens an
 * AddressPickerDialog2, and the picker's selection is written back into that field as text. View
 * fields are bound with ButterKnife in onCreate, released in dismiss and bound again in onStart,
 * so the same instance can be shown more than once.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.address.Province;

import app.gson.CommonUtils;
import app.dialog.AddressPickerDialog2;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.core.base.ui.widget.toast.ToastUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WriteAddressDialog extends Dialog {

    @BindView(R.id.dialog_write_tv_title)
    public TextView dialogWriteTvTitle;

    @BindView(R.id.et_contact)
    public EditText etContact;
    @BindView(R.id.rl_Contact)
    public LinearLayout rlContact;

    @BindView(R.id.et_contact_number)
    public EditText etContactNumber;
    @BindView(R.id.rl_contact_number)
    public LinearLayout rlContactNumber;

    @BindView(R.id.tv_choice_area)
    public TextView tvChoiceArea;
    @BindView(R.id.ll_area)
    public LinearLayout llArea;

    @BindView(R.id.et_address_detailed)
    public EditText etAddressDetailed;
    @BindView(R.id.rl_address_detailed)
    public LinearLayout rlAddressDetailed;

    @BindView(R.id.tv_cancel)
    public TextView tvCancel;

    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;

    /**
     * Holds the current binding. It is null after dismiss, which is how onStart knows it must bind
     * again.
     */
    public Unbinder unbinder;
    private Activity activity;
    /**
     * Optional; while it is null, a confirm that passes every check does nothing visible.
     */
    private OnConfirmListener confirmListener;

    public WriteAddressDialog(@NonNull Activity activity) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
        // The no-title feature must be requested before onCreate sets the content, and the
        // transparent background replaces the window's default one so only the layout's own
        // drawing shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 读取assets 下文本数据
     */
    public static String readAssetText(String fileName, Context context) {
        // Lines are joined with no separator, so two lines "[{" and "}]" give "[{}]".
        StringBuilder sb = new StringBuilder();
        AssetManager am = context.getAssets();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                am.open(fileName)))) {
            String next = null;
            while ((next = br.readLine()) != null) {
                sb.append(next);
            }
        } catch (IOException e) {
            // On a missing or unreadable asset the error is only printed, and whatever was read so
            // far is returned, possibly an empty string.
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Reads and parses the whole asset on every call, so each tap on the region field repeats this
     * work.
     */
    private ArrayList<Province> loadProvinces() {
        String category = readAssetText("city.json", getContext());
        // The anonymous TypeToken subclass keeps the List<Province> element type, which Gson needs
        // to build Province objects.
        Type type = new TypeToken<List<Province>>() {
        }.getType();
        return CommonUtils.getGson().fromJson(category, type);
    }

    /**
     * 设置宽度
     */
    private void setDialogWidth() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //获取屏幕尺寸信息
        Display display = activity.getWindowManager().getDefaultDisplay();
        //宽度设置为屏幕的3/4
        lp.width = display.getWidth() / 4 * 3;
        dialogWindow.setAttributes(lp);

    }

    @Override
    public void dismiss() {
        // Unbinding nulls every bound field and detaches the click listeners. Clearing unbinder
        // keeps a second dismiss from unbinding twice, which the binding rejects with an
        // exception.
        super.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate runs only on the dialog's first show, so after a dismiss has unbound the views,
        // this is what restores them when the dialog is shown again.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_write_address);
        // Binding searches the window's views, so it must follow setContentView.
        unbinder = ButterKnife.bind(this);
        setDialogWidth();
    }

    @OnClick({R.id.tv_choice_area, R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_choice_area:
                ArrayList<Province> p = loadProvinces();
                AddressPickerDialog2 dialog = new AddressPickerDialog2(activity, p,
                        null, null, null,
                        (province, city, county) -> {
                            // A missing level leaves its slot empty but keeps the dashes, so a
                            // province and city with no county give "Province-City-".
                            StringBuilder sb = new StringBuilder();
                            sb.append(province != null ? province.getAreaName() : "").append("-");
                            sb.append(city != null ? city.getAreaName() : "").append("-");
                            sb.append(county != null ? county.getAreaName() : "");
                            tvChoiceArea.setText(sb);
                        });
                dialog.show();



                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Only the first failing check shows a toast. Name and detailed address are
                // trimmed and need at least 2 and 4 characters, the number must pass
                // PhoneUtils.isMobile, and the region text must be neither empty nor the fixed
                // prompt string compared below.
                String et_contact = etContact.getText().toString().trim();
                String et_contactNum = etContactNumber.getText().toString().trim();
                String et_contactArea = etAddressDetailed.getText().toString().trim();
                String tv_area = tvChoiceArea.getText().toString();
                if (StringUtils.isEmpty(et_contact) || et_contact.length() < 2) {
                    ToastUtils.makeText(getContext(), "请填写收货人姓名！").show();
                } else if (StringUtils.isEmpty(et_contactNum) || !PhoneUtils.isMobile(et_contactNum)) {
                    ToastUtils.makeText(getContext(), "请填写收货人手机号码！").show();
                } else if (StringUtils.isEmpty(et_contactArea) || et_contactArea.length() < 4) {
                    ToastUtils.makeText(getContext(), "请填写收货人详细地址！").show();
                } else if (StringUtils.isEmpty(tv_area) || StringUtils.equals("请选择省市区县等", tv_area)) {
                    ToastUtils.makeText(getContext(), "请选择收货人省市区县").show();
                } else {
                    // The dialog stays open after a valid confirm. The listener receives the
                    // region text third and the detailed address fourth.
                    if (confirmListener != null) {
                        confirmListener.onConfirm(et_contact, et_contactNum, tv_area, et_contactArea);
                    }
                }
                break;
        }

    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.confirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(String contactName, String ContactNumber, String area, String ContactArea);
    }

}
