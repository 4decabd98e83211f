/*
 * Orders time ranges by their start moment alone, so two ranges with equal starts compare as
 * equal. The raw Comparator casts its arguments, so anything other than a TimeRange throws
 * ClassCastException.
 */
package com.seldenor.company.segments;

import com.seldenor.company.timeline.model.TimeRange;

import java.util.Comparator;

public class ItemComparator implements Comparator {

    public int compareItems(TimeRange i, TimeRange j) {
        return i.getStart().compareTo(j.getStart());
    }

    @Override
    public int compare(Object o, Object o2) {
        return compareItems((TimeRange) o, (TimeRange) o2);
    }
}
