/*
 * Groups two int-coded enums: log categories that carry a numeric code and a readable title, and
 * order query modes whose codes convert both through Gson, as strings, and from plain ints through
 * typeOf.
 */
package com.prinonia.xbd.Enum;

import com.google.gson.annotations.SerializedName;

public class Enums {

    /**
     * Codes are not contiguous (1 to 3, then 84, 100 and 101), so callers must store getValue
     * rather than ordinal.
     */
    public enum LogType {
        EXCEPTION(1, "exception catch 日志"),
        CUSTOM(2, "custom 代码日志"),
        NETWORK(3, "network日志"),
        PERFORMANCE(84, "性能日志"),
        BEHAVIOR(100, "用户行为日志"),
        UPLOAD(101, "图片上传");


        private final int value;
        private final String title;

        LogType(int value, String title) {
            this.value = value;
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Gson reads and writes each constant as its code string, for example "3" for MOBILE. typeOf
     * maps an int the same way.
     */
    public enum QueryType {

        //订单查询方式（0手机号后四位，1发件码，2模糊，3手机号,4运单号后四位,5运单号）
        @SerializedName("-1")
        NONE(-1),
        @SerializedName("0")
        MOBILE_FOUR(0),
        @SerializedName("1")
        SEND_NO(1),
        @SerializedName("2")
        FUZZY(2),
        @SerializedName("3")
        MOBILE(3),
        @SerializedName("4")
        WAYBILL_NO_FOUR(4),
        @SerializedName("5")
        WAYBILL_NO(5);

        private final int value;

        QueryType(int value) {
            this.value = value;
        }

        /**
         * Any unlisted value, such as -1 or 7, falls to the default case and yields NONE, so the
         * result is never null.
         */
        public static QueryType typeOf(int value) {
            switch (value) {
                case 0:
                    return MOBILE_FOUR;
                case 1:
                    return SEND_NO;
                case 2:
                    return FUZZY;
                case 3:
                    return MOBILE;
                case 4:
                    return WAYBILL_NO_FOUR;
                case 5:
                    return WAYBILL_NO;
                default:
                    return NONE;
            }
        }

        public int getValue() {
            return value;
        }
    }

}
