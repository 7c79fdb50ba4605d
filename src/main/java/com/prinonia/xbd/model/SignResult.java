/*
 * Plain holder of three String identifiers, eid, rid and yid, plus an int type, with getters and
 * setters and no other logic.
 */
package com.prinonia.xbd.model;

public class SignResult {
    private String eid;
    private String rid;
    private String yid;
    private int type;

    public String getEid() {
        return eid;
    }

    public String getRid() {
        return rid;
    }

    public int getType() {
        return type;
    }

    public String getYid() {
        return yid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }
}
