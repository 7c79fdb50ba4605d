/*
 * Binds Mine2Fragment's views from its inflated root, wires their clicks, and undoes both in
 * unbind. The constructor looks up each required view and casts it into the fragment's public
 * fields. For clickable views it installs a DebouncingOnClickListener that forwards to
 * onViewClicked, or to onViewBottom for iv_image. Each view that gets a listener is also kept in a
 * private field so unbind can detach it. unbind then nulls the fragment's fields and may run only
 * once.
 */
package com.prinonia.xbd.view.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinonia.xbd.R;

public class Mine2Fragment_ViewBinding implements Unbinder {
    /**
     * unbind clears this field, and a null value marks the binding as already released.
     */
    private Mine2Fragment target;

    /**
     * These fields are kept only so unbind can remove the click listener set on each view.
     */
    private View avatarView;
    private View settingsView;
    private View helpView;
    private View imageView;
    private View levelLayoutView;
    private View nickNameView;
    private View smsBalanceView;
    private View photoBalanceView;
    private View bdmView;

    @UiThread
    public Mine2Fragment_ViewBinding(final Mine2Fragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_mine_avatar, "field 'ivMineAvatar' and method 'onViewClicked'");
        target.ivMineAvatar = Utils.castView(view, R.id.iv_mine_avatar, "field 'ivMineAvatar'", ImageView.class);
        avatarView = view;
        // DebouncingOnClickListener drops clicks that arrive before its re-enable post runs on the
        // main thread, so a fast double tap starts only one activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound for display only, with no listener.
        target.ivAccountType = Utils.findRequiredViewAsType(source, R.id.iv_account_type, "field 'ivAccountType'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_mine_settings, "field 'ivMineSettings' and method 'onViewClicked'");
        target.ivMineSettings = Utils.castView(view, R.id.iv_mine_settings, "field 'ivMineSettings'", ImageView.class);
        settingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_help, "field 'ivHelp' and method 'onViewClicked'");
        target.ivHelp = Utils.castView(view, R.id.iv_help, "field 'ivHelp'", ImageView.class);
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rv_mine_list = Utils.findRequiredViewAsType(source, R.id.rv_mine_list, "field 'rv_mine_list'", RecyclerView.class);
        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
        // iv_image is the only view routed to onViewBottom; every other clickable view goes to
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'iv_image' and method 'onViewBottom'");
        target.iv_image = Utils.castView(view, R.id.iv_image, "field 'iv_image'", ImageView.class);
        imageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewBottom(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lv_level_layout, "field 'lvLevelLayout' and method 'onViewClicked'");
        target.lvLevelLayout = Utils.castView(view, R.id.lv_level_layout, "field 'lvLevelLayout'", LinearLayout.class);
        levelLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivLevelImg = Utils.findRequiredViewAsType(source, R.id.iv_level_img, "field 'ivLevelImg'", ImageView.class);

        // The nickname, the two balance rows and iv_bdm are clickable here without a single-view
        // field. The nickname view is looked up again below for textViews.
        view = Utils.findRequiredView(source, R.id.tv_mine_nickName, "method 'onViewClicked'");
        nickNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sms_balance, "method 'onViewClicked'");
        smsBalanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_photo_balance, "method 'onViewClicked'");
        photoBalanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_bdm, "method 'onViewClicked'");
        bdmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Each lookup is required and throws when the view is missing, so listFilteringNull drops
        // nothing here. The list always holds four views, in nickname, account, SMS and photo
        // order.
        target.textViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_mine_nickName, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_mine_account, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_sms_balance, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_photo_balance, "field 'textViews'", TextView.class));

        // A one-element list.
        target.imageViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.iv_package, "field 'imageViews'", ImageView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        Mine2Fragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before anything else, so a later call still reports the bindings as
        // cleared even if this one fails partway.
        this.target = null;
        target.ivMineAvatar = null;
        target.ivAccountType = null;
        target.ivMineSettings = null;
        target.ivHelp = null;
        target.rv_mine_list = null;
        target.rvDataList = null;
        target.iv_image = null;
        target.lvLevelLayout = null;
        target.ivLevelImg = null;
        target.textViews = null;
        target.imageViews = null;
        // Listeners are removed through the kept views, which still hold references after the
        // fragment's fields are nulled above.
        avatarView.setOnClickListener(null);
        avatarView = null;
        settingsView.setOnClickListener(null);
        settingsView = null;
        helpView.setOnClickListener(null);
        helpView = null;
        imageView.setOnClickListener(null);
        imageView = null;
        levelLayoutView.setOnClickListener(null);
        levelLayoutView = null;
        nickNameView.setOnClickListener(null);
        nickNameView = null;
        smsBalanceView.setOnClickListener(null);
        smsBalanceView = null;
        photoBalanceView.setOnClickListener(null);
        photoBalanceView = null;
        bdmView.setOnClickListener(null);
        bdmView = null;
    }
}
