/*
 * Builds an overlay made of a full-size root and a bottom panel that holds the button bar above a
 * WheelTime, and attaches it to the activity's content view on show. show slides the panel in and
 * dismiss slides it out; dismiss removes the overlay once the animation's duration has passed. The
 * confirm button hands wheelTime.getTime() to the listener before closing, and the setters pass
 * their values on to the wheels.
 */
package com.ixvolin.captain.abaseShelf.timewheel;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Date;

/**
 * Date/time picker that slides up from the bottom over the activity's content, with 取消/确定
 * above the wheels. The context must be an Activity.
 */
public class TimePickerView {

    private final ViewGroup decorView;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private final WheelTime wheelTime;
    private OnTimeSelectListener timeSelectListener;
    private boolean dismissing;

    /**
     * @param minuteStep the step of the minutes wheel (only shown for types with minutes)
     */
    public TimePickerView(Context context, Type type, int minuteStep) {
        // Casts the context to Activity; the overlay is added on top of the activity's own layout
        // inside android.R.id.content.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        // A clickable root takes the taps meant for views below it, and the clickable panel takes
        // its own taps, so only taps on the area around the panel reach the listener set in
        // setCancelable.
        rootView.setClickable(true);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setClickable(true);
        wheelTime = new WheelTime(context, type, minuteStep);
        // The first listener belongs to 取消 and the second to 确定.
        contentContainer.addView(WheelTime.buttonBar(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(wheelTime.getTime());
                }
                dismiss();
            }
        }));
        contentContainer.addView(wheelTime.getView());
        // The panel fills the width and sits at the bottom of the root, which itself fills the
        // content view.
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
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

    /**
     * When cancelable, a tap on the dimmed area outside the picker closes it.
     */
    public void setCancelable(boolean isCancelable) {
        rootView.setOnClickListener(isCancelable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } : null);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public boolean isShowing() {
        // Showing means attached to a parent, so a removed picker can be shown again; during the
        // slide-out it still counts as showing, so show does nothing until the removal has run.
        return rootView.getParent() != null;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        // Added at the end of the content view, so it is drawn above the activity's views.
        decorView.addView(rootView);
        contentContainer.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(),
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    public void dismiss() {
        if (dismissing || !isShowing()) {
            return;
        }
        // Stays set until the posted removal runs, so repeated taps do not schedule a second
        // removal.
        dismissing = true;
        Animation out = AnimationUtils.loadAnimation(rootView.getContext(),
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
        contentContainer.startAnimation(out);
        // Removed once the slide-out has run; a posted removal also works where nothing is drawn.
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(rootView);
                dismissing = false;
            }
        }, out.getDuration());
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
