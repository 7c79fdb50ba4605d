/*
 * Backs one cell of a button grid with a title and a checked flag that starts false. title is
 * public, so code can also set it without the setter.
 */
package com.prinonia.xbd.model;

/**
 * 按钮九宫格Bean
 */

public class GridBean {

    private boolean isCheck;
    public String title;

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
