package com.seldenor.company.ui.profilelist.list.listener;

/**
 * Callback receiving the id of a profile to rename.
 */
public interface RenameListener {
    void onRename(int pid);
}
