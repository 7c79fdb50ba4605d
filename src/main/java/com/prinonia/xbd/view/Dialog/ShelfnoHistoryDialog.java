/*
 * Lets the user pick one shelf number from a history list fetched from the server and reports the
 * choice through ShelfSelectListener. showDialog stores the listener, shows the dialog, makes sure
 * the views are bound and starts loadShelfList. The POST response replaces shelfList, which the
 * three-column grid adapter shares. Tapping an item marks only that entry as checked and stores
 * its shelf in selectedShelf. Confirm passes the shelf to onSelect only when one was chosen, and
 * cancel calls onCancel. Both then dismiss, which unbinds the views. The constructor's context
 * must be an Activity that is also a BaseActivity and a BaseView, because it is cast to each.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.HistoryShelfBean;
import com.prinonia.xbd.view.adapters.HistoryShelfAdapter;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.widget.SpaceDecoration;

import app.ui.main.common.util.StringUtils;
import app.net.callback.HttpSubscriber;
import app.main.core.base.net.http.request.HttpRequestBuilder;
import app.core.base.ui.widget.toast.ToastUtils;
import app.gson.CommonUtils;
import app.util.ScreenUtils;
import app.main.core.ui.base.mvp.BaseView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 历史货架号选择弹窗
 */
public class ShelfnoHistoryDialog extends Dialog {

    /**
     * Filled by ButterKnife.bind in onCreate or showDialog, and cleared again by the unbind in
     * dismiss.
     */
    @BindView(R.id.rv_shelfno)
    public RecyclerView rvShelfno;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;

    private String cancelText;
    private String confirmText;

    /**
     * Handed to the adapter by setNewData, so click positions index directly into this list.
     */
    private List<HistoryShelfBean.ShelfBean> shelfList = new ArrayList<>();

    /**
     * Not cleared when the dialog is shown again, so a shelf picked earlier still counts for
     * confirm.
     */
    private String selectedShelf;
    private ShelfSelectListener listener;

    /**
     * 监听器接口
     */
    public interface ShelfSelectListener {
        void onSelect(String shelfNo);
        void onCancel();
    }

    /**
     * 构造方法
     */
    public ShelfnoHistoryDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // Throws ClassCastException at construction if the context is not an Activity.
        this.activity = (Activity) context;
        this.cancelText = "取消";
        this.confirmText = "确定";
        // The title feature is requested here, before onCreate calls setContentView, which it must
        // precede. The transparent background shows only the layout's own shape.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private Activity activity;

    /**
     * Null whenever the views are not bound. showDialog checks this to rebind after a dismiss.
     */
    private Unbinder unbinder;
    private HistoryShelfAdapter adapter;

