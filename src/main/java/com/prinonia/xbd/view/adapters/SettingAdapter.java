/*
 * Lists setting titles and varies each row's divider, arrow and description by a mode fixed at
 * construction. Mode 0 turns the last row into a version row showing V plus the app version name.
 * Mode 1 hides only the last row's divider. Mode 2 paints rows white and fills descriptions from
 * descriptionMap, keyed by title. The last-row checks compare the holder's layout position with
 * the size of the list kept in items.
 */
package com.prinonia.xbd.view.adapters;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;

import app.util.AppInstallChecker;

import java.util.HashMap;
import java.util.List;

/**
 * 设置界面的列表
 */
public class SettingAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String versionText;
    private HashMap<String, String> descriptionMap;
    private int mode;/*用于判断列表元素不同的显示*/
    /**
     * The list given to the constructor, used only to find the last row in convert.
     */
    private List<String> items;

    public SettingAdapter(@Nullable List<String> data, int mode) {
        super(R.layout.item_setting_list, data);
        this.items=data;
        this.mode = mode;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.adapter_list_setting_tv_title, item);
        switch (mode) {
            case 0:
                // The last row shows the version instead of the divider and arrow. The other rows
                // turn both back on because holders are recycled.
                if (helper.getLayoutPosition() == items.size() - 1) {
                    helper.setVisible(R.id.view_line, false);
                    helper.setVisible(R.id.iv_setting, false);
                    helper.setVisible(R.id.adapter_list_setting_tv_desc, true);
                    // The version name is read once and then kept in versionText for later binds.
                    if (TextUtils.isEmpty(versionText)) {
                        versionText = AppInstallChecker.getVersionName(helper.itemView.getContext());
                    }
                    helper.setText(R.id.adapter_list_setting_tv_desc, "V" + versionText);

                } else {
                    helper.setVisible(R.id.view_line, true);
                    helper.setVisible(R.id.iv_setting, true);
                    helper.setVisible(R.id.adapter_list_setting_tv_desc, false);
                }

                break;
            case 1:
                if (helper.getLayoutPosition() == items.size() - 1) {
                    helper.setVisible(R.id.view_line, false);
                } else {
                    helper.setVisible(R.id.view_line, true);
                }
                helper.setVisible(R.id.iv_setting, true);
                helper.setVisible(R.id.adapter_list_setting_tv_desc, false);

                break;
            case 2:
                helper.setBackgroundColor(R.id.rl_setting, Color.WHITE);
                // Mode 2 flips the pattern: the last row shows the arrow, and every other row
                // shows a description instead.
                if (helper.getLayoutPosition() == items.size() - 1) {
                    helper.setVisible(R.id.iv_setting, true);
                    helper.setVisible(R.id.adapter_list_setting_tv_desc, false);
                } else {
                    helper.setVisible(R.id.iv_setting, false);
                    helper.setVisible(R.id.adapter_list_setting_tv_desc, true);
                }
                // In mode 2, descriptionMap has to be set through setDescriptionMap before the
                // first bind, since it is read here for every row.
                helper.setText(R.id.adapter_list_setting_tv_desc, descriptionMap.get(item));
                break;
        }

    }

    public void setDescriptionMap(HashMap<String, String> descriptionMap) {
        this.descriptionMap = descriptionMap;
    }
}
