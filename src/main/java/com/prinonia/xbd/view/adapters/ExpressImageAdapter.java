/*
 * Shows bundled courier images in a grid; each item is a file name resolved under a fixed asset
 * folder and loaded with Glide into a square cell.
 */
package com.prinonia.xbd.view.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;

import com.bumptech.glide.Glide;
import app.util.ScreenUtils;

import java.util.ArrayList;

public class ExpressImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ExpressImageAdapter() {
        super(R.layout.item_express_image, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_image);

        // Integer division comes before the 40 px subtraction: a 1080 px wide screen gives 1080 /
        // 4 - 40 = 230, so each image is 230 × 230 px.
        int width = ScreenUtils.getScreenWidth(mContext) / 4 - 40; // 设置宽度
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = width;
        // 设置图片资源

        Glide.with(mContext).load("file:///android_asset/dist/static/kuaidi/" + item).into(imageView);
    }
}
