/*
 * Holds the discounted packages: an outer list, and for each package its id, name, image, two
 * prices, two counts, a type and a list of avatar strings.
 */
package com.prinonia.xbd.view.ui.notice.bean;

import java.util.List;

/**
 * score/panic2: the discounted packages that can be bought.
 */
public class DiscountList {
    private List<Discount> list;

    public List<Discount> getList() {
        return list;
    }

    /**
     * The getters return the fields unchanged. A value missing from the answer reads as 0 for
     * numbers and null for texts and the avatar list.
     */
    public static class Discount {
        private String pid;
        private String name;
        private String img;
        private double money;
        private double discount;
        private int surplus_num;
        private int total;
        private int type;
        private List<String> avatar;

        public String getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public double getMoney() {
            return money;
        }

        public double getDiscount() {
            return discount;
        }

        public int getSurplus_num() {
            return surplus_num;
        }

        public int getTotal() {
            return total;
        }

        public int getType() {
            return type;
        }

        public List<String> getAvatar() {
            return avatar;
        }
    }
}
