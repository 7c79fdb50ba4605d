/*
 * Lists system signatures as rows with a name and a check mark, highlighting the row whose sid
 * matches the one given to the constructor. Tapping a row hands its item to the registered checked
 * listener; the adapter itself never moves the highlight on tap.
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpSystemSignResult;

import app.ui.main.common.util.StringUtils;

import lib.recycler.adapter.BaseRecyclerAdapter;

public class ListSystemSignAdapter extends BaseRecyclerAdapter<HttpSystemSignResult.SystemSign, ListSystemSignAdapter.ViewHolder> {

    /**
     * Fixed for the adapter's lifetime; an empty value means no row is highlighted.
     */
    private String selectedSid;

    public ListSystemSignAdapter(String selectedSid) {
        this.selectedSid = selectedSid;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.adapter_list_system_sign_item, container, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HttpSystemSignResult.SystemSign item) {
        holder.nameText.setText(item.getName());
        // The icon is hidden first, and setSystemSignItem then decides its final visibility.
        holder.checkedIcon.setVisibility(View.GONE);
        setSystemSignItem(holder, item);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener has been set.
                if (itemListener != null) {
                    itemListener.onItemChecked(item);
                }
            }
        });
    }

    /**
     * Both branches set the text color and the icon visibility, so a recycled holder never keeps
     * another item's highlight.
     */
    private void setSystemSignItem(ViewHolder holder, HttpSystemSignResult.SystemSign item) {
        //处理选中的签名
        if (!StringUtils.isEmpty(selectedSid) && StringUtils.isEqual(item.getSid(), selectedSid)) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(holder.rootView.getResources().getColor(R.color.radiobutton_checked));
        } else {
            holder.nameText.setTextColor(holder.rootView.getResources().getColor(R.color.black));
            holder.checkedIcon.setVisibility(View.GONE);
        }
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView checkedIcon;
        public TextView nameText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = itemView.findViewById(R.id.adapter_list_system_sign_tv_signName);
            checkedIcon = itemView.findViewById(R.id.adapter_list_system_sign_item_iv_checked);
        }
    }

    /**
     * Null until setOnItemCheckedListener is called.
     */
    private OnItemCheckedListener itemListener;

    public interface OnItemCheckedListener {
        void onItemChecked(HttpSystemSignResult.UsuallySign item);
    }


    public void setOnItemCheckedListener(OnItemCheckedListener itemListener) {
        this.itemListener = itemListener;
    }

}
