/*
 * Shows three grids of stored reasons (not taken, rejection, pickup note) loaded from LitePal by
 * their stu1 value, lets the user check one item across all of them, and reports the choice
 * through OnStatusListener. The check flags on the items inside the three adapters are the shared
 * state: every click handler and both show methods clear the other grids first, and the confirm
 * button reads back whichever item is checked. Items whose num equals takenCode, rejectionCode,
 * pickupCode or 22 reveal the shared ed_reason box and report only on confirm, after a non-empty
 * check; other items report as soon as they are clicked. Callers set the listener, then open the
 * dialog through show, showTakenReason or showRejectionReason.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

/**
 * A no-title dialog on the Loading_Dialog style whose views are bound by ButterKnife in onCreate,
 * so every view and adapter field is null until the dialog is first shown.
 */
public class ReasonListDialog extends Dialog {

    /**
     * Item nums that need typed text: a taken item with num 10, a rejection item with num 20 or a
     * pickup item with num 30 shows ed_reason and waits for confirm instead of reporting at once.
     */
    private int takenCode=10;
    private int rejectionCode=20;
    private int pickupCode=30;
    /**
     * Used only to read the display width; the constructor casts its context to this, so the
     * dialog must be built with an Activity or construction throws ClassCastException.
     */
    private Activity activity;

    public ReasonListDialog(@NonNull Context context) {
        super(context,R.style.Loading_Dialog);
        activity=(Activity)context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    //宽度设置为屏幕宽度*4/5
    private void adjustWindowWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The division runs before the multiplication in int math, so the remainder is dropped
        // first: a 1080 px display gives 1080/5=216, then 216*4=864, and a 1083 px display gives
        // the same 864.
        layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth()/5*4;
        window.setAttributes(layoutParams);
    }

    public void showTakenReason(int num,String reason){
        // show must come first: on the first call it runs onCreate, which binds ed_reason and
        // builds the three adapters used below, so they would still be null otherwise.
        show();
        //清除拒收的选中状态
        for (ReasonListLitpal reasonList : rejectionAdapter.getData()) {
            reasonList.setCheck(false);
        }

        rejectionAdapter.notifyDataSetChanged();

        //清除取件备注选中状态
        for (ReasonListLitpal reasonList : pickupNoteAdapter.getData()) {
            reasonList.setCheck(false);
        }

        pickupNoteAdapter.notifyDataSetChanged();

        // With the rejection and pickup grids cleared above and this grid cleared next, only the
        // item matched below stays checked, which keeps the single selection that confirm relies
        // on.
        List<ReasonListLitpal> reasonlist2 = takenAdapter.getData();
        //清除所有未取件选中的状态
        for (ReasonListLitpal reasonList : reasonlist2) {
            reasonList.setCheck(false);
        }

        // Checks the first item whose num equals the given num; if none matches, nothing is
        // checked and ed_reason keeps whatever visibility it had.
        for (int i = 0; i < reasonlist2.size(); i++) {
            if(reasonlist2.get(i).getNum()==num){
                reasonlist2.get(i).setCheck(true);
                // Only the takenCode item shows the box, prefilled with reason, so num 10 with
                // reason "no one home" opens the box holding that text for editing; any other
                // match hides the box.
                if(reasonlist2.get(i).getNum()==takenCode){
                    ed_reason.setVisibility(View.VISIBLE);
                    ed_reason.setHint("请输入未取原因");
                    ed_reason.setText(reason);
                    takenAdapter.notifyDataSetChanged();
                }else{
                    ed_reason.setVisibility(View.GONE);
                }

                break;
            }
        }
        takenAdapter.notifyDataSetChanged();
    }

    public void showRejectionReason(int num,String reason){
        // Same order as showTakenReason: show first so onCreate has built the adapters, then clear
        // all three grids and check the rejection item matching num.
        show();
        //清除所有未取件选中的状态
        for (ReasonListLitpal reasonList : takenAdapter.getData()) {
            reasonList.setCheck(false);
        }

        takenAdapter.notifyDataSetChanged();

        //清除所有取件备注选中的状态
        for (ReasonListLitpal reasonList : pickupNoteAdapter.getData()) {
            reasonList.setCheck(false);
        }

        pickupNoteAdapter.notifyDataSetChanged();
        List<ReasonListLitpal> reasonlist1 = rejectionAdapter.getData();
        //清除所有拒收选中的状态
        for (ReasonListLitpal reasonList : reasonlist1) {
            reasonList.setCheck(false);
        }

        for (int i = 0; i < reasonlist1.size(); i++) {
            if(reasonlist1.get(i).getNum()==num){
                reasonlist1.get(i).setCheck(true);
                if(reasonlist1.get(i).getNum()==rejectionCode){
                    ed_reason.setVisibility(View.VISIBLE);
                    ed_reason.setHint("请输入拒收原因");
                    ed_reason.setText(reason);
                }else if(reasonlist1.get(i).getNum()==22){
                    ed_reason.setVisibility(View.VISIBLE);
                    ed_reason.setHint("请输入地址");
                    ed_reason.setText(reason.replace("修改地址",""));
                }else{
                    ed_reason.setVisibility(View.GONE);
                }
                rejectionAdapter.notifyDataSetChanged();
                break;
            }
        }
        rejectionAdapter.notifyDataSetChanged();
    }

