/*
 * A contract for a provider of a SubscreenContainer that reports whether it can close, closes it
 * and exposes its FragmentManager.
 */
package com.seldenor.company.ui.profilelist.subscreens.contract;

import android.support.v4.app.FragmentManager;

public interface SubscreenHost {

    /**
     * The flag is passed through to the container, as SubscreenFragment.newInstance does with its
     * close button.
     */
    SubscreenContainer getContainer(boolean showCloseButton);

    boolean isClosable();

    void closeContainer();

    FragmentManager getHostFragmentManager();
}
