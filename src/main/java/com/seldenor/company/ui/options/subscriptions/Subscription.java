/*
 * Immutable subscription record made only through the nested builder. The builder's setters return
 * the builder for chaining. setProvider maps a provider name to an int code, case-insensitively:
 * googlePlay gives 0, paypal gives 1, and anything else gives 2.
 */
package com.seldenor.company.ui.options.subscriptions;

public class Subscription {

    private int id;
    private String title;
    private String key;
    /**
     * Integer code from setProvider (0, 1 or 2); it defaults to 0 when setProvider is never
     * called.
     */
    private int provider;

    private Subscription(int id, String title, String key, int provider) {
        this.id = id;
        this.title = title;
        this.key = key;
        this.provider = provider;
    }

    public int getProvider() {
        return provider;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public int getId() {
        return id;
    }

    public static class SubscriptionBuilder {

        private int id;
        private String title;
        private String key;
        private int provider;

        public SubscriptionBuilder setId(int id) {
            this.id = id;
            return this;
        }

        public SubscriptionBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Fields never set stay at their defaults, 0 for ints and null for strings.
         */
        public Subscription build() {
            return new Subscription(id, title, key, provider);
        }

        public SubscriptionBuilder setKey(String key) {
            this.key = key;
            return this;
        }

        /**
         * The match ignores case, so "PayPal" gives 1. A null value throws NullPointerException at
         * equalsIgnoreCase.
         */
        public SubscriptionBuilder setProvider(String value) {
            if (value.equalsIgnoreCase("googlePlay")) {
                provider = 0;
            } else if (value.equalsIgnoreCase("paypal")) {
                provider = 1;
            } else {
                // "web" and any other value
                provider = 2;
            }
            return this;
        }
    }
}
