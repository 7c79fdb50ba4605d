package app.client.core.ui.widget.sticky.listener;

import android.view.View;

/**
 * Gives PowerfulStickyDecoration the group of each list position and the header view of a group.
 * Positions with equal, non-null names form one group; null means no header. Callers implement
 * it under the names they use (getGroupName, getGroupKey or getText; getGroupView or
 * getTitleView); the decoration asks through getGroupName and getGroupView.
 */
public interface DecorationTextProvider {

    default String getGroupName(int position) {
        return getGroupKey(position);
    }

    default String getGroupKey(int position) {
        return getText(position);
    }

    default String getText(int position) {
        return null;
    }

    default View getGroupView(int position) {
        return getTitleView(position);
    }

    default View getTitleView(int position) {
        return null;
    }
}
