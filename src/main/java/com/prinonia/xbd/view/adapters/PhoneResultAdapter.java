/*
 * Shows phone lookup results, each a Map of strings read by the keys "htmlPhone", "isDelete" and
 * "isAlreadAdd". The number is rendered as HTML. isDelete "1" greys the text and shows the line
 * view over it. isAlreadAdd "-1" gives a white background, and any other value gives a transparent
 * one. A tap on the choice view reports the row's position to the OnItemChoiceListener, if one is
 * set.
 */
package com.prinonia.xbd.view.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;

import java.util.List;
import java.util.Map;

public class PhoneResultAdapter extends RecyclerView.Adapter<PhoneResultAdapter.ViewHolder> {
    /**
     * Each map needs "isDelete" and "isAlreadAdd" entries, because binding calls equals on them
     * and a missing key throws NullPointerException.
     */
    private List<Map<String,String>> phones;
    private Context context;

    private OnItemChoiceListener listener;

    public void setListener(OnItemChoiceListener listener) {
        this.listener = listener;
    }

    public PhoneResultAdapter(Context context,List<Map<String,String>> phones){
        this.context = context;
        this.phones = phones;
    }
    @Override
    public void onBindViewHolder(PhoneResultAdapter.ViewHolder holder, final int position) {
        //设置text的Html文本
        holder.phoneView.setText(Html.fromHtml(phones.get(position).get("htmlPhone")));
        if(phones.get(position).get("isDelete").equals("1")){
        //是否需要显示删除线
            holder.phoneView.setTextColor(context.getResources().getColor(R.color.text_default));
            // The line view is shown or hidden on every bind, so a reused row never keeps the
            // state from another number.
            holder.lineView.setVisibility(View.VISIBLE);
        }else {
            holder.phoneView.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            holder.lineView.setVisibility(View.GONE);
        }
        //是否显示选中
        if(phones.get(position).get("isAlreadAdd").equals("-1")){
            //显示--没有选中
            holder.rootView.setBackgroundColor(Color.WHITE);
        }else {
            //不显示--选中
            holder.rootView.setBackgroundColor(Color.TRANSPARENT);
        }
        //设置点击事件
        holder.choiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // Passes the position captured at bind time, not the holder's current adapter
                    // position.
                    listener.onItemChoice(position);
                }
            }
        });

    }
    @Override
    public PhoneResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the item layout's root layout_
        // attributes are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_list_phone_result,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as no rows.
        return phones == null ? 0:phones.size();
    }

    //自定义的接口
    public interface OnItemChoiceListener {
        void onItemChoice(int position);
    }

    /**
     * Child views are looked up once per holder and held in public fields that onBindViewHolder
     * writes.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public TextView phoneView,lineView,choiceView;
        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            phoneView = rootView.findViewById(R.id.adapter_list_phone_result_tv_phone);
            lineView = rootView.findViewById(R.id.adapter_list_phone_result_tv_line);
            choiceView = rootView.findViewById(R.id.adapter_list_phone_result_tv_choice);
        }
    }

}
