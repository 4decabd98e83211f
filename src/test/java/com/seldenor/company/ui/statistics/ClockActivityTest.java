/*
 * Checks the clock screen for one profile: the profile's server sessions are cut to a period,
 * joined into clusters and shown as sectors on a 12-hour dial and as groups of an expandable
 * table. Most tests store the previous period with PeriodStorage, open the activity for a pid and
 * compare against clusters worked out here from the same server state. Taps are sent at an angle
 * and distance from the pie's center, and the selected sector is read from the pie's private touch
 * handler. Sectors run oldest first and table groups newest first, so sector s matches group count
 * − 1 − s.
 */
package com.seldenor.company.ui.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;



import com.seldenor.company.R;
import com.seldenor.company.segments.ItemGroup;
import com.seldenor.company.stub.server.ServerState;
import com.seldenor.company.testing.ServerTestBase;
import com.seldenor.company.timeline.model.IntervalRange;
import com.seldenor.company.timeline.model.time.Moment;
import com.seldenor.company.timeline.period.TimeKey;
import com.seldenor.company.ui.statistics.clockpie.ClockPieTouchHandler;
import com.seldenor.company.ui.statistics.clockpie.ClockPieView;
import com.seldenor.company.ui.statistics.clockpie.LabelFactory;
import com.seldenor.company.ui.statistics.clockpie.Sector;
import com.seldenor.company.ui.statistics.helper.PeriodStorage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Fixes the screen at 400 by 900 dp so the layout, and with it the pie's size and the table rows,
 * is the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class ClockActivityTest extends ServerTestBase {

    @Before
    public void setUp() {
        login(1001);
    }

    private ClockActivity_ open(int pid) {
        ClockActivity_ activity = Robolectric.buildActivity(ClockActivity_.class,
                ClockActivity_.intentBuilder(app).pid(pid).get()).setup().get();
        // The adapter is set once data arrives; the extra second lets pending work after that
        // finish.
        waitFor(() -> activity.adapter != null);
        idle(1000);
        return activity;
    }

    private TimeKey previousPeriod(int pid) {
        // Aligns now to its period start, then aligns a moment 1000 ms before that start, which
        // lies in the period before; storing that start makes the activity open on it.
        TimeKey current = new TimeKey(System.currentTimeMillis()).align();
        TimeKey previous = new TimeKey(current.getStart().toMillis() - 1000).align();
        PeriodStorage.setPeriod(app, pid, previous.getStart().toMillis());
        return previous;
    }

    /** The stand-in's sessions cut to the period and joined over pauses up to 15 min, oldest first: {start, end, count}. */
    private List<long[]> expectedClusters(int pid, TimeKey period) {
        long from = period.getStart().toMillis(), to = period.getEnd().toMillis();
        List<long[]> clusters = new ArrayList<>();
        for (ServerState.Profile profile : server.getState().getProfiles(1001)) {
            if (profile.pid != pid) continue;
            for (ServerState.Session session : profile.sessions) {
                // Session times are seconds, hence ×1000; each is clipped to the period, an end of
                // 0 counts as running until now, and a session wholly outside gives begin > end
                // and is skipped.
                long begin = Math.max(session.begin * 1000, from);
                long end = Math.min(session.end == 0 ? System.currentTimeMillis() : session.end * 1000, to);
                if (begin > end) continue;
                long[] last = clusters.isEmpty() ? null : clusters.get(clusters.size() - 1);
                // A gap of at most 15 min (900 000 ms) after the last cluster's end joins it:
                // sessions 10:00–10:20 and 10:30–10:40 give one cluster {10:00, 10:40, 2}.
                if (last != null && begin - last[1] <= 15 * 60_000L) {
                    last[1] = end;
                    last[2]++;
                } else {
                    clusters.add(new long[]{begin, end, 1});
                }
            }
        }
        return clusters;
    }

    private static float angleOf(Moment moment) {
        // 30° per hour, 0.5° per minute and 1/120° per second, clockwise from 12: 3:30:00 gives 90
        // + 15 = 105°.
        return moment.getHour() * 30 + moment.getMinute() / 2f + moment.getSecond() / 120f;
    }

    private static float radius(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.clockpie_size) / 2f;
    }

    private static void tap(ClockPieView pie, double degrees, float distance) {
        // Angles run clockwise from the top and screen y grows downward, hence sin for x and minus
        // cos for y: 90° at distance d lands d pixels right of the center.
        float x = (float) (pie.center.x + distance * Math.sin(Math.toRadians(degrees)));
        float y = (float) (pie.center.y - distance * Math.cos(Math.toRadians(degrees)));
        long now = SystemClock.uptimeMillis();
        // The down event hands the pie the touch position, performClick runs its click handling,
        // and the cancel ends the gesture without an up event.
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pie.performClick();
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0));
    }

    private static int selectedSector(ClockPieView pie) throws Exception {
        // The touch handler is a private field read by reflection, so renaming it breaks these
        // tests.
        Field field = ClockPieView.class.getDeclaredField("touchHandler");
        field.setAccessible(true);
        return ((ClockPieTouchHandler) field.get(pie)).getSelectedIndex();
    }

    private static View groupRow(ClockActivity activity, int group) {
        // Selecting the group scrolls it into view; its flat position minus the first visible
        // position is then its index among the list's children.
        activity.intervalTable.setSelectedGroup(group);
        idle(100);
        ExpandableListView list = activity.intervalTable;
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    @Test
    public void showsTheProfilesSessionsOnThePieAndInTheTable() throws Exception {
        TimeKey period = previousPeriod(1);
        ClockActivity_ activity = open(1);
        View decor = activity.getWindow().getDecorView();
        // Draws the whole window once into an offscreen bitmap so the pie's drawing code runs
        // against the laid-out sizes.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));

        assertEquals("Anna", ((TextView) activity.findViewById(R.id.clockName)).getText().toString());
        assertEquals(activity.getString(R.string.online), ((TextView) activity.findViewById(R.id.clockStatus)).getText().toString());
        List<long[]> clusters = expectedClusters(1, period);
        int count = clusters.size();
        // At least two clusters are needed for the order checks below to tell the two directions
        // apart.
        assertTrue(count > 1);
        assertEquals(count, activity.adapter.getGroupCount());
        for (int group = 0; group < count; group++) {
            long[] cluster = clusters.get(count - 1 - group);
            View row = activity.adapter.getGroupView(group, false, null, activity.intervalTable);
            // A joined cluster shows "start ... end" and a single session "start - end", in
            // Moment's string form.
            String title = new Moment(cluster[0]) + (cluster[2] > 1 ? " ... " : " - ") + new Moment(cluster[1]);
            assertEquals(title, ((TextView) row.findViewById(R.id.interval_group_item_title)).getText().toString());
        }
        // One sector per cluster, oldest first: tapping it selects the matching (newest-first) table group.
        for (int sector = 0; sector < count; sector++) {
            long[] cluster = clusters.get(sector);
            // Each sector is tapped halfway between its start and end angles and halfway out from
            // the center.
            float middle = (angleOf(new Moment(cluster[0])) + angleOf(new Moment(cluster[1]))) / 2;
            tap(activity.clockPieView, middle, radius(activity) / 2);
            assertEquals(sector, selectedSector(activity.clockPieView));
            // The tap marks the matching newest-first table group as pending.
            assertTrue(activity.controller.isPendingGroup(count - 1 - sector));
        }
    }

    @Test
    public void tableGroupSelectsItsSector() throws Exception {
        previousPeriod(1);
        ClockActivity_ activity = open(1);
        int count = activity.adapter.getGroupCount();

        for (int group = 0; group < count; group++) {
            groupRow(activity, group).performClick();
            idle(500);
            assertEquals(count - 1 - group, selectedSector(activity.clockPieView));
            // A group expands only when it holds more than one item.
            assertEquals(activity.adapter.getItemGroup(group).getSize() > 1, activity.intervalTable.isGroupExpanded(group));
        }
    }

    @Test
    public void sectorAcrossTheTopOfTheDialRunsForwardAndTakesTouchesOnBothSides() {
        // top is an aligned period start, at the top of the dial; the sector runs 30 min either
        // side, so 15° each way and a 30° sweep across 0°, putting 350° and 10° inside and 180°
        // outside.
        long top = new TimeKey(System.currentTimeMillis()).align().getStart().toMillis();
        Sector sector = new Sector(new IntervalRange(new Moment(top - 30 * 60_000L), new Moment(top + 30 * 60_000L)));
        assertEquals(30, sector.getSweepAngle(), 0.01);
        assertTrue(sector.containsAngle(350));
        assertTrue(sector.containsAngle(10));
        assertFalse(sector.containsAngle(180));
    }

    @Test
    public void tapOnABadgeOutsideThePieSelectsItsSector() throws Exception {
        TimeKey period = previousPeriod(1);
        ClockActivity_ activity = open(1);
        List<ItemGroup> groups = activity.rangeIndex.getGroups(period);

        // The first label of group 1 gives a badge angle; a tap 3 px beyond the pie's radius hits
        // the badge, not the pie, and still selects sector 1.
        float angle = LabelFactory.createLabels(groups.get(1).getItems()).get(0).getAngle();
        tap(activity.clockPieView, angle, radius(activity) + 3);
        assertEquals(1, selectedSector(activity.clockPieView));
    }

    @Test
    public void emptyPeriodShowsABareDialAndALoadErrorTheErrorDialog() throws Exception {
        // pid 3 is opened without a stored period and shows no groups, yet the dial keeps its
        // background.
        ClockActivity_ empty = open(3);
        assertEquals("Vera", ((TextView) empty.findViewById(R.id.clockName)).getText().toString());
        assertEquals(0, empty.adapter.getGroupCount());
        assertNotNull(empty.clockPieView.getBackground());

        // pid 99 is not among user 1001's profiles, so loading fails: an error dialog shows and
        // the table stays empty.
        ClockActivity_ failed = open(99);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(0, failed.adapter.getGroupCount());
    }
}
