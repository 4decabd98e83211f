/*
 * Collects the string fields of one request. addUser stores the user under the userId and uhash
 * keys, and toMap gives the map that is actually sent.
 */
package com.seldenor.company.b.device;

import java.util.HashMap;
import java.util.Map;

/**
 * The form fields of a request. toMap() gives a copy, so later puts do not reach a request that
 * has already been sent; null values are left out.
 */
public class RequestParams {

    private final Map<String, String> fields = new HashMap<>();

    /**
     * A later put with the same key replaces the earlier value. Putting null keeps the key, but
     * toMap drops it.
     */
    public void put(String key, String value) {
        fields.put(key, value);
    }

    public void addUser(String userId, String userHash) {
        put("userId", userId);
        put("uhash", userHash);
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() != null) {
                map.put(field.getKey(), field.getValue());
            }
        }
        return map;
    }
}
