/*
 * Immutable TabEntity value: the constructor stores a title and the two icon ints once, and each
 * getter returns its field unchanged.
 */
package app.common.core.module.widget.tab.entity;

import app.common.core.module.widget.tab.listener.TabEntity;

/**
 * Plain TabEntity: a title, the selected icon and the unselected icon, in that order.
 */
public class TabItem implements TabEntity {

    private final String title;
    private final int selectedIcon;
    private final int unselectedIcon;

    /**
     * Both icons are plain ints, so swapping the last two arguments still compiles but shows each
     * tab's icons the wrong way round.
     */
    public TabItem(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
