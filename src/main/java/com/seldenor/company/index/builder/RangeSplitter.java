package com.seldenor.company.index.builder;

import com.seldenor.company.timeline.model.TimeRange;
import com.seldenor.company.segments.ItemComparator;
import com.seldenor.company.segments.ItemGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RangeSplitter {

    private List<TimeRange> items;

    public RangeSplitter(ItemGroup group) {
        // Keeps the group's own list, so split() sorts that list in place.
        items = group.getItems();
        if(items.size() == 0) {
        }
    }

    /**
     * Both bounds are inclusive.
     */
    private ItemGroup sliceRange(int start, int end) {
        List<TimeRange> subitems = new ArrayList<>();
        for(int i = start; i <= end; i++)
            subitems.add(items.get(i));
        return new ItemGroup(subitems);
    }

    private List<ItemGroup> wrapAsList() {
        List<ItemGroup> result = new ArrayList<>();
        result.add(new ItemGroup(items));
        return result;
    }

    /**
     * A group closes after item i whenever hasGapBefore(i + 1) is true. Three items where only
     * the second has a gap before the third give [0,1] and [2]. Two items without a gap give [0,1].
     */
    private List<ItemGroup> splitAtGaps() {
        List<ItemGroup> result = new ArrayList<>();
        if(items.size() == 0)
            return result;

        int start = 0, end = 0;
        for(int i = 0; i < items.size() - 1;) {
            boolean last = (i == items.size() - 2);
            boolean joined = !items.get(i).hasGapBefore(items.get(i + 1));

            // if this is the second to last and there is a gap,
            // then split now, add the last item as a separate group
            if(last) {
                if(!joined) {
                    result.add(sliceRange(start, i));
                    start = (i + 1);
                }
                end = (i + 1);
            } else {
                end = i;
            }

            // if there is a gap, or this is the second to last, then split now
            if(!joined || last) {
                result.add(sliceRange(start, end));
                start = (end + 1);
            }

            i++;
        }

        return result;
    }

    /**
     * A single item gives one group without calling hasGapBefore. An empty list gives an empty
     * result.
     */
    public List<ItemGroup> split() {
        Collections.sort(items, new ItemComparator());

        if(items.size() == 1) {
            return wrapAsList();
        } else {
            return splitAtGaps();
        }
    }

}
