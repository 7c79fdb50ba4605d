/*
 * Renders per-send detail rows with the send time and success/total counts, colored by
 * setSpannedText. The no-argument constructor uses the total layout with viewMode 0, which shows
 * SMS, group-call and third-party counts and registers an unfold button. The boolean constructor
 * uses the detail layout with viewMode 1, which splits the counts into single and merged items.
 * convert reads viewMode to decide which views to fill.
 */
package com.prinonia.xbd.view.adapters;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpSendStatisticsDetailBean;

import app.util.DateFormatter;

import java.util.ArrayList;

public class SendStatisticsDetailAdapter extends BaseQuickAdapter<HttpSendStatisticsDetailBean.SendStatisticsDetailBean, BaseViewHolder> {

    /**
     * Set once by the constructor and never changed; it chooses which set of view ids convert
     * fills.
     */
    private int viewMode; //0:全部 1：合并 正常信件和合并信件

    public SendStatisticsDetailAdapter(boolean isMerge) {
        super(R.layout.item_send_statistics_detail, new ArrayList<HttpSendStatisticsDetailBean.SendStatisticsDetailBean>());
        this.viewMode = 1;
    }

    public SendStatisticsDetailAdapter() {
        super(R.layout.item_send_statistics_detail_total, new ArrayList<HttpSendStatisticsDetailBean.SendStatisticsDetailBean>());
        this.viewMode = 0;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, final HttpSendStatisticsDetailBean.SendStatisticsDetailBean item) {
        // Colors are resolved on each bind and then used the same way in every call: black for the
        // label and slash, blue for the success count, red for the total.
        int black = helper.itemView.getContext().getResources().getColor(R.color.default_new);
        int red = helper.itemView.getContext().getResources().getColor(R.color.red_new2);
        int blue = helper.itemView.getContext().getResources().getColor(R.color.blue_new);
        helper.setText(R.id.tv_time, DateFormatter.formatTimeOfDay(item.getSend_time() * 1000L));
        if (viewMode == 0) {
            // Only the total layout reports its unfold button as a child click.
            helper.addOnClickListener(R.id.iv_detail_unfold);

            //语音：0/0个 短信：0/0个
            setSpannedText(helper, R.id.tv_sms_detail, "短信 ", item.getSuccess_sms_pu() + "个", item.getSms_count_pu() + "个", black, red, blue);
            setSpannedText(helper, R.id.tv_call_detail, "群呼 ", item.getSuccess_call_pu() + "个", item.getCall_count_pu() + "个", black, red, blue);
            String third = "三方发送 ";
            setSpannedText(helper, R.id.tv_third_detail, third, item.getTotal_third_sms_success() + "个", item.getTotal_third_sms() + "个", black, red, blue);

        } else if (viewMode == 1) {
            // Merge mode passes a null label, so each text starts directly with the success count.
            setSpannedText(helper, R.id.tv_sms_detail, null, item.getSuccess_sms_he_one() + "个", item.getSms_count_he_one() + "个", black, red, blue);
            setSpannedText(helper, R.id.tv_call_detail, null, item.getSuccess_call_he_one() + "个", item.getCall_count_he_one() + "个", black, red, blue);
            setSpannedText(helper, R.id.tv_sms_detail_merge, null, item.getSuccess_sms_he_more() + "个", item.getSms_count_he_more() + "个", black, red, blue);
            setSpannedText(helper, R.id.tv_call_detail_merge, null, item.getSuccess_call_he_more() + "个", item.getCall_count_he_more() + "个", black, red, blue);
        }

    }

    /**
     * 设置部分文字的样式
     */
    private void setSpannedText(BaseViewHolder viewHolder, int viewId, String text, String text1, String text2, int color, int color1, int color2) {
        if (viewHolder == null || viewId == 0) {
            return;
        }
        // A null or empty label becomes "", so the text begins with the counts and no label span
        // is added.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        int textLength = text.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        if (textLength > 0) {
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(color),
                    0,
                    textLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Spans are laid out by running offsets. With label "短信 " (3 chars), text1 "5个" and text2
        // "8个", the result is 短信 5个/8个, with color on 0–3, color2 on 3–5, color on the slash at
        // 5–6 and color1 on 6–8.
        spannableStringBuilder.append(text1);
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(color2),
                textLength,
                spannableStringBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textLength += text1.length();
        spannableStringBuilder.append("/");
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(color),
                textLength,
                spannableStringBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(text2);
        // textLength still points at the slash here, so textLength + 1 is where text2 begins.
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(color1),
                textLength + 1,
                spannableStringBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.setText(viewId, spannableStringBuilder);
    }
}
