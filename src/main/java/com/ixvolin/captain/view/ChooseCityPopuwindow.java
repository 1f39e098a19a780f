/*
 * Builds a two-column popup from AreaData: a province list, and a city list refilled each time a
 * province is tapped. Tapping "全国", a province's "全部" or a city fills a ChooseCityBean with ids
 * (-1 where none), names, choose and comeFrome. It posts the bean on EventBus and dismisses, and
 * the dismiss listener unchecks the CheckBox last passed to showAs. The constructor already shows
 * the popup, so setComeFrome must be called before the user picks.
 */
package com.ixvolin.captain.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixvolin.captain.abaseShelf.wheel.AreaData;
import com.ixvolin.captain.bean.ChooseCityBean;
import com.ixvolin.captain.bean.CityBean;
import com.ixvolin.captain.bean.Province;
import com.tandong.sa.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down with provinces on the left ("全国" first) and the chosen province's cities on the right
 * ("全部" first). A pick posts a ChooseCityBean for the screen named by setComeFrome and closes the
 * popup; closing unchecks the CheckBox it was opened for.
 */
public class ChooseCityPopuwindow extends PopupWindow {

    private final Context context;
    private final List<Province> provinces;
    private final List<CityBean> cities = new ArrayList<CityBean>();
    private final ArrayAdapter<String> cityAdapter;
    private Province province;
    private CheckBox box;
    /**
     * Copied into every posted bean so receivers can tell start picks from destination picks.
     */
    private int choose;
    private String comeFrome;

    public ChooseCityPopuwindow(Context context, View anchor, CheckBox box, int choose) {
        super(context);
        this.context = context;
        provinces = AreaData.getProvinces(context);
        List<String> provinceNames = new ArrayList<String>();
        provinceNames.add("全国");
        for (Province p : provinces) {
            provinceNames.add(p.province_name);
        }
        final ListView provinceList = new ListView(context);
        provinceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        provinceList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_activated_1, provinceNames));
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the added "全国", so each province sits one row after its index in
                // provinces; row 3 shows provinces.get(2).
                if (position == 0) {
                    post(-1, "全国", -1, "全国");
                } else {
                    showCities(provinces.get(position - 1));
                }
            }
        });
        cityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView cityList = new ListView(context);
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // province is set by showCities, which runs before the city list has any rows;
                // province_id must be a decimal integer or parseInt throws.
                int provinceId = Integer.parseInt(province.province_id);
                if (position == 0) {
                    // Row 0 "全部" picks the whole province: cityId -1 and the province name as the
                    // display text.
                    post(provinceId, province.province_name, -1, province.province_name);
                } else {
                    // cities and cityAdapter are filled in step after "全部", so row n maps to
                    // cities.get(n - 1).
                    CityBean city = cities.get(position - 1);
                    post(provinceId, province.province_name, Integer.parseInt(city.city_id), city.city_name);
                }
            }
        });
        LinearLayout content = new LinearLayout(context);
        content.addView(provinceList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        content.addView(cityList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 300 dp converted to pixels; at density 2.0 the popup is 600 px tall.
        setHeight((int) (300 * context.getResources().getDisplayMetrics().density));
        setFocusable(true);
        setOutsideTouchable(true);
        // With a background, focus and outside touches enabled, a tap outside or Back dismisses
        // the popup, which also unchecks the box.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reads the field, so it unchecks whichever box the latest showAs call stored.
                ChooseCityPopuwindow.this.box.setChecked(false);
            }
        });
        showAs(anchor, box, choose);
    }

    /**
     * Municipalities list their districts under "市辖区"/"县"; those are not offered as cities.
     */
    private void showCities(Province p) {
        province = p;
        cities.clear();
        // Both lists are reset together so their offsets stay aligned; filtered names are kept out
        // of both.
        cityAdapter.clear();
        cityAdapter.add("全部");
        for (CityBean c : AreaData.getCities(context, p.province_id)) {
            if (!"市辖区".equals(c.city_name) && !"县".equals(c.city_name)) {
                cities.add(c);
                cityAdapter.add(c.city_name);
            }
        }
    }

    /**
     * city is the text for the CheckBox: the city, the province when only it was picked, or "全国".
     */
    private void post(int proviceId, String provice, int cityId, String city) {
        ChooseCityBean bean = new ChooseCityBean();
        bean.proviceId = proviceId;
        bean.provice = provice;
        bean.cityId = cityId;
        bean.city = city;
        bean.choose = choose;
        bean.comefrome = comeFrome;
        EventBus.getDefault().post(bean);
        dismiss();
    }

    /**
     * @param choose 0 picks the start (起始地), 1 the destination (目的地)
     */
    public void showAs(View anchor, CheckBox box, int choose) {
        // Reuses the lists already built, so a later call can show the same popup for another box
        // and choice.
        this.box = box;
        this.choose = choose;
        showAsDropDown(anchor);
    }

    public void setComeFrome(String comeFrome) {
        this.comeFrome = comeFrome;
    }
}
