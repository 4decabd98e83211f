/*
 * Holds its own copy of a list of time ranges and renders it as a text label.
 */
package com.seldenor.company.segments;

import com.seldenor.company.R;
import com.seldenor.company.app.App;
import com.seldenor.company.timeline.model.TimeRange;

import java.util.ArrayList;
import java.util.List;

public class ItemGroup
{

    private List<TimeRange> items;

    public ItemGroup(List<TimeRange> items)
    {
        // Copying means later changes to the caller's list, such as RangeBuilder clearing its
        // working list, do not reach this group.
        this.items = new ArrayList<TimeRange>(items);
    }

    public List<TimeRange> getItems() {
        return items;
    }

    public int getSize() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String toString() {

        if(items.size() == 0)
            return "";

        // One item joins the two ends with " - ", several with " ... ".
        String separator = (items.size() == 1 ? " - " : " ... ");

        // The label starts with the last item's start, then shows either the online string, when
        // the first item is online, or the first item's end.
        return items.get(items.size() - 1).getStart().toString() +
                separator +
                (items.get(0).isOnline() ? App.getInstance().getString(R.string.online) : items.get(0).getEnd().toString());
    }

}
