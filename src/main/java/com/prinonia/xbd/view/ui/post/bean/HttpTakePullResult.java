/*
 * Carries two lists of PostStage, info and list, and an int type; nothing here ties them together,
 * and each list stays null until set.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.util.List;

public class HttpTakePullResult {

    private List<PostStage> info;
    private List<PostStage> list;
    private int type;

    public List<PostStage> getInfo() {
        return info;
    }

    public List<PostStage> getList() {
        return list;
    }

    public int getType() {
        return type;
    }

    public void setInfo(List<PostStage> info) {
        this.info = info;
    }

    public void setList(List<PostStage> list) {
        this.list = list;
    }

    public void setType(int type) {
        this.type = type;
    }

}
