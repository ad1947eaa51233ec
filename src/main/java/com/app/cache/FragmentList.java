/*
 * Holds tab items in insertion order and stamps each one with its list position as it is added, so
 * an item's index matches where get finds it. Fragments are produced on demand by the stored item
 * itself.
 */
package com.app.cache;

import android.support.v4.app.Fragment;

import com.melrevik.library.util.EmptyChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * a fragment list = ArrayList<t extends BaseTabItem>
 */
public class FragmentList<T extends BaseTabItem> {
    private List<T> items;

    public FragmentList() {
        items = new ArrayList<>();
    }

    /**
     * Null items are skipped without error. The index is read before the add, so the third item
     * added gets index 2. Returning this allows chained adds.
     */
    public FragmentList add(T item) {
        if (EmptyChecker.isNotNull(item)) {
            int index = items.size();
            items.add(item);
            item.setIndex(index);
        }
        return this;
    }

    /**
     * Out-of-range positions return null here, while getFragment indexes the list directly and
     * throws IndexOutOfBoundsException for the same input.
     */
    public T get(int position) {
        if (items == null) {
            return null;
        }
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public Fragment getFragment(int i) {
        return items.get(i).createFragment();
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }
}
