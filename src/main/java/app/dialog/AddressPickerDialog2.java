/*
 * Shows a bottom-anchored three-wheel picker for province, city and county, and reports the chosen
 * trio to an AddressPickerListener when the done view is clicked. The province list is copied once
 * in the constructor, while the city and county lists are rebuilt whenever a parent wheel changes.
 * The three anonymous adapters read those same lists, so every rebuild is followed by
 * invalidateItems on the child wheel. Wheel changes are not applied directly: each one posts a
 * delayed message, and the handler does the rebuild. The constructor order matters: content view
 * first, then initWheels, then setDefaultSelection, because the last step needs the wheels.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.prinonia.xbd.R;
import com.prinonia.xbd.model.address.City;
import com.prinonia.xbd.model.address.County;
import com.prinonia.xbd.model.address.Province;
import com.prinonia.xbd.wheel.WheelView;

import app.wheel.OnWheelChangeListener;
import app.wheel.OnWheelClickListener;
import app.wheel.adapter.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddressPickerDialog2 extends Dialog {
    /**
     * Rows each wheel shows at once, applied to all three wheels in initWheels.
     */
    private static final int VISIBLE_ITEMS = 5;

    public WheelView provinceWheel;
    public WheelView cityWheel;
    public WheelView countyWheel;

    /**
     * Backing lists shared by the adapters and the handler; the adapters keep no copy, so their
     * counts and texts follow whatever these lists hold when the wheels draw.
     */
    private ArrayList<Province> provinces = new ArrayList<>();
    private ArrayList<City> cities = new ArrayList<>();
    private ArrayList<County> counties = new ArrayList<>();

    public AbstractWheelAdapter provinceAdapter;
    public AbstractWheelAdapter cityAdapter;
    public AbstractWheelAdapter countyAdapter;

    /**
     * Message codes for the handler; arg1 carries the new index of the province or city wheel.
     */
    private static final int MSG_PROVINCE = 11;
    private static final int MSG_CITY = 12;

    private Activity activity;

    /**
     * Built on the thread that creates the dialog, so rebuilds run on that thread's looper.
     * Messages that arrive after the dialog is hidden or dismissed are dropped by the isShowing
     * check.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isShowing()) {
                return;
            }

            switch (msg.what) {
                case MSG_PROVINCE:
                    cities.clear();
                    // arg1 is the province wheel's new index, and provinces is only filled once,
                    // in the constructor.
                    cities.addAll(provinces.get(msg.arg1).getCities());
                    cityWheel.invalidateItems(true);
                    // Jumps back to the first city without animation, since the old index may not
                    // exist in the new list.
                    cityWheel.setCurrentItem(0, false);

                    // A province with no cities leaves the city and county lists empty. Unlike
                    // setDefaultSelection, this path adds no blank placeholder.
                    counties.clear();
                    if (cities.size() > 0) {
                        City city = cities.get(0);
                        counties.addAll(city.getCounties());
                    }
                    countyWheel.invalidateItems(true);
                    countyWheel.setCurrentItem(0, false);

                    break;
                case MSG_CITY:
                    counties.clear();
                    // Rebuilds counties from the city at the city wheel's new index; the county
                    // wheel is reset to its first row.
                    counties.addAll(cities.get(msg.arg1).getCounties());
                    countyWheel.invalidateItems(true);
                    countyWheel.setCurrentItem(0, false);

                    break;
            }
        }
    };

    /**
     * The window is set up before content is added, because requestFeature must precede
     * setContentView. The window gets bottom gravity, a fully transparent background and the
     * AnimBottom animation style. The caller's provinces are copied into this dialog's own list,
     * so later adds or removes on the caller's list do not reach the wheels.
     */
    public AddressPickerDialog2(Activity activity, List<Province> provinces, Province defaultProvince, City defaultCity, County defaultCounty, final AddressPickerListener listener) {
        super(activity);
        this.activity = activity;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        getWindow().setWindowAnimations(R.style.AnimBottom);

        View contentView = getLayoutInflater().inflate(R.layout.dialog_address_picker, null);

        this.activity.getWindowManager().getDefaultDisplay().getWidth();
        super.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        this.provinces.addAll(provinces);
        initWheels();

        // Runs after initWheels because it sets current items on the wheel fields that initWheels
        // assigns.
        setDefaultSelection(defaultProvince, defaultCity, defaultCounty);

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Each pick indexes its list with the wheel's current item, and an empty list
                    // yields null. Before any province change, a province with no cities yields
                    // the blank City placeholder from setDefaultSelection rather than null; after
                    // a change, the handler leaves the lists empty and the picks become null.
                    Province province = AddressPickerDialog2.this.provinces.size()>0? AddressPickerDialog2.this.provinces.get(provinceWheel.getCurrentItem()) : null;
                    City city = cities.size()>0? cities.get(cityWheel.getCurrentItem()) : null;
                    County county = counties.size()>0? counties.get(countyWheel.getCurrentItem()) : null;
                    listener.onAddressSelected(province, city, county);
                }
                // The dialog closes after a done click whether or not a listener was given.
                dismiss();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initWheels() {
        //省
        provinceWheel = findViewById(R.id.provinceWheel);
        //市
        cityWheel = findViewById(R.id.citiesWheel);
        //区/乡
        countyWheel = findViewById(R.id.countiesWheel);

        // The three adapters differ only in the list they read; each row's text is that entry's
        // area name.
        provinceAdapter = new AbstractWheelAdapter(activity, R.layout.wheel_text) {
            @Override
            public int getItemsCount() {
                return provinces.size();
            }

            @Override
            public CharSequence getItemText(int index) {
                return provinces.get(index).getAreaName();
            }
        };
        cityAdapter = new AbstractWheelAdapter(activity, R.layout.wheel_text) {
            @Override
            public int getItemsCount() {
                return cities.size();
            }

            @Override
            public CharSequence getItemText(int index) {
                return cities.get(index).getAreaName();
            }
        };
        countyAdapter = new AbstractWheelAdapter(activity, R.layout.wheel_text) {
            @Override
            public int getItemsCount() {
                return counties.size();
            }

            @Override
            public CharSequence getItemText(int index) {
                return counties.get(index).getAreaName();
            }
        };


        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setCyclic(false);
        provinceWheel.setVisibleItems(VISIBLE_ITEMS);

        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCyclic(false);
        cityWheel.setVisibleItems(VISIBLE_ITEMS);

        countyWheel.setViewAdapter(countyAdapter);
        countyWheel.setCyclic(false);
        countyWheel.setVisibleItems(VISIBLE_ITEMS);

        //点击滚动到指定位置
        OnWheelClickListener click = new OnWheelClickListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                if (itemIndex != wheel.getCurrentItem()) {
                    wheel.scrollToItem(itemIndex, true, 500);
                }
            }
        };

        provinceWheel.addClickingListener(click);

        cityWheel.addClickingListener(click);

        countyWheel.addClickingListener(click);

        // Debounces province changes by removing any pending MSG_PROVINCE before queuing a new one
        // 50 ms ahead. During a fast scroll through indices 3, 4 and 5, only the message for 5
        // rebuilds the child lists.
        provinceWheel.addChangingListener(new OnWheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                handler.removeMessages(MSG_PROVINCE);
                Message msg = Message.obtain();
                msg.what = MSG_PROVINCE;
                msg.arg1 = newValue;
                handler.sendMessageDelayed(msg, 50);
            }
        });

        // The same debounce for the city wheel; it drives only the county rebuild.
        cityWheel.addChangingListener(new OnWheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                handler.removeMessages(MSG_CITY);
                Message msg = Message.obtain();
                msg.what = MSG_CITY;
                msg.arg1 = newValue;
                handler.sendMessageDelayed(msg, 50);
            }
        });
    }

    /**
     * Chooses wheel indices by matching areaId against the given defaults, keeping index 0 when a
     * default is null or not found. The city and county lists are filled from the default province
     * and city objects themselves. When a level is empty, a blank City or County is inserted so
     * its wheel has one row. The wheels are positioned only at the end, after all three lists are
     * ready.
     */
    private void setDefaultSelection(Province defaultProvince, City defaultCity, County defaultCounty) {
        int provinceIndex = 0;
        if (defaultProvince != null) {
            for (int i = 0; i < provinces.size(); i++) {
                if (provinces.get(i).getAreaId().equals(defaultProvince.getAreaId())) {
                    provinceIndex = i;
                    break;
                }
            }
        } else {
            // With no default, the first province supplies the cities, and provinceIndex already
            // points at it.
            defaultProvince = provinces.get(0);
        }

        cities.clear();
        cities.addAll(defaultProvince.getCities());
        int cityIndex = 0;
        if (cities.size() == 0) {
            // An empty city list gets one blank City; defaultCity then stays as passed, so if it
            // is null the county list below ends up empty and gets a blank County.
            cities.add(new City());
        } else if (defaultCity != null) {
            for (int i = 0; i < cities.size(); i++) {
                // The first match wins. For example, if defaultCity's areaId equals that of the
                // third entry, cityIndex becomes 2.
                if (cities.get(i).getAreaId().equals(defaultCity.getAreaId())) {
                    cityIndex = i;
                    break;
                }
            }
        } else {
            defaultCity = cities.get(0);
        }


        counties.clear();
        // defaultCity is null here only when the city list was empty and no default was passed.
        if (defaultCity != null) {
            counties.addAll(defaultCity.getCounties());
        }
        int countyIndex = 0;
        if (counties.size() == 0) {
            counties.add(new County());
        } else if (defaultCounty != null) {
            for (int i = 0; i < counties.size(); i++) {
                if (counties.get(i).getAreaId().equals(defaultCounty.getAreaId())) {
                    countyIndex = i;
                    break;
                }
            }
        } else {
            defaultCounty = counties.get(0);
        }

        // Non-animated jumps, so the dialog opens already showing the defaults.
        provinceWheel.setCurrentItem(provinceIndex, false);
        cityWheel.setCurrentItem(cityIndex, false);
        countyWheel.setCurrentItem(countyIndex, false);
    }

    /**
     * Receives the three picks on done; as described at the done click, any of them may be null or
     * a blank placeholder.
     */
    public interface AddressPickerListener {
        void onAddressSelected(Province province, City city, County county);
    }
}
