package com.seldenor.company.ui.profilelist.callbacks;

/**
 * Told when a profile was added or renamed, so the list reloads.
 */
public interface ToggleCallback {
    void onToggled(boolean showNotificationPrompts);
}
