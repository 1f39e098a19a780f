/*
 * Builds its layout in code: a button bar from WheelTime.buttonBar above a row of three
 * equal-width wheels. One button only dismisses; the other hands the three selected names to the
 * listener and then dismisses. The selection cascades downward: a province pick runs loadCities,
 * which refills the city wheel and calls loadAreas, so each lower wheel lists the children of the
 * row chosen above. cities and areas match their wheels' adapters item for item, which lets a
 * current index be mapped back to an id.
 */
package com.ixvolin.captain.abaseShelf.wheel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.ixvolin.captain.abaseShelf.timewheel.ArrayWheelAdapter;
import com.ixvolin.captain.abaseShelf.timewheel.OnItemSelectedListener;
import com.ixvolin.captain.abaseShelf.timewheel.WheelTime;
import com.ixvolin.captain.abaseShelf.timewheel.WheelView;
import com.ixvolin.captain.bean.AreaBean;
import com.ixvolin.captain.bean.CityBean;
import com.ixvolin.captain.bean.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with province / city (/ area) wheels over the region data of AreaData. 确定 hands
 * the chosen names to the listener; the city can be "市辖区" or "县" for municipalities, and an
 * empty level gives "".
 */
public class ChangeAddressDialog extends Dialog {

    private final Context context;
    private final WheelView wvProvince;
    private final WheelView wvCity;
    private final WheelView wvArea;
    private final List<Province> provinces;
    /**
     * Each load replaces these lists rather than changing them; loadAreas reads cities, so
     * loadCities must set cities before it calls loadAreas.
     */
    private List<CityBean> cities = new ArrayList<CityBean>();
    private List<AreaBean> areas = new ArrayList<AreaBean>();
    private OnAddressCListener onAddressCListener;

    /**
     * @param showArea whether the third (area) wheel is shown
     */
    public ChangeAddressDialog(Context context, boolean showArea) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        provinces = AreaData.getProvinces(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(WheelTime.buttonBar(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area is read from the area wheel even when that wheel is hidden, because
                // loadAreas fills it either way.
                if (onAddressCListener != null) {
                    onAddressCListener.onClick(selected(wvProvince), selected(wvCity), selected(wvArea));
                }
                dismiss();
            }
        }));
        LinearLayout wheels = new LinearLayout(context);
        content.addView(wheels);
        wvProvince = addWheel(wheels);
        wvCity = addWheel(wheels);
        wvArea = addWheel(wheels);
        wvArea.setVisibility(showArea ? View.VISIBLE : View.GONE);
        wvProvince.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                loadCities();
            }
        });
        wvCity.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                loadAreas();
            }
        });
        List<String> names = new ArrayList<String>();
        for (Province p : provinces) {
            names.add(p.province_name);
        }
        wvProvince.setAdapter(new ArrayWheelAdapter<String>(names));
        // Fills the city and area wheels for the province wheel's current item before the dialog
        // is shown.
        loadCities();
        setContentView(content);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private WheelView addWheel(LinearLayout wheels) {
        WheelView wheel = new WheelView(context);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static String selected(WheelView wheel) {
        int count = wheel.getAdapter().getItemsCount();
        // An empty wheel gives "" instead of asking the adapter for an item that does not exist.
        return count == 0 ? "" : String.valueOf(wheel.getAdapter().getItem(wheel.getCurrentItem()));
    }

    private void loadCities() {
        // With no provinces, for example when area.json could not be read, the city list is
        // emptied instead of indexing an empty list.
        cities = provinces.isEmpty() ? new ArrayList<CityBean>()
                : AreaData.getCities(context, provinces.get(wvProvince.getCurrentItem()).province_id);
        List<String> names = new ArrayList<String>();
        for (CityBean c : cities) {
            names.add(c.city_name);
        }
        wvCity.setAdapter(new ArrayWheelAdapter<String>(names));
        loadAreas();
    }

    private void loadAreas() {
        // The same guard one level down; it reads the current item of wvCity, which loadCities has
        // just given a new adapter.
        areas = cities.isEmpty() ? new ArrayList<AreaBean>()
                : AreaData.getAreas(context, cities.get(wvCity.getCurrentItem()).city_id);
        List<String> names = new ArrayList<String>();
        for (AreaBean a : areas) {
            names.add(a.area_name);
        }
        wvArea.setAdapter(new ArrayWheelAdapter<String>(names));
    }

    /**
     * Turns the wheels to these names. Short names work too ("浙江" finds "浙江省"); a name not
     * found leaves that level at its first entry.
     */
    public void setAddress(String province, String city, String area) {
        // Each level is reloaded before the next name is looked up, because find searches the
        // adapter the wheel holds at that moment. For example, setAddress("浙江", "杭州", null) picks
        // 浙江省, loads its cities, picks the first city starting with 杭州, loads its areas and leaves
        // the area wheel at index 0.
        wvProvince.setCurrentItem(find(wvProvince, province));
        loadCities();
        wvCity.setCurrentItem(find(wvCity, city));
        loadAreas();
        wvArea.setCurrentItem(find(wvArea, area));
    }

    private static int find(WheelView wheel, String name) {
        // A null name skips the loop and answers 0; matching is by prefix, so the first entry in
        // wheel order wins when several names share it.
        for (int i = 0; name != null && i < wheel.getAdapter().getItemsCount(); i++) {
            if (String.valueOf(wheel.getAdapter().getItem(i)).startsWith(name)) {
                return i;
            }
        }
        return 0;
    }

    public void setAddresskListener(OnAddressCListener onAddressCListener) {
        this.onAddressCListener = onAddressCListener;
    }

    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }
}
