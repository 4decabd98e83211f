/*
 * Supplies the inherited formatter's context: the constructor stores it and init copies it into
 * the context field that every formatting method reads.
 */
package com.seldenor.company.util;

import android.content.Context;

public final class ContextDateFormatter extends RelativeDateFormatter {

    private Context beanContext;

    private ContextDateFormatter(Context context) {
        super();
        beanContext = context;
        init();
    }

	/**
	 * Creates a new instance bound to the given context.
	 */
    public static ContextDateFormatter create(Context context) {
        return new ContextDateFormatter(context);
    }

    private void init() {
        this.context = beanContext;
    }
}
