/*
 * RecyclerView adapter that shows one clickable row per Subscription. setItems diffs the current
 * list against the new one with SubscriptionDiffCallback, which matches rows by key and compares
 * key and title, and dispatches only the changes. Each bind hands the row and the current click
 * listener to the view holder.
 */
package com.seldenor.company.ui.options.subscriptions;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldenor.company.R;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionViewHolder> {

    private List<Subscription> items = new ArrayList<>();
    private SubscriptionClickListener clickListener;

    @Override
    public SubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_list_item, parent, false);
        return new SubscriptionViewHolder(view);
    }

    /**
     * The listener is read at bind time, so changing it affects only rows bound afterwards.
     */
    public void setClickListener(SubscriptionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(SubscriptionViewHolder holder, int position) {
        holder.bind(items.get(position), clickListener);
    }

    public void setItems(List<Subscription> subscriptions) {
        DiffUtil.DiffResult diff =
                DiffUtil.calculateDiff(new SubscriptionDiffCallback(items, subscriptions));
        // The new list is stored by reference before dispatch, so the rebinds triggered by the
        // updates read the new items. Changes the caller makes to that list later are not diffed.
        items = subscriptions;
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
