package com.prinonia.xbd.model.address;

import java.util.ArrayList;
import java.util.List;

/**
 * A city of the address picker with its districts.
 */
public class City {
    private String areaId;
    private String areaName;
    private List<County> counties = new ArrayList<>();

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<County> getCounties() {
        return counties;
    }
}
