/*
 * Builds a list of fixed tonnage labels inside a full-width popup and shows it under the anchor as
 * soon as it is constructed. The CheckBox passed in carries the chosen label and is unchecked when
 * the popup closes. comeFrome is read only at click time, so setComeFrome may be called after
 * construction.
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
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixvolin.captain.bean.ChooseWeightBean;
import com.tandong.sa.eventbus.EventBus;

/**
 * Drop-down of tonnage ranges. A pick shows the range on the CheckBox, posts a ChooseWeightBean
 * (meter_start/meter_end, "" for an open end) for the screen named by setComeFrome and closes the
 * popup; closing unchecks the CheckBox.
 */
public class WeightPopuView extends PopupWindow {

    /**
     * LABELS and RANGES are parallel by index: position 2 shows 500-1000吨 and posts meter_start
     * "500" with meter_end "1000", while position 0 posts two empty strings.
     */
    private static final String[] LABELS = {"不限", "500吨以下", "500-1000吨", "1000-3000吨", "3000-5000吨", "5000吨以上"};
    private static final String[][] RANGES = {{"", ""}, {"0", "500"}, {"500", "1000"}, {"1000", "3000"}, {"3000", "5000"}, {"5000", ""}};

    private CheckBox box;
    private String comeFrome;

    public WeightPopuView(Context context, View anchor, CheckBox box) {
        super(context);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, LABELS));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // box is set by showAs, which the constructor calls last, so it is non-null by the
                // time a row can be clicked.
                WeightPopuView.this.box.setText(LABELS[position]);
                ChooseWeightBean bean = new ChooseWeightBean();
                bean.comefrome = comeFrome;
                bean.meter_start = RANGES[position][0];
                bean.meter_end = RANGES[position][1];
                EventBus.getDefault().post(bean);
                dismiss();
            }
        });
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WeightPopuView.this.box.setChecked(false);
            }
        });
        // Showing from the constructor also assigns box; the dismiss listener above reads that
        // field, not the constructor parameter.
        showAs(anchor, box, 1);
    }

    /**
     * The int is not used.
     */
    public void showAs(View anchor, CheckBox box, int x) {
        // A later call with another CheckBox redirects both the label and the unchecking to that
        // box.
        this.box = box;
        showAsDropDown(anchor);
    }

    public void setComeFrome(String comeFrome) {
        this.comeFrome = comeFrome;
    }
}
