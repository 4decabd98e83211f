package com.seldenor.company.ui.profilelist.list.interactor.stats;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.seldenor.company.R;
import com.seldenor.company.ui.statistics.ClockActivity_;

/**
 * Opens the statistics screen of a profile
 */
public class OpenStatsInteractorImpl implements OpenStatsInteractor {
    /**
     * Must be set before openStats runs; it is used without a null check.
     */
    FragmentActivity activity;

    @Override
    public void openStats(int pid) {

        Fragment placeHolder = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
        ClockActivity_.IntentBuilder_ builder = ClockActivity_.intentBuilder(activity).pid(pid);
        // Open the statistics screen with a delay while a fragment is shown in the placeholder
        if (placeHolder != null) {
            // Posted to the main looper, so start runs on the UI thread 500 ms later with the pid
            // bound now.
            new Handler(Looper.getMainLooper()).postDelayed(builder::start, 500);
        }
        else {
            builder.start();
        }
    }
}
