/*
 * Works like PickupNoteDialog, with two differences: the one-tap entry (num 0, stu1 0) is always
 * added at the top in onCreate, and tapping an item only changes the selection. The listener is
 * called only from the confirm button. It receives 3, the checked item's num, and either the typed
 * note (for num 30, where the note must not be empty) or an empty string. The listener must be set
 * before confirm is pressed.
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

public class PickupNoteDialog2 extends Dialog {
    private Activity activity;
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
        /**
         * son_pid receives the checked item's num, which is 0 when the one-tap entry is chosen.
         */
        void onStatusClick(int pid, int son_pid, String reason);
    }

    private OnStatusClickListener listener;

    public PickupNoteDialog2(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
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
        wl.width = screenWidth / 5 * 4;
        window.setAttributes(wl);
    }

    @Override
    public void cancel() {
        super.cancel();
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

        // The extra entry goes into the queried list before the adapter receives it, so it is the
        // first cell of the grid.
        List<ReasonListLitpal> list = reasons;
        ReasonListLitpal oneKeyRes = new ReasonListLitpal();
        oneKeyRes.setCheck(false);
        oneKeyRes.setReason("一键取件");
        oneKeyRes.setNum(0);
        oneKeyRes.setStu1(0);
        list.add(0, oneKeyRes);

        //recyclerview显示内容
        rvDataList.setLayoutManager(new GridLayoutManager(this.getContext(), 3));
        adapter = new TakenReasonAdapter();
        rvDataList.setAdapter(adapter);
        adapter.replaceData(reasons);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ReasonListLitpal> lists = PickupNoteDialog2.this.adapter.getData();
                ReasonListLitpal reason = lists.get(position);
                int son_pid = reason.getNum();
                // Tapping only selects: the listener is never called here, so a choice takes
                // effect only through confirm.
                if (son_pid == 30) {
                    for (int i = 0; i < lists.size(); i++) {
                        if (i == position) {
                            lists.get(position).setCheck(true);
                        } else {
                            lists.get(i).setCheck(false);
                        }
                    }
                    PickupNoteDialog2.this.adapter.notifyDataSetChanged();
                    edReason.setHint("请输入取件备注");
                    edReason.setVisibility(View.VISIBLE);
                } else {
                    // Other items hide the note box. Text typed earlier stays in the EditText but
                    // is not read for these items.
                    edReason.setVisibility(View.GONE);
                    for (int i = 0; i < lists.size(); i++) {
                        if (i == position) {
                            lists.get(i).setCheck(true);
                        } else {
                            lists.get(i).setCheck(false);
                        }
                    }
                    PickupNoteDialog2.this.adapter.notifyDataSetChanged();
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
                int son_pid = 0;
                // Confirm uses the first checked item; with nothing checked it returns silently
                // and the dialog stays open.
                boolean isCheck = false;
                for (ReasonListLitpal litpal : adapter.getData()) {
                    if (litpal.isCheck()) {
                        isCheck = true;
                        son_pid = litpal.getNum();
                        break;
                    }
                }
                if (isCheck) {
                    if (son_pid == 30) {
                        String reason = edReason.getText().toString();
                        // The note is read only for num 30. An empty note shows a toast and stops
                        // before the callback.
                        if (StringUtils.isEmpty(reason)) {
                            showToast("请输入取件备注！");
                            return;
                        }
                        listener.onStatusClick(3, son_pid, reason);
                    } else {
                        listener.onStatusClick(3, son_pid, "");
                    }
                }
                break;
        }
    }

    public void setOnStatusClickListener(OnStatusClickListener listener) {
        this.listener = listener;
    }
}
