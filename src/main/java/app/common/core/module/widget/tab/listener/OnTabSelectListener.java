package app.common.core.module.widget.tab.listener;

/**
 * Told by CommonTabLayout when a tab is tapped: onTabSelect for another tab, onTabReselect for
 * the tab that is already current.
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
