/*
 * Checks that PhotosActivity, once created, shows a two-column grid holding 100 items.
 */
package com.seldenor.company.dummy;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.seldenor.company.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotosActivityTest {

    @Test
    public void gridHasTwoColumnsOfAHundredPhotoCells() {
        // create() alone is enough here: the RecyclerView, its grid layout manager and its adapter
        // are already in place.
        PhotosActivity activity = Robolectric.buildActivity(PhotosActivity.class).create().get();
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(100, list.getAdapter().getItemCount());
    }
}
