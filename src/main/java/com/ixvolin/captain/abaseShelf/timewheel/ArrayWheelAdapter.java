/*
 * Wheel adapter backed by a list: the count, item and index all come straight from the list, which
 * it holds by reference.
 */
package com.ixvolin.captain.abaseShelf.timewheel;

import java.util.List;

/**
 * The items of a list, shown with toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        return items.get(index);
    }

    /**
     * Gives -1 for an item that is absent, as List.indexOf does.
     */
    @Override
    public int indexOf(T t) {
        return items.indexOf(t);
    }
}
