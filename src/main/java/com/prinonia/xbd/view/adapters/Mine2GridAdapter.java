/*
 * Binds a list of MineBean entries into a RecyclerView of tiles, each showing the entry's name as
 * its title and its img resource as its icon. onCreateViewHolder inflates item_mine_layout, and
 * ViewHolder2 looks up the child views once. onBindViewHolder then decides which badge views show,
 * keyed on the exact name text. A tap on a tile is passed with its bound position to the listener
 * from setOnItemClickListener, if one is set. The list given to the constructor is held by
 * reference, and getData returns that same list.
 */
package com.prinonia.xbd.view.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.MineBean;

import java.util.List;

public class Mine2GridAdapter extends RecyclerView.Adapter<Mine2GridAdapter.ViewHolder2> {
    private final Context context;
    private final List<MineBean> data;
    public Mine2GridAdapter(Context context, List<MineBean> mList){
        this.context = context;
        this.data = mList;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder2 holder, final int position) {
        // data must hold an entry at position; the list is read directly, with no bounds or null
        // check.
        MineBean bean = data.get(position);
        // Hidden first so a reused holder never keeps the label from a previous bind; only the
        // "子账号管理" branch turns it back on.
        holder.labelView.setVisibility(View.GONE);
        // TextUtils.isEmpty guards a null name before equals; matching is on the exact string, so
        // any other spelling falls through to the final else.
        if (!TextUtils.isEmpty(bean.name) && bean.name.equals("使用教程")) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tipView.getLayoutParams();
            // A negative margin of dp_9 on the top and right pulls the tip view outward past its
            // normal corner. The cast requires tipView's layout params to be
            // RelativeLayout.LayoutParams, or it throws ClassCastException.
            layoutParams.topMargin = -(int) holder.tipView.getContext().getResources().getDimension(R.dimen.dp_9);
            layoutParams.rightMargin = -(int) holder.tipView.getContext().getResources().getDimension(R.dimen.dp_9);
            holder.tipView.setLayoutParams(layoutParams);
            holder.tipView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(bean.name) && bean.name.equals("子账号管理")) {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setImageResource(R.mipmap.phones);
            holder.tipView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(bean.name) && bean.name.equals("网页版")) {
            holder.labelView.setVisibility(View.GONE);
            holder.labelView.setImageResource(R.mipmap.computer);
            holder.tipView.setVisibility(View.GONE);
        } else {
            // Every name not matched above hides the tip view, so a reused holder does not keep
            // it.
            holder.tipView.setVisibility(View.GONE);
        }

        holder.titleView.setText(bean.name);
        // bean.img is used as a drawable resource id and must resolve, or getDrawable throws
        // Resources.NotFoundException.
        holder.iconView.setImageDrawable(context.getResources().getDrawable(bean.img));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!= null){
                    // Passes the position captured when the row was bound, not the holder's
                    // current adapter position.
                    onItemClickListener.onItemClick(view,position);
                }
            }
        });
    }

    //复写onCreateViewHolder方法，返回ViewHolder2
    @NonNull
    @Override
    public ViewHolder2 onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //将布局转换成一个view对象
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_layout,null,false);
        // The item is inflated with a null root, so its root layout_ attributes have no parent to
        // resolve against, and RecyclerView supplies its own default layout params.
        return new ViewHolder2(view);
    }

    public List<MineBean> getData() {
        return data;
    }

    //复写getItemCount方法，需要返回列表项
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    //内部类，保存列表项View
    public class ViewHolder2 extends RecyclerView.ViewHolder{

        private final ImageView labelView;
        private final ImageView iconView;

        private final FrameLayout tipView;
        private final TextView titleView;
        private TextView subTitleView;

        public ViewHolder2(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_img);
            labelView = itemView.findViewById(R.id.iv_label);
            titleView = itemView.findViewById(R.id.tv_title);
            tipView = itemView.findViewById(R.id.fl_mine_tip);
            subTitleView = itemView.findViewById(R.id.tv_mine_sub_title);
        }

    }

    /**
     * Stays null until set; while it is null, tile taps are ignored.
     */
    private Mine2GridAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(Mine2GridAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //列表项点击回调
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

}
