/*
 * Holds one entry's int image value, name and subtitle in public fields; the two-argument
 * constructor leaves subTitle at its "" default rather than null.
 */
package com.prinonia.xbd.view.ui.post.bean;

public class MineBean {
    public int img;
    public String name;
    public String subTitle = "";

    public MineBean(int img, String name, String subTitle) {
        this.img = img;
        this.name = name;
        this.subTitle = subTitle;
    }

    public MineBean(int img, String name) {
        this.img = img;
        this.name = name;
    }
}
