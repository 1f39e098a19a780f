/*
 * Shows two fixed insurance types in a plain list and returns the one tapped. The bean's list is
 * filled first, finView copies its labels into the adapter in the same order, and the click
 * handler uses the list position as an index back into the bean.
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
import com.ixvolin.captain.bean.ChooseInsuranceTypeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择保险类型: answers 1 with "insurance_type_str" (label) and "insurance_type_i" (code).
 */
public class ChooseInsuranceTypeActivity extends BaseActivity {

    private ListView lv_choose;
    private ChooseInsuranceTypeBean bean = new ChooseInsuranceTypeBean();

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Entry order sets list order: position 0 returns code "5" and position 1 returns "3".
        bean.getData().add(bean.new ChooseInsuranceType("国内水路、陆路货运基本险", "5"));
        bean.getData().add(bean.new ChooseInsuranceType("国内水路、陆路货运综合险", "3"));
        return inflater.inflate(R.layout.activity_choose_list, null);
    }

    @Override
    protected void finView() {
        setTitle(iv_mainTitle, "选择保险类型");
        lv_choose = (ListView) findViewById(R.id.lv_choose);
        // Labels are copied in bean order, so an adapter position is also an index into
        // bean.getData().
        List<String> names = new ArrayList<>();
        for (ChooseInsuranceTypeBean.ChooseInsuranceType type : bean.getData()) {
            names.add(type.insurance_type_str);
        }
        lv_choose.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void setListener() {
        lv_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChooseInsuranceTypeBean.ChooseInsuranceType type = bean.getData().get(position);
                // The label and its code are returned together, so the caller gets both text and
                // code from one tap.
                setResult(1, new Intent().putExtra("insurance_type_str", type.insurance_type_str)
                        .putExtra("insurance_type_i", type.insurance_type_i));
                finish();
            }
        });
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
    }
}
