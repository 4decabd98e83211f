/*
 * Cuts a sorted list of time ranges into buckets, one per time key. Each bucket keeps the part of
 * every item that falls inside its period. An item that runs past a period's end is clipped, and
 * the same item is examined again against the following keys until its remainder fits. The map is
 * filled in the field and returned whole.
 */
package com.seldenor.company.index.builder;

import com.seldenor.company.timeline.period.TimeKey;
import com.seldenor.company.timeline.model.IntervalRange;
import com.seldenor.company.timeline.model.TimeRange;
import com.seldenor.company.timeline.model.time.Moment;
import com.seldenor.company.segments.ItemComparator;
import com.seldenor.company.segments.ItemGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RangeBuilder {

    /**
     * Filled by build and returned as is; a builder reused for a second build would add to the
     * same map.
     */
    private HashMap<TimeKey, ItemGroup> ranges = new HashMap<>();

    private TimeKey keyOf(TimeRange item) {
        // The key comes from the item's start moment and is aligned by TimeKey before its bounds
        // are read.
        TimeKey key = new TimeKey(item.getStart().toMillis());
        key.align();
        return key;
    }

    public HashMap<TimeKey, ItemGroup> build(ItemGroup group, boolean online) {
        List<TimeRange> items = group.getItems();
        List<TimeRange> current = new ArrayList<>();

        // Sorts the group's own item list in place by start, so later items never start before
        // earlier ones.
        Collections.sort(items, new ItemComparator());
        // Reading item 0 needs a non-empty group, which RangeIndex.update checks before calling.
        TimeKey key = keyOf(items.get(0));
        Moment start = key.getStart();
        Moment end = key.getEnd();

        // the index only advances once an item has been placed; otherwise the same item is re-examined against the new key
        for(int i = 0; i < items.size();) {
            TimeRange item = items.get(i);
            // An item ending exactly on the period's end counts as within it.
            boolean endsWithin = (item.getEnd().compareTo(end) == 0 || item.getEnd().compareTo(end) == -1);
            boolean startBefore = item.getStart().compareTo(start) == -1;
            boolean endAfter = item.getEnd().compareTo(end) == 1;
            boolean startAfter = item.getStart().compareTo(end) == 1;
            boolean coversPeriod = startBefore && endAfter;

            // An item starting after this period closes the current bucket, and the key jumps
            // straight to the item's own period without consuming it.
            if(startAfter) {
                ranges.put(key, new ItemGroup(current));
                current.clear();

                // new item should go in the next range, so let's jump on it
                key = keyOf(item);
                start = key.getStart();
                end = key.getEnd();
            } else if(!endsWithin) {
                if(coversPeriod) {
                    current.add(new IntervalRange(key.getStart(), key.getEnd()));
                } else {
                    current.add(new IntervalRange(item.getStart(), key.getEnd()));
                }
                ranges.put(key, new ItemGroup(current));
                current.clear();
                key = key.next();
                start = key.getStart();
                end = key.getEnd();
            } else {
                if(startBefore) {
                    current.add(new IntervalRange(key.getStart(), item.getEnd()));
                } else {
                    current.add(item);
                }

                // The final period is stored only here. When online, its last range gets markEnd.
                if(i == items.size() - 1) {
                    if(online && current.size() > 0) {
                        current.get(current.size() - 1).markEnd();
                    }
                    ranges.put(key, new ItemGroup(current));
                    break;
                }

                // Reached only when the item ended within the current period, so every item is
                // consumed exactly once.
                i++;
            }
        }

        return ranges;

    }

}
