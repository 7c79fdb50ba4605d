/*
 * Stores four banner lists as JSON strings in a single LitePal row and rebuilds them on read.
 * copyBannerConifg serializes the non-null lists of a BannerConfig into the String fields, clears
 * the table and saves this object. getBannerConfig reads the first row and parses each non-null
 * column back into a list of BannerInfo. Both methods get their Gson from
 * CommonUtils.getLenientGson().
 */
package com.prinonia.xbd.view.ui.post.bean.litepal;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.view.ui.post.bean.HttpConfigResult;

import app.gson.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 *  APP四个页面的广告信息
 */

public class BannerConfigLiteapl extends LitePalSupport {
    /**
     * Each field holds a JSON array of BannerInfo, or null when that list was absent at save time.
     */
    private String activity;
    private String find;
    private String index;
    private String shop;

    /**
     * Returns null when no row exists. A null column leaves the matching list unset, while a
     * column holding [] comes back as an empty list.
     */
    public static HttpConfigResult.BannerConfig getBannerConfig() {
        BannerConfigLiteapl bannerConfigLiteapl = LitePal.findFirst(BannerConfigLiteapl.class);
        if (bannerConfigLiteapl == null) return null;

        HttpConfigResult.BannerConfig bannerConfig = new HttpConfigResult.BannerConfig();
        Gson gson = CommonUtils.getLenientGson();
        // The TypeToken keeps the element type that erasure would drop, so Gson builds BannerInfo
        // objects rather than generic maps.
        Type type = new TypeToken<ArrayList<HttpConfigResult.BannerInfo>>() {}.getType();
        if (bannerConfigLiteapl.getFind() != null) bannerConfig.setFind(gson.fromJson(bannerConfigLiteapl.getFind(), type));
        if (bannerConfigLiteapl.getActivity() != null) bannerConfig.setActivity(gson.fromJson(bannerConfigLiteapl.getActivity(), type));
        if (bannerConfigLiteapl.getIndex() != null) bannerConfig.setIndex(gson.fromJson(bannerConfigLiteapl.getIndex(), type));
        if (bannerConfigLiteapl.getShop() != null) bannerConfig.setShop(gson.fromJson(bannerConfigLiteapl.getShop(), type));

        return bannerConfig;
    }

    /**
     * Returns false and leaves the table untouched when bannerConfig is null. A null list is
     * skipped, so its field keeps whatever this instance already held. An empty list is written as
     * [].
     */
    public boolean copyBannerConifg(HttpConfigResult.BannerConfig bannerConfig) {
        if (bannerConfig != null) {
            Gson gson = CommonUtils.getLenientGson();
            if (bannerConfig.getIndex() != null) setIndex(gson.toJson(bannerConfig.getIndex()));
            if (bannerConfig.getShop() != null) setShop(gson.toJson(bannerConfig.getShop()));
            if (bannerConfig.getActivity() != null) setActivity(gson.toJson(bannerConfig.getActivity()));
            if (bannerConfig.getFind() != null) setFind(gson.toJson(bannerConfig.getFind()));
            // Clearing first leaves only this row after a successful save, which matches
            // getBannerConfig reading only the first row.
            LitePal.deleteAll(BannerConfigLiteapl.class);
            return save();
        } else {
            return false;
        }
    }

    public String getActivity() {
        return activity;
    }

    public String getFind() {
        return find;
    }

    public String getIndex() {
        return index;
    }

    public String getShop() {
        return shop;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setFind(String find) {
        this.find = find;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }
}
