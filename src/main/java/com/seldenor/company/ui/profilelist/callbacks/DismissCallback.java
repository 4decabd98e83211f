package com.seldenor.company.ui.profilelist.callbacks;

/**
 * Told when the agreement screen closes after the agreement was accepted.
 */
public interface DismissCallback {
    void onDismissed();
}
