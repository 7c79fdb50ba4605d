/*
 * Shows message threads in the item_message layout. Each row gets the last message text or a
 * placeholder, the update time formatted to the minute, and a title chosen by the thread type.
 */
package com.prinonia.xbd.view.adapters;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpMessageBean;

import app.util.DateFormatter;

import java.util.ArrayList;

public class MessageAdapter extends BaseQuickAdapter<HttpMessageBean.ViewsBean, BaseViewHolder> {


    public MessageAdapter() {
        // The adapter starts with an empty list, so rows appear only after data is supplied later.
        super(R.layout.item_message, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpMessageBean.ViewsBean item) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one shows the "暂无新消息"
        // placeholder.
        helper.setText(R.id.tv_content, TextUtils.isEmpty(item.getLast_content()) ? "暂无新消息" : item.getLast_content());
        helper.setText(R.id.tv_time, DateFormatter.formatMinuteFromString(item.getUpdate_time()));

        // Types 1, 7, 8, 9 and 10 share one title; any other type, including 2, clears tv_title.
        switch (item.getType()) {
            case 1:
                helper.setText(R.id.tv_title, "系统消息");
                break;
            case 3:
                helper.setText(R.id.tv_title, "模板消息");
                break;
            case 4:
                helper.setText(R.id.tv_title, "客户回复");
                break;
            case 5:
                helper.setText(R.id.tv_title, "活动消息");
                break;
            case 6:
                helper.setText(R.id.tv_title, "提醒消息");
                break;
            case 7:
                helper.setText(R.id.tv_title, "系统消息");
                break;
            case 8:
                helper.setText(R.id.tv_title, "系统消息");
                break;
            case 9:
                helper.setText(R.id.tv_title, "系统消息");
                break;
            case 10:
                helper.setText(R.id.tv_title, "系统消息");
                break;
            default:
                helper.setText(R.id.tv_title, "");
                break;
        }
    }

}
