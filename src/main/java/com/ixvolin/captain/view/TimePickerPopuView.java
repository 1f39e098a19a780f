/*
 * Wraps a WheelTime in a full-width popup, with a button bar above the wheels. Callers set up the
 * wheels through setRange, setTime and setCyclic before calling show. The two listeners are stored
 * in fields and read only when a button is clicked, so they may be set or replaced after
 * construction.
 */
package com.ixvolin.captain.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixvolin.captain.abaseShelf.timewheel.Type;
import com.ixvolin.captain.abaseShelf.timewheel.WheelTime;

import java.util.Date;

/**
 * Date wheels in a popup dropped under an anchor. 确定 reports the date, 取消 reports the cancel;
 * both then dismiss, which fires the popup's dismiss listener.
 */
public class TimePickerPopuView extends PopupWindow {

    private final WheelTime wheelTime;
    private OnTimeSelectListener timeSelectListener;
    private OnTimeCanneltListener timeCanneltListener;

    public TimePickerPopuView(Context context, Type type) {
        super(context);
        wheelTime = new WheelTime(context, type, 1);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // buttonBar takes the cancel action first and the confirm action second; swapping them
        // would report a date on cancel.
        content.addView(WheelTime.buttonBar(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either listener may be null; a null one is skipped and the popup still closes.
                if (timeCanneltListener != null) {
                    timeCanneltListener.onTimeCannel();
                }
                dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeSelectListener != null) {
                    // The date is read from the wheels at click time, so it reflects the user's
                    // scrolling rather than the value given to setTime.
                    timeSelectListener.onTimeSelect(wheelTime.getTime());
                }
                dismiss();
            }
        }));
        content.addView(wheelTime.getView());
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background drawable, so a tap outside closes the
        // popup and the back key dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void setRange(int startYear, int endYear) {
        wheelTime.setRange(startYear, endYear);
    }

    public void setTime(Date date) {
        wheelTime.setPicker(date);
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener, OnTimeCanneltListener timeCanneltListener) {
        this.timeSelectListener = timeSelectListener;
        this.timeCanneltListener = timeCanneltListener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    public interface OnTimeCanneltListener {
        void onTimeCannel();
    }
}
