package com.seldenor.company.ui.statistics;

import android.annotation.SuppressLint;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.seldenor.company.R;
import com.seldenor.company.async.asyncui.AsyncActivity;
import com.seldenor.company.async.task.RequestTask;
import com.seldenor.company.b.device.RequestParams;
import com.seldenor.company.index.RangeIndex;
import com.seldenor.company.model.status.OnlineResponse;
import com.seldenor.company.model.status.ProfileStatus;
import com.seldenor.company.network.callback.CallbackResult;
import com.seldenor.company.network.callback.ResponseHandler;
import com.seldenor.company.segments.ItemGroup;
import com.seldenor.company.timeline.model.TimeRange;
import com.seldenor.company.timeline.period.TimeKey;
import com.seldenor.company.ui.common.loading.LoadingScreenManager;
import com.seldenor.company.ui.statistics.clockpie.ClockPieTouchHandler;
import com.seldenor.company.ui.statistics.clockpie.ClockPieView;
import com.seldenor.company.ui.statistics.helper.PeriodStorage;
import com.seldenor.company.ui.statistics.intervaltable.AnimatedExpandableListView;
import com.seldenor.company.ui.statistics.intervaltable.IntervalTableAdapter;
import com.seldenor.company.ui.statistics.intervaltable.listeners.IntervalTableController;
import com.seldenor.company.ui.statistics.intervaltable.reversal.ListReverser;
import com.seldenor.company.util.ActionBarSetup;
import com.seldenor.company.util.RelativeDateFormatter;
import com.seldenor.company.util.TimeSpanFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * One profile's online sessions for one half-day: on the clock pie (ascending) and in the
 * expandable table (newest first). The button switches between the current and the previous
 * half-day.
 */
@SuppressLint("Registered")
public class ClockActivity extends AsyncActivity
        implements IntervalTableAdapter.OnGroupClickedListener, ClockPieTouchHandler.OnIntervalSelectedListener {

    int pid;

    OnlineRequest onlineRequest;

    RequestParams params;

    RangeIndex rangeIndex;

    RelativeDateFormatter dateFormatter;

    LoadingScreenManager loadingView;

    ActionBarSetup toolbarDecorator;

    Toolbar toolbar;

    TextView nameView;

    TextView statusView;

    TextView periodView;

    ClockPieView clockPieView;

    AnimatedExpandableListView intervalTable;

    IntervalTableAdapter adapter;
    IntervalTableController controller;
    private TimeKey period;

    protected void setupViews() {
        toolbarDecorator.setToolbar(toolbar).setup();
        clockPieView.setOnIntervalSelectedListener(this);
        TimeKey current = new TimeKey(System.currentTimeMillis()).align();
        TimeKey kept = new TimeKey(PeriodStorage.getPeriod(this, pid)).align();
        period = kept.next().equals(current) ? kept : current;
        loadStatus();
    }

    protected void loadStatus() {
        loadingView.showLoadingScreen(R.id.clockLoadingPlaceholder, R.id.clockRootView);
        onlineRequest.setHandler(new ResponseHandler<OnlineResponse>(this) {
            @Override
            protected void onError(CallbackResult result) {
                loadingView.hideLoadingScreen();
                showPeriod();
            }

            @Override
            protected void onSuccess(OnlineResponse response) {
                showStatus(response.getResponse().get(0));
                loadingView.hideLoadingScreen();
            }
        }.setRunnable(this::loadStatus));
        params.put("pid", String.valueOf(pid));
        taskRunner.submit(new RequestTask(onlineRequest, params));
    }

    private void showStatus(ProfileStatus status) {
        nameView.setText(status.getName());
        statusView.setText(status.isDeleted() ? getString(R.string.profile_deleted)
                : dateFormatter.formatLastSeen(status.isOnline(), status.getLastOnline()));
        List<TimeRange> ranges = new ArrayList<>();
        if (status.getOnlineStats() != null) {
            for (com.seldenor.company.model.status.TimeRange stat : status.getOnlineStats()) {
                TimeRange range = new TimeSpanFactory().createRange(stat, status.isOnline());
                if (range != null) {
                    ranges.add(range);
                }
            }
        }
        rangeIndex.update(new ItemGroup(ranges), status.isOnline());
        showPeriod();
    }

    private void showPeriod() {
        periodView.setText(DateUtils.formatDateRange(this, period.getStart().toMillis(), period.getEnd().toMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        List<ItemGroup> groups = rangeIndex.getGroups(period);
        clockPieView.setData(groups);
        adapter = new IntervalTableAdapter(this, new ListReverser().reverseGroups(groups), this);
        intervalTable.setAdapter(adapter);
        controller = new IntervalTableController(intervalTable);
        adapter.setController(controller);
    }

    /**
     * Switches between the current and the previous half-day, and loads it afresh.
     */
    void switchPeriod() {
        TimeKey current = new TimeKey(System.currentTimeMillis()).align();
        period = period.equals(current) ? new TimeKey(current.getStart().toMillis() - DateUtils.SECOND_IN_MILLIS).align() : current;
        PeriodStorage.setPeriod(this, pid, period.getStart().toMillis());
        loadStatus();
    }

    @Override
    public void onGroupClicked(int groupIndex) {
        clockPieView.selectInterval(groupIndex);
    }

    /**
     * Sectors run oldest first and table groups newest first.
     */
    @Override
    public void onIntervalSelected(int sectorIndex) {
        int groupIndex = adapter.getGroupCount() - 1 - sectorIndex;
        controller.setPendingGroup(groupIndex);
        intervalTable.setSelectedGroup(groupIndex);
    }
}
