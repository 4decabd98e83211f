/*
 * Shows and hides a single loading fragment in the activity set by a subclass. showLoadingScreen
 * adds the fragment and stamps the time. hideLoadingScreen removes it only once more than 500 ms
 * have passed, and otherwise reposts itself on the main thread for the remaining time. When it
 * does run, an activity that is a LoadingScreenHost is told through hideLoading.
 */
package com.seldenor.company.ui.common.loading;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.seldenor.company.R;

public class LoadingScreenManager {
    FragmentActivity activity;

    private LoadingScreenFragmentBase loadingFragment;
    private volatile long lastShownTime = 0;

    private boolean isLoadingShown() {
        return loadingFragment != null;
    }

    public void hideLoadingScreen() {
        Handler handler = new Handler(Looper.getMainLooper());

        long lastTime = System.currentTimeMillis();
        // the loading screen stays visible for at least 500 ms
        if (lastTime - lastShownTime > 500) {
            // With no fragment to remove, the host is still told, so every hide reaches
            // hideLoading.
            if (!isLoadingShown()) {
                if (activity instanceof LoadingScreenHost) {
                    ((LoadingScreenHost) activity).hideLoading();
                }
                return;
            }
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // Only an exit animation is set, so the removal fades out.
            transaction.setCustomAnimations(0, R.anim.fade_out_with_delay);
            transaction
                    .remove(loadingFragment)
                    .commitAllowingStateLoss();
            loadingFragment = null;
            if (activity instanceof LoadingScreenHost) {
                ((LoadingScreenHost) activity).hideLoading();
            }
        } else {
            // Shown at 1000 and hidden at 1200, this reposts after 300 ms. Since the check needs
            // more than 500, an exact 500 posts once more with no delay.
            handler.postDelayed(this::hideLoadingScreen, 500 - (lastTime - lastShownTime));
        }
    }

    public void showLoadingScreen(int containerId, int rootViewId) {
        // A second show while one is visible is ignored, and lastShownTime keeps its first value.
        if (isLoadingShown()) {
            return;
        }
        loadingFragment =
                LoadingScreenFragment.builder()
                        .withRootView(rootViewId)
                        .build();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(containerId, loadingFragment);
        // Allowing state loss lets the commit go through after the activity's state is saved, but
        // the change may be lost on restore.
        transaction.commitAllowingStateLoss();
        lastShownTime = System.currentTimeMillis();
    }

}
