/*
 * Shows a dialog with three three-column grids of reason records loaded from LitePal, split by
 * their stu1 value into a taken grid (1), a rejection grid (2) and a pickup-note grid (3). Every
 * item click and both select methods clear the other two grids before checking one item, which
 * keeps the selection single across the dialog. States 10 (taken), 20 and 22 (rejection) and 30
 * (pickup note) reveal ed_reason and wait for the confirm button. Any other item reports to
 * OnStatusClickListener at once, with type 2, 5 or 3 and empty tips. The confirm button reports
 * the checked item together with the typed text, refusing empty text where the text field is
 * required.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.TakenReasonAdapter;
import com.prinonia.xbd.view.ui.post.bean.litepal.ReasonListLitpal;

import app.ui.main.common.util.StringUtils;

import java.util.List;

import org.litepal.LitePal;

public class NewReasonListDialog extends Dialog {

    @BindView(R.id.rv_taken_reason)
    public RecyclerView rvTakenReason;
    @BindView(R.id.rv_rejection_reason)
    public RecyclerView rvRejectionReason;
    @BindView(R.id.rv_pickup_note)
    public RecyclerView rvPickupNote;
    @BindView(R.id.tv_send_cancel)
    public TextView tvSendCancel;
    @BindView(R.id.tv_send_confirm)
    public TextView tvSendConfirm;
    @BindView(R.id.ed_reason)
    public EditText ed_reason;
    @BindView(R.id.tv_Collection)
    public TextView tv_Collection;
    /**
     * The three grid adapters are created in onCreate, so they stay null until the dialog has been
     * shown once.
     */
    private TakenReasonAdapter takenReasonAdapter;
    private TakenReasonAdapter rejectionReasonAdapter;
    private TakenReasonAdapter pickupNoteAdapter;
    private Unbinder unbinder;
    /**
     * The constructor casts the context, so it must be an Activity or construction fails with
     * ClassCastException; init() uses its WindowManager to read the screen width.
     */
    private Activity activity;
    /**
     * Must be set with setOnStatusClickListener before the user clicks a grid item, the confirm
     * button or the collection button, because those handlers call it directly.
     */
    private OnStatusClickListener statusClickListener;

    public NewReasonListDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        activity = (Activity) context;
        // The no-title feature has to be requested before content is installed, and setContentView
        // only runs later in onCreate, so this is the last safe point.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * Called from onCreate after setContentView, so the window attributes changed here apply to
     * the inflated layout.
     */
    private void init() {
        Window dialogWindow = this.getWindow(); //获取对话框所在的窗体
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();  //获得窗体的属性
        //用于获取屏幕宽度
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Integer division happens before the multiply, so the width is rounded down to a multiple
        // of 4: a 1082 px screen gives 1082/5 = 216, then 216*4 = 864.
        layoutParams.width = display.getWidth() / 5 * 4;//宽度设置为屏幕宽度的4/5
        dialogWindow.setAttributes(layoutParams);
    }

    /**
     * Preselects the taken-grid item whose num equals logState, and does not call the listener. If
     * no item matches, all three grids end up unchecked and ed_reason keeps its current
     * visibility.
     */
    public void selectTakenReason(int logState,String reason) {
        // show() comes first because the first show runs onCreate, which creates the adapters read
        // below.
        this.show();
        for (ReasonListLitpal listLitpal : rejectionReasonAdapter.getData()) {
            listLitpal.setCheck(false);
        }
        rejectionReasonAdapter.notifyDataSetChanged();
        for (ReasonListLitpal listLitpal : pickupNoteAdapter.getData()) {
            listLitpal.setCheck(false);
        }
        pickupNoteAdapter.notifyDataSetChanged();
        // Every taken item is unchecked before the search, so an earlier selection never stays
        // checked next to the new one.
        List<ReasonListLitpal> data = takenReasonAdapter.getData();
        for (ReasonListLitpal listLitpal : data) {
            listLitpal.setCheck(false);
        }
        for (ReasonListLitpal listLitpal : data) {

            // Only the first item with a matching num is checked, because the loop breaks after
            // it.
            if (listLitpal.getNum() == logState){
                listLitpal.setCheck(true);

                if (listLitpal.getNum() == 10) {
                    ed_reason.setVisibility(View.VISIBLE);
                    ed_reason.setHint("请输入未取原因");
                    // The caller's earlier text is put back into the field so it can be edited
                    // rather than typed again.
                    ed_reason.setText(reason);
                    takenReasonAdapter.notifyDataSetChanged();
                } else {
                    ed_reason.setVisibility(View.GONE);
                }
                break;
            }


        }
        takenReasonAdapter.notifyDataSetChanged();


    }


    /**
     * Same as selectTakenReason, but for the rejection grid. For state 22, reason must be
     * non-null, because replace() is called on it.
     */
    public void selectRejectionReason(int logState,String
            reason) {
        // Works like selectTakenReason, but for the rejection grid, where states 20 and 22 show
        // ed_reason with their own hints and any other match hides it.
        this.show();
        for (ReasonListLitpal listLitpal : takenReasonAdapter.getData()) {
            listLitpal.setCheck(false);
        }
        takenReasonAdapter.notifyDataSetChanged();
        for (ReasonListLitpal listLitpal : pickupNoteAdapter.getData()) {
            listLitpal.setCheck(false);
        }
        pickupNoteAdapter.notifyDataSetChanged();
        List<ReasonListLitpal> data = rejectionReasonAdapter.getData();
        for (ReasonListLitpal listLitpal : data) {
            listLitpal.setCheck(false);
        }
        for (ReasonListLitpal listLitpal : data) {
            if (listLitpal.getNum() == logState){
                listLitpal.setCheck(true);
                if (listLitpal.getNum() == 20) {
                    ed_reason.setVisibility(View.VISIBLE);
                    ed_reason.setHint("请输入拒收原因");
                    ed_reason.setText(reason);
                } else if (listLitpal.getNum() == 22) {
                    ed_reason.setVisibility(View.VISIBLE);
                    ed_reason.setHint("请输入地址");
                    // Every occurrence of the fixed marker text is removed from the stored reason,
                    // so only the remaining address text is put into the field.
                    ed_reason.setText(reason.replace("修改地址", ""));
                } else {
                    ed_reason.setVisibility(View.GONE);
                }
                rejectionReasonAdapter.notifyDataSetChanged();
                break;
            }


        }




    }


    /**
     * Short toast on the dialog's context, used by the confirm validation below.
     */
    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reason_list);

        // Binding must come after setContentView, because the generated binder looks the views up
        // in the window's decor view; every view access below depends on it.
        unbinder = ButterKnife.bind(this);
        init();
        tv_Collection.setSelected(true);
        // Each grid is filled from its own query on stu1: 1 for taken, 2 for rejection, 3 for
        // pickup note.
        List<ReasonListLitpal> takenReserverList = LitePal.where("stu1=1").find(ReasonListLitpal.class);
        List<ReasonListLitpal> rejectionReserverList = LitePal.where("stu1 =2").find(ReasonListLitpal.class);
        List<ReasonListLitpal> pickupNoteReserverList = LitePal.where("stu1 =3").find(ReasonListLitpal.class);
        rvTakenReason.setLayoutManager(new GridLayoutManager(getContext(), 3));
        takenReasonAdapter = new TakenReasonAdapter();
        rvTakenReason.setAdapter(takenReasonAdapter);
        takenReasonAdapter.replaceData(takenReserverList);

        rvPickupNote.setLayoutManager(new GridLayoutManager(getContext(), 3));
        pickupNoteAdapter = new TakenReasonAdapter();
        rvPickupNote.setAdapter(pickupNoteAdapter);
        pickupNoteAdapter.replaceData(pickupNoteReserverList);

        rvRejectionReason.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rejectionReasonAdapter = new TakenReasonAdapter();
        rvRejectionReason.setAdapter(rejectionReasonAdapter);
        rejectionReasonAdapter.replaceData(rejectionReserverList);
        // A taken item click clears the other two grids and checks only the clicked item. State 10
        // shows ed_reason and waits for confirm. Any other state hides the field and reports type
        // 2 with that state and empty tips at once.
        takenReasonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (ReasonListLitpal listLitpal : rejectionReasonAdapter.getData()) {
                    listLitpal.setCheck(false);
                }
                rejectionReasonAdapter.notifyDataSetChanged();

                for (ReasonListLitpal listLitpal : pickupNoteAdapter.getData()) {
                    listLitpal.setCheck(false);
                }
                pickupNoteAdapter.notifyDataSetChanged();
                List<ReasonListLitpal> data = takenReasonAdapter.getData();
                int logstate = data.get(position).getNum();

                if (logstate == 10) {
                    for (int i = 0; i < data.size(); i++) {
                        if (i == position) {
                            data.get(position).setCheck(true);
                        } else {
                            data.get(i).setCheck(false);
                        }
                    }
                    takenReasonAdapter.notifyDataSetChanged();
                    ed_reason.setHint("请输入未取原因");
                    ed_reason.setVisibility(View.VISIBLE);
                } else {
                    ed_reason.setVisibility(View.GONE);
                    for (int i = 0; i < data.size(); i++) {
                        if (i == position) {
                            data.get(i).setCheck(true);
                        } else {
                            data.get(i).setCheck(false);
                        }
                    }
                    takenReasonAdapter.notifyDataSetChanged();
                    statusClickListener.onStatusSelected(2, logstate, "");

                }


            }
        });
        // Mirrors the taken handler for the pickup-note grid. State 30 reveals ed_reason for a
        // note, and any other state reports type 3 immediately.
        pickupNoteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (ReasonListLitpal listLitpal : rejectionReasonAdapter.getData()) {
                    listLitpal.setCheck(false);
                }
                rejectionReasonAdapter.notifyDataSetChanged();

                for (ReasonListLitpal listLitpal : takenReasonAdapter.getData()) {
                    listLitpal.setCheck(false);
                }
                takenReasonAdapter.notifyDataSetChanged();
                List<ReasonListLitpal> data = pickupNoteAdapter.getData();

                int logstate = data.get(position).getNum();

                if (logstate == 30) {
                    for (int i = 0; i < data.size(); i++) {
                        if (i == position) {
                            data.get(position).setCheck(true);
                        } else {
                            data.get(i).setCheck(false);
                        }
                    }
                    pickupNoteAdapter.notifyDataSetChanged();
                    ed_reason.setHint("请输入取件备注");
                    ed_reason.setVisibility(View.VISIBLE);
                } else {
                    ed_reason.setVisibility(View.GONE);
                    for (int i = 0; i < data.size(); i++) {
                        if (i == position) {
                            data.get(i).setCheck(true);
                        } else {
                            data.get(i).setCheck(false);
                        }
                    }
                    pickupNoteAdapter.notifyDataSetChanged();

                    statusClickListener.onStatusSelected(3, logstate, "");

                }


            }

        });
        // Unlike the other two handlers, the check update comes before the branch, so all outcomes
        // share it. States 20 and 22 show ed_reason with different hints, and any other state
        // reports type 5 immediately.
        rejectionReasonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (ReasonListLitpal listLitpal : takenReasonAdapter.getData()) {
                    listLitpal.setCheck(false);
                }
                takenReasonAdapter.notifyDataSetChanged();

                for (ReasonListLitpal listLitpal : pickupNoteAdapter.getData()) {
                    listLitpal.setCheck(false);
                }
                pickupNoteAdapter.notifyDataSetChanged();
                List<ReasonListLitpal> data = rejectionReasonAdapter.getData();
                int logstate = data.get(position).getNum();
                // reason is read from the clicked record but is not passed on here; only the state
                // is used.
                String reason = data.get(position).getReason();
                for (int i = 0; i < data.size(); i++) {
                    if (i == position) {
                        data.get(position).setCheck(true);
                    } else {
                        data.get(i).setCheck(false);
                    }
                }

                if (logstate == 20) {
                    rejectionReasonAdapter.notifyDataSetChanged();
                    ed_reason.setHint("请输入拒收原因");
                    ed_reason.setVisibility(View.VISIBLE);
                } else if (logstate == 22) {
                    ed_reason.setHint("请输入地址");
                    ed_reason.setVisibility(View.VISIBLE);
                    rejectionReasonAdapter.notifyDataSetChanged();
                } else {
                    ed_reason.setVisibility(View.GONE);
                    rejectionReasonAdapter.notifyDataSetChanged();
                    statusClickListener.onStatusSelected(5, logstate, "");
                }


            }
        });
    }


    /**
     * Collection reports type 4 with state 0 and does not depend on any selection. Cancel only
     * dismisses. Confirm reports the checked item but does not dismiss the dialog itself.
     */
    @OnClick({R.id.tv_send_cancel, R.id.tv_send_confirm, R.id.tv_Collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_Collection:
                statusClickListener.onStatusSelected(4, 0, "");
                break;
            case R.id.tv_send_cancel:
                dismiss();
                break;
            case R.id.tv_send_confirm:
                int logState;
                boolean taken = false;
                boolean pickupNote = false;
                boolean rejection = false;
                // The grids are scanned in the order taken, pickup note, rejection. The click
                // handlers and select methods keep a single checked item across the three grids,
                // so normally only one of these loops finds a match.
                for (ReasonListLitpal listLitpal : takenReasonAdapter.getData()) {
                    if (listLitpal.isCheck()) {
                        logState = listLitpal.getNum();
                        taken = true;
                        //未取件
                        if (logState == 10) {
                            String reason = ed_reason.getText().toString();
                            // If the required text is empty by StringUtils.isEmpty, a toast is
                            // shown and the method returns without reporting, leaving the dialog
                            // open so the user can type.
                            if (StringUtils.isEmpty(reason)) {
                                showToast("请输入未取原因！");
                                return;
                            }
                            statusClickListener.onStatusSelected(2, logState, reason);
                        } else {
                            statusClickListener.onStatusSelected(2, logState, "");

                        }
                        break;

                    }
                }
                for (ReasonListLitpal listLitpal : pickupNoteAdapter.getData()) {
                    if (listLitpal.isCheck()) {
                        logState = listLitpal.getNum();
                        pickupNote = true;
                        //取件备注
                        if (logState == 30) {
                            String reason = ed_reason.getText().toString();
                            if (StringUtils.isEmpty(reason)) {
                                showToast("请输入取件备注！");
                                return;
                            }
                            statusClickListener.onStatusSelected(3, logState, reason);
                        } else {
                            statusClickListener.onStatusSelected(3, logState, "");

                        }
                        break;

                    }
                }

                for (ReasonListLitpal listLitpal : rejectionReasonAdapter.getData()) {
                    int logStateRejection;
                    if (listLitpal.isCheck()) {
                        logStateRejection = listLitpal.getNum();
                        rejection = true;
                        //拒收件
                        String reason = ed_reason.getText().toString();
                        if (logStateRejection == 20) {
                            if (StringUtils.isEmpty(reason)) {
                                showToast("请输入拒收原因！");
                                return;
                            }
                            statusClickListener.onStatusSelected(5, logStateRejection, reason);
                        } else if (logStateRejection == 22) {
                            if (StringUtils.isEmpty(reason)) {
                                showToast("请输入地址！");
                                return;
                            }
                            statusClickListener.onStatusSelected(5, logStateRejection, reason);
                        } else {
                            statusClickListener.onStatusSelected(5, logStateRejection, "");

                        }

                        break;

                    }
                }


                // Reached only when no item is checked in any grid; the method then shows a toast
                // and stops without calling the listener.
                if (!taken && !rejection && !pickupNote) {
                    showToast("请选择未取原因或拒收原因或取件备注");
                    return;
                }

                break;
            default:
                break;
        }


    }

    public void setOnStatusClickListener (OnStatusClickListener
    statusClickListener){
        this.statusClickListener = statusClickListener;
    }

    /**
     * type identifies the source of the report: 2 taken grid, 3 pickup-note grid, 4 collection
     * button, 5 rejection grid. state is the chosen record's num, or 0 for collection. tips is the
     * typed text, or an empty string when none is required.
     */
    public interface OnStatusClickListener {
        void onStatusSelected(int type, int state, String tips);
    }


}
