/*
 * Lists several SendNotify entries in a dialog with a title, an HTML-styled message and a confirm
 * button that cancels it. showMergeHint and showRepeatHint follow the same steps. Each clears the
 * message and the list, rejects fewer than two entries, copies the entries in, builds the message
 * from the first entry's mobile and the entry count, sizes the list and refreshes the adapter.
 * showMergeHint also sets its own title, while showRepeatHint leaves the title as it is. Both need
 * onCreate to have run, since they use the views and list built in initViews.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.ListRepeatPhoneAdapter;
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;

import java.util.ArrayList;
import java.util.List;

public class RepeatPhoneDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView contentView;
    /**
     * Backing list shared with the adapter; it is refilled in place on each call.
     */
    private List<HttpSendNotifyResult.SendNotify> phones;
    private ListRepeatPhoneAdapter phoneAdapter;
    private RecyclerView recyclerView;


    public RepeatPhoneDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both constructors set up the same title-less, transparent window; this one fixes the
        // MyDialog theme.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public RepeatPhoneDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews() {
        titleView = findViewById(R.id.textview_title);
        contentView = findViewById(R.id.dialog_phone_repeat_tv_content);
        recyclerView = findViewById(R.id.dialog_phone_repeat_rv_list);
        findViewById(R.id.confirm).setOnClickListener(this);

        phones = new ArrayList<>();
        phoneAdapter = new ListRepeatPhoneAdapter(getContext(), phones);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(phoneAdapter);
    }

    public boolean showMergeHint(List<HttpSendNotifyResult.SendNotify> mobileList) {
        titleView.setText("短信合并");
        // The message and list are cleared before the size check, so a rejected call leaves them
        // empty instead of showing the previous entries.
        contentView.setText("");
        phones.clear();
        if (mobileList == null || mobileList.size() < 2) {
            phoneAdapter.notifyDataSetChanged();
            return false;
        }
        phones.addAll(mobileList);
        StringBuffer sb = new StringBuffer();
        sb.append("您已开通合并发送功能。我们会将相同手机号，不同的包裹合并为一条短信。并在模版后增加取货码和共几件。");
        // The first entry's mobile goes inside the brackets in red and the entry count follows in
        // red; Html.fromHtml turns the font tags into colored spans.
        sb.append("<font color='#FF0000'>" + "【" + mobileList.get(0).getMobile() + "】" + "</font>");
        sb.append("合并的有").append("<font color='#FF0000'>" + mobileList.size() + "</font>" + "个");
        contentView.setText(Html.fromHtml(sb.toString()));
        // List shows at most six rows
        int size = mobileList.size() <= 6 ? mobileList.size() : 6;
        // 30dp per row for up to six rows: four entries give 120dp, and ten entries are capped at
        // 180dp.
        int p = ScreenUtils.dpToPx(getContext(), size * 30.0F);
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = p;
        recyclerView.setLayoutParams(params);
        phoneAdapter.notifyDataSetChanged();
        return true;
    }

    public boolean showRepeatHint(List<HttpSendNotifyResult.SendNotify> mobileList) {
        // The title is not touched here, so after a showMergeHint call it keeps that title.
        contentView.setText("");
        phones.clear();
        if (mobileList == null || mobileList.size() < 2) {
            phoneAdapter.notifyDataSetChanged();
            return false;
        }
        phones.addAll(mobileList);
        StringBuffer sb = new StringBuffer();
        sb.append("和手机号码");
        sb.append("<font color='#FF0000'>" + "【" + mobileList.get(0).getMobile() + "】" + "</font>");
        sb.append("重复的有").append("<font color='#FF0000'>" + mobileList.size() + "</font>" + "个");
        contentView.setText(Html.fromHtml(sb.toString()));
        int size = mobileList.size() <= 6 ? mobileList.size() : 6;
        int p = ScreenUtils.dpToPx(getContext(), size * 30.0F);
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = p;
        recyclerView.setLayoutParams(params);
        phoneAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Confirm is the only view bound to this listener, so any click cancels the dialog.
        cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone_repeat);
        initViews();
    }

}
