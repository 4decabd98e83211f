/*
 * Empty base type extended by SubscriptionStatusProvider; it adds no state or behavior.
 */
package com.seldenor.company.ui.options.status;

public class SubscriptionStatusBase {
}
