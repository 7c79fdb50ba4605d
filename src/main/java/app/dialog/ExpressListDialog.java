/*
 * Shows a dimmed list of express companies, with the current pick scrolled into view. A tap
 * rewrites every item's selected flag, reports the position through ExpressSelectListener and
 * closes the dialog. The list has to come from the two-argument constructor, because onCreate
 * iterates it directly.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.ExpressMoreAdapter;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;

import app.util.YouMengHelper;

import java.util.List;

public class ExpressListDialog extends Dialog {

    private List<PostExpress> expresses;

    private RecyclerView recyclerView;

    private ExpressSelectListener listener;

    public ExpressListDialog(@NonNull Context context, List<PostExpress> expresses) {
        this(context);
        this.expresses = expresses;
    }

    public ExpressListDialog(@NonNull Context context) {
        super(context, R.style.MyDimDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void onItemClick(ExpressMoreAdapter adapter, BaseQuickAdapter clickedAdapter, View view, int position) {
        List<PostExpress> data = adapter.getData();
        for (int i=0; i<data.size();i++) {
            // Only the tapped row is marked, and row 0 never is. Tapping 2 in four rows leaves
            // only row 2 selected, while tapping 0 clears every flag. The flags are written to the
            // adapter's data before the callback runs.
            if (position == i && position != 0) {
                data.get(i).setSelected(true);
            } else {
                data.get(i).setSelected(false);
            }
        }
        // The listener must be set before any tap. It receives the raw position, 0 included.
        listener.onSelect(position);
        // Uses dismiss, so the dismiss override below restores the host window alpha.
        this.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Alpha is reset only when the helper finds an Activity for this dialog's context;
        // otherwise the host window is left as it is.
        Activity activity = YouMengHelper.getActivity(getContext());
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1.0f;
            activity.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_expresses_list);
        recyclerView = findViewById(R.id.rv_data_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        ExpressMoreAdapter expressMoreAdapter = new ExpressMoreAdapter(expresses);
        recyclerView.setAdapter(expressMoreAdapter);
        expressMoreAdapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(expressMoreAdapter, adapter1, view, position));
        // Scrolls to the last item flagged selected, or to row 0 when none is. Example: flags
        // false, true, false, true give position 3.
        int selectedPosition = 0;
        for (int i=0;i<expresses.size();i++) {
            if (expresses.get(i).isSelected()) {
                selectedPosition = i;
            }
        }
        recyclerView.scrollToPosition(selectedPosition);
    }

    /**
     * 设置快递选择监听
     */
    public void setOnExpressesListener(ExpressSelectListener listener){
        this.listener = listener;
    }


    public interface ExpressSelectListener {
        void onSelect(int position);
    }
}
