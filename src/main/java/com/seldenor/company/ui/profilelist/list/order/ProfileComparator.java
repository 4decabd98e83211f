/*
 * Orders profiles by name using case-sensitive String.compareTo, and breaks ties between equal
 * names by pid.
 */
package com.seldenor.company.ui.profilelist.list.order;

import com.seldenor.company.network.model.profile.Profile;

import java.util.Comparator;

public class ProfileComparator implements Comparator<Profile> {

    @Override
    public int compare(Profile p1, Profile p2) {
        return compareProfiles(p1, p2);
    }

    public int compareProfiles(Profile p1, Profile p2) {
        int nameComparison = p1.getName().compareTo(p2.getName());
        if (nameComparison == 0) {
            // Example: two profiles both named "Ann" with pids 9 and 4 sort as 4, then 9.
            return Integer.compare(p1.getPid(), p2.getPid());
        }
        return nameComparison;
    }
}
