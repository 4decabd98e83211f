/*
 * Reverses a list of item groups on two levels: the last group comes first, and the items inside
 * each group are reversed too. It returns new ItemGroup objects built from copied item lists, so
 * the input lists keep their order.
 */
package com.seldenor.company.ui.statistics.intervaltable.reversal;

import com.seldenor.company.segments.ItemGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListReverser {

    public List<ItemGroup> reverseGroups(List<ItemGroup> listGroups) {
        List<ItemGroup> reversedGroups = new ArrayList<>();
        for (int i = listGroups.size() - 1; i >= 0; i--) {
            // Copies the items before reversing, because Collections.reverse works in place.
            ArrayList list = new ArrayList<>(listGroups.get(i).getItems());
            Collections.reverse(list);
            reversedGroups.add(new ItemGroup(list));
        }
        return reversedGroups;
    }

}
