/*
 * Lets the user pick a pickup reason from a three-column grid of reasons loaded from the local
 * LitePal database (rows with stu1 equal to 3). The choice is reported through
 * OnStatusClickListener with 3 as the first argument. Tapping an item whose num is 30 reveals a
 * text box for a note and waits for the confirm button; tapping any other item reports it at once.
 * Confirm reports the checked item again and requires note text for num 30. After the dialog is
 * shown, addOneKeyReason can add an extra entry at the top.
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

public class PickupNoteDialog extends Dialog {
    private Activity activity;
    /**
     * Holds the rows read in onCreate. The click handlers read and change the adapter's own list,
     * not this field.
     */
    private List<ReasonListLitpal> reasons;
    private TakenReasonAdapter adapter;
    @BindView(R.id.tv_send_cancel)
    public TextView tvSendCancel;
    @BindView(R.id.tv_send_confirm)
    public TextView tvSendConfirm;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    @BindView(R.id.ed_reason)
    public EditText edReason;

    public interface OnStatusClickListener {
        void onStatusClick(int pid, int parentNum, String reason);
    }

    /**
     * Called without a null check, so it must be set before any item or the confirm button is
     * tapped.
     */
    private OnStatusClickListener listener;

    public PickupNoteDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // The context must be an Activity, because adjustWidth reads the display width through it.
        activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private Unbinder unbinder;

    private void adjustWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        //获取屏幕宽度
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Uses the same integer math as the other dialogs: a 720-pixel screen gives 720/5 = 144,
        // times 4 = 576.
        wl.width = screenWidth / 5 * 4;
        window.setAttributes(wl);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public void addOneKeyReason() {
        // show comes first so that onCreate has built the adapter; before that the adapter is
        // null.
        show();
        List<ReasonListLitpal> list = adapter.getData();
        ReasonListLitpal oneKeyRes = new ReasonListLitpal();
        oneKeyRes.setCheck(false);
        oneKeyRes.setReason("一键取件");
        oneKeyRes.setNum(0);
        oneKeyRes.setStu1(0);
        // Inserted at index 0 of the adapter's own list. Each call adds another entry with num 0,
        // so repeated calls stack duplicates at the top.
        list.add(0, oneKeyRes);
        adapter.notifyDataSetChanged();
    }

    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pickup_note);
        unbinder = ButterKnife.bind(this);
        adjustWidth();
        //读取取件原因
        reasons = LitePal.where("stu1=3").find(ReasonListLitpal.class);

        //recyclerview显示内容
        rvDataList.setLayoutManager(new GridLayoutManager(this.getContext(), 3));
        adapter = new TakenReasonAdapter();
        rvDataList.setAdapter(adapter);
        adapter.replaceData(reasons);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ReasonListLitpal> lists = PickupNoteDialog.this.adapter.getData();
                int postNum = lists.get(position).getNum();
                // Both branches leave exactly one item checked. For num 30 the note box appears
                // and the callback waits for confirm; other items hide the box and call back at
                // once with an empty reason.
                if (postNum == 30) {
                    for (int i = 0; i < lists.size(); i++) {
                        if (i == position) {
                            lists.get(position).setCheck(true);
                        } else {
                            lists.get(i).setCheck(false);
                        }
                    }
                    PickupNoteDialog.this.adapter.notifyDataSetChanged();
                    edReason.setHint("请输入取件备注");
                    edReason.setVisibility(View.VISIBLE);
                } else {
                    edReason.setVisibility(View.GONE);
                    for (int i = 0; i < lists.size(); i++) {
                        if (i == position) {
                            lists.get(i).setCheck(true);
                        } else {
                            lists.get(i).setCheck(false);
                        }
                    }
                    PickupNoteDialog.this.adapter.notifyDataSetChanged();
                    listener.onStatusClick(3, postNum, "");
                }

            }
        });
    }

    @OnClick({R.id.tv_send_cancel, R.id.tv_send_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send_cancel:
                dismiss();
                break;
            case R.id.tv_send_confirm:
                //回调选中的原因
                int parentNum = 0;
                // Takes the first checked item. If nothing is checked, confirm does nothing and
                // the dialog stays open; confirm never dismisses the dialog itself.
                boolean isCheck = false;
                for (ReasonListLitpal litpal : adapter.getData()) {
                    if (litpal.isCheck()) {
                        isCheck = true;
                        parentNum = litpal.getNum();
                        break;
                    }
                }
                if (isCheck) {
                    // For num 30, an empty note shows a toast and returns without calling the
                    // listener.
                    if (parentNum == 30) {
                        String reason = edReason.getText().toString();
                        if (StringUtils.isEmpty(reason)) {
                            showToast("请输入取件备注！");
                            return;
                        }
                        listener.onStatusClick(3, parentNum, reason);
                    } else {
                        listener.onStatusClick(3, parentNum, "");
                    }
                }
                break;
        }
    }

    public void setOnStatusClickListener(OnStatusClickListener listener) {
        this.listener = listener;
    }
}
