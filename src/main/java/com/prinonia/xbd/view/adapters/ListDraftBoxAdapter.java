/*
 * Binds draft box entries (HttpDraftBoxResult.DraftBox) into rows with a start number, a phone
 * count, update time, nickname and an optional block of template name and content. Clicks do not
 * go through a listener field but are posted on the default EventBus as DraftBoxEvent objects.
 * Type 1 is posted for the main content area and type 2 for the image area, each with the row's
 * current position. The row width is set from the screen width on every bind.
 */
package com.prinonia.xbd.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.bean.HttpDraftBoxResult;
import com.prinonia.xbd.view.ui.notice.bean.event.DraftBoxEvent;

import app.util.DateFormatter;
import app.util.ScreenUtils;
import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class ListDraftBoxAdapter extends ItemViewBinder<HttpDraftBoxResult.DraftBox, ListDraftBoxAdapter.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.adapter_list_draftbox_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull HttpDraftBoxResult.DraftBox draftBox) {
        // The content width becomes the screen width minus 10 pixels, e.g. 1080 becomes 1070,
        // written into the content layout's existing layout params.
        int width = ScreenUtils.getScreenWidth(holder.itemView.getContext());
        holder.contentLayout.getLayoutParams().width = width - 10;

        // The tag shows only when is_third is exactly the string 1; null or any other value hides
        // it.
        holder.templateTagText.setVisibility("1".equals(draftBox.getIs_third()) ? View.VISIBLE : View.GONE);

        // An empty start number shows the label with a none marker instead of a blank.
        if (StringUtils.isEmpty(draftBox.getNo_start())) {
            holder.sendNoText.setText("起始货号:无");
        } else {
            holder.sendNoText.setText("起始货号:" + draftBox.getNo_start());
        }
        // For send type 3 the stored total is halved before display, e.g. 10 shows 5; every other
        // send type shows the total as it is.
        if (draftBox.getSend_type() == 3) {
            holder.mobileCountText.setText(draftBox.getMobileTotal() / 2 + "");
        } else {
            holder.mobileCountText.setText(draftBox.getMobileTotal() + "");
        }

        // update_time is treated as seconds and formatted to minute precision by DateFormatter.
        holder.updateTimeText.setText(DateFormatter.formatMinuteFromSeconds(draftBox.getUpdate_time()));
        holder.nickNameText.setText(draftBox.getNickname());
        // Without a template title, the whole template name row (the name view's parent) and the
        // content text are hidden. Both texts are also cleared, so recycled rows keep nothing.
        if (StringUtils.isEmpty(draftBox.getTemp_title())) {
            holder.templateNameText.setText("");
            holder.templateContentText.setText("");
            holder.templateContentText.setVisibility(View.GONE);
            ((View) holder.templateNameText.getParent()).setVisibility(View.GONE);
        } else {
            // The content text and the name's parent are made visible again, since a recycled
            // holder may have hidden them.
            holder.templateContentText.setVisibility(View.VISIBLE);
            ((View) holder.templateNameText.getParent()).setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(draftBox.getTemp_title())) {
                holder.templateNameText.setText("");
            } else {
                holder.templateNameText.setText(draftBox.getTemp_title());
            }
            // The content prefix label is always shown, and the template data is appended only
            // when present.
            if (StringUtils.isEmpty(draftBox.getTemp_data())) {
                holder.templateContentText.setText("模板内容:");
            } else {
                holder.templateContentText.setText("模板内容:" + draftBox.getTemp_data());
            }
        }
        // Both listeners read the position at click time, so each event carries the row's current
        // adapter position.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new DraftBoxEvent(1, getPosition(holder)));
            }
        });
        holder.imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new DraftBoxEvent(2, getPosition(holder)));

            }
        });

    }

    /**
     * Caches the row's views, looked up by id once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout contentLayout;
        public TextView sendNoText;
        public TextView mobileCountText;
        public TextView updateTimeText;
        public TextView templateNameText;
        public TextView templateContentText;
        public TextView nickNameText;
        public LinearLayout imageLayout;
        public TextView templateTagText;

        public ViewHolder(View view) {
            super(view);
            contentLayout = view.findViewById(R.id.adapter_list_draftbox_item_ll_content);
            sendNoText = view.findViewById(R.id.tv_sendNo);
            mobileCountText = view.findViewById(R.id.tv_mobileNum);
            updateTimeText = view.findViewById(R.id.tv_updateTime);
            templateNameText = view.findViewById(R.id.tv_templateName);
            templateContentText = view.findViewById(R.id.tv_templetContent);
            nickNameText = view.findViewById(R.id.tv_nickName);
            imageLayout = view.findViewById(R.id.adapter_list_item_ll_image);
            templateTagText = view.findViewById(R.id.tv_template_tag);
        }
    }

}
