/*
 * Gson-bound, read-only record of one plan as the server sends it. Keys missing from the JSON
 * leave id at 0 and the strings null.
 */
package com.seldenor.company.model.purchase;

import com.google.gson.annotations.SerializedName;

/**
 * One plan. provider is "googlePlay", "paypal" or another value for a web page; key is the Play
 * sku, the PayPal product key or the page URL.
 */
public class PurchaseItem {

    @SerializedName("id")
    private int id;
    @SerializedName("provider")
    private String provider;
    @SerializedName("title")
    private String title;
    @SerializedName("key")
    private String key;

    public int getId() {
        return id;
    }

    public String getProvider() {
        return provider;
    }

    public String getTitle() {
        return title;
    }

    /**
     * What this value is depends on getProvider, so check provider before using key.
     */
    public String getKey() {
        return key;
    }
}
