/*
 * Shows each template's title and content in a list row, and colours every brace-delimited
 * placeholder in the content by wrapping it in an HTML font tag before rendering with
 * Html.fromHtml.
 */
package com.prinonia.xbd.view.adapters;

import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;

import java.util.List;

public class ListBaseTempletItemAdapter extends BaseQuickAdapter<HttpTemplateResult.ListThirdBean, BaseViewHolder> {
    public ListBaseTempletItemAdapter(@Nullable List<HttpTemplateResult.ListThirdBean> data) {
        super(R.layout.item_select_template_list_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, HttpTemplateResult.ListThirdBean item) {
        helper.setText(R.id.adapter_list_temp_item_tv_tempTitle, item.getTitle());

        // Null content becomes an empty string, so both the regex replacement and Html.fromHtml
        // always get a non-null value.
        String content = item.getContent() == null ? "" : item.getContent();
        if (!TextUtils.isEmpty(content)) {
            // replaceAll takes a regex, so the braces are escaped; after both passes "Hi {name}"
            // becomes "Hi <font color='#5C7DFF'>{name}</font>".
            content = content.replaceAll("\\{", "<font color='#5C7DFF'>{");
            content = content.replaceAll("\\}", "}</font>");
        }
        helper.setText(R.id.adapter_list_temp_item_tv_tempContent, Html.fromHtml(content));
    }
}
