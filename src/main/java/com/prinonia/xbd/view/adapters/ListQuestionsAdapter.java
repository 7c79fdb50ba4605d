/*
 * Shows QuestionsResult items as numbered, expandable rows: the title carries a 1-based position,
 * and the content is parsed from HTML, trimmed and placed in a section whose visibility follows
 * the item's open flag. Tapping the title flips that flag on the item itself and updates the same
 * row's views directly without notifying the adapter. Because the expanded state lives in the data
 * object, a later rebind of a recycled row restores it from isOpen().
 */
package com.prinonia.xbd.view.adapters;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.QuestionsList;

import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ListQuestionsAdapter extends ItemViewBinder<QuestionsList.QuestionsResult, ListQuestionsAdapter.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.adapter_list_questions_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final QuestionsList.QuestionsResult question) {
        // The number shown is getPosition(holder) + 1, so 0 is displayed as "1、".
        int pos = getPosition(holder) + 1;

        // An empty title still shows the number and separator, e.g. "3、" for the third row.
        if (StringUtils.isEmpty(question.getTitle())) {
            holder.titleView.setText(pos + "、");
        } else {
            holder.titleView.setText(pos + "、" + question.getTitle());
        }

        // The title layout's selected state is kept equal to the open flag here and again in the
        // click handler, so both paths leave the row consistent.
        holder.titleLayout.setSelected(question.isOpen());
        if (question.isOpen()) {
            holder.contentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.contentLayout.setVisibility(View.GONE);
        }

        // Content is cleared explicitly so a recycled row never keeps the previous item's text.
        if (StringUtils.isEmpty(question.getContent())) {
            holder.contentView.setText("");
        } else {
            // The check is "> N" (API 24), so API 24 itself still uses the single-argument fromHtml.
            Spanned spanned = Build.VERSION.SDK_INT > Build.VERSION_CODES.N ? Html.fromHtml(question.getContent(), Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(question.getContent());
            // The parsed Spanned goes through StringUtils.trimSpanned before being shown.
            holder.contentView.setText(StringUtils.trimSpanned(spanned));
        }

        // The handler captures this bind's question and holder; since it is replaced on every
        // bind, it always toggles the item currently shown in the row.
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written to the item first, and the views are then updated from it,
                // so the next bind of this item shows the same state.
                question.setOpen(!question.isOpen());
                holder.titleLayout.setSelected(question.isOpen());
                if (question.isOpen()) {
                    holder.contentLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.contentLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Caches the title and content views of one inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout titleLayout;
        public TextView titleView;
        public LinearLayout contentLayout;
        public TextView contentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.adapter_list_questions_item_ll_title);
            titleView = itemView.findViewById(R.id.adapter_list_questions_item_tv_title);
            contentLayout = itemView.findViewById(R.id.adapter_list_questions_item_ll_content);
            contentView = itemView.findViewById(R.id.adapter_list_questions_item_tv_content);
        }
    }
}
