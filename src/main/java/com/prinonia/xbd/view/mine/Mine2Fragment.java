/*
 * Drives the user's profile page. It creates a MinePresenter, gives it the bound views through the
 * ImageGridView getters, and routes each click either to an activity it starts itself or to a
 * presenter call. User info is fetched in onResume and again whenever the fragment is shown;
 * hiding the fragment triggers a prefetch instead. During setup, the stored banner config is
 * scanned once to pick an update image for the bottom banner. The fragment stays registered with
 * the default EventBus only between onResume and onPause.
 */
package com.prinonia.xbd.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.MemberLevelActivity;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.ui.notice.bean.event.WorkEvent;
import com.prinonia.xbd.view.ui.post.bean.HttpConfigResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.BannerConfigLiteapl;
import com.prinonia.xbd.view.ui.recharge.ui.RechargeActivity;
import com.prinonia.xbd.view.ui.setting.ui.SettingListActivity;
import com.prinonia.xbd.view.ui.setting.ui.UserInfoActivity;
import com.prinonia.xbd.view.ui.verify.utils.DialogUtils;

import com.bumptech.glide.Glide;
import app.gson.CommonUtils;
import app.client.core.util.ImageTransform;
import app.core.base.util.DensityUtils;
import app.util.ScreenUtils;
import i.n.a.r.g.b.MessageCountApi;
import app.post.pull.MinePresenter;
import app.view.ImageGridView;
import app.ui.main.common.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Mine2Fragment extends BaseFragment implements ImageGridView {
    @BindView(R.id.iv_mine_avatar)
    public ImageView ivMineAvatar;
    @BindView(R.id.iv_account_type)
    public ImageView ivAccountType;
    @BindView(R.id.iv_mine_settings)
    public ImageView ivMineSettings;
    @BindView(R.id.iv_help)
    public ImageView ivHelp;
    @BindView(R.id.rv_mine_list)
    public RecyclerView rv_mine_list;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    @BindView(R.id.iv_image)
    public ImageView iv_image;
    @BindView(R.id.iv_level_img)
    public ImageView ivLevelImg;
    /**
     * The binding fixes the order: index 0 is the nickname, 1 the account, 2 the SMS balance and 3
     * the photo balance. getItemText relies on these indexes.
     */
    @BindViews({R.id.tv_mine_nickName, R.id.tv_mine_account, R.id.tv_sms_balance, R.id.tv_photo_balance})
    public List<TextView> textViews;     // 用来加载数据的
    /**
     * This list holds a single view, so getImageView accepts only position 0.
     */
    @BindViews(R.id.iv_package)
    public List<ImageView> imageViews;     // 用来加载数据的
    private MinePresenter minePresenter;
    /**
     * Shared by every click branch, and each branch overwrites it before calling startActivity.
     */
    private Intent intent;
    /**
     * Set in initListeners to the URL of the first banner entry with the matching update title,
     * and stays empty when no entry matches.
     */
    private String bannerUrl = "";
    @BindView(R.id.lv_level_layout)
    public LinearLayout lvLevelLayout;

    @Override
    public ImageView getAvatarView() {
        return ivMineAvatar;
    }

    @Override
    public ImageView getAccountTypeView() {
        return ivAccountType;
    }

    @Override
    public View createRootView() {
        return View.inflate(getContext(), R.layout.fragment_mine2, null);
    }

    @Override
    public void initListeners() {
        // minePresenter is only assigned here. onHiddenChanged null-checks it, but onResume calls it
        // directly, so initListeners must run before the first resume.
        minePresenter = new MinePresenter(this, this);
        minePresenter.initMine();
        minePresenter.initFuncList(rvDataList);

        // 扩大点击区域
        CommonUtils.extendTouchArea(ivHelp, ScreenUtils.dpToPx(getContext(), 5.0F));

        // The corner radius for the banner image, which is 5 dp converted to pixels for this
        // screen and passed to ImageTransform.
        int roundingRadius = DensityUtils.dpToPx(getContext(), 5.0F);    // DP

        // 新版本更新
        // 取出存储的新版本
        String new_update = "";
        // A null config or an empty index list leaves new_update empty, so no image is loaded.
        HttpConfigResult.BannerConfig bannerConfig = BannerConfigLiteapl.getBannerConfig();     //  接口数据
        if (bannerConfig != null && bannerConfig.getIndex() != null && !bannerConfig.getIndex().isEmpty()) {
            // The first entry whose title matches wins, and the break skips any later match.
            // equals is called on getTitle, so every entry checked before the match needs a
            // non-null title or this throws NullPointerException.
            for (int i = 0; i < bannerConfig.getIndex().size(); i++) {
                HttpConfigResult.BannerInfo info = bannerConfig.getIndex().get(i);
                if (info.getTitle().equals("新版本更新")) {
                    new_update = info.getImg();
                    bannerUrl = info.getUrl();
                    break;
                }
            }
        }
        // Glide runs only for a non-empty image URL; otherwise iv_image keeps what the layout
        // gives it. A failed load falls back to the new_update mipmap.
        if (StringUtils.isNotEmpty(new_update)) {
            Glide.with(getContext())
                    .load(new_update)
                    .error(R.mipmap.new_update)
                    .transform(new ImageTransform(getContext(), roundingRadius))
                    .into(iv_image);
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public Activity getViewActivity() {
        return getHostActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // true 表示该Fragment 被隐藏，则调用onHiddenChanged(true)
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {     //界面的切换会触发Fragment的hiddenChanged
            // The null checks cover a hidden-state change that arrives before initListeners has
            // created the presenter.
            if (minePresenter != null)
                minePresenter.prefetchUserInfo();
        } else {
            if (minePresenter != null)
                minePresenter.fetchUserInfo();
            // Message counts are refreshed each time the fragment is shown. The host must be a
            // BaseActivity, or this cast throws ClassCastException.
            MessageCountApi.fetchMessageCount((BaseActivity) requireActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The isRegistered guard keeps unregister from running for an instance that was never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWebThread(WorkEvent webEvent) {
    }

    @Override
    public void onResume() {
        super.onResume();
        minePresenter.fetchUserInfo();
        // The guard keeps EventBus from throwing on a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public ImageView getLevelView() {
        return ivLevelImg;
    }

    @Override
    public LinearLayout getLayout() {
        return lvLevelLayout;
    }

    /**
     * position indexes textViews in bound order, from 0 to 3; any other value throws
     * IndexOutOfBoundsException.
     */
    @Override
    public TextView getItemText(int position) {
        return textViews.get(position);
    }

    @Override
    public RecyclerView getMineListView() {
        return rv_mine_list;
    }

    @Override
    public ImageView getImageView(int position) {
        return imageViews.get(position);
    }

    /**
     * The avatar and the nickname share one branch that opens UserInfoActivity. iv_bdm and
     * ll_photo_balance start nothing here; they pass a label string to the presenter.
     */
    @OnClick({R.id.iv_mine_avatar, R.id.lv_level_layout, R.id.iv_mine_settings, R.id.tv_mine_nickName, R.id.ll_sms_balance, R.id.iv_bdm, R.id.iv_help, R.id.ll_photo_balance})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_mine_avatar:
            case R.id.tv_mine_nickName:
                intent = new Intent(getContext(), UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_mine_settings:
                intent = new Intent(getContext(), SettingListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_sms_balance:   // 短信充值
                intent = new Intent(getContext(), RechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_bdm:
                minePresenter.onFunctionClick("扁担码");
                break;
            case R.id.lv_level_layout:
                // Uses the host activity as context, while the other branches use getContext.
                intent = new Intent(getHostActivity(), MemberLevelActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_help:
                // Shows a tip about how long a recharge package stays valid, with a single dismiss
                // button and no callbacks.
                DialogUtils.showTipDialog(getContext(), "    充值套餐有效期31天，套餐到期后自动归零，若继续使用需重新充值，请谨慎选择套餐充值。", null, "我知道了", DialogUtils.DialogStyle.WHITE_BLUE_LEFT, null, null);
                break;
            case R.id.ll_photo_balance:
                minePresenter.onFunctionClick("拍照次数");
                break;
            default:
                break;
        }
    }

    /**
     * Handles only the bottom banner, opening WebUrlActivity with a fixed page passed under the
     * url extra.
     */
    @OnClick(R.id.iv_image)
    public void onViewBottom(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                intent = new Intent(getContext(), WebUrlActivity.class);
                intent.putExtra("url", "https://mobile.example/Public/h5/update");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
