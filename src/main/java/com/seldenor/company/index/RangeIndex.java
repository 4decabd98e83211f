/*
 * Turns one group of time ranges into groups stored by time key. Each update first has
 * RangeBuilder place the items into per-key buckets, then has RangeSplitter break every bucket
 * into groups wherever a gap separates neighbouring items. getGroups reads the result for one key.
 */
package com.seldenor.company.index;

import com.seldenor.company.timeline.period.TimeKey;
import com.seldenor.company.index.builder.RangeBuilder;
import com.seldenor.company.index.builder.RangeSplitter;
import com.seldenor.company.segments.ItemGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RangeIndex {

    /**
     * Buckets from the latest build, keyed by period; replaced with a new map on each build.
     */
    private HashMap<TimeKey, ItemGroup> ranges = new HashMap<>();
    /**
     * The split groups for each key, rebuilt from ranges by regroup.
     */
    private HashMap<TimeKey, List<ItemGroup>> groupsByKey = new HashMap<>();

    private List<ItemGroup> splitGroup(ItemGroup group) {
        return new RangeSplitter(group).split();
    }

    private void regroup() {
        for(Map.Entry<TimeKey, ItemGroup> entry : ranges.entrySet()) {
            // Each bucket is split on its own, so a gap only separates items that fall under the
            // same key.
            groupsByKey.put(entry.getKey(), splitGroup(entry.getValue()));
        }
    }

    private void buildRanges(ItemGroup group, boolean online) {
        // A new builder per call, so buckets from an earlier update never mix into this one.
        ranges = new RangeBuilder().build(group, online);
    }

    public List<ItemGroup> getGroups(TimeKey key) {
        List<ItemGroup> groups = groupsByKey.get(key);
        if(groups == null)
            groups = new ArrayList<>();
        return groups;
    }

    /**
     * Groups of an earlier update are dropped, so empty input leaves none. RangeBuilder reads the
     * first item, so it needs at least one.
     */
    public void update(ItemGroup items, boolean online) {
        groupsByKey.clear();
        if(items.getItems().size() == 0)
            return;

        buildRanges(items, online);
        regroup();
    }

}
