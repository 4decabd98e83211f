// Stand-in: a first purchase is one made while Google Play (the AndroidBillingManager stand-in)
// holds no purchase for the user, which is always so unless a test sets one.
package com.seldenor.company.billing;

import android.content.Context;

public final class FirstPurchaseChecker {

    private FirstPurchaseChecker() {}

    public static boolean isFirstPurchase(Context context) {
        return !AndroidBillingManager.hasPurchases();
    }
}
