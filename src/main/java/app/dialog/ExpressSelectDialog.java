/*
 * Shows a title-less, transparent-background dialog that lists ExpressBean entries in a vertical
 * RecyclerView and reports the chosen entry's ename to a listener. The layout, list and adapter
 * are built in onCreate, which runs on the first show. For that reason showExpressList shows the
 * dialog before it touches expressList, so the adapter exists when its data is replaced. The list
 * is refilled in place rather than reassigned.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.ExpressBean;
import com.prinonia.xbd.view.adapters.SelectExpressAdapter;
import com.prinonia.xbd.view.widget.NoLastLineDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ExpressSelectDialog extends Dialog{

    private Activity activity;
    public RecyclerView recyclerView;
    /**
     * When true, choosing an item closes the dialog before the listener is told.
     */
    private boolean dismissOnSelect;
    private SelectExpressAdapter adapter;
    private List<ExpressBean> expressList;
    private OnSelectClickListener selectListener;

    public ExpressSelectDialog(@NonNull Activity context, boolean dismissOnSelect) {
        super(context, R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity = context;
        this.dismissOnSelect = dismissOnSelect;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * Dismisses first when dismissOnSelect is set, then passes the ename at position to the
     * listener. Without a listener the click only affects visibility. position indexes
     * expressList, so it must match the data the adapter was last notified about.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (dismissOnSelect) {
            dismiss();
        }
        if (selectListener != null) {
            selectListener.onSelect(expressList.get(position).getEname());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_express);
        recyclerView = findViewById(R.id.rv_express_list);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Stays empty until showExpressList fills it; it is created here so it exists from the
        // first show.
        expressList = new ArrayList<>();
        adapter = new SelectExpressAdapter(expressList);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new NoLastLineDividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            onItemClick(adapter, view, position);
        });
    }

    /**
     * Shows the dialog if needed, which runs onCreate on the first call, then swaps in the new
     * entries. A null list leaves the previously shown entries in place, while an empty list
     * clears them.
     */
    public void showExpressList(List<ExpressBean> list) {
        if (!isShowing()) {
            show();
        }
        if (list != null) {
            expressList.clear();
            expressList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnSelectClickListener(OnSelectClickListener listener) {
        selectListener = listener;
    }

    public interface OnSelectClickListener {
        void onSelect(String ename);
    }
}
