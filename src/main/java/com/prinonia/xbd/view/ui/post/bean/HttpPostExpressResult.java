/*
 * Wraps one list of PostExpress items, stored and returned by reference, null until set.
 */
package com.prinonia.xbd.view.ui.post.bean;

import java.util.List;

public class HttpPostExpressResult {
    private List<PostExpress> list;

    public List<PostExpress> getList() {
        return this.list;
    }

    public void setList(List<PostExpress> list) {
        this.list = list;
    }
}
