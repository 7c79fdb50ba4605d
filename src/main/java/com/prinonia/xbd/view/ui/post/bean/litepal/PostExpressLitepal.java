/*
 * Stores a courier company's id and name as a LitePal row, filled from a PostExpress.
 */
package com.prinonia.xbd.view.ui.post.bean.litepal;

import com.prinonia.xbd.view.ui.post.bean.PostExpress;

import app.ui.main.common.util.StringUtils;

import org.litepal.crud.LitePalSupport;

public class PostExpressLitepal extends LitePalSupport {
    private String eid;//快递公司编号
    private String name;//快递公司名称

    public PostExpressLitepal() {
    }

    /**
     * Returns false for a null input or an empty eid. Otherwise it copies both fields, saves with
     * one retry, and returns true whatever the saves returned. Called on a new instance it adds a
     * row; nothing here removes earlier rows with the same eid.
     */
    public boolean copyPostExress(PostExpress postExpress) {
        if (postExpress != null && !StringUtils.isEmpty(postExpress.getEid())) {
            setEid(postExpress.getEid());
            setName(postExpress.getName());
            if (!save()) {
                save();
            }
            return true;
        } else {
            return false;
        }
    }

    public String getEid() {
        return eid;
    }

    public String getName() {
        return name;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PostExpressLitepal(String eid, String name) {
        this.eid = eid;
        this.name = name;
    }
}
