/*
 * Immutable result of consumePurchase, holding the sku and token, both set once in the
 * constructor.
 */
package com.seldenor.company.billing;

/**
 * The product (sku) and the purchase token of a consumed purchase.
 */
public class ProductPair {

    private final String sku;
    private final String purchaseToken;

    public ProductPair(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }
}
