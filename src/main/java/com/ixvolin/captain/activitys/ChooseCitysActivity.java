/*
 * A three-level picker (province, city, district) that reuses one ListView. The level field
 * records which list is on screen. Each click stores the picked name, loads the next level's rows
 * and swaps the adapter to their names. The last pick returns the joined text and finishes. The
 * rows of each level are kept beside the shown names, so a clicked position maps straight back to
 * its row.
 */
package com.ixvolin.captain.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixvolin.captain.R;
import com.ixvolin.captain.abaseShelf.base.BaseActivity;
import com.ixvolin.captain.abaseShelf.wheel.AreaData;
import com.ixvolin.captain.bean.AreaBean;
import com.ixvolin.captain.bean.CityBean;
import com.ixvolin.captain.bean.Province;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择城市: province, then city, then district from assets/area.json (rows linked by father_id).
 * Always answers 1232 with "chooseCity" = "省 市 区".
 */
public class ChooseCitysActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Each list below holds the rows of one level in the same order as the names shown, so a
     * clicked position indexes the row of the level on screen.
     */
    private ListView lv_choose;
    private List<Province> provinces = new ArrayList<>();
    private List<CityBean> cityRows = new ArrayList<>();
    private List<AreaBean> areaRows = new ArrayList<>();
    /**
     * 0 while provinces are shown, 1 for cities, 2 for districts; it only grows.
     */
    private int level;
    private String province, city;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_choose_list, null);
    }

    @Override
    protected void finView() {
        setTitle(iv_mainTitle, "选择城市");
        lv_choose = (ListView) findViewById(R.id.lv_choose);
        provinces = AreaData.getProvinces(this);
        List<String> names = new ArrayList<>();
        for (Province pr : provinces) {
            names.add(pr.province_name);
        }
        show(names);
    }

    private void show(List<String> names) {
        lv_choose.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    /**
     * province and city are kept across clicks, so the result string can be built from all three
     * levels at the end.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<String> names = new ArrayList<>();
        if (level == 0) {
            Province p = provinces.get(position);
            province = p.province_name;
            cityRows = AreaData.getCities(this, p.province_id);
            for (CityBean c : cityRows) {
                names.add(c.city_name);
            }
        } else if (level == 1) {
            CityBean c = cityRows.get(position);
            city = c.city_name;
            areaRows = AreaData.getAreas(this, c.city_id);
            for (AreaBean a : areaRows) {
                names.add(a.area_name);
            }
        }
        // The picker ends when a district is clicked, or when the clicked city has no districts;
        // in that case area is "" and the result is "省 市 " with a trailing space.
        if (level == 2 || (level == 1 && names.isEmpty())) {
            String area = level == 2 ? areaRows.get(position).area_name : "";
            setResult(1232, new Intent().putExtra("chooseCity", province + " " + city + " " + area));
            finish();
            return;
        }
        // Raised only after the next names are built, so the checks above always see the level of
        // the list that was clicked.
        level++;
        show(names);
    }

    @Override
    protected void setListener() {
        lv_choose.setOnItemClickListener(this);
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
    }
}
