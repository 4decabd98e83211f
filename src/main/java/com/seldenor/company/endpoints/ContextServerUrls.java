/*
 * Hands out the ServerUrlManager singleton typed as SupportInfo, so options code sees only the two
 * link getters.
 */
package com.seldenor.company.endpoints;

import android.content.Context;

import com.seldenor.company.network.url.ServerUrlManager;

/**
 * The links come from the one URL provider, ServerUrlManager.
 */
public final class ContextServerUrls {

    private ContextServerUrls() {
    }

    public static SupportInfo create(Context context) {
        return ServerUrlManager.getInstance(context);
    }
}
