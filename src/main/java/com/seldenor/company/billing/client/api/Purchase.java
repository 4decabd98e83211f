/*
 * Immutable sku and purchase token as Google Play reports them; restorePurchasesObs reads only the
 * token and joins the tokens with commas.
 */
package com.seldenor.company.billing.client.api;

/**
 * A Google Play purchase: the product (sku) and the token Google Play issued for it.
 */
public class Purchase {

    private final String sku;
    private final String purchaseToken;

    public Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
