/*
 * Shows a row of equal-width tabs, each an icon above a title with a hidden badge, built from the
 * entities given to setTabData. tabEntities, msgViews and the container's children share one index
 * per tab, and updateTabStyles recolours every tab for currentTab. A tap on another tab selects it
 * and calls onTabSelect, a tap on the current one calls onTabReselect, and setCurrentTab selects
 * without any callback.
 */
package com.prinonia.xbd.view.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinonia.xbd.view.widget.tablayout.widget.MsgView;

import java.util.ArrayList;
import java.util.List;

import app.common.core.module.widget.tab.listener.OnTabSelectListener;
import app.common.core.module.widget.tab.listener.TabEntity;

/**
 * Bottom tab strip: one tab per TabEntity (icon over title, with a MsgView badge), laid out in a
 * LinearLayout that is this view's first child. A tap selects the tab and tells the listener.
 */
public class CommonTabLayout extends FrameLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#6F8DFF");
    private static final int COLOR_UNSELECTED = Color.parseColor("#666666");

    private final LinearLayout tabsContainer;
    private final List<TabEntity> tabEntities = new ArrayList<>();
    private final List<MsgView> msgViews = new ArrayList<>();
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabData(ArrayList<? extends TabEntity> entities) {
        tabEntities.clear();
        // Everything is rebuilt, so badges shown before are lost along with their views.
        msgViews.clear();
        tabsContainer.removeAllViews();
        if (entities != null) {
            tabEntities.addAll(entities);
        }
        for (int i = 0; i < tabEntities.size(); i++) {
            // Zero width with weight 1 gives every tab the same share of the strip.
            tabsContainer.addView(createTab(i), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // The selection survives new data while its index is still valid and falls back to 0
        // otherwise; the listener is not told either way.
        if (currentTab >= tabEntities.size()) {
            currentTab = 0;
        }
        updateTabStyles();
    }

    /**
     * The tab is a frame holding the content column (icon at index 0, title at index 1) and then
     * the badge; updateTabStyles finds the icon and title by these indices, so this order must
     * stay.
     */
    private View createTab(final int position) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(0, dp(6), 0, dp(4));
        ImageView icon = new ImageView(context);
        content.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // Only the title is set here; the icon is set by updateTabStyles, which setTabData calls
        // after all tabs exist.
        title.setText(tabEntities.get(position).getTabTitle());
        content.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        MsgView msgView = new MsgView(context);
        msgView.setVisibility(GONE);
        // The badge sits at the top centre, moved right by 14dp and down by 2dp; setMsgMargin
        // starts from the same base values.
        LayoutParams msgParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        msgParams.leftMargin = dp(14);
        msgParams.topMargin = dp(2);
        tab.addView(msgView, msgParams);
        msgViews.add(msgView);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the tab's index when it was built; setTabData builds new tabs, so it
                // stays in step with the list.
                if (currentTab != position) {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        return tab;
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            boolean selected = i == currentTab;
            TabEntity entity = tabEntities.get(i);
            // Tabs are matched to entities by index, which holds because both come from the same
            // rebuild.
            LinearLayout content = (LinearLayout) ((FrameLayout) tabsContainer.getChildAt(i)).getChildAt(0);
            ((ImageView) content.getChildAt(0)).setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            ((TextView) content.getChildAt(1)).setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Selects a tab without telling the listener.
     */
    public void setCurrentTab(int currentTab) {
        // Out-of-range positions are ignored, leaving the selection as it was.
        if (currentTab < 0 || currentTab >= tabEntities.size()) {
            return;
        }
        this.currentTab = currentTab;
        updateTabStyles();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabEntities.size();
    }

    public MsgView getMsgView(int position) {
        if (position < 0 || position >= msgViews.size()) {
            // A bad position gets a new MsgView attached to nothing, so callers always get a view,
            // but changes to it show nowhere.
            return new MsgView(getContext());
        }
        return msgViews.get(position);
    }

    public void showMsg(int position, int num) {
        if (position >= 0 && position < msgViews.size()) {
            msgViews.get(position).show(num);
        }
    }

    public void hideMsg(int position) {
        if (position >= 0 && position < msgViews.size()) {
            msgViews.get(position).setVisibility(GONE);
        }
    }

    /**
     * Moves the badge of a tab by leftPadding to the right and bottomPadding down from its place.
     */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        if (position < 0 || position >= msgViews.size()) {
            return;
        }
        MsgView msgView = msgViews.get(position);
        LayoutParams params = (LayoutParams) msgView.getLayoutParams();
        // Margins are rebuilt from the base each time, so repeated calls replace rather than add;
        // the paddings are raw pixels, so leftPadding 10 at density 2 gives 28 + 10 = 38.
        params.leftMargin = dp(14) + (int) leftPadding;
        params.topMargin = dp(2) + (int) bottomPadding;
        msgView.setLayoutParams(params);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 14dp at density 2.625 is 36.75, plus 0.5 is 37.25,
        // truncated to 37.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
