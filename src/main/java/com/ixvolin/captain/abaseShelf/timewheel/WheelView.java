/*
 * A single float, position, is the whole scroll state; drawing, selection and touch all work from
 * it and itemHeight. A drag moves position directly, and a fast release hands it to a Scroller
 * fling that computeScroll copies back on each frame. When the motion ends, settle either starts a
 * short scroll to the nearest item or, once within a pixel of it, snaps there and calls the
 * listener. In cyclic mode position has no bounds and indices wrap around the item count;
 * otherwise it stays between 0 and the last item.
 */
package com.ixvolin.captain.abaseShelf.timewheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

/**
 * A vertical wheel of adapter items. The item on the centre line is the selected one; dragging or
 * flinging scrolls it, and it always comes to rest on a whole item, then tells the listener.
 */
public class WheelView extends View {

    /**
     * Rows that fit in the measured height: the centre row plus two above and two below.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean isLoop;
    private String label = "";
    /** Scroll position in pixels: item i is on the centre line when it equals i * itemHeight. */
    private float position;
    private final float itemHeight;
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint();
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().scaledDensity;
        // Based on scaledDensity, so the row height and text size follow the user's font-size
        // setting.
        itemHeight = 40 * density;
        paintOuter.setColor(Color.parseColor("#A8A8A8"));
        paintOuter.setTextSize(16 * density);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setColor(Color.parseColor("#2A2A2A"));
        paintCenter.setTextSize(18 * density);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintLine.setColor(Color.parseColor("#D5D5D5"));
        scroller = new Scroller(context);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter always starts at its first item, so callers set the selection after
        // setAdapter.
        setCurrentItem(0);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int index) {
        // Stops any running fling, so the next computeScroll cannot overwrite the new position.
        scroller.forceFinished(true);
        position = index * itemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Rounds to the nearest item. In cyclic mode the index wraps, so -1 of 12 gives 11;
        // otherwise it is clamped to 0..count-1.
        int index = Math.round(position / itemHeight);
        return isLoop ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    /** Text drawn after every item, e.g. "年". */
    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed at five rows whatever the spec says; the width follows the parent.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) (itemHeight * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        float centerY = getHeight() / 2f;
        // The two lines mark the selection band, one row high, around the centre.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintLine);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintLine);
        if (count == 0) {
            return;
        }
        // Starts one row above the visible ones and draws VISIBLE_ITEMS + 3 rows, so rows that are
        // partly scrolled in at both edges get painted. For example, position 3.4 rows gives 3 - 2
        // - 1 = 0, and rows 0 to 7 are drawn.
        int first = (int) Math.floor(position / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            int index = i;
            if (isLoop) {
                index = ((i % count) + count) % count;
            } else if (i < 0 || i >= count) {
                continue;
            }
            // Row i sits i row heights below the top of the list, moved up by the scroll and
            // measured from the centre line.
            float y = centerY + i * itemHeight - position;
            // The row within half a row of the centre gets the larger, darker paint.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? paintCenter : paintOuter;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent + descent centres the text vertically on y.
            canvas.drawText(adapter.getItem(index) + label, getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up lowers y and raises position, which brings later items to the
                // centre.
                position = clamp(position + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                break;
            // Every other action, including up and cancel, ends the gesture.
            default:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Above 300 pixels per second the release flings. The velocity is negated because
                // position grows against the finger's movement, and in cyclic mode the bounds are
                // half the int range, which leaves the fling practically unbounded.
                if (Math.abs(velocity) > 300) {
                    int min = isLoop ? Integer.MIN_VALUE / 2 : 0;
                    int max = isLoop ? Integer.MAX_VALUE / 2 : (int) maxPosition();
                    scroller.fling(0, (int) position, 0, -velocity, 0, 0, min, max);
                    invalidate();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame copies the scroller's y into position; when the scroller finishes, settle
            // runs.
            position = clamp(scroller.getCurrY());
            invalidate();
            if (scroller.isFinished()) {
                settle();
            }
        }
    }

    /** Scrolls to the nearest whole item, or, once there, reports it as selected. */
    private void settle() {
        float target = Math.round(position / itemHeight) * itemHeight;
        // The one-pixel tolerance ends the loop: once the 200 ms scroll lands within it, the next
        // settle snaps exactly and reports the selection.
        if (Math.abs(target - position) >= 1) {
            scroller.startScroll(0, (int) position, 0, (int) (target - position), 200);
            invalidate();
            return;
        }
        position = target;
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(getCurrentItem());
        }
    }

    private float maxPosition() {
        // The position of the last item, or 0 for a missing or empty adapter.
        return adapter == null ? 0 : Math.max(0, adapter.getItemsCount() - 1) * itemHeight;
    }

    private float clamp(float value) {
        // Cyclic wheels are never clamped; getCurrentItem and onDraw wrap their indices instead.
        return isLoop ? value : Math.max(0, Math.min(maxPosition(), value));
    }
}
