/*
 * Maps wheel positions to an evenly spaced range of integers and back, computing each value rather
 * than storing it.
 */
package com.ixvolin.captain.abaseShelf.timewheel;

/**
 * Numbers from minValue to maxValue, step apart.
 */
public class NumericWheelAdapter implements WheelAdapter<Integer> {

    private final int minValue;
    private final int maxValue;
    private final int step;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, 1);
    }

    public NumericWheelAdapter(int minValue, int maxValue, int step) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
    }

    @Override
    public int getItemsCount() {
        // The count rounds down to whole steps: 0 to 59 by 5 gives 59 / 5 + 1 = 12 items, the last
        // being 55.
        return (maxValue - minValue) / step + 1;
    }

    @Override
    public Integer getItem(int index) {
        return minValue + index * step;
    }

    @Override
    public int indexOf(Integer value) {
        // Values between steps round down; for example, 7 with step 5 gives index 1, which is 5.
        return (value - minValue) / step;
    }
}
