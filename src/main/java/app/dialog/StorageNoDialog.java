/*
 * Lets the user pick a storage number from a list built from the shelf_num string array, or type
 * one into a separate WriteStorageDialog, and reports the choice through ConfirmListener. shelves,
 * the adapter and the views exist only after onCreate, so selectStorageNo shows the dialog before
 * touching them. selectedStorageNo holds the current choice and is handed to the entry dialog when
 * it opens.
 */
package app.dialog;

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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.StorageNoListAdapter;
import com.prinonia.xbd.view.ui.post.bean.ShelfBean;

import java.util.ArrayList;
import java.util.List;

public class StorageNoDialog extends Dialog {

    private RecyclerView recyclerView;
    private List<ShelfBean> shelves;
    private LinearLayout storageNoLayout;
    private Activity activity;
    private StorageNoListAdapter adapter;
    private ConfirmListener confirmListener;
    private String selectedStorageNo;

    /**
     * The context must be an Activity; it is cast here and later used to read the display size.
     */
    public StorageNoDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Sizes the window to four fifths of the display each way, dividing first: a 1080 by 2340
     * display gives 864 by 1872.
     */
    private void setWindowSize() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        Display display = activity.getWindowManager().getDefaultDisplay();
        layoutParams.width = display.getWidth() / 5 * 4;
        layoutParams.height = display.getHeight() / 5 * 4;
        window.setAttributes(layoutParams);
    }

    /**
     * Hides rather than dismisses, so this dialog keeps its state and is shown again on cancel. On
     * confirm, the typed value becomes the selection and is reported, but this dialog stays
     * hidden.
     */
    private void showStoragePicker(View parent) {
        this.hide();
        StorageNoDialog outerDialog = this;
        WriteStorageDialog dialog = new WriteStorageDialog(getContext());
        dialog.showWithText(selectedStorageNo);
        dialog.setListener(new WriteStorageDialog.WriteListener() {
            @Override
            public void onConfirm(String storageNo) {
                selectedStorageNo = storageNo;
                adapter.notifyDataSetChanged();
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm(storageNo);
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                outerDialog.show();
            }
        });
    }

    private void scrollToItem(RecyclerView recyclerView, int position) {
        int firstVisiblePosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastVisiblePosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        if (position < firstVisiblePosition) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastVisiblePosition) {
            int i = position - firstVisiblePosition;
            if (0 <= i && i < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(i).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * Places the row at position at the top of the viewport with zero offset, then turns on
     * stack-from-end for the layout manager.
     */
    public void scrollToPosition(LinearLayoutManager linearLayoutManager, int position) {
        // 实现RecyclerView自动定位到指定位置
        linearLayoutManager.scrollToPositionWithOffset(position, 0);
        linearLayoutManager.setStackFromEnd(true);
    }

    public void selectStorageNo(String bdqStorageNo) {
        // Shows first so onCreate has run, since onCreate builds shelves, the adapter and the
        // views used below.
        this.show();
        // Clears every checked flag and the manual-entry row's selection before marking the new
        // choice.
        for (ShelfBean shelf : shelves) {
            shelf.setChecked(false);
        }
        storageNoLayout.setSelected(false);
        boolean haveIt = false;
        for (int i = 0; i < shelves.size(); i++) {
            // The first shelf whose storage number equals the argument is checked and scrolled to.
            // equals is called on the argument, so it must not be null.
            if (bdqStorageNo.equals(shelves.get(i).getStorageNo())) {
                haveIt = true;
                shelves.get(i).setChecked(true);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                scrollToPosition(linearLayoutManager, i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        // A value not in the list selects the manual-entry row instead.
        if (!haveIt) {
            storageNoLayout.setSelected(true);
            adapter.notifyDataSetChanged();
        }
        // The literal "无" is stored as an empty selection; any other value, listed or not, is kept
        // as given.
        if (!"无".equals(bdqStorageNo)) {
            selectedStorageNo = bdqStorageNo;
        }else {
            selectedStorageNo = "";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_storage_no_list);
        setWindowSize();

        recyclerView = findViewById(R.id.rv_data_list);
        storageNoLayout = findViewById(R.id.ll_storage_no);
        storageNoLayout.setOnClickListener(view -> showStoragePicker(view));
        ImageView iv_check = findViewById(R.id.iv_check);
        shelves = new ArrayList<>();
        // Adds one unchecked ShelfBean with an empty title per array entry, in array order, so
        // list positions match array indices.
        String[] bdqStorageNoArr = getContext().getResources().getStringArray(R.array.shelf_num);
        for (int i = 0; i < bdqStorageNoArr.length; i++) {
            ShelfBean shelf = new ShelfBean();
            shelf.setChecked(false);
            shelf.setStorageNo(bdqStorageNoArr[i]);
            shelf.setTitle("");
            shelves.add(shelf);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StorageNoListAdapter(shelves, getContext());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new StorageNoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions, such as RecyclerView's NO_POSITION of -1, are ignored.
                if (position<0) {
                    return;
                }
                ShelfBean shelf = shelves.get(position);
                // A list click records and reports the storage number, but it neither updates
                // checked flags nor dismisses the dialog.
                selectedStorageNo = shelf.getStorageNo();
                if (confirmListener != null) {
                    confirmListener.onConfirm(shelf.getStorageNo());
                }
            }
        });
    }

    public void setOnConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Receives the chosen storage number, whether it came from a list click or from the entry
     * dialog.
     */
    public interface ConfirmListener {
        void onConfirm(String content);
    }

}
