/*
 * Shows each string item as a section title; the inflated layout's root is the TextView itself,
 * which the ViewHolder casts and the bind fills with the string.
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;

import lib.recycler.adapter.BaseRecyclerAdapter;

public class ListSystemSignTitleAdapter extends BaseRecyclerAdapter<String,  ListSystemSignTitleAdapter.ViewHolder> {


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        TextView view = (TextView)inflater.inflate(R.layout.adapter_list_system_sign_title, container, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String  item) {
        holder.titleText.setText(item);
    }




    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The layout root must be a TextView, otherwise this cast throws ClassCastException.
            titleText = (TextView) itemView;
        }
    }


}
