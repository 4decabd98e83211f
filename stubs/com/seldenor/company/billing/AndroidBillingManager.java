// Stand-in for the Google Play billing client: it answers "unpaid". Google Play holds no purchase
// for the user, and the purchase flow ends without buying (response 1, the user left it). Only a
// test's own call to setPurchases gives the user purchases.
package com.seldenor.company.billing;

import android.content.Context;

import com.seldenor.company.billing.client.api.Purchase;
import com.seldenor.company.billing.error.ProductError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

public class AndroidBillingManager extends BillingManager {

    private static final List<Purchase> purchases = new ArrayList<>();

    private AndroidBillingManager(Context context) {
        super(context);
    }

    public static BillingManager create(Context context) {
        return new AndroidBillingManager(context);
    }

    /** For tests only: the purchases Google Play holds for the user. */
    public static void setPurchases(Purchase... owned) {
        purchases.clear();
        purchases.addAll(Arrays.asList(owned));
    }

    static boolean hasPurchases() {
        return !purchases.isEmpty();
    }

    @Override
    public Completable disconnectCompletable() {
        return Completable.never();
    }

    @Override
    public void releaseConnection() {
    }

    @Override
    public Single<Purchase> getPurchaseForSku(String sku) {
        for (Purchase purchase : purchases) {
            if (purchase.getSku().equals(sku)) {
                return Single.just(purchase);
            }
        }
        return Single.error(new ProductError(1));
    }

    @Override
    public Single<ProductPair> consumePurchase(String sku, String purchaseToken) {
        for (Purchase purchase : new ArrayList<>(purchases)) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                purchases.remove(purchase);
            }
        }
        return Single.just(new ProductPair(sku, purchaseToken));
    }

    @Override
    public Completable consumeAll(List<Purchase> consumed) {
        purchases.removeAll(consumed);
        return Completable.complete();
    }

    @Override
    protected Single<List<Purchase>> queryOwnedPurchases() {
        return Single.just(new ArrayList<>(purchases));
    }
}
