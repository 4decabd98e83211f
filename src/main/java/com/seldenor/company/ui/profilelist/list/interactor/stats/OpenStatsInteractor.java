package com.seldenor.company.ui.profilelist.list.interactor.stats;

/**
 * Opens the statistics screen of a profile
 */
public interface OpenStatsInteractor {
    /**
     * Opens statistics for the profile with this pid.
     */
    void openStats(int pid);
}
