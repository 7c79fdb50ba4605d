/*
 * Shows the stored LitePal express entries as a pickable list, with an optional auto-recognize
 * entry at the top. onCreate loads every row, adds a placeholder when none exist, and, when
 * autoRecognize is on, inserts an entry with eid "0" at index 0. It then builds PostExpress items,
 * marks the one matching the constructor's eid, and binds them through a MultiTypeAdapter with an
 * ExpressesListAdapter2 delegate. A tap marks the item and reports its eid and name to the
 * listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.ExpressesListAdapter2;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;
import com.prinonia.xbd.view.ui.post.bean.litepal.PostExpressLitepal;
import com.prinonia.xbd.view.widget.NoLastLineDividerItemDecoration;

import app.ui.main.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;

public class ExpressesListDialog extends Dialog {

    private MultiTypeAdapter adapter;
    private RecyclerView recyclerView;
    private List<PostExpressLitepal> expresses;
    private ExpressesListDialog.ExpressSelectListener listener;
    private String selectedEid = "";
    private Context context;
    private boolean autoRecognize; // 是否自动识别


    public ExpressesListDialog(@NonNull Context context, String eid) {
        // Two-argument form turns the auto-recognize entry on.
        this(context, eid, true);
    }

    public ExpressesListDialog(@NonNull Context context, String eid, boolean autoRecognize) {
        super(context, R.style.Loading_Dialog);
        this.selectedEid = eid;
        this.context = context;
        this.autoRecognize = autoRecognize;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    public void setOnExpressesListener(ExpressesListDialog.ExpressSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        expresses = null;
        adapter = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_expresses_list2);
        recyclerView = findViewById(R.id.rv_data_list);
        expresses = LitePal.findAll(PostExpressLitepal.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // The placeholder is added before the auto-recognize entry is inserted, so with no stored
        // rows and autoRecognize on the list reads: auto-recognize, then the placeholder.
        if (expresses.size() == 0) {
            PostExpressLitepal defaultExpress = new PostExpressLitepal();
            defaultExpress.setName("示例快递");
            defaultExpress.setEid("MDAwMDAwMDAwMISLmZ8");
            expresses.add(defaultExpress);
        }

        // The auto-recognize entry uses eid "0", which is the value a caller gets back when it is
        // chosen.
        if (autoRecognize) {
            PostExpressLitepal defaultExpress = new PostExpressLitepal();
            defaultExpress.setEid("0");
            defaultExpress.setName("自动识别");
            expresses.add(0, defaultExpress);
        }

        List<PostExpress> list = new ArrayList<>();
        // Unlike the single list dialog, no eid is skipped here, so the "0" entry stays in the
        // list.
        for (PostExpressLitepal source : expresses) {
            PostExpress target = new PostExpress();
            target.setName(source.getName());
            target.setEid(source.getEid());
            // With selectedEid "0" the auto-recognize entry comes up marked; with an empty
            // selectedEid nothing is marked.
            if (StringUtils.isEmpty(selectedEid)) {
                target.setSelected(false);
            } else if (selectedEid.equals(source.getEid())) {
                target.setSelected(true);
            } else {
                target.setSelected(false);
            }
            list.add(target);
        }

        adapter = new MultiTypeAdapter();
        adapter.setItems(list);

        ExpressesListAdapter2 delegate = new ExpressesListAdapter2();
        adapter.register(PostExpress.class, delegate);
        // Position refers to the same list object handed to the adapter, so it indexes the tapped
        // item directly.
        delegate.setOnItemClickListener(position -> {
            selectExpress(list, position);
        });
        recyclerView.setAdapter(adapter);
        // The divider decoration is added after the adapter is set.
        recyclerView.addItemDecoration(new NoLastLineDividerItemDecoration(context, RecyclerView.VERTICAL));
    }

    /**
     * Sets the selected flag on the tapped item only and passes its eid and name on; the listener
     * is called without a null check, so it must be set first.
     */
    private void selectExpress(List<PostExpress> list, int position) {
        PostExpress select = list.get(position);
        select.setSelected(true);
        listener.onExpressSelected(select.getEid(), select.getName());
    }


    public interface ExpressSelectListener {
        void onExpressSelected(String eid, String name);
    }
}
