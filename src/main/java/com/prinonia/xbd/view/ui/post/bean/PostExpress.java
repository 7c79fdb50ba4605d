package com.prinonia.xbd.view.ui.post.bean;

/**
 * An express company as the backend lists it (express/index): eid and name. An eid of "0" or an
 * empty name stands for "detect automatically". selected marks the entry picked in a list.
 */
public class PostExpress {
    private String eid;
    private String name;
    private boolean selected;

    public PostExpress() {
    }

    public PostExpress(String eid, String name) {
        this.eid = eid;
        this.name = name;
    }

    /**
     * A copy that keeps the selection flag, so changing the copy leaves this one alone.
     */
    public PostExpress cloneWithSelect() {
        PostExpress copy = new PostExpress(eid, name);
        copy.selected = selected;
        return copy;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
