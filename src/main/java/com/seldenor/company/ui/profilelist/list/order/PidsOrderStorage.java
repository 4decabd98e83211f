/*
 * Persists the pid order as a JSON array string in a private SharedPreferences file and keeps the
 * last saved order in a static cache. getOrder returns the cache when it is set, otherwise it
 * parses the stored string. saveOrder fills the cache and writes asynchronously with apply.
 * clearOrder drops both, writing synchronously with commit.
 */
package com.seldenor.company.ui.profilelist.list.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.List;

public class PidsOrderStorage {

    /**
     * Set only by saveOrder and reset only by clearOrder. A read from preferences does not fill
     * it.
     */
    private static PidOrder cachedOrder;

    static PidOrder getOrder(Context context) {

        if (cachedOrder != null) {
            return cachedOrder;
        }

        SharedPreferences prefs = context.getSharedPreferences("pids_order_pref", Context.MODE_PRIVATE);
        String pidsJson = prefs.getString("pids_order", "");
        // Without a cached order, the string is parsed again on every call, and each call returns
        // a new PidOrder.
        List<Integer> pids = new Gson().fromJson(pidsJson, new TypeToken<List<Integer>>() {}.getType());
        return new PidOrder(pids);
    }

    static void removePid(Context ctx, int pid) {
        PidOrder pidOrder = getOrder(ctx);
        // Nothing has been saved yet, so there is nothing to remove
        if (pidOrder.getPids() == null) {
            return;
        }
        Iterator<Integer> iterator = pidOrder.getPids().iterator();
        while (iterator.hasNext()) {
            Integer pidVal = iterator.next();
            // pidVal is unboxed, so the comparison is by value. Every matching entry is removed,
            // not just the first.
            if (pidVal == pid) {
                iterator.remove();
            }
        }
        // Saving also puts this edited order into the cache, so later reads skip preferences.
        saveOrder(ctx, pidOrder);
    }

    static void saveOrder(Context context, PidOrder order) {
        // The cache holds the caller's PidOrder object itself, so later changes to its list show
        // through getOrder.
        cachedOrder = order;
        String pidsStr = new Gson().toJson(order.getPids());
        SharedPreferences.Editor editor = context.getSharedPreferences("pids_order_pref", Context.MODE_PRIVATE).edit();
        editor.putString("pids_order", pidsStr);
        editor.apply();
    }

    @SuppressLint("ApplySharedPref")
    public static void clearOrder(Context context) {
        cachedOrder = null;
        // commit writes before returning, unlike apply in saveOrder. clear empties the whole
        // preferences file, not only the order key.
        context.getSharedPreferences("pids_order_pref", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
