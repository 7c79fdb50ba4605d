/*
 * Shows a list of customer groups and reports the gid of the tapped group through SelectListener.
 * onCreate builds the RecyclerView and adapter from the list given to the constructor. selectGroup
 * shows the dialog first so those views exist, then highlights a matching group and scrolls to it.
 * A tap dismisses the dialog before the listener is told.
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
import com.prinonia.xbd.view.adapters.CustomerGroupAdapter;
import com.prinonia.xbd.view.ui.notice.bean.HttpCusGroupResult;
import com.prinonia.xbd.view.widget.NoLastLineDividerItemDecoration;

import java.util.List;

public class CustomerGroupDialog extends Dialog {

    public RecyclerView recyclerView;
    private CustomerGroupAdapter adapter;
    private Activity activity;

    private SelectListener listener;
    private List<HttpCusGroupResult.CusGroup> groups;
    private String selectedGid;

    public CustomerGroupDialog(@NonNull Activity activity, List<HttpCusGroupResult.CusGroup> groups) {
        super(activity, R.style.Loading_Dialog);
        // This is done in the constructor because requestWindowFeature must be called before
        // onCreate sets the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.activity = activity;
        this.groups = groups;
    }

    /**
     * items点击监听
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The dialog is dismissed before the callback. The gid is read from the groups list at the
        // tapped position, which is the list the adapter was built from.
        this.dismiss();
        if (listener != null) {
            listener.onSelect(groups.get(position).getGid());
        }
    }

    /**
     * 控制选择指定分组
     */
    public void selectGroup(String gid) {
        // The first show runs onCreate, which creates adapter and recyclerView; without it, the
        // calls below would use null fields.
        if (!isShowing()) {
            this.show();
        }
        int position = -1;
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getGid().equals(gid)) {
                position = i;
                break;
            }
        }
        // Example: with gids a, b, c and gid "b", position is 1, so the adapter marks b and the
        // list scrolls to row 1. A gid that is not in the list, null included, only clears
        // selectedGid and leaves the adapter's current mark unchanged.
        if (position <0) {
            selectedGid = "";
        } else {
            selectedGid = gid;
            adapter.setSelectedGroupId(gid);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * 隐藏
     */
    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * 隐藏
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_select_group);
        recyclerView = findViewById(R.id.rv_group_list);
        adapter = new CustomerGroupAdapter(groups);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new NoLastLineDividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    /**
     * 设置分组选择监听
     */
    public void setOnSelectClickListener(SelectListener listener) {
        this.listener = listener;
    }

    public interface SelectListener {
        void onSelect(String gid);
    }

}
