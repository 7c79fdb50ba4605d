/*
 * Keeps the current choice in two fields: with province null the list shows provinces, with city
 * null it shows that province's cities, and otherwise it shows that city's districts. Each tap
 * fills the next field and rebuilds the list through refresh, until finish builds the AddressBean.
 * The back button clears the deepest field that is set. The JSON is read once per dialog and kept.
 */
package com.xbd.addresspicker.viewpager;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.address.City;
import com.prinonia.xbd.model.address.County;
import com.prinonia.xbd.model.address.Province;
import com.xbd.addresspicker.bean.AddressBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.widget.address.AddressSelectedListener;

/**
 * Bottom sheet that picks an address level by level (province, city, district) from the bundled
 * city.json. The pick ends at the max level or where the data has no deeper level; the listener
 * then gets the names and area codes in an AddressBean. "上一级" steps back a level.
 */
public class AddressPickerDialog extends Dialog {

    /**
     * Loaded on first use by loadProvinces and never reloaded.
     */
    private List<Province> provinces;
    private Province province;
    private City city;
    /**
     * Defaults to three levels, which goes down to the district.
     */
    private int maxLevel = 3;
    private AddressSelectedListener listener;

    private TextView tvPath;
    private ArrayAdapter<String> adapter;

    public AddressPickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_address_picker2);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        tvPath = findViewById(R.id.dialog_address_picker2_tv_path);
        ListView listView = findViewById(R.id.dialog_address_picker2_lv_items);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemPicked(position);
            }
        });
        findViewById(R.id.dialog_address_picker2_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the deepest choice that is set, so the list goes up one level; at the
                // province list it closes the dialog instead.
                if (city != null) {
                    city = null;
                } else if (province != null) {
                    province = null;
                } else {
                    dismiss();
                    return;
                }
                refresh();
            }
        });
        // The first refresh fills the list for whatever setSelectedAddress chose before the dialog
        // was shown.
        refresh();
    }

    public void setOnAddressSelectedListener(AddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Number of levels picked; values above the data's depth end at the district.
     */
    public void setMaxLevel(int maxLevel) {
        // No range check: any value of 1 or less ends the pick at the province.
        this.maxLevel = maxLevel;
    }

    public void setLevel(int level) {
        setMaxLevel(level);
    }

    /**
     * Opens at the list below the given address's city, so a new district can be picked at once.
     */
    public void setSelectedAddress(AddressBean address) {
        // Clears both fields first: an unknown province name leaves both null and the dialog opens
        // at the province list, while an unknown city name opens it at that province's cities.
        province = null;
        city = null;
        for (Province p : loadProvinces()) {
            if (p.getAreaName().equals(address.getProvince())) {
                province = p;
                for (City c : p.getCities()) {
                    if (c.getAreaName().equals(address.getCity())) {
                        city = c;
                    }
                }
            }
        }
        // tvPath exists only after onCreate, so an earlier call leaves the drawing to the refresh
        // in onCreate.
        if (tvPath != null) {
            refresh();
        }
    }

    private List<Province> loadProvinces() {
        if (provinces == null) {
            StringBuilder sb = new StringBuilder();
            // Lines are joined with no separators, which still gives the same JSON.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(getContext().getAssets().open("city.json"), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            provinces = new Gson().fromJson(sb.toString(), new TypeToken<List<Province>>() {
            }.getType());
            // A failed read leaves the text empty and Gson then gives null, so the province list
            // becomes empty rather than null.
            if (provinces == null) {
                provinces = new ArrayList<>();
            }
        }
        return provinces;
    }

    private void refresh() {
        List<String> names = new ArrayList<>();
        if (province == null) {
            for (Province p : loadProvinces()) {
                names.add(p.getAreaName());
            }
            tvPath.setText("请选择省份");
        } else if (city == null) {
            for (City c : province.getCities()) {
                names.add(c.getAreaName());
            }
            tvPath.setText(province.getAreaName());
        } else {
            for (County c : city.getCounties()) {
                names.add(c.getAreaName());
            }
            tvPath.setText(province.getAreaName() + " " + city.getAreaName());
        }
        adapter.clear();
        adapter.addAll(names);
        adapter.notifyDataSetChanged();
    }

    private void onItemPicked(int position) {
        // position indexes the list that refresh built from the same source in the same order, so
        // both must read the lists the same way.
        if (province == null) {
            province = loadProvinces().get(position);
            // Ends the pick early: with maxLevel 1, or with a province that has no cities, the
            // bean has only the province fields.
            if (maxLevel <= 1 || province.getCities().isEmpty()) {
                finish(null);
                return;
            }
        } else if (city == null) {
            city = province.getCities().get(position);
            if (maxLevel <= 2 || city.getCounties().isEmpty()) {
                finish(null);
                return;
            }
        } else {
            // Picking a district always ends the pick, whatever maxLevel says.
            finish(city.getCounties().get(position));
            return;
        }
        refresh();
    }

    private void finish(County county) {
        AddressBean bean = new AddressBean();
        bean.setProvince(province.getAreaName());
        bean.setProvinceCode(province.getAreaId());
        if (city != null) {
            bean.setCity(city.getAreaName());
            bean.setCityLongCode(city.getAreaId());
        }
        if (county != null) {
            bean.setDistrict(county.getAreaName());
            bean.setAdCode(county.getAreaId());
        }
        // The dialog is closed before the listener receives the bean.
        dismiss();
        if (listener != null) {
            listener.onAddressSelected(bean);
        }
    }
}
