/*
 * Event that carries an int code in what and a template as a String. TEMPLATE_SELECT_SIGN, 1<<7 or
 * 128, is the one code this class declares.
 */
package com.prinonia.xbd.view.ui.post.bean.event;

public class TemplateDataEvent {
    /**
     *  存储选中的模板数据
     */
    public static final int TEMPLATE_SELECT_SIGN = 1<<7;
    /**
     * Leaves what at 0 and templateString null until the setters run.
     */
    public TemplateDataEvent() {}

    private int what;
    private String templateString;

    public String getTemplateString() {
        return templateString;
    }

    public int getWhat() {
        return what;
    }

    public void setTemplateString(String templateString) {
        this.templateString = templateString;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public TemplateDataEvent(int what, String templateString) {
        this.what = what;
        this.templateString = templateString;
    }
}