    public void showToast(String message) {
        Toast.makeText(this.getContext(), message, Toast.LENGTH_SHORT).show();
    }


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

    private Unbinder unbinder;
    /**
     * The three adapters are built in onCreate; the check flag on each of their items is the
     * selection state that the show methods set and that confirm reads.
     */
    private TakenReasonAdapter takenAdapter;
    private TakenReasonAdapter pickupNoteAdapter;
    private TakenReasonAdapter rejectionAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reason_list);
        // Binding must follow setContentView, since the binder looks up the views in the window's
        // decor view; it fills the @BindView fields and wires onViewClicked.
        unbinder = ButterKnife.bind(this);

        //窗口宽度
        adjustWindowWidth();

        tv_Collection.setSelected(true);
        String sql;

        //未取件原因
        sql="stu1=1";
        // The stu1 column splits the stored reasons: 1 for not taken, 2 for rejection, 3 for
        // pickup notes. The list names follow stu1, so reasonlist2 holds rejections and reasonlist3
        // pickup notes, although the grids below are filled as taken, pickup notes, rejections.
        List<ReasonListLitpal> reasonlist1 = LitePal.where(sql).find(ReasonListLitpal.class);

        //拒收原因
        sql="stu1 =2";
        final List<ReasonListLitpal> reasonlist2 = LitePal.where(sql).find(ReasonListLitpal.class);

        //取件备注
        sql="stu1 =3";
        final List<ReasonListLitpal> reasonlist3 = LitePal.where(sql).find(ReasonListLitpal.class);

        //未取件原因
        rvTakenReason.setLayoutManager(new GridLayoutManager(getContext(),3));
        // Each grid gets its own TakenReasonAdapter on a 3-column GridLayoutManager, filled with
        // the rows loaded above; a query that finds nothing just leaves that grid empty.
        takenAdapter = new TakenReasonAdapter();
        rvTakenReason.setAdapter(takenAdapter);
        takenAdapter.replaceData(reasonlist1);

        //取件备注
        rvPickupNote.setLayoutManager(new GridLayoutManager(getContext(),3));
        pickupNoteAdapter = new TakenReasonAdapter();
        rvPickupNote.setAdapter(pickupNoteAdapter);
        pickupNoteAdapter.replaceData(reasonlist3);

        //拒收原因
        rvRejectionReason.setLayoutManager(new GridLayoutManager(getContext(),3));
        rejectionAdapter = new TakenReasonAdapter();
        rvRejectionReason.setAdapter(rejectionAdapter);
        rejectionAdapter.replaceData(reasonlist2);

        // Clicking a not-taken item first unchecks the other two grids, then checks only the
        // clicked position here, so at most one item across all three grids is checked at any
        // time.
        takenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //清除拒收的选中状态
                for (ReasonListLitpal reasonList : rejectionAdapter.getData()) {
                    reasonList.setCheck(false);
                }
                rejectionAdapter.notifyDataSetChanged();
                //清除取件备注选中状态
                for (ReasonListLitpal reasonList : pickupNoteAdapter.getData()) {
                    reasonList.setCheck(false);
                }
                pickupNoteAdapter.notifyDataSetChanged();

                List<ReasonListLitpal> reasonList=takenAdapter.getData();
                int num=reasonList.get(position).getNum();
                // The takenCode item only shows the box with its hint and reports nothing yet;
                // confirm later sends it together with the typed text. The box text is left as is,
                // so text typed for an earlier item stays in it.
                if(num==takenCode){
                    //清除所有未取件选中的状态
                    for (int i = 0; i < reasonList.size(); i++) {
                        if(i==position){
                            reasonList.get(position).setCheck(true);
                        }else{
                            reasonList.get(i).setCheck(false);
                        }
                    }
                    takenAdapter.notifyDataSetChanged();
                    ed_reason.setHint("请输入未取原因");
                    ed_reason.setVisibility(View.VISIBLE);
                }else{
                    ed_reason.setVisibility(View.GONE);
                    for (int i = 0; i < reasonList.size(); i++) {
                        if(i==position){
                            reasonList.get(position).setCheck(true);
                        }else{
                            reasonList.get(i).setCheck(false);
                        }
                    }
                    takenAdapter.notifyDataSetChanged();
                    // Any other taken item is reported at once with an empty reason;
                    // statusListener must have been set through setOnStatusClickListener or this
                    // call throws NullPointerException.
                    statusListener.onStatusChanged(OnStatusListener.typeTaken,num,"");
                }
            }
        });

        // Same pattern as the not-taken grid: clear the other grids, check the clicked pickup
        // note, and for pickupCode wait for confirm while every other note reports immediately.
        pickupNoteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //清除拒收的选中状态
                for (ReasonListLitpal reasonList : rejectionAdapter.getData()) {
                    reasonList.setCheck(false);
                }
                rejectionAdapter.notifyDataSetChanged();
                //清除未取件选中状态
                for (ReasonListLitpal reasonList : takenAdapter.getData()) {
                    reasonList.setCheck(false);
                }
                takenAdapter.notifyDataSetChanged();

                List<ReasonListLitpal> reasonList=pickupNoteAdapter.getData();
                int num=reasonList.get(position).getNum();
                if(num==pickupCode){
                    //清除所有取件备注选中的状态
                    for (int i = 0; i < reasonList.size(); i++) {
                        if(i==position){
                            reasonList.get(position).setCheck(true);
                        }else{
                            reasonList.get(i).setCheck(false);
                        }
                    }
                    pickupNoteAdapter.notifyDataSetChanged();
                    ed_reason.setHint("请输入取件备注");
                    ed_reason.setVisibility(View.VISIBLE);
                }else{
                    ed_reason.setVisibility(View.GONE);
                    for (int i = 0; i < reasonList.size(); i++) {

                        if(i==position){
                            reasonList.get(position).setCheck(true);
                        }else{
                            reasonList.get(i).setCheck(false);
                        }
                    }
                    pickupNoteAdapter.notifyDataSetChanged();
                    statusListener.onStatusChanged(OnStatusListener.typePickup,num,"");
                }

            }
        });

        rejectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //清除所有未取件选中的状态
                for (ReasonListLitpal reasonList : takenAdapter.getData()) {
                    reasonList.setCheck(false);
                }
                takenAdapter.notifyDataSetChanged();
                //清除所有取件备注选中的状态
                for (ReasonListLitpal reasonList : pickupNoteAdapter.getData()) {
                    reasonList.setCheck(false);
                }
                pickupNoteAdapter.notifyDataSetChanged();

                List<ReasonListLitpal> reasonList=rejectionAdapter.getData();
                int num=reasonList.get(position).getNum();
                String reason=reasonList.get(position).getReason();
                for (int i = 0; i < reasonList.size(); i++) {
                    if(i==position){
                        reasonList.get(position).setCheck(true);
                    }else{
                        reasonList.get(i).setCheck(false);
                    }
                }

                // Rejection items split three ways: rejectionCode asks for a reason and 22 for an
                // address, both waiting for confirm with the box shown; every other rejection
                // hides the box and reports at once.
                if(num==rejectionCode){
                    rejectionAdapter.notifyDataSetChanged();
                    ed_reason.setHint("请输入拒收原因");
                    ed_reason.setVisibility(View.VISIBLE);
                }else if(num==22){
                    ed_reason.setHint("请输入地址");
                    //显示输入框
                    ed_reason.setVisibility(View.VISIBLE);
                    //设置选中
                    rejectionAdapter.notifyDataSetChanged();
                } else{
                    ed_reason.setVisibility(View.GONE);
                    rejectionAdapter.notifyDataSetChanged();
                    statusListener.onStatusChanged(OnStatusListener.typeRejection,num,"");
                }
            }
        });

    }
    /**
     * Handles the collection, cancel and confirm buttons, whose clicks arrive debounced through
     * the ButterKnife binding.
     */
    @OnClick({R.id.tv_Collection, R.id.tv_send_cancel, R.id.tv_send_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_Collection:

                // Collection reports type 4 with num 0 and no text, whatever is checked in the
                // grids, and leaves the dialog open.
                statusListener.onStatusChanged(OnStatusListener.typeCollection,0,"");
                break;

            case R.id.tv_send_cancel:
                dismiss();
                break;

            // Confirm checks the grids in the order not taken, pickup note, rejection; because the
            // click handlers leave at most one item checked, normally only one section reports.
            // The dialog is not dismissed here.
            case R.id.tv_send_confirm:
                //未取件原因
                boolean isTaken=false;
                int takenStatus=0;
                // Takes the first checked item; the isTaken flag, not takenStatus, tells whether a
                // checked item exists at all.
                for (ReasonListLitpal reasonList : takenAdapter.getData()) {
                    if (reasonList.isCheck()) {
                        takenStatus=reasonList.getNum();
                        isTaken=true;
                        break;
                    }
                }

                if(isTaken){
                    if(takenStatus==takenCode){
                        String reason=ed_reason.getText().toString();
                        if (StringUtils.isEmpty(reason)){
                            showToast("请输入未取原因！");
                            // Returning here stops the whole confirm, so the pickup and rejection
                            // sections are skipped and the user can type and press confirm again.
                            return;
                        }
                        statusListener.onStatusChanged(OnStatusListener.typeTaken,takenStatus,reason);
                    }else{
                        statusListener.onStatusChanged(OnStatusListener.typeTaken,takenStatus,"");
                    }
                }
                //取件备注
                boolean isPickup=false;
                int pickupStatus=0;
                for (ReasonListLitpal reasonList : pickupNoteAdapter.getData()) {
                    if (reasonList.isCheck()) {
                        pickupStatus=reasonList.getNum();
                        isPickup=true;
                        break;
                    }
                }

                // Same rule for the pickup grid: pickupCode needs non-empty box text, every other
                // note is sent with an empty reason.
                if(isPickup){
                    if(pickupStatus==pickupCode){
                        String reason=ed_reason.getText().toString();
                        if (StringUtils.isEmpty(reason)){
                            showToast("请输入取件备注！");
                            return;
                        }
                        statusListener.onStatusChanged(OnStatusListener.typePickup,pickupStatus,reason);
                    }else{
                        statusListener.onStatusChanged(OnStatusListener.typePickup,pickupStatus,"");
                    }
                }

                //拒收原因
                boolean isRejection=false;
                int rejectionStatus=0;
                String reason="";
                for (ReasonListLitpal reasonList : rejectionAdapter.getData()) {
                    if (reasonList.isCheck()) {
                        rejectionStatus=reasonList.getNum();
                        // rejectionCode and 22 carry the box text, which must not be empty;
                        // other rejection items carry an empty reason.
                        reason=ed_reason.getText().toString();
                        isRejection=true;
                        break;
                    }
                }

                // Both rejectionCode and 22 refuse an empty box with their own toast and return;
                // any other rejection item is sent with an empty reason even though reason was
                // read.
                if(isRejection){
                    if(rejectionStatus==rejectionCode){
                        if(StringUtils.isEmpty(reason)){
                            showToast("请输入拒收原因！");
                            return;
                        }
                        statusListener.onStatusChanged(OnStatusListener.typeRejection,rejectionStatus,reason);
                    }else if(rejectionStatus==22){
                        if(StringUtils.isEmpty(reason)){
                            showToast("请输入地址！");
                            return;
                        }
                        statusListener.onStatusChanged(OnStatusListener.typeRejection,rejectionStatus,reason);
                    }else{
                        statusListener.onStatusChanged(OnStatusListener.typeRejection,rejectionStatus,"");
                    }
                }
                // Only when no grid has a checked item does the user get this prompt; nothing is
                // sent to the listener in that case.
                if(!isTaken&&!isRejection&&!isPickup){
                    showToast("请选择未取原因或拒收原因或取件备注");
                }
                break;
        }

    }


    /**
     * Callback for the chosen status; the type constants tell which control produced it (4
     * collection, 2 not taken, 5 rejection, 3 pickup note) and are separate from the item nums.
     */
    public interface OnStatusListener {
        int typeCollection=4;
        int typeTaken=2;
        int typeRejection=5;
        int typePickup=3;
        /**
         * num is the checked item's num, or 0 for collection; reason is the box text for the items
         * that open the box and empty otherwise.
         */
        void onStatusChanged(int type,int num,String reason);
    }

    /**
     * Set by the caller; the click handlers call it without a null check, so it must be set before
     * the user can click.
     */
    private ReasonListDialog.OnStatusListener statusListener;
    public void setOnStatusClickListener(OnStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * Static accessors hand out private state for a given dialog; the adapters they return are
     * null until that dialog has been shown once.
     */
    public static TakenReasonAdapter getTakenAdapter(ReasonListDialog reasonListDialog) {
        return reasonListDialog.takenAdapter;
    }

    public static TakenReasonAdapter getPickupNoteAdapter(ReasonListDialog reasonListDialog) {
        return reasonListDialog.pickupNoteAdapter;
    }

    public static TakenReasonAdapter getRejectionAdapter(ReasonListDialog reasonListDialog) {
        return reasonListDialog.rejectionAdapter;
    }

    public static int getTakenCode(ReasonListDialog reasonListDialog) {
        return reasonListDialog.takenCode;
    }

    public static int getRejectionCode(ReasonListDialog reasonListDialog) {
        return reasonListDialog.rejectionCode;
    }

    public static int getPickupCode(ReasonListDialog reasonListDialog) {
        return reasonListDialog.pickupCode;
    }

    public static OnStatusListener getStatusListener(ReasonListDialog reasonListDialog) {
        return reasonListDialog.statusListener;
    }

}
