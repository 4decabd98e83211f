/*
 * Holds one subscription row, whose root view is a Button. bind sets the title and attaches a
 * click handler that passes the subscription to the listener.
 */
package com.seldenor.company.ui.options.subscriptions;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

class SubscriptionViewHolder extends RecyclerView.ViewHolder {

    SubscriptionViewHolder(View itemView) {
        super(itemView);
    }

    void bind(Subscription subscription, SubscriptionClickListener listener) {
        // The row layout's root must be a Button, or this cast throws ClassCastException.
        Button btn = (Button) itemView;
        btn.setText(subscription.getTitle());
        // Each bind replaces the previous click handler, so a recycled row reports only its latest
        // subscription.
        itemView.setOnClickListener((View view) -> dispatchClick(listener, subscription, view));
    }

    private static void dispatchClick(SubscriptionClickListener listener, Subscription subscription, View view) {
        // With no listener set, taps on the row do nothing.
        if (listener != null) {
            listener.onClicked(subscription);
        }
    }
}
