/*
 * Renders ExpressImgLitePal records as rows of an upload list. Each row has a check mark, the
 * courier name with the tracking number, an optional arrival time, an upload-status label and a
 * rounded thumbnail loaded with Glide. The caller fixes mode at construction and may later pass
 * reuploadIds; both only change how convert labels rows, so the caller must refresh the adapter
 * after setReuploadIds before visible rows change. Clicks on the check area and on the status
 * label are passed on through the adapter's child-click listener.
 */
package com.prinonia.xbd.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.litepal.ExpressImgLitePal;

import app.util.DateFormatter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class UploadFailListItemAdapter extends BaseQuickAdapter<ExpressImgLitePal, BaseViewHolder> {

    /**
     * Display mode chosen by the caller; the only value checked is 10, which writes the
     * arrival-time label.
     */
    private int mode;
    private Context context;
    /**
     * Unique ids of the records to label for re-upload. The list is kept as passed, and null means
     * no record gets that label.
     */
    private List<String> reuploadIds;

    public void setReuploadIds(List<String> reuploadIds) {
        this.reuploadIds = reuploadIds;
    }

    public UploadFailListItemAdapter(Context context, int mode) {
        super(R.layout.item_upload_fail_list, new ArrayList<ExpressImgLitePal>());
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void convert(BaseViewHolder helper, ExpressImgLitePal item) {
        helper.addOnClickListener(R.id.ll_check);
        helper.addOnClickListener(R.id.tv_upload_status);
        ((ImageView) helper.getView(R.id.iv_check)).setSelected(item.isCheck());
        helper.setText(R.id.tv_ticket_no, item.getEname() + " " + item.getExpress_number());
        // create_time holds a number as text. Null or empty leaves the time at 0, a non-numeric
        // value makes parseLong throw, and any other value goes unchanged to
        // DateFormatter.formatMinute.
        long uploadTime = 0;
        if (!TextUtils.isEmpty(item.getCreate_time())) {
            uploadTime = Long.parseLong(item.getCreate_time());
        }
        String reciveTime = "";
        // A time of zero or less leaves the label text empty instead of formatting it.
        if (uploadTime > 0) {
            reciveTime = DateFormatter.formatMinute(uploadTime);
        }

        // Only mode 10 writes the arrival-time label, prefixed with its fixed caption.
        if (mode == 10) {
            helper.setText(R.id.tv_create_time, "入库时间 " + reciveTime);
        }


        // The status is chosen in priority order: a match in reuploadIds wins over upload_status,
        // then status 1 and status 2 each get their own text and colour. Other status values set
        // nothing here.
        if (reuploadIds != null && reuploadIds.contains(item.getUniqueId())) {
            helper.setText(R.id.tv_upload_status, "重新上传");
            helper.setTextColor(R.id.tv_upload_status, context.getResources().getColor(R.color.red_new5));
        } else if (item.getUpload_status() == 1) {
            helper.setText(R.id.tv_upload_status, "上传中");
            helper.setTextColor(R.id.tv_upload_status, context.getResources().getColor(R.color.daichuku));
        } else if (item.getUpload_status() == 2) {
            helper.setText(R.id.tv_upload_status, "手动上传");
            helper.setTextColor(R.id.tv_upload_status, context.getResources().getColor(R.color.blue_new));
        }


        // The corner radius comes from the dp_4 dimension; getDimension converts it to pixels and
        // the cast truncates it to an int.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners((int) context.getResources().getDimension(R.dimen.dp_4)));

        final ImageView photo = helper.getView(R.id.iv_icon);
        // Images are only loaded into a live Activity
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing())
            return;


        // Both listener callbacks return false, so Glide keeps its default handling: it sets the
        // image on success and runs its normal failure handling on error.
        RequestBuilder<Drawable> into = Glide
                .with(context)
                .load(item.getPicture_path())
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object s, Target<Drawable> target, DataSource dataSource, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object s, Target<Drawable> drawableTarget, boolean b) {
                        return false;
                    }
                });
        // A 300 ms cross-fade with cross-fade enabled fades the previous drawable out while the
        // new one fades in.
        DrawableCrossFadeFactory style = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        // thumbnail(0.10f) also loads the same image at a tenth of its size and shows that until
        // the full image is ready.
        into.thumbnail(0.10f)
                .transition(DrawableTransitionOptions.withCrossFade(style))
                .into(photo);
    }
}
