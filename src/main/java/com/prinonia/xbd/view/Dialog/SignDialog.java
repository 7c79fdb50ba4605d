/*
 * Shows a list of SignBean texts in a borderless dialog, passes the tapped item to a
 * caller-supplied listener, then closes. showWithItems shows the dialog first so that onCreate has
 * set the layout and bound listView. It then stores the list, the listener and a caller value, and
 * installs a fresh SignAdapter that reads straight from that list. dismiss undoes all of this: it
 * empties and drops the list, forgets the listener and unbinds, so each showing needs a new
 * showWithItems call.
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

public class SignDialog extends Dialog {

    private List<SignBean> beans;

    @BindView(R.id.dialog_sign_lv_listview)
    public ListView listView;
    private OnSignItemClickListener listener;
    private int position;

    /**
     * Null whenever the views are unbound; showWithItems and dismiss use it as the flag that
     * decides whether to bind or unbind.
     */
    public Unbinder binder;
    public SignDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    public void showWithItems(List<SignBean> signBeen, OnSignItemClickListener listener, int other){
        // Must come before the bind. The first show runs onCreate, which sets the content view and
        // binds, so the check below is skipped. Later showings do not run onCreate again, and the
        // null binder left by dismiss triggers a rebind.
        show();

        if(binder == null){
            binder = ButterKnife.bind(this);
        }

        beans = signBeen;

        this.listener = listener;

        // Opaque caller value handed back unchanged with the chosen bean; for example,
        // showWithItems(list, l, 3) leads to l.onSignSelected(tapped bean, 3).
        position = other;

        SignAdapter adapter = new SignAdapter();

        listView.setAdapter(adapter);

        if(listener != null){
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click's position parameter shadows the field, so the field is reached
                    // through SignDialog.this; the click position indexes beans directly because
                    // the adapter has no header rows.
                    SignDialog.this.listener.onSignSelected(beans.get(position),SignDialog.this.position);
                    dismiss();
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if(beans != null){
            // Clears the very list passed to showWithItems, since beans holds that reference
            // rather than a copy.
            beans.clear();
            beans = null;
        }

        listener = null;
        if(binder != null){
            binder.unbind();
            binder = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_sign);

        binder = ButterKnife.bind(this);

        // A color resource loaded as a drawable and used as a 2 px divider between rows.
        Drawable drawable = getContext().getResources().getDrawable(R.color.color_gray_line);

        listView.setDivider(drawable);
        listView.setDividerHeight(2);

    }

    public static interface OnSignItemClickListener{
        void onSignSelected(SignBean bean, int position);
    }

    public class SignAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Zero rows until showWithItems supplies a list, and again after dismiss nulls it.
            return beans == null ? 0 : beans.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads beans directly, so this and getItemId carry no data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder2 holder2;

            if(convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_listview_textview,null,false);
                holder2 = new ViewHolder2();
                // The inflated layout's root is itself the TextView, so this cast fails if that
                // layout gains a wrapper.
                holder2.label = (TextView) convertView;
                convertView.setTag(holder2);
            }else{
                holder2 = (ViewHolder2) convertView.getTag();
            }


            holder2.label.setText(beans.get(position).getText());
            return convertView;
        }

        public class ViewHolder2{
            public TextView label;
        }
    }
}
