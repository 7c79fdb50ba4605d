/*
 * Shows a list of SignBean entries in a dialog and reports the tapped entry to a listener.
 * onCreate binds the ListView, styles its divider and attaches an adapter that reads the dialog's
 * signs field directly. setSigns shows the dialog, swaps in a new list and notifies the adapter,
 * so the rows on screen come from whatever signs holds at that moment.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.bean.SignBean;

import java.util.List;

public class PullStatusDialog2 extends Dialog {
    public Unbinder unbinder;
    @BindView(R.id.dialog_sign_lv_listview)
    public ListView listView;
    /**
     * Shared with SignAdapter and the item-click handler; it is null until setSigns runs, and the
     * adapter then counts zero rows.
     */
    private List<SignBean> signs;
    private OnSignClickListener listener;
    private SignAdapter adapter;

    public PullStatusDialog2(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示标题栏
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//背景透明
    }

    public void setSigns(List<SignBean> signs) {
        // show() must come before notifyDataSetChanged: on first use it runs onCreate, which is
        // where adapter is created.
        show();
        this.signs = signs;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign);
        unbinder = ButterKnife.bind(this);

        // A color resource loads as a solid color drawable, giving a plain gray divider line.
        Drawable drawable = getContext().getResources().getDrawable(R.color.color_gray_line);//添加颜色
        listView.setDivider(drawable);//设置分割线颜色
        listView.setDividerHeight(2);//设置分割线高度，单位是像素

        adapter = new SignAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads signs by the adapter position, since getItem returns null; the listener
                // must be set before a tap.
                listener.onSignSelected(signs.get(position));
            }
        });
    }

    public void setListener(OnSignClickListener listener) {
        this.listener = listener;
    }

    public class SignAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return signs == null ? 0 : signs.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 viewHolder;
            if (convertView == null) {
                // The inflated root is cast straight to TextView, so the row layout's root must be
                // a TextView.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_listview_textview, null, false);
                viewHolder = new ViewHolder2();
                viewHolder.textView = (TextView) convertView;
                convertView.setTag(viewHolder);
            } else {
                // Recycled rows carry their holder as the view tag, so no new lookup is needed.
                viewHolder = (ViewHolder2) convertView.getTag();
            }
            viewHolder.textView.setText(signs.get(position).getText());
            return convertView;
        }

        public class ViewHolder2 {
            public TextView textView;
        }
    }

    public interface OnSignClickListener {
        void onSignSelected(SignBean bean);
    }

}