    /**
     * 加载货架列表
     */
    private void loadShelfList() {
        ((BaseActivity) activity).showLoading("获取中...", false, false);
        // 获取货架列表
        HttpSubscriber<HistoryShelfBean> callback = new HttpSubscriber<HistoryShelfBean>(activity) {
            // 用 Gson 解析为 HistoryShelfBean
            @Override
            public HistoryShelfBean parseData(String data) {
                // An empty body becomes a null result. Any other body is parsed leniently by Gson
                // into HistoryShelfBean.
                if (StringUtils.isEmpty(data)) {
                    return null;
                }
                Type type = new TypeToken<HistoryShelfBean>() {
                }.getType();
                return CommonUtils.getLenientGson().fromJson(data, type);
            }

            @Override
            public void onSuccessView() {
            }

            // 请求成功
            @Override
            public void showResult(HttpResult<HistoryShelfBean> result) {
                ((BaseActivity) activity).hideLoading();
                // A missing result, data or list only hides the loading indicator and keeps the
                // previous list on screen.
                if (result == null || result.getData() == null || result.getData().getList() == null) {
                    return;
                }

                // 更新列表
                List<HistoryShelfBean.ShelfBean> list = result.getData().getList();

                // 清空现有数据并添加新数据
                shelfList.clear();
                // Clearing and then refilling the same list instance keeps the adapter and the
                // click handler indexing identical data.
                shelfList.addAll(list);
                adapter.setNewData(shelfList);
            }

            @Override
            public void showError(int code, String msg) {
                ((BaseActivity) activity).hideLoading();
                // The server's message is shown as an error toast, and the current list stays as
                // it was.
                ToastUtils.errorToast(activity, msg).show();
            }
        };
        // No parameters are added, so the POST request carries an empty parameter map.
        HashMap<String, Object> map = new HashMap<>();
        // The request is tied to the activity's lifecycle through its BaseView.
        new HttpRequestBuilder()
                .setBaseUrl("https://server.example/api/mobile/")
                .setTag("send/getShelfList")
                .addParams(map)
                .setPost()
                .setPath("send/getShelfList")
                .setLifecycle((BaseView) activity)
                .build()
                .execute(callback);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 设置RecyclerView
        rvShelfno.setLayoutManager(new GridLayoutManager(activity, 3)); // 3列网格布局

        // 设置间距
        int verticalSpace = ScreenUtils.dp2px(activity, 10.0F);
        // The spacings are converted from dp to pixels for the current screen density.
        int horizontalSpace = ScreenUtils.dp2px(activity, 12.0F);
        SpaceDecoration spaceDecoration = new SpaceDecoration(horizontalSpace, 0, 0, verticalSpace);
        rvShelfno.addItemDecoration(spaceDecoration);

        // 创建适配器
        adapter = new HistoryShelfAdapter();
        rvShelfno.setAdapter(adapter);

        // 设置点击监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is a valid index here because the adapter displays this same list.
                HistoryShelfBean.ShelfBean shelfBean = shelfList.get(position);
                selectItem(position);
                selectedShelf = shelfBean.getShelf();
            }
        });

        // 设置按钮文字
        tvCancel.setText(cancelText);
        tvConfirm.setText(confirmText);
    }

    @Override
    public void dismiss() {
        // unbinder is set to null so that showDialog binds the views again on the next show.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.dismiss();
    }

    /**
     * 选择项
     */
    public void selectItem(int position) {
        // Clears every check flag and then sets only the chosen one. In a list of five, tapping
        // position 2 unchecks 0 to 4 and then checks 2. position must be within the list.
        if (shelfList != null) {
            // 重置所有选择状态
            for (int i = 0; i < shelfList.size(); i++) {
                shelfList.get(i).setChecked(false);
            }
            shelfList.get(position).setChecked(true);

            // 更新适配器
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 按钮点击事件
     */
    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel: // 取消按钮
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.tv_confirm: // 确定按钮
                // With no selection, confirm only shows a warning toast and the dialog stays open.
                if (TextUtils.isEmpty(selectedShelf)) {
                    ToastUtils.warningToast(activity, "请选择一个货架号").show();
                    return;
                }

                if (listener != null) {
                    listener.onSelect(selectedShelf);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shelfno_history);
        // Touching outside does not close the dialog, so it closes only through its buttons or
        // dismiss.
        setCanceledOnTouchOutside(false);

        unbinder = ButterKnife.bind(this);

        // 设置窗口大小
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();
        // The division happens before the multiplication, so the remainder is dropped first. For
        // example, 1080 / 5 = 216, and 216 × 4 = 864. A 1084-pixel display also gives 864.
        lp.width = d.getWidth() / 5 * 4; // 设置对话框宽度为屏幕宽度的4/5
        window.setAttributes(lp);

        // 初始化视图
        initViews();
    }

    /**
     * 设置监听器并显示对话框
     */
    public void showDialog(ShelfSelectListener listener) {
        this.listener = listener;
        // When the dialog is already visible, the call only replaces the listener and does not
        // reload the list.
        if (!isShowing()) {
            show();
            // onCreate runs only once, so a dialog shown again after dismiss binds its views here.
            if (unbinder == null) {
                unbinder = ButterKnife.bind(this);
            }
            // 开始加载货架号列表
            loadShelfList();
        }
    }
}
