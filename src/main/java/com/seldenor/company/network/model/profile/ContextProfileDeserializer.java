/*
 * Fills the inherited default colour from a colour resource while the object is built. The context
 * is used only there and is not kept.
 */
package com.seldenor.company.network.model.profile;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.seldenor.company.R;

/**
 * The only way to build one; the brand colour of the given context is the default colour.
 */
public final class ContextProfileDeserializer extends ProfileDeserializer {

    private ContextProfileDeserializer(Context context) {
        // The colour is resolved once, when the object is built. Later changes to the context do
        // not affect it.
        defaultColor = ContextCompat.getColor(context, R.color.netwa);
    }

    public static ContextProfileDeserializer create(Context context) {
        return new ContextProfileDeserializer(context);
    }
}
