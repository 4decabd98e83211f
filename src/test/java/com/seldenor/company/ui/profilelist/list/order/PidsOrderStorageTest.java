/*
 * Saves the pid order [3, 1, 2], removes pid 1 and reads the raw preference value back, so both
 * the removal in place and the stored JSON form are pinned.
 */
package com.seldenor.company.ui.profilelist.list.order;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PidsOrderStorageTest {

    @Test
    public void removedPidLeavesTheSavedOrderOnDisk() {
        Context context = RuntimeEnvironment.getApplication();
        PidsOrderStorage.saveOrder(context, new PidOrder(new ArrayList<>(Arrays.asList(3, 1, 2))));
        PidsOrderStorage.removePid(context, 1);

        // The file "pids_order_pref" and the key "pids_order" are read directly, so renaming
        // either in PidsOrderStorage breaks this check.
        assertEquals("[3,2]", context.getSharedPreferences("pids_order_pref", Context.MODE_PRIVATE)
                .getString("pids_order", null));
    }
}
