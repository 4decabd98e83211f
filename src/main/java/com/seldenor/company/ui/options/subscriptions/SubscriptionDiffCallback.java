package com.seldenor.company.ui.options.subscriptions;

import android.support.v7.util.DiffUtil;

import java.util.List;

/**
 * Items match when keys are equal. A null key or title on the old item throws
 * NullPointerException.
 */
class SubscriptionDiffCallback extends DiffUtil.Callback {

    private List<Subscription> oldItems;
    private List<Subscription> newItems;

    SubscriptionDiffCallback(List<Subscription> oldItems, List<Subscription> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    // Size of the old list.
    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    // Same item when the keys match.
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).getKey().equals(newItems.get(newItemPosition).getKey());
    }

    // Size of the new list.
    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    // Same contents when key and title match.
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Title is what the row displays, so a changed title with the same key rebinds the row.
        return oldItems.get(oldItemPosition).getKey().equals(newItems.get(newItemPosition).getKey()) &&
                oldItems.get(oldItemPosition).getTitle().equals(newItems.get(newItemPosition).getTitle());
    }
}
