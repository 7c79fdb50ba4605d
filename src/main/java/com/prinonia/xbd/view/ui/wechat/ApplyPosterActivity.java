/*
 * Screen that asks the server for a poster bill, either by generating it or by claiming a free
 * copy with a shipping address. Every request goes through requestBill, which cancels any pending
 * call with the same tag and then posts stype and type to user/getBill. The returned data type
 * decides which buttons are disabled and relabeled, while a successful reply with no data on an
 * action request finishes the screen with RESULT_OK. onResume sends stype 1 with no type, so
 * button state is refreshed from the server every time the screen returns. The address dialog dims
 * the window while it is open and restores full opacity when it is dismissed.
 */
package com.prinonia.xbd.view.ui.wechat;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.WriteAddressDialog;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpBillDataResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;

import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.http.HttpRequest.Builder;
import app.ui.main.common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ApplyPosterActivity extends BaseActivity {
    public static final int REQUEST_CODE = 132;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_free_collection)
    public TextView tvFreeCollection;
    @BindView(R.id.tv_click_generate)
    public TextView tvClickGenerate;
    /**
     * Held as a field so the confirm listener can dismiss it and onDestroy can cancel it if it is
     * still open.
     */
    private WriteAddressDialog addressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_poster;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Type 0 means no loading indicator and no "type" parameter; a reply carrying data only
        // updates the buttons.
        requestBillByType(1, 0);
    }

    @OnClick({R.id.ll_back, R.id.tv_click_generate, R.id.tv_free_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_click_generate:
                // Generate request: stype 2, type 2, with empty address fields and the "生成中..."
                // loading text.
                requestBillByType(2, 2);
                break;
            case R.id.tv_free_collection:
                // A fresh dialog is created on each click, replacing the previous reference.
                addressDialog = new WriteAddressDialog(this);
                addressDialog.setOnConfirmListener(new WriteAddressDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String addressee, String mobile, String areaText, String address) {
                        // Claim request: stype 2, type 1, plus the address data; dismissing the
                        // dialog then fires the dismiss listener, which restores the window alpha.
                        requestBill(2, 1, addressee, mobile, areaText, address);
                        addressDialog.dismiss();
                    }
                });
                //dialog消失时，恢复之前设置的window透明度
                addressDialog.setOnDismissListener(dialog -> restoreWindowAlpha(dialog));
                if (!addressDialog.isShowing()) {
                    addressDialog.show();
                }
                //获取当前window属性，设置透明度0.5让activity背后的内容变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the activity window to half opacity; restoreWindowAlpha undoes this when
                // the dialog closes.
                lp.alpha = 0.5f;
                getWindow().setAttributes(lp);
                break;
        }
    }

    /**
     * dialog消失时，恢复之前设置的window透明度
     */
    private void restoreWindowAlpha(DialogInterface dialog) {
        //恢复之前透明的window属性（之前怎么设置的，现在原路返回）
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Resets to fully opaque rather than to whatever value the window held before dimming.
        attributes.alpha = 1f;
        getWindow().setAttributes(attributes);
    }

    /**
     * @param type 1 领取 2 生成
     */
    public void requestBillByType(final int stype, final int type) {
        // The empty address strings are ignored unless type is 1, which callers of this method
        // don't pass.
        requestBill(stype, type, "", "", "", "");
    }

    public void requestBill(final int stype, final int type, String addressee, String mobile, String areaText, String address) {
        // Uses the same tag the request is sent with below, so a new call supersedes a pending
        // one, such as the onResume refresh.
        HttpRequest.cancelByTag("user/getBill");

        // Type 0 shows no loading indicator, which is why showResult only dismisses loading when
        // type is nonzero.
        if (type == 1) {
            showLoading("领取中...", false, false);
        } else if (type == 2) {
            showLoading("生成中...", false, false);
        }
        HttpSubscriber<HttpBillDataResult> callback = new HttpSubscriber<HttpBillDataResult>(this) {
            @Override
            public void onSuccessView() {
                dismissLoading();
                if (isFinishing()) {
                    return;
                }
            }

            @Override
            public void showError(int errCode, String message) {
                dismissLoading();
                if (StringUtils.isEmpty(message)) {
                    showMessage("失败");
                } else {
                    showMessage(message);
                }
            }


            @Override
            public void showResult(HttpResult<HttpBillDataResult> result) {
                if (type != 0) {
                    dismissLoading();
                }
                // On a failed or missing result both buttons are re-enabled so the user can retry.
                if (result == null || !result.isSuccessfully()) {
                    tvClickGenerate.setEnabled(true);
                    tvFreeCollection.setEnabled(true);
                    return;
                }
                HttpBillDataResult data = result.getData();
                if (data != null) {
                    String type = data.getType();
                    // The server's type string is parsed as an integer. "1" marks both actions
                    // done and disables both buttons; "2" marks only generation done and leaves
                    // claiming enabled. Any other value leaves the buttons as they are.
                    if (Integer.valueOf(type) == 1) {
                        tvClickGenerate.setEnabled(false);
                        tvClickGenerate.setText("已生成");
                        tvClickGenerate.setTextColor(getResources().getColor(R.color.color_gray_line));
                        tvFreeCollection.setEnabled(false);
                        tvFreeCollection.setText("已领取");
                    } else if (Integer.valueOf(type) == 2) {
                        tvClickGenerate.setEnabled(false);
                        tvFreeCollection.setEnabled(true);
                        tvClickGenerate.setText("已生成");
                        tvClickGenerate.setTextColor(getResources().getColor(R.color.color_gray_line));
                    }
                } else {
                    // This `type` is the request's int argument, because the String declared above
                    // is scoped to the data branch. Only action requests (type 1 or 2) close the
                    // screen here; a type 0 refresh with no data changes nothing.
                    if (type != 0) {
                        Intent intent = getIntent();
                        if (intent != null) {
                            // The result is set before finish so the launching screen receives
                            // RESULT_OK along with the original intent.
                            setResult(RESULT_OK, intent);
                        }
                        finish();

                        showMessage(StringUtils.isEmpty(result.getMessage()) ? "申请成功" : result.getMessage());
                    }

                }
            }

            @Override
            public HttpBillDataResult parseData(String responseData) {
                // An empty response body yields null data, which sends an action request down the
                // finish-with-success branch.
                return !StringUtils.isEmpty(responseData) ? CommonUtils.getGson().fromJson(responseData, HttpBillDataResult.class) : null;
            }
        };
        // stype is always sent; type is sent only when nonzero; name, mobile and address are sent
        // only for a claim (type 1).
        Map map = new HashMap();
        map.put("stype", stype);
        if (type != 0) {
            map.put("type", type);
        }
        if (type == 1) {
            map.put("name", addressee);
            map.put("mobile", mobile);
            // Area hyphens are stripped before the detail is appended: for example "A-B-C" and
            // "No. 5" become "ABCNo. 5".
            map.put("address", areaText.replaceAll("-", "") + address);
        }
        // The tag must equal the string given to cancelByTag above, or later calls could not
        // cancel this one.
        new Builder()
                .baseUrl("https://api.example/api/mobile/")
                .path("user/getBill")
                .params(map)
                .withCommonParams()
                .tag("user/getBill")
                .bindTo(this)
                .build()
                .execute(callback);
    }

    @Override
    public void onDestroy() {
        // An open dialog is cancelled before the activity is torn down, and the field is cleared
        // so it no longer holds the dialog.
        if (addressDialog != null) {
            if (addressDialog.isShowing()) {
                addressDialog.cancel();
            }
            addressDialog = null;
        }
        super.onDestroy();
    }
}
