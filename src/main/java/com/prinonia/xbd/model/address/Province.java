package com.prinonia.xbd.model.address;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of the address picker with its cities.
 */
public class Province {
    private String areaId;
    private String areaName;
    private List<City> cities = new ArrayList<>();

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<City> getCities() {
        return cities;
    }
}
