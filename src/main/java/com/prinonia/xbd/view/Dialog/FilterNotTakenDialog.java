/*
 * Shows a three-column grid of reason entries loaded from LitePal where stu1 is 1, headed by a
 * synthetic "全部" entry numbered 0, and reports the number of a tapped entry to an
 * OnStatusClickListener. onCreate, run by the first show, builds the list and adapter, so
 * showChecked can use the adapter right after its own show() call. The window width is set to four
 * fifths of the display width, and the close icon dismisses.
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
import android.widget.ImageView;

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

import java.util.List;

import org.litepal.LitePal;

public class FilterNotTakenDialog extends Dialog {

    private Unbinder unbinder;
    private TakenReasonAdapter reasonAdapter;
    private OnStatusClickListener statusListener;

    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;

    private Activity activity;
    @BindView(R.id.iv_closeWin)
    public ImageView ivCloseWin;


    public FilterNotTakenDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // The context is cast to Activity for its WindowManager, so building this with a
        // non-Activity context throws ClassCastException.
        activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 将对话框的宽度设为屏幕宽度的五分之四
     */
    private void setDialogWidth() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Integer division comes first: a width of 1080 gives 1080 / 5 = 216, times 4 = 864, and
        // 1083 also gives 864.
        lp.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 显示对话框，并只选中编号为 position 的项目
     */
    public void showChecked(int position) {
        show();
        for (int i = 0; i < reasonAdapter.getData().size(); i++) {
            // Entries are matched by their number, not their list position, so 0 selects "全部".
            // Every entry sharing the number is checked, and a number with no match leaves all
            // entries unchecked.
            if (reasonAdapter.getData().get(i).getNum() == position) {
                reasonAdapter.getData().get(i).setCheck(true);
            } else {
                reasonAdapter.getData().get(i).setCheck(false);
            }
        }
        reasonAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_closeWin)
    public void onViewClicked() {
        dismiss();
    }

    public void setOnStatusClickListener(OnStatusClickListener onStatusListener) {
        statusListener = onStatusListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_filter_not_taken);
        unbinder = ButterKnife.bind(this);
        setDialogWidth();

        // The query result is changed in place by add(0, ...) so that "全部" comes first.
        List<ReasonListLitpal> list = LitePal.where("stu1=1").find(ReasonListLitpal.class);
        ReasonListLitpal reason1 = new ReasonListLitpal();
        reason1.setCheck(true);
        reason1.setReason("全部");
        reason1.setNum(0);
        reason1.setStu1(1);
        list.add(0,reason1);
        rvDataList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        reasonAdapter = new TakenReasonAdapter();
        rvDataList.setAdapter(reasonAdapter);
        //增加数据到适配器
        reasonAdapter.replaceData(list);

        reasonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReasonListLitpal recipientsListLitpal = reasonAdapter.getItem(position);
                // The tap changes no check flags and keeps the dialog open. statusListener is
                // called without a null check, so it has to be set before the first tap.
                statusListener.onStatusClick(recipientsListLitpal.getNum());
            }
        });
    }

    public interface OnStatusClickListener {
        void onStatusClick(int status);
    }
}
