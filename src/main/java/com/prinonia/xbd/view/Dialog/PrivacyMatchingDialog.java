/*
 * Shows a full-screen dialog that lists a customer's phone numbers and reports the outcome to a
 * MatchingListener. The user can pick a number, delete one through a server call, or fall back to
 * manual entry. The mobiles list and the selectedIndex field are shared with the inner adapter,
 * which reads them when drawing rows; row taps, deletes and the confirm button read or change that
 * index. onCreate must run before any list work, since it sets the layout, binds the views and
 * only then builds the adapter. A successful delete removes the number from the list, from two
 * local tables and from the selection.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;
import com.prinonia.xbd.view.ui.post.bean.AllMobileBean;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.MobileListLitpal;

import app.util.PhoneFormatter;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.main.core.ui.base.mvp.BaseView;
import app.ui.main.common.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class PrivacyMatchingDialog extends Dialog
{
    private Context hostContext;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    public TextView tvSubTitle;
    @BindView(R.id.ll_content)
    public LinearLayout llContent;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.tv_manual)
    public TextView tvManual;
    @BindView(R.id.lv_phones)
    public ListView listView;
    private Unbinder binder;
    private BaseView callback; // 回调
    private DHMobileListAdapter adapter;
    private List<AllMobileBean> mobiles;
    private MatchingListener listener;
    /**
     * Index into mobiles of the checked row, or -1 for none; the adapter compares each row's
     * position with it to pick the check icon.
     */
    private int selectedIndex = -1;
    public PrivacyMatchingDialog(@NonNull Context context, List<AllMobileBean> mobileList, BaseView mainView)
    {
        super(context, R.style.dialog_bottom);
        hostContext = context;
        callback = mainView;
        mobiles = mobileList;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metric = hostContext.getResources().getDisplayMetrics();
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        int height = metric.heightPixels;   // 屏幕高度（像素）
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // Sizes the window to the full screen, using pixel sizes read from the display metrics.
        getWindow().setLayout(width, height);  // 设置窗体高度和宽度
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Preselects the second number when there are two or more, and the only one when there is
        // one; an empty list keeps -1. For example, three numbers start with index 1 checked.
        if (mobileList.size() > 1)
        {
            selectedIndex = 1;
        }else if (mobileList.size() > 0){
            selectedIndex = 0;
        }
    }

    /**
     * Uses listView, so it runs only after binding in onCreate.
     */
    private void setupList() {
        updateListHeight();
        adapter = new DHMobileListAdapter();
        // A row's delete button opens a confirmation dialog before any request is sent.
        adapter.setItemListener(new OnDeleteClickListener() {
            @Override
            public void onItemDelete(View view, int index) {
                showDeleteConfirm(index);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Redrawing every row moves the check icon from the old row to the tapped one.
                selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });
    }

    // Shows at most six rows before the list scrolls
    private void updateListHeight() {
        int count = mobiles.size();
        int maxVisible = count > 6 ? 6 : count;
        int itemHeight = (int) hostContext.getResources().getDimension(R.dimen.dp_55);
        android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With eight numbers the list is six rows of dp_55 each; an empty list gets height zero.
        // This runs again after a delete so the list shrinks.
        params.height = maxVisible * itemHeight;
        listView.setLayoutParams(params);
    }

    /**
     * The row index is fixed when the delete button is tapped and is passed on unchanged to
     * deleteMobile.
     */
    private void showDeleteConfirm(final int index) {
        new MessageDialog(this.getContext()).showDialog("温馨提示",
                "删除该号码，则老客户标签也一起删除。再次录入时为新客户，请谨慎删除。",
                "取消", "确定", new MessageDialog.ConfirmCallback() {
            @Override
            public void onConfirm(Object o) {
                deleteMobile(index);
            }
        }, null, null);
    }

    private void deleteMobile(final int position) {
        // The bean is taken before the request, and its mobile is used later to delete the
        // matching local rows.
        final AllMobileBean bean = mobiles.get(position);
        // The tag given here matches the one set on the request built below.
        HttpRequest.cancelByTag("customer/delgroup");
        HttpSubscriber<String> deleteHttp = new HttpSubscriber<String>(hostContext) {

            @Override
            public String parseData(String data) {
                return data;
            }

            @Override
            public void showResult(HttpResult<String> response) {
                // A null response counts as failure; the server's message is shown when present,
                // otherwise a default text.
                if (response != null && response.isSuccessfully()) {
                    callback.showMessage(StringUtils.isEmpty(response.getMessage()) ? "删除成功" : response.getMessage());
                    // Both local tables lose every row whose mobile equals the deleted number;
                    // these deletes run asynchronously and nothing waits for them.
                    LitePal.deleteAllAsync(CustomerLiteapl.class, "mobile=?", bean.getMobile()).listen(new UpdateOrDeleteCallback() {
                        @Override
                        public void onFinish(int rowsAffected) {
                        }
                    });
                    LitePal.deleteAllAsync(MobileListLitpal.class, "mobile=?", bean.getMobile()).listen(new UpdateOrDeleteCallback() {
                        @Override
                        public void onFinish(int rowsAffected) {
                        }
                    });
                    mobiles.remove(position);
                    // Keeps the check on the same number. With selectedIndex 3, deleting position
                    // 1 moves it to 2; deleting the checked row clears it to -1; deleting a later
                    // row leaves it unchanged.
                    if (position < selectedIndex) {
                        selectedIndex--;
                    } else if (position == selectedIndex) {
                        selectedIndex = -1;
                    }
                    adapter.notifyDataSetChanged();
                    updateListHeight();
                } else {
                    callback.showMessage(response == null || StringUtils.isEmpty(response.getMessage()) ? "删除失败" : response.getMessage());
                }
            }

            @Override
            public void showError(int errorType, String errorMsg) {
            }

            @Override
            public void onSuccessView() {
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("gid", "");
        // ids carries the customer id of the number being deleted.
        map.put("ids", bean.getCid());
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setBaseUrl("https://courier.example/newapi/mobile/")
                .setTag("customer/delgroup")
                .addParams(map)
                .setPost()
                .setPath("customer/delgroup");
        HttpRequest httpRequest = builder.build();
        httpRequest.execute(deleteHttp);
    }

    public void setListener(MatchingListener listener) {
        this.listener = listener;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_matching);
        // Binding must follow setContentView because the views are looked up in the window, and
        // setupList must follow binding because it uses listView.
        binder = ButterKnife.bind(this);
        setupList();
    }

    @OnClick({R.id.tv_confirm, R.id.tv_manual, R.id.tv_privacy_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Confirm needs a checked row; the listener, if set, receives that number, and the
                // dialog then closes.
                if (selectedIndex < 0) {
                    Toast.makeText(getContext(), "请先选择使用的号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    AllMobileBean bean = mobiles.get(selectedIndex);
                    listener.onMobileSelected(bean);
                }
                dismiss();
                break;
            case R.id.tv_privacy_submit:
                // This button ignores the selection and always hands over the first number; with
                // an empty list it only shows the toast.
                if (mobiles.isEmpty()) {
                    Toast.makeText(getContext(), "请先选择使用的号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                AllMobileBean bean = mobiles.get(0);
                if (listener != null) {
                    listener.onMobileSelected(bean);
                }
                dismiss();
                break;
            case R.id.tv_manual:
                // Manual entry reports onCancel and closes; dismiss runs even when no listener is
                // set.
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
        }
    }

    /**
     * Receives the dialog's outcome: a chosen number or a cancel.
     */
    public interface MatchingListener {
        void onMobileSelected(AllMobileBean bean);
        void onMobileAction(AllMobileBean bean);
        void onCancel();
    }

    public interface OnDeleteClickListener {
        void onItemDelete(View view, int position);
    }

    public class DHMobileListAdapter extends BaseAdapter {

        private OnDeleteClickListener itemListener;
        public void setItemListener(OnDeleteClickListener itemListener) {
            this.itemListener = itemListener;
        }

        @Override
        public int getCount() {
            // A null list shows no rows.
            return mobiles == null ? 0 : mobiles.size();
        }

        @Override
        public Object getItem(int position) {
            return mobiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so a row's id changes when an earlier number is deleted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: the holder is kept in the view's tag, so each inflated row is
            // bound only once.
            if (convertView == null) {
                convertView = LayoutInflater.from(hostContext).inflate(R.layout.adapter_listview_matching_mobile, null, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String mobile = mobiles.get(position).getMobile();
            // A number containing **** is treated as masked: it gets no tag text and no delete
            // button, only the formatted number.
            if (mobile.contains("****")) {
                holder.tv_lsyh.setVisibility(View.GONE);
                holder.btn_delete.setVisibility(View.GONE);
                holder.tv_mobile.setText(PhoneFormatter.formatWithSeparator(mobile, " "));
            } else {
                holder.tv_lsyh.setVisibility(View.VISIBLE);
                holder.btn_delete.setVisibility(View.VISIBLE);
                // The listener is set again on every bind, so a recycled row deletes the item at
                // its current position.
                holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.onItemDelete(v, position);
                    }
                });
                if(mobile.length() == 11){
                    String str = PhoneFormatter.formatWithSeparator(mobile, " ");
                    // The highlighted prefix length comes from the list's first number, not this
                    // row's: if that number starts with 1**, one character is highlighted,
                    // otherwise three.
                    int start = mobiles.get(0).getMobile().substring(0, 3).equals("1**") ? 1 : 3;
                    // The string is split into a start piece, a middle piece and its last four
                    // characters, and the two outer pieces share one color. For a 13-character
                    // formatted string with start 3, the pieces are characters 0–2, 3–8 and 9–12.
                    String splicedString = "<font color='#5C7DFF'>" + str.substring(0, start) + "</font>" +
                            "<font color='#545C6A'>" + str.substring(start, str.length() - 4) + "</font>" +
                            "<font color='#5C7DFF'>" + str.substring(str.length() - 4, str.length()) + "</font>";
                    holder.tv_mobile.setText(Html.fromHtml(splicedString));
                } else {
                    // Numbers of any other length are shown unformatted.
                    holder.tv_mobile.setText(mobile);
                }
            }
            if (selectedIndex == position) {
                holder.iv_check.setImageResource(R.mipmap.icon_matching_check_sel);
            } else {
                holder.iv_check.setImageResource(R.mipmap.icon_matching_check);
            }
            // The name is set on every bind, so a recycled row never keeps another row's name.
            holder.tv_name.setText(mobiles.get(position).getUserName());
            return convertView;
        }

        public class ViewHolder {
            @BindView(R.id.iv_check)
            public ImageView iv_check;
            @BindView(R.id.tv_lsyh)
            public TextView tv_lsyh;
            @BindView(R.id.tv_mobile)
            public TextView tv_mobile;
            @BindView(R.id.tv_name)
            public TextView tv_name;
            @BindView(R.id.ll_delete)
            public LinearLayout btn_delete;

            /**
             * Fills the five fields from the row view through the holder's view binding.
             */
            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
