package com.seldenor.company.ui.profilelist.list.listener;

/**
 * Gate for clicks: isClickAllowed is queried, and markClick records one.
 */
public interface SelectionController {
    boolean isClickAllowed();
    void markClick();
}
