package com.prinonia.xbd.model;

/**
 * One entry of a function grid: title, optional subtitle and a drawable resource id.
 */
public class FunctionEntity {
    private final String title;
    private final String subTitle;
    private final int iconId;

    public FunctionEntity(String title, int iconId) {
        this(title, null, iconId);
    }

    public FunctionEntity(String title, String subTitle, int iconId) {
        this.title = title;
        this.subTitle = subTitle;
        this.iconId = iconId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getIconId() {
        return iconId;
    }
}
