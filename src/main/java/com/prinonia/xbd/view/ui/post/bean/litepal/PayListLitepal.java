/*
 * A LitePal row, because extending LitePalSupport lets it be saved and queried as a table row, and
 * each field except checked maps to a column. type, product_id, status and iap_money have setters
 * but no getters, so code that uses this class can store them but not read them back.
 */
package com.prinonia.xbd.view.ui.post.bean.litepal;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * One recharge package from open/config (payList), kept so the recharge screen can list it.
 * money and discount are decimal texts (discount 0.9 = 10% off), price is the number of messages.
 * checked is the selection on screen and is not stored.
 */
public class PayListLitepal extends LitePalSupport {
    private String rid;
    private String name;
    /**
     * money, discount and price are stored as text, not as numbers, so any arithmetic on them has
     * to parse them first.
     */
    private String money;
    private String discount;
    private String price;
    private String type;
    /**
     * This is a plain int, so it is 0 when it was never set.
     */
    private int iconType;
    private String product_id;
    private String status;
    private String iap_money;
    private String packageName;
    /**
     * ignore = true keeps this flag out of the table, so a row loaded from storage always starts
     * unchecked and a selection is never restored.
     */
    @Column(ignore = true)
    private boolean checked;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIap_money(String iap_money) {
        this.iap_money = iap_money;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
