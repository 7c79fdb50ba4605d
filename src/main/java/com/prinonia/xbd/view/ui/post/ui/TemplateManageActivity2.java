/*
 * Hosts a template list screen that switches between two template kinds, searches by title and,
 * for one account type, filters by sub-account through a popup on the right. Loading, paging and
 * item actions are delegated to TemplateListPresenter, which reads the screen's views through the
 * InputFormView getters; the activity turns clicks, radio changes and bus events into presenter
 * calls. The account filter runs from loadAccounts into buildAccountList, which puts an "all
 * accounts" entry in front, then into showFilterWindow, whose popup edits check flags on that
 * shared list and hands the checked zid to presenter.search. tempTypeIndex records the current
 * kind so the create button and the result of a created template go to the right kind.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.AccountAdapter;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.bean.HttpAccountResult;
import com.prinonia.xbd.view.ui.post.bean.AccountList;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.event.TempletEvent;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.widget.SpaceDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.gson.CommonUtils;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.post.pull.TemplateListPresenter;
import app.view.InputFormView;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class TemplateManageActivity2 extends BaseActivity implements InputFormView {
    private PopupWindow filterPopup;
    private AccountAdapter accountAdapter;
    /**
     * Raw account list from the server. It stays null until loadAccounts succeeds with a non-null
     * list.
     */
    private List<AccountList> accountList;
    /**
     * Once buildAccountList has run, index 0 is the synthetic "all accounts" entry. The popup
     * grid, the selection handlers and confirmAccountFilter all read this list by position.
     */
    private ArrayList<AccountList> accountListWithAll = new ArrayList<>();
    @BindView(R.id.activity_templet_srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.activity_templet_rv_tempList)
    public RecyclerView rvTempList;
    @BindView(R.id.rg_template_manage)
    public RadioGroup rgTempType;
    @BindView(R.id.activity_templet_ll_normal)
    public LinearLayout llNormal;
    @BindView(R.id.activity_templet_tv_normal)
    public TextView tvNormal;
    @BindView(R.id.activity_templet_ll_third)
    public LinearLayout llThird;
    @BindView(R.id.activity_templet_tv_third)
    public TextView tvThird;
    @BindView(R.id.tv_search_mode)
    public TextView tvSearchMode;
    @BindView(R.id.iv_down_arrow)
    public ImageView ivDownArrow;
    @BindView(R.id.include_search_header_et_key)
    public EditText etSearchKey;
    @BindView(R.id.ll_template_filter)
    public LinearLayout llTemplateFilter;

    // 0：普通模板、1：三方模板
    private int tempTypeIndex = 0;

    /**
     * Created in initData and set to null in onDestroy, which is why cancelRequest checks it for
     * null.
     */
    private TemplateListPresenter presenter;


    /**
     * Refills the same list object instead of replacing it, so every reader holding this reference
     * sees the new entries. For example, two server accounts give three entries, with "all
     * accounts" checked at index 0. Its zid "0" matches the fallback used in confirmAccountFilter.
     */
    private void buildAccountList() {
        if (accountListWithAll == null) {
            accountListWithAll = new ArrayList<>();
        } else {
            accountListWithAll.clear();
        }
        AccountList accountList1 = new AccountList();
        accountList1.setCheck(true);
        accountList1.setNickname("全部账号");
        accountList1.setZid("0");
        accountList1.setUsername("");
        accountListWithAll.add(accountList1);
        if (accountList != null && accountList.size() > 0) {
            accountListWithAll.addAll(accountList);
        }
    }

    private void loadAccounts() {
        // Cancels any request still in flight under the same tag as the builder below, so repeated
        // calls leave only the newest request running.
        HttpRequest.cancelByTag("record/getAllAccount");
        HttpSubscriber<HttpAccountResult> mySubscriber = new HttpSubscriber<HttpAccountResult>(this) {
            @Override
            public void showResult(HttpResult<HttpAccountResult> httpResult) {
                if (httpResult != null && httpResult.isSuccessfully()) {
                    // If the data or its list is null, the previous accountList is kept. The
                    // rebuild still runs, so the "all accounts" entry is always present after a
                    // successful reply.
                    if (httpResult.getData() != null && httpResult.getData().getList() != null)
                        accountList = httpResult.getData().getList();
                    buildAccountList();
                } else if (httpResult != null && !StringUtils.isEmpty(httpResult.getMessage())) {
                    TemplateManageActivity2.this.showToast(httpResult.getMessage());
                } else {
                    TemplateManageActivity2.this.showToast("获取失败");
                }
            }

            @Override
            public HttpAccountResult parseData(String response) {
                // An empty body yields null data instead of being passed to the lenient Gson
                // parser.
                if (!StringUtils.isEmpty(response)) {
                    return CommonUtils.getLenientGson().fromJson(response, new TypeToken<HttpAccountResult>() {
                    }.getType());
                }
                return null;
            }

            @Override
            public void onSuccessView() {
                if (isFinishing()) {
                    return;
                }
            }

            @Override
            public void showError(int code, String message) {
                TemplateManageActivity2.this.showToast(message);
            }
        };
        // A POST with no parameters, tagged so that the cancelByTag call above can find it.
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("record/getAllAccount")
                .setPost()
                .setPath("record/getAllAccount")//接口
                .setLifecycle(this)
                .build()
                .execute(mySubscriber);
    }

    /**
     * 处理点击外部区域的逻辑：点在弹窗区域内返回 true，否则关闭弹窗
     */
    private boolean handleOutsideTouch(View v, MotionEvent event) {
        //点击区域判断
        int[] location1 = new int[2];
        // Raw touch coordinates are screen-absolute, so the view's bounds must also be in screen
        // coordinates for the comparison below. For example, a view at left 270 and width 810
        // covers rawX 270 to 1080; a tap at rawX 100 falls outside it.
        v.getLocationOnScreen(location1);//获取在整个屏幕内的绝对坐标
        int left = location1[0];
        int top = location1[1];

        if (event.getRawX() >= left && event.getRawX() <= left + v.getWidth()
                && event.getRawY() >= top && event.getRawY() <= top + v.getHeight()) {
            return true;
        }
        // Setting the popup to null makes the next showFilterWindow build a fresh grid. The check
        // flags still live on accountListWithAll, so the last selection carries over.
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
            filterPopup = null;
        }
        return false;

    }

    /**
     * 切换展开/折叠状态
     *
     * @param visibleList 根据状态，修改实际显示的数据
     * @param view        根据状态，修改箭头图标的方向
     */
    private void toggleAccountGrid(List<AccountList> visibleList, ImageView view, View iv) {
        // More than nine visible entries means the grid is expanded, so it collapses to the first
        // nine (three rows of the three-column grid). Otherwise it expands to every entry. With 14
        // accounts, the grid goes from 9 to 14 and back on each click, and the icon switches to
        // match.
        if (visibleList.size() > 9) {
            visibleList.clear();
            visibleList.addAll(accountListWithAll.subList(0, 9));
            accountAdapter.notifyDataSetChanged();
            view.setImageResource(R.drawable.icon_grid_unfold);
        } else {
            visibleList.clear();
            visibleList.addAll(accountListWithAll);
            accountAdapter.notifyDataSetChanged();
            view.setImageResource(R.drawable.icon_grid_fold);
        }
    }

    /**
     * 选中与取消选中的，只允许选中一个
     *
     * @param adapter  BaseQuickAdapter
     * @param view     view
     * @param position 点击的位置
     */
    private void selectAccount(BaseQuickAdapter adapter, View view, int position) {
        // Clears every flag first so that only one entry is ever checked. The position indexes
        // visibleList, which is always a prefix of accountListWithAll, so it points to the same
        // entry in both lists.
        for (AccountList item : accountListWithAll) {
            item.setCheck(false);
        }
        AccountList dataBean = accountListWithAll.get(position);
        dataBean.setCheck(true);
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * 重置账号筛选框
     *
     * @param visibleList      修改显示的数据
     * @param collapseLayout   展开/折叠按钮所在的布局，列表展开时点击它以折叠
     * @param tv_send_collapse 被点击的视图
     */
    private void resetAccountSelection(List<AccountList> visibleList, RelativeLayout collapseLayout, View tv_send_collapse) {
        //将选中的账号重置，即默认全部账号
        for (int i = 0; i < accountListWithAll.size(); i++) {
            AccountList item = accountListWithAll.get(i);
            // Index 0 is the "all accounts" entry, so the reset restores the default filter.
            if (i == 0) {
                item.setCheck(true);
            } else {
                item.setCheck(false);
            }
        }
        if (visibleList.size() > 9) {
            // Clicking the collapse layout runs toggleAccountGrid, which folds an expanded grid
            // back to nine entries.
            collapseLayout.performClick();
        }
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * 提交账号筛选
     *
     * @param tv_send_collapse 被点击的视图
     */
    private void confirmAccountFilter(View tv_send_collapse) {
        // "0" is the zid of the "all accounts" entry and is used when no entry is checked.
        // Otherwise the first checked entry wins.
        String zid = "0";
        for (int i = 0; i < accountListWithAll.size(); i++) {
            AccountList item = accountListWithAll.get(i);
            if (item.isCheck()) {
                zid = item.getZid();
                break;
            }
        }
        // Dismissing fires the dismiss listener set in showFilterWindow, which restores the window
        // alpha before the search starts.
        filterPopup.dismiss();
        presenter.search(zid);

    }

    private void selectTemplateType(int id) {
        // The tab layouts and the radio buttons map to the same two outcomes: presenter type 1
        // with index 0, or presenter type 3 with index 1. Any other id changes nothing.
        switch (id) {
            case R.id.activity_templet_ll_normal:
            case R.id.rb_ordinary:
                presenter.changeType(1);
                tempTypeIndex = 0;
                break;
            case R.id.activity_templet_ll_third:
            case R.id.rb_tripartite:
                presenter.changeType(3);
                tempTypeIndex = 1;
                break;
        }
    }

    private void showFilterWindow(View anchorView) {
        int dimensionPixelSize = ScreenUtils.dp2px(this, 5.0F);
        SpaceDecoration spaceDecoration = new SpaceDecoration(dimensionPixelSize);
        // The popup and its grid are built only on the first call, or after handleOutsideTouch has
        // cleared filterPopup. The grid copies account entries only at build time.
        if (filterPopup == null) {
            // 初始化弹窗视图
            View contentView = View.inflate(this, R.layout.filter_template_manage_list, null);
            // 添加账号列表
            LinearLayout ll_account = contentView.findViewById(R.id.ll_account);
            RecyclerView rvAccountData = contentView.findViewById(R.id.rv_data_account);
            RelativeLayout collapseLayout = contentView.findViewById(R.id.rl_send_collapse);
            ImageView collapseButton = contentView.findViewById(R.id.iv_account_collapse);
            List<AccountList> visibleList = new ArrayList<>();
            // The fold toggle appears only when there are more than nine entries, and the grid
            // starts collapsed.
            if (accountListWithAll.size() > 9) {
                collapseLayout.setVisibility(View.VISIBLE);
                visibleList.addAll(accountListWithAll.subList(0, 9));
            } else {
                visibleList.addAll(accountListWithAll);
                collapseLayout.setVisibility(View.GONE);
            }

            // 配置 RecyclerView
            rvAccountData.setLayoutManager(new GridLayoutManager(this, 3));
            rvAccountData.addItemDecoration(spaceDecoration);
            // The adapter and the lambdas below share visibleList, so toggleAccountGrid's in-place
            // changes plus a notify refresh the grid.
            accountAdapter = new AccountAdapter(visibleList);
            rvAccountData.setAdapter(accountAdapter);

            // 设置展开/折叠监听
            collapseLayout.setOnClickListener(v -> toggleAccountGrid(visibleList, collapseButton, v));

            // 监听选择
            accountAdapter.setOnItemClickListener((adapter, view, position) -> selectAccount(adapter, view, position));

            // 底部按钮
            TextView tv_send_cancel = contentView.findViewById(R.id.tv_send_cancel);
            TextView tv_send_confirm = contentView.findViewById(R.id.tv_send_confirm);
            //重置,将账号重置到默认的“全部账号”
            tv_send_cancel.setOnClickListener(v -> resetAccountSelection(visibleList, collapseLayout, v));
            //确认，提交筛选账号
            tv_send_confirm.setOnClickListener(v -> confirmAccountFilter(v));
            // 动态计算弹窗宽度
            int screenWidth = ScreenUtils.getScreenWidth(this);
            // Division happens first, in integers: a screen width of 1080 gives 270 * 3 = 810
            // pixels.
            int popupWidth = screenWidth / 4 * 3; // 占 3/4 宽度
            // 初始化 PopupWindow
            filterPopup = new PopupWindow(contentView, popupWidth, ViewGroup.LayoutParams.MATCH_PARENT, true);
            filterPopup.setAnimationStyle(R.style.AnimationRightFade); // 设置动画效果
            // 设置背景
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            filterPopup.setBackgroundDrawable(dw);
            //点击外部隐藏
            //  如果设置好了背景,点击 PopupWindow 外部和返回键，PopupWindow 就会消失:需要设置 focusable 为 true
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //如果弹窗区域被点击，就不必关闭弹窗
                    if (handleOutsideTouch(contentView, event)) {
                        return true;
                    }
                    return false;
                }
            });


            // 设置关闭监听
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);
                }
            });
        }

        // 显示弹窗
        filterPopup.showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
        // Dims the activity behind the popup. onDismiss sets the alpha back to 1.
        setWindowAlpha(0.5f);
    }


    public void setWindowAlpha(float alpha) {
        // Changing the alpha in the activity window's attributes fades the whole screen, not just
        // one view.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    @Override
    public void finish() {
        super.finish();
        // The top-to-bottom exit animation plays only when the screen was opened with a "type"
        // extra. It has to be set after super.finish to take effect.
        if (getIntent().hasExtra("type")) {
            // 在 finish() 后调用 overridePendingTransition 设置返回动画
            overridePendingTransition(R.anim.anim_activity_static, R.anim.anim_top_to_bottom);
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvTempList;
    }

    @Override
    public void initData() {
        // The presenter must exist before selectTemplateType runs further down, because that
        // method calls presenter.changeType.
        presenter = new TemplateListPresenter(this, this);
        presenter.initView();
        etSearchKey.setHint("请输入标题搜索");

        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        // Only account type 1 shows the filter and fetches accounts. Otherwise the filter entry
        // stays hidden and accounts are never requested.
        if (setting.getAccountType() == 1) {
            llTemplateFilter.setVisibility(View.VISIBLE);
            loadAccounts();
        } else {
            llTemplateFilter.setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        if (intent.hasExtra("type")) {
            String type = intent.getStringExtra("type");
            // A "type" extra of "1" or "2" opens the normal tab, any other value opens the
            // third-party tab, and no extra opens the normal tab.
            if (type.equals("1") || type.equals("2")) {
                llNormal.setSelected(true);
                tvNormal.setSelected(true);
                selectTemplateType(R.id.activity_templet_ll_normal);
            } else {
                llThird.setSelected(true);
                tvThird.setSelected(true);
                selectTemplateType(R.id.activity_templet_ll_third);
            }
        } else {
            llNormal.setSelected(true);
            tvNormal.setSelected(true);
            selectTemplateType(R.id.activity_templet_ll_normal);
        }
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public EditText getEditText() {
        return etSearchKey;
    }

    @Override
    public ImageView getImageView() {
        return ivDownArrow;
    }

    @OnClick({R.id.activity_templet_ll_normal, R.id.activity_templet_ll_third})
    public void onChangeClick(View view) {
        // Updates the selected state of both the layout and the text of both tabs so that exactly
        // one tab is highlighted. selectTemplateType then sets the kind.
        switch (view.getId()) {
            case R.id.activity_templet_ll_normal:
                llNormal.setSelected(true);
                tvNormal.setSelected(true);
                llThird.setSelected(false);
                tvThird.setSelected(false);
                selectTemplateType(view.getId());
                break;
            case R.id.activity_templet_ll_third:
                llNormal.setSelected(false);
                tvNormal.setSelected(false);
                llThird.setSelected(true);
                tvThird.setSelected(true);
                tempTypeIndex = 1;
                selectTemplateType(view.getId());
                break;
        }
    }

    @OnCheckedChanged({R.id.rb_ordinary, R.id.rb_tripartite})
    public void onFocusChange(CompoundButton buttonView, boolean isChecked) {
        // A radio group switch reports both the button being unchecked and the one being checked;
        // only the checked one acts, so each switch causes a single changeType.
        if (isChecked) {
            selectTemplateType(buttonView.getId());
        }
    }

    @Override
    public void cancelRequest() {
        if (null != presenter) {
            presenter.cancelRequests();
        }
    }

    @Override
    public TextView getSearchModeText() {
        return tvSearchMode;
    }

    @Override
    public String getStringExtra(String tag) {
        String s = getIntent().getStringExtra(tag);
        return StringUtils.isEmpty(s) ? "" : s;
    }

    @OnClick({R.id.ll_create_template, R.id.include_search_header_ll_back, R.id.iv_video_instructions,
            R.id.activity_templet_tv_search, R.id.ll_template_filter, R.id.ll_search_mode})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_search_mode:  // 切换搜索模式
                presenter.showSearchModeMenu(view);
                break;
            case R.id.ll_create_template:
                // For the normal kind, CreateTemplateActivity opens with tempType "1" and waits
                // for a result. The third-party kind is handled entirely by the presenter.
                switch (tempTypeIndex) {
                    case 0:
                        intent = new Intent(this, CreateTemplateActivity.class);
                        intent.putExtra("tempType", "1");
                        startActivityForResult(intent, REQUEST_CREATE_TEMPLATE);
                        break;
                    case 1:
                        presenter.openThirdTemplates();
                        break;
                }
                break;
            case R.id.include_search_header_ll_back: // 返回
                finish();
                break;
            case R.id.iv_video_instructions: // 视频教程
                intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("url", String.format("https://service.example/Public/operationVideo/detial.html?id=%d", 3));
                startActivity(intent);
                break;
            case R.id.activity_templet_tv_search: // 开始搜索
                // An empty keyword shows the hint as a toast instead of searching. Otherwise page
                // 1 of the current type is reloaded with the keyword.
                if (etSearchKey.getText().length() > 0) {
                    presenter.setKeyword(etSearchKey.getText().toString());
                    presenter.loadTemplates(1, presenter.getType(), true);
                } else {
                    showToast(etSearchKey.getHint().toString());
                }
                break;
            case R.id.ll_template_filter:
                showFilterWindow(view);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TempletEvent event) {
        if (event == null) {
            return;
        }
        // Event 0 must carry an Object[] of exactly two numeric values; for example, {"2","5"}
        // calls onTemplateClick(2, 5). Event 17 carries an Integer passed to editTemplate. Every
        // other event is ignored.
        switch (event.getWhat()) {
            case 0:
                if (event.getObject() != null && event.getObject() instanceof Object[]) {
                    Object[] list = (Object[]) event.getObject();
                    if (list != null && list.length == 2
                            && PhoneUtils.isNumeric(list[0].toString())
                            && PhoneUtils.isNumeric(list[1].toString()))
                        presenter.onTemplateClick(Integer.valueOf(list[0].toString()), Integer.valueOf(list[1].toString()));
                }
                break;
            case 17://修改
                if (event.getObject() != null && event.getObject() instanceof Integer)
                    presenter.editTemplate(Integer.valueOf(event.getObject().toString()));
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_template_manage3;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful create, the current kind is reloaded, using the same index-to-type
        // mapping as selectTemplateType.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CREATE_TEMPLATE) {
                switch (tempTypeIndex) {
                    case 0:
                        presenter.changeType(1);
                        break;
                    case 1:
                        presenter.changeType(3);
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
    }


    public static final String HAS_ZT_KEY = "has_zt";
    /**
     * Request code for CreateTemplateActivity, checked in onActivityResult.
     */
    public static final int REQUEST_CREATE_TEMPLATE = 17;

}
