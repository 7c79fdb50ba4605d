/*
 * Shows stored accounts as item_account_list2 rows in one of two modes fixed at construction. In
 * delete mode each row shows a delete icon and a 10 dp avatar margin. Otherwise the delete icon is
 * hidden, the row at selectedPosition shows a check, and the margin is 20 dp. Each row loads a
 * circle-cropped avatar and a label built from nickname or username with an account-type prefix.
 */
package com.prinonia.xbd.view.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.LocalUserInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import app.util.ScreenUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class AccountListAdapter extends BaseQuickAdapter<LocalUserInfo, BaseViewHolder> {

    public boolean deleteMode = false;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * -1 matches no row because layout positions start at 0; setting it does not refresh rows, so
     * the check moves only when rows are bound again.
     */
    public int selectedPosition = -1;

    public AccountListAdapter(boolean deleteMode) {
        super(R.layout.item_account_list2);
        this.deleteMode = deleteMode;
    }

    private static RequestBuilder<Drawable> loadAvatar(Context mContext, @DrawableRes int drawableId) {
        return Glide.with(mContext)
                .load(drawableId)
                .apply(new RequestOptions().circleCrop());
    }

    @Override
    public void convert(BaseViewHolder helper, LocalUserInfo item) {

        if (deleteMode) {
            helper.setVisible(R.id.iv_account_delete, true);
        } else {
            helper.setGone(R.id.iv_account_delete, false);
            if (helper.getLayoutPosition() == selectedPosition) {
                helper.setVisible(R.id.iv_account_select, true);
            } else {
                helper.setVisible(R.id.iv_account_select, false);
            }
        }

        ImageView avatarImage = helper.getView(R.id.iv_account_avatar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarImage.getLayoutParams();
        if (deleteMode) {
            // Example: the margin is 10 dp in delete mode and 20 dp otherwise, converted to pixels
            // for the avatar's own context.
            layoutParams.leftMargin = ScreenUtils.dpToPx(avatarImage.getContext(), 10.0F);
        } else {
            layoutParams.leftMargin = ScreenUtils.dpToPx(avatarImage.getContext(), 20.0F);
        }
        avatarImage.setLayoutParams(layoutParams);

        // 头像处理
        Glide.with(mContext).load(item.avatar)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.xbd)
                        .error(R.mipmap.xbd)
                        .circleCrop())
                .thumbnail(loadAvatar(avatarImage.getContext(), R.mipmap.xbd))
                .into(avatarImage);

        String userInfo = "";
        // TextUtils.isEmpty treats null and "" alike, so either falls back to userName.
        if (TextUtils.isEmpty(item.nickName)) {
            userInfo = item.userName;
        } else {
            userInfo = item.nickName;
        }

        // accountType 0 gets the sub-account prefix and any other value the main-account prefix;
        // example: type 2, empty nickname, userName "u1" gives "主账号：u1".
        if (item.accountType == 0) {
            helper.setText(R.id.tv_account_info, String.format("子账号：%s", userInfo));
        } else {
            helper.setText(R.id.tv_account_info, String.format("主账号：%s", userInfo));
        }
    }

}
