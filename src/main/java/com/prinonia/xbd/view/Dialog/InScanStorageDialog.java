/*
 * A bottom dialog for the in-scan storage settings: the numbering rule mode, the starting number
 * and the shelf number. onCreate binds the views, stretches the window to screen width and loads
 * the single SettingLitepal row into the fields and views. The click handlers open child dialogs,
 * and their callbacks update sendMode and storageNo in this object. Nothing is written until the
 * setting control saves sendMode, the numbering and the shelf number back to the same row and
 * dismisses. The scan icon starts an activity whose result goes to the hosting activity, not to
 * this dialog.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.Preview.PreviewSMSActivity;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;

import app.dialog.StorageNoDialog;
import app.ui.main.common.util.StringUtils;
import app.core.base.ui.widget.toast.ToastUtils;

import org.litepal.LitePal;

public class InScanStorageDialog extends Dialog {

    private Unbinder binder;
    private Activity activity;
    /**
     * Index into sendModes; it chooses which layout sections show and whether a starting number is
     * required.
     */
    private int sendMode;    //现在的模式

    private String storageNo;
    private StorageNoDialog storageNoDialog;
    private SettingLitepal setting;

    @BindArray(R.array.rules_num_new)
    public String[] sendModes;
    @BindView(R.id.ll_item)
    public LinearLayout llItem;
    @BindView(R.id.ll_sendNo)
    public LinearLayout ll_sendNo;

    @BindView(R.id.tv_rules_num)
    public TextView tvRulesNum;
    @BindView(R.id.tv_storage_no)
    public TextView tvStorageNo;
    @BindView(R.id.tv_setting)
    public TextView tvSetting;
    @BindView(R.id.tv_closed)
    public TextView tvClosed;
    @BindView(R.id.iv_storage_des)
    public ImageView ivStorageDes;
    @BindView(R.id.et_starting_number)
    public EditText etStartingNumber;
    @BindView(R.id.iv_storage_scan)
    public ImageView ivStorageScan;

    public InScanStorageDialog(@NonNull Context context) {
        super(context, R.style.dialog_bottom);
        // The context must be an Activity; it is used for the display width, for starting
        // activities and as the parent of child dialogs.
        this.activity = (Activity) context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (binder != null) {
            binder.unbind();
            binder = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_inscan_storage_bottom);
        binder = ButterKnife.bind(this);

        configureWindow();
        loadSetting();
    }

    /**
     * 设置窗口样式：位于底部且宽度与屏幕相同
     */
    private void configureWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(params);
    }

    /**
     * 设置一些界面的初始值
     */
    private void loadSetting() {
        // Reads the first stored settings row. If there is none, a default row is created and
        // saved asynchronously, and this instance is still used at once.
        setting = LitePal.findFirst(SettingLitepal.class);
        if (setting == null) {
            setting = new SettingLitepal();
            setting.saveAsync();
        }
        // Out-of-range modes fall back to 0 so that sendModes[sendMode] below cannot go out of
        // bounds; for example a stored 7 against a 5-entry array becomes 0.
        if (setting.getSerialNumberMode() < 0 || setting.getSerialNumberMode() > sendModes.length - 1) {
            setting.setSerialNumberMode(0);
            setting.saveOrUpdate();
        }
        if (setting.getSerialNumberMode() < 0 || setting.getSerialNumberMode() > sendModes.length - 1) {
            setting.setSerialNumberMode(0);
            setting.saveOrUpdate("serialNumberMode=?", setting.getSerialNumberMode() + "");
        }
        sendMode = setting.getSerialNumberMode();
        // Only modes 0 and 1 use a starting number, so only they prefill it from the stored
        // numbering.
        if (sendMode == 0 || sendMode == 1) {
            etStartingNumber.setText(setting.getNumbering());
        }
        //------开启或者隐藏布局---------
        updateVisibility();

        //-------文字显示----------
        tvRulesNum.setText(sendModes[sendMode]);
        storageNo = setting.getShelfNumber();
        // An empty stored shelf number is shown as "无", and storageNo holds the same placeholder;
        // saving maps "无" back to an empty string.
        if (!StringUtils.isEmpty(storageNo)) {
            tvStorageNo.setText(storageNo);
        } else {
            storageNo = "无";
            tvStorageNo.setText("无");
        }
    }

    /**
     * 根据 sendMode 来显示布局
     */
    private void updateVisibility() {
        // Modes 0 and 1 show both llItem and ll_sendNo, mode 4 shows only llItem, and every other
        // mode shows only ll_sendNo; for example mode 2 hides llItem.
        if (sendMode == 0 || sendMode == 1) {
            llItem.setVisibility(View.VISIBLE);
            ll_sendNo.setVisibility(View.VISIBLE);
        } else if (sendMode == 4) {
            llItem.setVisibility(View.VISIBLE);
            ll_sendNo.setVisibility(View.GONE);
        } else {
            llItem.setVisibility(View.GONE);
            ll_sendNo.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_rules_num, R.id.tv_closed, R.id.iv_storage_des, R.id.tv_setting, R.id.tv_shelfNo_history, R.id.ll_storage_no, R.id.iv_storage_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_storage_scan: {
                Intent intent = new Intent(activity, PreviewSMSActivity.class);
                intent.putExtra("scan_type", 1);
                // Request code 102 is delivered to the hosting activity's onActivityResult.
                activity.startActivityForResult(intent, 102);
                break;
            }
            case R.id.tv_rules_num: {
                RulesNumberDialog dialog = new RulesNumberDialog(activity);
                dialog.selectStatus(sendMode);
                dialog.setOnStatusClickListener(new RulesNumberDialog.OnStatusSelectListener() {
                    @Override
                    public void onStatusSelected(int current) {
                        // The callback can arrive after the host activity is finishing; it is then
                        // ignored. The null checks cover views already unbound by a dismiss, while
                        // sendMode is still updated.
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        sendMode = current;    //记录模式

                        if (llItem != null)
                            updateVisibility();

                        if (tvRulesNum != null)
                            tvRulesNum.setText(sendModes[current]);
                    }
                });
                break;
            }

            case R.id.ll_storage_no: {
                // Created once and reused; the confirm listener is set again on each open, and it
                // updates both the label and storageNo.
                if (storageNoDialog == null) {
                    storageNoDialog = new StorageNoDialog(activity);
                }
                storageNoDialog.selectStorageNo(!StringUtils.isEmpty(storageNo) ? storageNo : "无");

                storageNoDialog.setOnConfirmListener(new StorageNoDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(String number) {
                        tvStorageNo.setText(number);
                        storageNo = number;
                        storageNoDialog.dismiss();
                    }
                });
                break;
            }

            case R.id.tv_setting: {
                //保存参数
                if (sendMode == 0 || sendMode == 1) {
                    String s_numbering = etStartingNumber.getText().toString();
                    if (StringUtils.isEmpty(s_numbering)) {
                        ToastUtils.makeText(activity, "请填写起始编号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    setting.setNumbering(s_numbering);
                }

                String shelfMumber = tvStorageNo.getText().toString().trim();
                // The shelf number is read from the label rather than from storageNo, and the "无"
                // placeholder is stored as an empty string.
                if (StringUtils.isEqual(shelfMumber, "无")) shelfMumber = "";
                setting.setShelfNumber(shelfMumber);

                // The mode is saved only here, so choosing a rule and then closing without saving
                // leaves the stored mode unchanged.
                setting.setSerialNumberMode(sendMode);
                setting.saveOrUpdate();
                dismiss();
                break;
            }
            case R.id.iv_storage_des: {
                MessageDialog dialog = new MessageDialog(activity);
                dialog.showMessage("", "<span><strong>货号</strong></span><br/>由<font color=\"#58bfe2\">编号</font>和<font color=\"#58bfe2\">货架号</font>组成，可在通知短信中发给收件人。例如A81027、15-1027、zt1027</span><br/><br/>" +
                        "<span><strong>货架号</strong></span><br/><span>选填，可填写<font color=\"#58bfe2\">货架编号，日期，快递公司简称</font>等。例如A8(货架)，15-(日期)，zt(中通简称)</span><br/><br/>" +
                        "<span><strong>编号</strong></span><br/><span>每件快递自行编号，例如1027</span>", null, "知道了", null, null, null);
                // Left gravity keeps the multi-line explanation left-aligned inside the message
                // dialog.
                dialog.setContentGravity(Gravity.LEFT);
                break;
            }
            case R.id.tv_shelfNo_history: {
                ShelfnoHistoryDialog dialog = new ShelfnoHistoryDialog(activity);
                dialog.showDialog(new ShelfnoHistoryDialog.ShelfSelectListener() {
                    @Override
                    public void onSelect(String shelfNo) {
                        // In mode 4 a shelf number picked from history is ignored, and the label
                        // and storageNo keep their values.
                        if (sendMode != 4) {
                            tvStorageNo.setText(shelfNo);
                            storageNo = shelfNo;
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            }
            case R.id.tv_closed:
                dismiss();
                break;
        }
    }

    public void onStorageNoSelected(String storageNo) {

    }
}
