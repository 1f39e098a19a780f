/*
 * Lays out five WheelViews in equal-width columns and hides the ones the Type leaves out.
 * setPicker gives every wheel its adapter and selection from a date, keeping the year within
 * startYear..endYear. getTime reads the selections back as offsets: the year from startYear, the
 * month as Calendar's 0-based month, the day plus 1 and the minutes times minuteStep. Scrolling
 * the year or month rebuilds the day wheel through updateDays.
 */
package com.ixvolin.captain.abaseShelf.timewheel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * The year/month/day/hour/minute wheels shared by TimePickerView and TimePickerPopuView. The Type
 * decides which wheels are shown; hidden ones keep their value, so getTime() always gives a full
 * date. Days follow the chosen year and month.
 */
public class WheelTime {

    private final View view;
    private final Type type;
    private final int minuteStep;
    private final WheelView wv_year;
    private final WheelView wv_month;
    private final WheelView wv_day;
    private final WheelView wv_hours;
    private final WheelView wv_mins;
    private int startYear = 1900;
    private int endYear = 2100;

    /**
     * @param minuteStep the minutes wheel offers 0, minuteStep, 2 * minuteStep, ... up to 59
     */
    public WheelTime(Context context, Type type, int minuteStep) {
        this.type = type;
        // A step below 1 becomes 1, so the later divisions and multiplications by minuteStep never
        // use zero.
        this.minuteStep = minuteStep < 1 ? 1 : minuteStep;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);
        view = layout;
        // The year is shown for ALL, YEAR_MONTH_DAY, YEAR_MONTH and YEAR_MONTH_DAY_AM. Month is
        // shown for every type but HOURS_MINS, and day is also hidden for YEAR_MONTH. Hours are
        // shown for ALL, HOURS_MINS, MONTH_DAY_HOUR_MIN and the AM/PM type, which has an empty
        // label. Minutes are shown only for ALL, HOURS_MINS and MONTH_DAY_HOUR_MIN.
        wv_year = addWheel(layout, "年", type == Type.ALL || type == Type.YEAR_MONTH_DAY
                || type == Type.YEAR_MONTH || type == Type.YEAR_MONTH_DAY_AM);
        wv_month = addWheel(layout, "月", type != Type.HOURS_MINS);
        wv_day = addWheel(layout, "日", type != Type.HOURS_MINS && type != Type.YEAR_MONTH);
        wv_hours = addWheel(layout, type == Type.YEAR_MONTH_DAY_AM ? "" : "时", type == Type.ALL
                || type == Type.HOURS_MINS || type == Type.MONTH_DAY_HOUR_MIN || type == Type.YEAR_MONTH_DAY_AM);
        wv_mins = addWheel(layout, "分", type == Type.ALL || type == Type.HOURS_MINS || type == Type.MONTH_DAY_HOUR_MIN);
        OnItemSelectedListener daysFollow = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        // Only the year and month change how many days there are; updateDays keeps the chosen day
        // or trims it.
        wv_year.setOnItemSelectedListener(daysFollow);
        wv_month.setOnItemSelectedListener(daysFollow);
        // Starts on the current time.
        setPicker(new Date());
    }

    private WheelView addWheel(LinearLayout layout, String label, boolean shown) {
        WheelView wheel = new WheelView(layout.getContext());
        wheel.setLabel(label);
        wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        // Width 0 with weight 1 shares the row evenly among the shown wheels, and GONE wheels take
        // no share.
        layout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public View getView() {
        return view;
    }

    public void setRange(int startYear, int endYear) {
        // Reads the date before the range changes, because getTime counts the year from startYear.
        // For example, offset 3 under start 2015 is 2018, which setPicker then places as offset 8
        // under a new start of 2010.
        Date current = getTime();
        this.startYear = startYear;
        this.endYear = endYear;
        setPicker(current);
    }

    public void setPicker(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date == null ? new Date() : date);
        // Only the year is clamped: a 2150 date with the default range lands on 2100 but keeps its
        // month and day.
        int year = Math.max(startYear, Math.min(endYear, calendar.get(Calendar.YEAR)));
        wv_year.setAdapter(new NumericWheelAdapter(startYear, endYear));
        wv_year.setCurrentItem(year - startYear);
        wv_month.setAdapter(new NumericWheelAdapter(1, 12));
        // Calendar.MONTH is 0-based, which is exactly the index into the 1..12 wheel.
        wv_month.setCurrentItem(calendar.get(Calendar.MONTH));
        // Runs after the year and month are set, so the day wheel has the right number of days
        // before the day is chosen.
        updateDays();
        wv_day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (type == Type.YEAR_MONTH_DAY_AM) {
            // For the AM/PM type the hour wheel has two items, 上午 before 12 and 下午 from 12 on;
            // getTime turns them back into hour 0 or 12.
            wv_hours.setAdapter(new ArrayWheelAdapter<String>(Arrays.asList("上午", "下午")));
            wv_hours.setCurrentItem(hour < 12 ? 0 : 1);
        } else {
            wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
            wv_hours.setCurrentItem(hour);
        }
        wv_mins.setAdapter(new NumericWheelAdapter(0, 59, minuteStep));
        // Minutes round down to a step; for example, 37 with step 15 selects index 2, which is 30.
        wv_mins.setCurrentItem(calendar.get(Calendar.MINUTE) / minuteStep);
    }

    /** Gives the day wheel as many days as the chosen month has, keeping the day where it can. */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear drops the time fields, so getActualMaximum depends only on the year and month. For
        // example, February 2024 gives 29 days and February 2023 gives 28.
        calendar.clear();
        calendar.set(startYear + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A 31st carried into a 30-day month becomes the 30th (index 29).
        int day = Math.min(wv_day.getCurrentItem(), days - 1);
        wv_day.setAdapter(new NumericWheelAdapter(1, days));
        wv_day.setCurrentItem(day);
    }

    public void setCyclic(boolean cyclic) {
        wv_year.setCyclic(cyclic);
        wv_month.setCyclic(cyclic);
        wv_day.setCyclic(cyclic);
        wv_hours.setCyclic(cyclic);
        wv_mins.setCyclic(cyclic);
    }

    public Date getTime() {
        // Without adapters there is no selection to read, so the current time is returned.
        if (wv_year.getAdapter() == null) {
            return new Date();
        }
        int hour = type == Type.YEAR_MONTH_DAY_AM ? wv_hours.getCurrentItem() * 12 : wv_hours.getCurrentItem();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // After clear, the result is in the default time zone with zero seconds and milliseconds;
        // hidden wheels still add the values they hold.
        calendar.set(startYear + wv_year.getCurrentItem(), wv_month.getCurrentItem(),
                wv_day.getCurrentItem() + 1, hour, wv_mins.getCurrentItem() * minuteStep);
        return calendar.getTime();
    }

    /**
     * The "取消 ... 确定" bar over the wheels.
     */
    public static View buttonBar(Context context, View.OnClickListener onCancel, View.OnClickListener onSubmit) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        bar.addView(barButton(context, "取消", onCancel));
        // An empty weighted view pushes 取消 to the left edge and 确定 to the right.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(barButton(context, "确定", onSubmit));
        return bar;
    }

    private static TextView barButton(Context context, String text, View.OnClickListener listener) {
        // 12dp in pixels; the buttons use twice that as their side padding.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(17);
        button.setTextColor(Color.parseColor("#057DFF"));
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding * 2, padding, padding * 2, padding);
        button.setOnClickListener(listener);
        return button;
    }
}
