/*
 * Holds the pids of a saved display order; the list can be null when nothing was stored.
 */
package com.seldenor.company.ui.profilelist.list.order;

import java.util.List;

public class PidOrder {

    private List<Integer> pids;

    PidOrder(List<Integer> pids) {
        this.pids = pids;
    }

    List<Integer> getPids() {
        return pids;
    }
}
