/*
 * Sorts profiles by a stored list of pids and saves, trims or clears that list through
 * PidsOrderStorage. savePidOrder records the pids of a list in its given order. sortByPidOrder
 * later puts the profiles that the stored order names first, in stored order, then adds the rest
 * sorted by ProfileComparator.
 */
package com.seldenor.company.ui.profilelist.list.order;

import android.content.Context;
import android.util.SparseArray;

import com.seldenor.company.network.model.profile.Profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PidOrdering {

    public static void clearPidOrder(Context context) {
        PidsOrderStorage.clearOrder(context);
    }

    private static PidOrder toPidOrder(List<Profile> profiles) {
        final List<Integer> pids = new ArrayList<>();
        for (Profile profile : profiles) {
            pids.add(profile.getPid());
        }
        return new PidOrder(pids);
    }

    public static List<Profile> sortByPidOrder(Context context, List<Profile> profiles) {

        PidOrder order = PidsOrderStorage.getOrder(context);
        // A null list means no order was ever saved, so the same input list object is returned
        // unchanged and unsorted.
        if (order.getPids() == null) {
            return profiles;
        }

        SparseArray<Profile> pidToProfile = new SparseArray<>();

        for (Profile profile : profiles) {
            // Maps each pid to its profile for lookup. If two profiles share a pid, the later one
            // replaces the earlier under that key.
            pidToProfile.append(profile.getPid(), profile);
        }

        // Profiles still in this set after the loop are the ones the stored order does not name.
        final Set<Profile> tempProfiles = new HashSet<>(profiles);
        final List<Profile> sortedProfiles = new ArrayList<>();

        for (Integer pid : order.getPids()) {
            Profile profile = pidToProfile.get(pid);

            // Stored pids with no profile in this list are skipped.
            if (profile == null) {
                continue;
            }

            tempProfiles.remove(profile);
            sortedProfiles.add(profile);
        }

        List<Profile> unsorted = new ArrayList<>(tempProfiles);
        // Example: stored order [7, 3] with profiles pid 3 "Bo", pid 5 "Al" and pid 7 "Cy" gives
        // 7, 3, then 5 as the only unlisted one.
        Collections.sort(unsorted, new ProfileComparator());
        sortedProfiles.addAll(unsorted);

        return sortedProfiles;
    }

    public static void removePid(Context ctx, int pid) {
        PidsOrderStorage.removePid(ctx, pid);
    }

    public static void savePidOrder(Context context, List<Profile> profiles) {
        PidsOrderStorage.saveOrder(context, toPidOrder(profiles));
    }
}
