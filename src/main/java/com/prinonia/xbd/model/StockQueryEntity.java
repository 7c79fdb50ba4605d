/*
 * Serializable pair of a query type code and the value being searched for. getQueryTypeDesc turns
 * the code into a one-character label through Enums.QueryType.typeOf.
 */
package com.prinonia.xbd.model;

import com.prinonia.xbd.Enum.Enums;

import java.io.Serializable;

public class StockQueryEntity implements Serializable {

    /**
     * 查询类型
     */
    private int queryType;
    /**
     * 值（例如：后4位手机号、单号）
     */
    private String value;

    public StockQueryEntity() {
    }

    public int getQueryType() {
        return queryType;
    }

    /**
     * Some types share a label: MOBILE and MOBILE_FOUR both give "手", and WAYBILL_NO and
     * WAYBILL_NO_FOUR both give "运". Any other constant leaves the empty string. If typeOf returns
     * null, the switch throws NullPointerException.
     */
    public String getQueryTypeDesc() {
        String desc = "";
        Enums.QueryType type = Enums.QueryType.typeOf(queryType);
        switch (type) {
            case MOBILE:
            case MOBILE_FOUR:
                desc = "手";
                break;
            case SEND_NO:
                desc = "货";
                break;
            case WAYBILL_NO:
            case WAYBILL_NO_FOUR:
                desc = "运";
                break;
            case FUZZY:
                desc = "模";
                break;
        }
        return desc;
    }

    public String getValue() {
        return value;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public StockQueryEntity(int queryType, String value) {
        this.queryType = queryType;
        this.value = value;
    }
}
