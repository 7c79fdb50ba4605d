/*
 * Hosts two template tabs, ordinary and third-party, as fragments swapped in one container, plus a
 * slide-in account filter panel. initView reads the stored setting, and only account type 1 shows
 * the filter icon and fetches accounts over HTTP. buildAccountList turns the fetched accounts into
 * allAccounts, with a synthetic "all accounts" entry at index 0. The initial call and the radio
 * buttons both go through switchTemplateFragment, which creates each fragment once and then hides
 * or shows it. The filter popup is built on first open and reused, and its item, cancel and
 * confirm handlers all read or write the check flags in allAccounts. Activity results are
 * forwarded to whichever fragment is visible.
 */
package com.prinonia.xbd.view.ui.post.template;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.AccountAdapter;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.bean.HttpAccountResult;
import com.prinonia.xbd.view.ui.post.bean.AccountList;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.widget.SpaceDecoration;

import app.util.GsonHelper;
import app.util.ScreenUtils;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;
import app.http.HttpRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 模板管理页面
 */
@Deprecated
public class TemplateManageActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    public LinearLayout llBack;

    @BindView(R.id.rb_ordinary)
    public RadioButton rbOrdinary;

    @BindView(R.id.rb_tripartite)
    public RadioButton rbTripartite;

    @BindView(R.id.rg_template_manage)
    public RadioGroup rgTemplateManage;

    @BindView(R.id.iv_template_filter)
    public ImageView ivTemplateFilter;

    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;

    @BindView(R.id.fl_fragment)
    public FrameLayout flFragment;

    /**
     * Created on the first selection of its tab and never reset, so its state survives switching
     * between tabs.
     */
    private OrdinaryTemplateFragment ordinaryFragment;
    private TripartiteTemplateFragment tripartiteFragment;

    /**
     * Stays null if the response carries no list, and buildAccountList then yields only the "all
     * accounts" entry.
     */
    private List<AccountList> accounts; //接口返回的账号列表
    /**
     * Null until the first successful fetch, so a tap on the filter icon before that opens
     * nothing.
     */
    private List<AccountList> allAccounts; //包含全部账号选项的账号列表
    private AccountAdapter accountAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_template_manage;
    }

    @Override
    public void finish() {
        super.finish();
        // Only a launch that carried a "type" extra closes with the top-to-bottom exit animation;
        // any other launch keeps the default transition.
        if (getIntent().hasExtra("type")) {
            overridePendingTransition(R.anim.anim_activity_static, R.anim.anim_top_to_bottom);
        }
    }

    @Override
    public void initView() {
        super.initView();
        //获取设置 账号状态
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        // getAccountType is called directly on the first stored SettingLitepal row, so such a row
        // must already exist when this screen opens.
        int account_type = setting.getAccountType();
        //账号类型为1时显示账号筛选
        if (account_type == 1) {
            ivTemplateFilter.setVisibility(View.VISIBLE);
            loadAccounts();//根据账号筛选时的账号列表
        } else {
            ivTemplateFilter.setVisibility(View.GONE);
        }
        //默认显示普通模板
        switchTemplateFragment(R.id.rb_ordinary);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The ordinary fragment is checked first. If neither fragment exists, or neither is
        // showing, only super handles the result.
        if (ordinaryFragment != null && !ordinaryFragment.isHidden()) {
            ordinaryFragment.onActivityResult(requestCode, resultCode, data);
        } else if (tripartiteFragment != null && !tripartiteFragment.isHidden()) {
            tripartiteFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 获取账号列表
     */
    private void loadAccounts() {
        // Cancels a pending request under the same tag, so repeated loads cannot both write into
        // accounts.
        HttpRequest.cancelByTag("record/getAllAccount");
        HttpSubscriber loadAccountList = new HttpSubscriber<HttpAccountResult>(this) {
            @Override
            public void onSuccessView() {
                isFinishing();
            }

            @Override
            public void showError(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void showResult(HttpResult<HttpAccountResult> result) {
                // A null result and a failed flag both lead to the toast branch. A success whose
                // data or list is null keeps the previous accounts value and still rebuilds
                // allAccounts.
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && result.getData().getList() != null) {
                        accounts = result.getData().getList();
                    }
                    //重新构建新的全部账号列表
                    buildAccountList();
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        showToast(result.getMessage());
                    } else {
                        showToast("获取失败");
                    }
                }
            }

            @Override
            public HttpAccountResult parseData(String data) {
                // An empty body parses to null, which showResult treats as a failure.
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpAccountResult>() {
                    }.getType();
                    return GsonHelper.getGson().fromJson(data, type);
                }
                return null;
            }
        };

        // The tag matches the one cancelled at the top of this method, so each new call supersedes
        // the one before it.
        new HttpRequest.Builder()
                .setBaseUrl("https://api.example/api/mobile/")
                .setTag("record/getAllAccount")
                .setPost()
                .setPath("record/getAllAccount")
                .setLifecycle(TemplateManageActivity.this)
                .build()
                .execute(loadAccountList);
    }

    /**
     * 重新构建一个账号列表，解决增加全部账号选项
     */
    private void buildAccountList() {
        // The list is cleared rather than replaced on a repeat fetch, so every rebuild starts
        // empty.
        if (allAccounts == null) {
            allAccounts = new ArrayList<>();
        } else {
            allAccounts.clear();
        }
        // The synthetic entry is always at index 0, checked, with zid "0", and cancel resets the
        // selection back to it by index. For example, two fetched accounts give a three-entry list
        // with this entry first.
        AccountList all_account = new AccountList();
        all_account.setCheck(true);
        all_account.setNickname("全部账号");
        all_account.setZid("0");
        all_account.setUsername("");
        allAccounts.add(all_account);
        if (accounts != null && accounts.size() > 0) {
            allAccounts.addAll(accounts);
        }
    }

    /**
     * Returns true when the raw touch lies inside contentView's on-screen rectangle; otherwise it
     * dismisses and clears filterPopup and returns false. Edges count as inside: with the view at
     * x=270 and width 810, raw x from 270 to 1080 stays inside.
     */
    private boolean dismissFilterIfOutside(View contentView, MotionEvent event) {
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        //判断触摸点的位置
        if (event.getRawX() < x || event.getRawX() > (x + contentView.getWidth()) || event.getRawY() < y || event.getRawY() > (y + contentView.getHeight())) {
            // 当点击的是Popup以外的区域
            if (filterPopup != null && filterPopup.isShowing()) {
                filterPopup.dismiss();
                // Only this path nulls the field, so the next open rebuilds the popup from the
                // current allAccounts.
                filterPopup = null;
            }
            return false;
        }
        return true;
    }

    /**
     * Built lazily by showFilterWindow and reused while it is non-null.
     */
    private PopupWindow filterPopup;

    private void showFilterWindow(View view) {
        int space = ScreenUtils.dp2px(this, 5.0F);
        SpaceDecoration spaceDecoration = new SpaceDecoration(space);
        if (filterPopup == null) {
            // 账号列表尚未加载
            if (allAccounts == null) {
                return;
            }
            View child = View.inflate(this, R.layout.filter_template_manage_list, null);
            // 账号选择
            LinearLayout ll_account = child.findViewById(R.id.ll_account);
            RecyclerView rv_data_account = child.findViewById(R.id.rv_data_account);
            RelativeLayout rl_collapse = child.findViewById(R.id.rl_send_collapse);
            ImageView iv_collapse = child.findViewById(R.id.iv_account_collapse);
            // list is the adapter's own backing list and is refilled in place, so every change
            // must be followed by notifyDataSetChanged.
            List<AccountList> list = new ArrayList<>();
            // At most 9 entries, three rows of the 3-column grid, show at first, and the toggle
            // row appears only when there are more. For example, 12 entries show 9, and the toggle
            // reveals all 12.
            if (allAccounts.size() > 9) {
                rl_collapse.setVisibility(View.VISIBLE);
                for (int i = 0; i < 9; i++) {
                    list.add(allAccounts.get(i));
                }
            } else {
                list.addAll(allAccounts);
                rl_collapse.setVisibility(View.GONE);
            }
            rv_data_account.setLayoutManager(new GridLayoutManager(this, 3));
            rv_data_account.addItemDecoration(spaceDecoration);
            accountAdapter = new AccountAdapter(list);
            rv_data_account.setAdapter(accountAdapter);
            rl_collapse.setOnClickListener(v -> {
                // A size above 9 means the grid is expanded, so the toggle collapses it back to
                // the first 9; otherwise it expands to every entry.
                if (list.size() > 9) {
                    list.clear();
                    list.addAll(allAccounts.subList(0, 9));
                    accountAdapter.notifyDataSetChanged();
                    iv_collapse.setImageResource(R.drawable.icon_grid_unfold);
                } else {
                    list.clear();
                    list.addAll(allAccounts);
                    accountAdapter.notifyDataSetChanged();
                    iv_collapse.setImageResource(R.drawable.icon_grid_fold);
                }
            });
            accountAdapter.setOnItemClickListener((adapter, view1, position) -> {
                for (AccountList account : allAccounts) {
                    account.setCheck(false);
                }
                // position indexes list, which always holds either the first 9 entries of
                // allAccounts or all of them, so the same index is valid in allAccounts.
                allAccounts.get(position).setCheck(true);
                accountAdapter.notifyDataSetChanged();
            });


            //操作按钮
            TextView tv_cancel = child.findViewById(R.id.tv_send_cancel);
            TextView tv_confirm = child.findViewById(R.id.tv_send_confirm);

            tv_cancel.setOnClickListener(v -> {
                for (int i = 0; i < allAccounts.size(); i++) {
                    AccountList account = allAccounts.get(i);
                    // Cancel restores the default selection, with only index 0 checked. It also
                    // collapses an expanded grid by reusing the toggle's click handler.
                    if (i == 0) {
                        account.setCheck(true);
                    } else {
                        account.setCheck(false);
                    }
                }
                if (list.size() > 9) {
                    rl_collapse.performClick();
                }
                accountAdapter.notifyDataSetChanged();
            });
            //确定按钮
            tv_confirm.setOnClickListener(v -> {
                //获取账号筛选条件 0为全部账号
                String account_zid = "";
                // Takes the first checked entry in list order.
                for (int i = 0; i < allAccounts.size(); i++) {
                    AccountList accountInfo = allAccounts.get(i);
                    if (accountInfo.isCheck()) {
                        account_zid = accountInfo.getZid();
                        break;
                    }
                }
                // Dismisses the popup but keeps it, so the next open reuses the panel with its
                // current selection.
                filterPopup.dismiss();
            });

            //显示的区域
            int mWidth = ScreenUtils.getScreenWidth(this);
            // Integer division runs first, so a 1081-pixel screen gives 1081 / 4 = 270, then 270 *
            // 3 = 810.
            int width = mWidth / 4 * 3;
            // The focusable flag lets the popup take touches and the back key.
            filterPopup = new PopupWindow(child, width, ViewGroup.LayoutParams.MATCH_PARENT, true);
            //设置Popwindow弹出窗体动画效果
            filterPopup.setAnimationStyle(R.style.AnimationRightFade);
            //此处设置透明背景，点击屏幕外部Popupwindow消失。
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            filterPopup.setBackgroundDrawable(dw);
            // 点击内容区域以外时关闭弹窗
            child.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches inside the content return true so the root view consumes them.
                    // Touches outside have already dismissed the popup and return false.
                    if (dismissFilterIfOutside(child, event)) {
                        return true;
                    }
                    return false;
                }
            });
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every dismissal, whatever its path, restores the full window opacity that
                    // was dimmed on show.
                    setWindowAlpha(1f);
                }
            });
        }
        // The anchor view only supplies the window; Gravity.RIGHT with zero offsets places the
        // panel against the right edge.
        filterPopup.showAtLocation(view, Gravity.RIGHT, 0, 0);
        // Dims the whole activity window to half opacity while the panel is up.
        setWindowAlpha(0.5f);
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * The other fragment is hidden in the same transaction, so at most one is visible.
     * onActivityResult relies on this. Each branch sets the filter icon's visibility itself: the
     * ordinary tab shows it only for account type 1, as initView does.
     */
    private void switchTemplateFragment(int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (checkedId) {
            case R.id.rb_ordinary:
                // The setting is re-read on each switch, so a changed account type takes effect on
                // the next tab change.
                ivTemplateFilter.setVisibility(LitePal.findFirst(SettingLitepal.class).getAccountType() == 1 ? View.VISIBLE : View.GONE);
                if (tripartiteFragment != null) transaction.hide(tripartiteFragment);
                if (ordinaryFragment == null) {
                    ordinaryFragment = new OrdinaryTemplateFragment();
                    transaction.add(R.id.fl_fragment, ordinaryFragment, ordinaryFragment.getClass().getName());
                } else {
                    transaction.show(ordinaryFragment);
                }
                // commit is asynchronous, so isHidden reflects this change only after the
                // transaction runs.
                transaction.commit();
                break;
            case R.id.rb_tripartite:
                ivTemplateFilter.setVisibility(View.GONE);
                if (ordinaryFragment != null) transaction.hide(ordinaryFragment);
                if (tripartiteFragment == null) {
                    tripartiteFragment = new TripartiteTemplateFragment();
                    transaction.add(R.id.fl_fragment, tripartiteFragment, tripartiteFragment.getClass().getName());
                } else {
                    transaction.show(tripartiteFragment);
                }
                transaction.commit();
                break;
        }
    }

    @OnCheckedChanged({R.id.rb_ordinary, R.id.rb_tripartite})
    public void onFocusChange(CompoundButton checkRadioButton, boolean isChecked) {
        // Both buttons fire on every change, and the one being unchecked arrives with false and is
        // ignored, so there is one switch per tab change.
        if (isChecked) {
            switchTemplateFragment(checkRadioButton.getId());
        }
    }

    @OnClick({R.id.ll_back, R.id.iv_template_filter})
    public void onViewClicked(View view) {
        // The filter icon is GONE unless the account type is 1, so the filter branch can be
        // reached only in that case.
        switch (view.getId()) {
            case R.id.iv_template_filter://按账号筛选
                showFilterWindow(view);
                break;
            case R.id.ll_back://返回
                finish();
                break;
        }
    }

}
