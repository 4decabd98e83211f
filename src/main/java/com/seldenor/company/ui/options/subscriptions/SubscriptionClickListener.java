/*
 * Receives the Subscription whose row the user tapped.
 */
package com.seldenor.company.ui.options.subscriptions;

public interface SubscriptionClickListener {
    void onClicked(Subscription subscription);
}
