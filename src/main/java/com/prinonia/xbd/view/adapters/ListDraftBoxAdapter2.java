/*
 * Fills one draft-box row from a DraftBox record and reports row taps through the global EventBus.
 * Binding decides visibility first: the third-party tag, then the template block, which hides when
 * there is no template title. It then fills the bold-prefixed content, start number, send-type
 * label, recipient count and last update time. Visibility is set both ways on every bind because
 * ViewHolders are recycled, so a row must undo whatever a previous record left behind. Taps carry
 * the holder's position, which the listener of these events uses to find the draft.
 */
package com.prinonia.xbd.view.adapters;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.bean.HttpDraftBoxResult;
import com.prinonia.xbd.view.ui.notice.bean.event.DraftBoxEvent;

import app.util.DateFormatter;
import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class ListDraftBoxAdapter2 extends ItemViewBinder<HttpDraftBoxResult.DraftBox, ListDraftBoxAdapter2.ViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull HttpDraftBoxResult.DraftBox data) {

        // The tag shows only when is_third is exactly the string "1"; calling equals on the
        // literal means a null is_third simply hides it.
        if ("1".equals(data.getIs_third())) {
            holder.templateTag.setVisibility(View.VISIBLE);
        } else {
            holder.templateTag.setVisibility(View.GONE);
        }
        // content stays null when there is no title, so the span block below is skipped and
        // templateContent keeps the empty text set just after.
        String content = null;
        if (StringUtils.isEmpty(data.getTemp_title())) {
            holder.templateName.setText("");
            holder.templateContent.setText("");

            // Hiding the parent of templateName collapses the whole title row, not just the text.
            // The else branch must show it again for recycled rows.
            holder.templateContent.setVisibility(View.GONE);
            ((View) holder.templateName.getParent()).setVisibility(View.GONE);
        } else {
            holder.templateContent.setVisibility(View.VISIBLE);
            ((View) holder.templateName.getParent()).setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(data.getTemp_title())) {
                holder.templateName.setText("");
            } else {
                holder.templateName.setText(data.getTemp_title());
            }
            // An empty temp_data still yields the bare prefix "通知内容:", so the bolded five
            // characters are always present when content is set.
            if (StringUtils.isEmpty(data.getTemp_data())) {
                content = "通知内容:";
            } else {
                content = "通知内容:" + data.getTemp_data();
            }
        }
        if (!TextUtils.isEmpty(content)) {
            SpannableString ss = new SpannableString(content);
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            // The bold span covers indexes 0 to 5, which is exactly the five-character prefix
            // "通知内容:". That prefix is on every non-null content, so the end index is always in
            // range.
            ss.setSpan(span, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.templateContent.setText(ss);
        }

        holder.nickName.setText(data.getNickname());
        // An empty start number is shown as "无" rather than left blank, so the label never stands
        // alone.
        if (StringUtils.isEmpty(data.getNo_start())) {
            holder.sendNo.setText("起始货号:无");
        } else {
            holder.sendNo.setText("起始货号:" + data.getNo_start());
        }

        // Only send_type values 1, 2 and 3 have their own label; 0, negative or unknown values all
        // fall through to the SMS label.
        if (data.getSend_type()==1) {
            holder.sendTypeText.setText("短信发送");
        } else if (data.getSend_type()==2) {
            holder.sendTypeText.setText("群呼发送");
        } else if (data.getSend_type()==3) {
            holder.sendTypeText.setText("短信+群呼发送");
        } else {
            // 默认就是短信发送
            holder.sendTypeText.setText("短信发送");
        }
        // For send_type 3 the total is halved with integer division, e.g. 7 shows as 3. Every
        // other type shows the total unchanged.
        if (data.getSend_type()==3) {
            holder.mobileNum.setText(data.getMobileTotal()/2 + "");
        } else {
            holder.mobileNum.setText(data.getMobileTotal() + "");
        }

        // update_time is passed as seconds, not milliseconds, to the formatter.
        holder.updateTime.setText(DateFormatter.formatMinuteFromSeconds(data.getUpdate_time()));

        // The listeners are replaced on each bind. The argument is taken from getPosition(holder) when the
        // click happens, not when the row is bound. Event code 1 is sent from the content area and
        // code 2 from the delete icon.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DraftBoxEvent(1, getPosition(holder)));
            }
        }); holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DraftBoxEvent(2, getPosition(holder)));
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is only used
        // for layout params.
        View view = layoutInflater.inflate(R.layout.adapter_list_draftbox_item2, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Views are looked up once per inflated row and reused on every later bind of that holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout content;
        public TextView templateName;
        public TextView templateTag;
        public ImageView deleteIcon;
        public TextView nickName;
        public TextView sendNo;
        public TextView sendTypeText;
        public TextView mobileNum;
        public TextView updateTime;
        public TextView templateContent;

        public ViewHolder(View view) {
            super(view);
            content = view.findViewById(R.id.adapter_list_draftbox_item_ll_content);
            templateName = view.findViewById(R.id.tv_templateName);
            templateTag = view.findViewById(R.id.tv_template_tag);
            deleteIcon = view.findViewById(R.id.iv_delete);
            nickName = view.findViewById(R.id.tv_nickName);
            sendNo = view.findViewById(R.id.tv_sendNo);
            sendTypeText = view.findViewById(R.id.tv_send_type_cn);
            mobileNum = view.findViewById(R.id.tv_mobileNum);
            updateTime = view.findViewById(R.id.tv_updateTime);
            templateContent = view.findViewById(R.id.tv_templetContent);
        }
    }
}
