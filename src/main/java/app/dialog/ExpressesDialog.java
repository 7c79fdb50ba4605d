/*
 * Shows a list of the express entries stored through LitePal and reports the one the user taps.
 * onCreate loads every stored row and adds a placeholder entry when there are none. It then copies
 * the rows into PostExpress items, marking the one whose eid matches the eid given to the
 * constructor, and binds them through a MultiTypeAdapter with an ExpressesListAdapter delegate. A
 * tap marks that item and passes its eid and name to the listener set with setOnExpressesListener.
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
import com.prinonia.xbd.view.adapters.ExpressesListAdapter;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;
import com.prinonia.xbd.view.ui.post.bean.litepal.PostExpressLitepal;
import com.prinonia.xbd.view.widget.SpaceDecoration;

import app.ui.main.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;

public class ExpressesDialog extends Dialog {

    private RecyclerView recyclerView;
    private List<PostExpressLitepal> expresses;
    private ExpressSelectListener listener;
    /**
     * Eid of the entry to mark as selected; an empty value leaves every item unmarked.
     */
    private String selectedEid = "";

    private MultiTypeAdapter adapter;


    public ExpressesDialog(@NonNull Context context, String eid) {
        super(context, R.style.Loading_Dialog);
        this.selectedEid = eid;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnExpressesListener(ExpressSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Drops the dialog's references to the loaded rows and the adapter; onCreate assigns both
        // again.
        expresses = null;
        adapter = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_expresses_list);
        recyclerView = findViewById(R.id.rv_data_list);
        expresses = LitePal.findAll(PostExpressLitepal.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        SpaceDecoration spaceDecoration = new SpaceDecoration(0, 10, 0, 0);
        recyclerView.addItemDecoration(spaceDecoration);

        // With no stored rows the list would be empty, so one placeholder entry (a sample express
        // name) is added to the loaded list and shown instead.
        if (expresses.size() == 0) {
            PostExpressLitepal defaultExpress = new PostExpressLitepal();
            defaultExpress.setName("示例快递");
            defaultExpress.setEid("MDAwMDAwMDAwMISLmZ8");
            expresses.add(defaultExpress);
        }

        List<PostExpress> list = new ArrayList<>();
        for (PostExpressLitepal source : expresses) {
            // Rows whose eid is "0" are left out of this dialog, so only real express entries
            // appear.
            if (source.getEid().equals("0")) {
                continue;
            }
            PostExpress target = new PostExpress();
            target.setName(source.getName());
            target.setEid(source.getEid());
            // For example, with selectedEid "A" and rows with eids A and B, only A is marked; with
            // an empty selectedEid neither is.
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
        // The adapter is given this same list object, so a click position indexes the same item in
        // selectExpress.
        adapter.setItems(list);
        ExpressesListAdapter delegate = new ExpressesListAdapter();
        adapter.register(PostExpress.class, delegate);
        recyclerView.setAdapter(adapter);

        delegate.setOnItemClickListener(position -> {
            selectExpress(list, position);
        });
    }

    /**
     * Marks only the tapped item and hands its eid and name to the listener, which must be set
     * before a tap because it is called without a null check; the dialog stays open.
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
