package com.prinonia.xbd.model.address;

/**
 * A district of the address picker.
 */
public class County {
    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
