/*
 * Renders one WeChat guide item in a RecyclerView driven by a multitype adapter.
 * onCreateViewHolder builds a vertical layout in code with a title, a secondary text and a
 * picture. onBindViewHolder fills it from a WeChatBean and hides each part whose value is empty.
 * The ViewHolder keeps direct references to the three child views, so binding needs no view
 * lookups.
 */
package app.view.ui.adapter.binder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinonia.xbd.model.WeChatBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One step of the WeChat guide: an optional title, an optional text and a picture (an asset URL).
 */
public class WeChatBeanBinder extends ItemViewBinder<WeChatBean, WeChatBeanBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Context context = parent.getContext();
        // 12 dp is converted to pixels by truncation: at density 2.75 this is 33 px, giving 33 px
        // of padding left and right and 16 px top and bottom.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding / 2, padding, padding / 2);
        // The root is the item view itself, so it takes RecyclerView.LayoutParams: the full row
        // width, with its height taken from its content.
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setTextSize(16);
        TextView secTitle = new TextView(context);
        secTitle.setTextSize(14);
        ImageView picture = new ImageView(context);
        // With a wrap-content height, adjustViewBounds lets the picture keep its aspect ratio at
        // the full row width.
        picture.setAdjustViewBounds(true);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(secTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(picture, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(root, title, secTitle, picture);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull WeChatBean item) {
        // Holders are recycled, so visibility and text are set on every bind, in both the empty
        // and non-empty cases. Without this, a reused row would keep the previous item's state.
        holder.title.setVisibility(TextUtils.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
        holder.title.setText(item.getTitle());
        holder.secTitle.setVisibility(TextUtils.isEmpty(item.getSecTitle()) ? View.GONE : View.VISIBLE);
        holder.secTitle.setText(item.getSecTitle());
        if (TextUtils.isEmpty(item.getPicUrl())) {
            holder.picture.setVisibility(View.GONE);
        } else {
            holder.picture.setVisibility(View.VISIBLE);
            Glide.with(holder.picture).load(Uri.parse(item.getPicUrl())).into(holder.picture);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView secTitle;
        final ImageView picture;

        ViewHolder(View itemView, TextView title, TextView secTitle, ImageView picture) {
            super(itemView);
            this.title = title;
            this.secTitle = secTitle;
            this.picture = picture;
        }
    }
}
