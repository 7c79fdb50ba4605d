/*
 * Binds each cached PostStage to an item_send_list_cache row. The row shows the send number, the
 * mobile, the carrier name with the waybill number, a repeat or merge badge and a customer role
 * block. The role block is read only after CustomerHelper.fillPostStageRole(item) has run for the
 * item. The visibility of the badge, icon, circle and role label is set on every path, so a
 * recycled holder never keeps the previous row's state. Clicks on the image column, the content
 * area and the customer area go to the adapter's child-click listener.
 */
package com.prinonia.xbd.view.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.widget.CircleView;

import app.util.ScreenUtils;
import app.ui.helper.CustomerHelper;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import java.util.ArrayList;

public class SendListCacheAdapter extends BaseQuickAdapter<PostStage, BaseViewHolder> {

    public SendListCacheAdapter() {
        super(R.layout.item_send_list_cache, new ArrayList<PostStage>());
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, final PostStage item) {
        LinearLayoutCompat ll_content = helper.getView(R.id.ll_content);
        // The image column shows on every row (setGone's true means visible): its click listener,
        // registered at the end of convert, deletes the row.
        helper.setGone(R.id.adapter_list_item_ll_image, true);
        // On every bind the content width is set to the screen width minus 10, written straight
        // into the view's existing layout params.
        ll_content.getLayoutParams().width = ScreenUtils.getScreenWidth(mContext) - 10;
        // An empty send number shows the placeholder 无 instead of leaving the field blank.
        if (StringUtils.isEmpty(item.getSend_no())) {
            helper.setText(R.id.tv_sendNo, "无");
        } else {
            helper.setText(R.id.tv_sendNo, item.getSend_no());
        }
        // Rows with mtype 1 show the mobile unchanged. Other valid mobile numbers are
        // split 3-4-rest, e.g. 13812345678 becomes 138-1234-5678. The mobile check must pass
        // before substring(7) runs.
        if (item.getMtype() != 1 && PhoneUtils.isMobileNumber(item.getMobile())) {
            String phoneStr = item.getMobile().substring(0, 3) + "-"
                    +item.getMobile().substring(3, 7) + "-"
                    +item.getMobile().substring(7, item.getMobile().length());
            helper.setText(R.id.tv_phone, phoneStr);
        } else {
            helper.setText(R.id.tv_phone, item.getMobile());
        }
        // Waybill text uses a placeholder when there is no ticket number. Otherwise it is the
        // ticket number, with ename and a space in front when ename is set; for example ename X
        // and ticket 123 give "X 123".
        if (StringUtils.isEmpty(item.getTicket_no())) {
            helper.setText(R.id.tv_ticketNo, "无运单号");
        } else {
            if (StringUtils.isEmpty(item.getEname())) {
                helper.setText(R.id.tv_ticketNo, item.getTicket_no());
            } else {
                helper.setText(R.id.tv_ticketNo, item.getEname() + " " + item.getTicket_no());

            }
        }
        // Repeat wins over merge: a row with repeat 2 and merge 3 shows 重2. The badge is cleared
        // and hidden only when neither count is above zero.
        if (item.getRepeat()>0){
            helper.setText(R.id.tv_repeat,"重"+item.getRepeat());
            helper.setVisible(R.id.tv_repeat,true);

        }else if (item.getMerge()>0){
            helper.setText(R.id.tv_repeat,"合"+item.getMerge());
            helper.setVisible(R.id.tv_repeat,true);

        }else{
            helper.setText(R.id.tv_repeat,"");
            helper.setVisible(R.id.tv_repeat,false);
        }
        // fillPostStageRole is called before the role checks below, all of which read
        // item.getRole().
        final CustomerHelper customerHelper = CustomerHelper.getInstance(mContext);
        customerHelper.fillPostStageRole(item);
        final ImageView iv = helper.getView(R.id.iv_groupName);
        final CircleView tv = helper.getView(R.id.tv_groupName);
        final TextView tv_role = helper.getView(R.id.tv_role);
        //1.设置分组名
        if (item.getRole() == null) {
            //收件人没有存到通讯录，不显示分组，不显示角色名称
            iv.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            tv_role.setVisibility(View.GONE);
        } else {
            tv_role.setVisibility(View.VISIBLE);
            // The white and black groups count only when the role also has a gid. They show a red
            // or black customer icon instead of the circle, and fall back to 老客户 when the nickname
            // is empty.
            if (StringUtils.isEqual("白名单", item.getRole().getGroup_name()) && !StringUtils.isEmpty(item.getRole().getGid())) {  //上绑定的白名单
                tv_role.setBackgroundColor(Color.TRANSPARENT);
                tv.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.icon_customer_red);
                if (StringUtils.isEmpty(item.getRole().getNick_name())) {
                    tv_role.setText("老客户");
                } else {
                    tv_role.setText(item.getRole().getNick_name());
                }
            } else if (StringUtils.isEqual("黑名单", item.getRole().getGroup_name()) && !StringUtils.isEmpty(item.getRole().getGid())) {  //上绑定的黑名单
                tv_role.setBackgroundColor(Color.TRANSPARENT);
                tv.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.icon_customer_black);
                if (StringUtils.isEmpty(item.getRole().getNick_name())) {
                    tv_role.setText("老客户");
                } else {
                    tv_role.setText(item.getRole().getNick_name());
                }
            } else {
                // A role with a cid shows the green circle holding the first character of the
                // group name, so group 常客 shows 常. With no group name the circle shows 未, or is
                // hidden when the nickname is empty too.
                if (!StringUtils.isEmpty(item.getRole().getCid())) {
                    tv_role.setBackgroundColor(Color.TRANSPARENT);
                    tv.setVisibility(View.VISIBLE);
                    iv.setVisibility(View.GONE);
                    if (StringUtils.isEmpty(item.getRole().getGroup_name())) {
                        if (TextUtils.isEmpty(item.getRole().getNick_name())) {
                            tv.setVisibility(View.GONE);
                        } else {
                            tv.setText("未");
                        }
                    } else {
                        tv.setText(item.getRole().getGroup_name().substring(0, 1));
                    }
                    if (StringUtils.isEmpty(item.getRole().getNick_name())) {
                        tv_role.setText("老客户");
                    } else {
                        tv_role.setText(item.getRole().getNick_name());
                    }
                    tv.setCircleColor(Color.parseColor("#4cd964"));
                } else {
                    // A role without a cid shows only the role label. Its background depends on
                    // whether the role has a mobile.
                    if (StringUtils.isEmpty(item.getRole().getMobile())) {
                        //只有名字没有手机
                        tv_role.setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected);
                    } else {
                        //名字+手机
                        tv_role.setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected_blue);
                    }
                    tv.setVisibility(View.GONE);
                    iv.setVisibility(View.GONE);
                    tv_role.setText(item.getRole().getNick_name());
                }
            }
        }
        // These three ids are reported to the adapter's OnItemChildClickListener together with the
        // row position, which identifies the PostStage.
        helper.addOnClickListener(R.id.adapter_list_item_ll_image);
        helper.addOnClickListener(R.id.ll_content);
        helper.addOnClickListener(R.id.ll_customer);

    }

}
