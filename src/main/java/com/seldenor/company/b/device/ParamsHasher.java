/*
 * Turns request fields into a 32-character lowercase hex MD5 digest that does not depend on the
 * map's iteration order.
 */
package com.seldenor.company.b.device;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public final class ParamsHasher {

    private ParamsHasher() {
    }

    /**
     * Hex MD5 of the fields as "key=value" pairs joined by "&" in key order, so the same fields
     * always give the same hash.
     */
    public static String computeHash(Map<String, String> fields) throws NoSuchAlgorithmException {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy sorts by key, so {b=2, a=1} becomes a=1&b=2. A null value is appended
        // as the text null, and a null key makes the TreeMap copy throw.
        for (Map.Entry<String, String> field : new TreeMap<>(fields).entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(field.getKey()).append('=').append(field.getValue());
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(Charset.forName("UTF-8")));
        StringBuilder hex = new StringBuilder();
        // %02x on a negative byte adds 256 to it, so -1 becomes ff and every byte gives exactly
        // two digits.
        for (byte b : digest) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
