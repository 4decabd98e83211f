/*
 * Checks the rules that TimeKey, RangeIndex and ItemGroup keep: any time aligns to its half-day, a
 * range that crosses a half-day edge is stored as two pieces, and the ranges within one key are
 * clustered by how close they lie. Every time is an offset from a fixed local noon, so key edges
 * fall at noon and at midnight. RangeIndex is filled with update and read one key at a time with
 * getGroups.
 */
package com.seldenor.company.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.seldenor.company.segments.ItemGroup;
import com.seldenor.company.timeline.model.IntervalRange;
import com.seldenor.company.timeline.model.TimeRange;
import com.seldenor.company.timeline.model.time.Moment;
import com.seldenor.company.timeline.period.TimeKey;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the statistics screen rests on: half-day keys, cuts at half-day edges, clusters. */
@RunWith(RobolectricTestRunner.class)
public class RangeIndexTest {

    private static final long MIN = 60_000L;
    /**
     * Calendar uses the default time zone, so this is local noon, which is a half-day edge once
     * align is applied.
     */
    private final long noon = noon();

    private static long noon() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.JUNE, 5, 12, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static TimeRange range(long from, long to) {
        return new IntervalRange(new Moment(from), new Moment(to));
    }

    private static TimeKey key(long millis) {
        // align moves the key to the start of its half-day; the tests compare keys only after this
        // step.
        return new TimeKey(millis).align();
    }

    private static void assertMoment(long expected, Moment actual) {
        assertEquals(0, new Moment(expected).compareTo(actual));
    }

    @Test
    public void keysOfOneHalfDayAreEqualAndNextAdvances() {
        // Noon plus 1.234 s and noon plus 5 h 0.567 s both lie in the afternoon half-day, so their
        // aligned keys must be equal and hash equally.
        TimeKey early = key(noon + 1234);
        TimeKey late = key(noon + 300 * MIN + 567);
        assertEquals(early, late);
        assertEquals(early.hashCode(), late.hashCode());

        TimeKey next = early.next();
        assertNotEquals(early, next);
        // next() moves the aligned start on by 720 minutes, twelve hours, from noon to midnight.
        assertMoment(noon + 720 * MIN, next.getStart());
    }

    @Test
    public void sessionOverHalfDayEdgeIsSplitInTwo() {
        RangeIndex index = new RangeIndex();
        index.update(new ItemGroup(Arrays.asList(range(noon - 30 * MIN, noon + 20 * MIN))), false);

        List<ItemGroup> morning = index.getGroups(key(noon - MIN));
        List<ItemGroup> afternoon = index.getGroups(key(noon + MIN));
        assertEquals(1, morning.size());
        assertEquals(1, afternoon.size());
        TimeRange before = morning.get(0).getItems().get(0);
        TimeRange after = afternoon.get(0).getItems().get(0);
        assertMoment(noon - 30 * MIN, before.getStart());
        // The morning piece ends one second before noon (noon minus 1000 ms), while the afternoon
        // piece starts exactly at noon.
        assertMoment(noon - 1000, before.getEnd());
        assertMoment(noon, after.getStart());
        assertMoment(noon + 20 * MIN, after.getEnd());
    }

    @Test
    public void closeSessionsAreGroupedAndDistantOnesSplit() {
        RangeIndex index = new RangeIndex();
        // The ranges are given out of order: 60–65, 120–130 and 70–80 minutes after noon. The
        // index joins 60–65 with 70–80 (a 5 minute gap) and leaves 120–130 alone (40 minutes after
        // 80), so its gap limit lies between 5 and 40 minutes.
        index.update(new ItemGroup(Arrays.asList(
                range(noon + 60 * MIN, noon + 65 * MIN),
                range(noon + 120 * MIN, noon + 130 * MIN),
                range(noon + 70 * MIN, noon + 80 * MIN))), false);

        List<ItemGroup> groups = index.getGroups(key(noon));
        assertEquals(2, groups.size());
        assertEquals(2, groups.get(0).getSize());
        // The second item of the first group starts at +70 minutes, which shows that items are
        // sorted by start and not kept in input order.
        assertMoment(noon + 70 * MIN, groups.get(0).getItems().get(1).getStart());
        assertEquals(1, groups.get(1).getSize());
    }

    @Test
    public void newDataDropsGroupsOfEarlierData() {
        RangeIndex index = new RangeIndex();
        index.update(new ItemGroup(Arrays.asList(range(noon - 90 * MIN, noon - 80 * MIN))), false);
        // update replaces everything held before: the morning range from the first call is gone
        // after the second call.
        index.update(new ItemGroup(Arrays.asList(range(noon + 10 * MIN, noon + 20 * MIN))), false);

        assertTrue(index.getGroups(key(noon - MIN)).isEmpty());
        assertEquals(1, index.getGroups(key(noon)).size());
    }
}
