/*
 * Shows a sequence of named onboarding prompts, plus message and error dialogs. showPrompts and
 * showPromptsDelayed walk the names in order, skipping any prompt already marked in shared
 * preferences and posting an unseen one after the delay. Dismissing a prompt marks it seen and
 * resumes the walk at the next name, so the dialogs appear one after another. Outside portrait,
 * unforced prompts are not shown and a screen-state error dialog may appear instead. A static
 * enabled flag decides whether dismissals are recorded, and setEnabled also closes the current
 * dialog, which is tracked through a weak reference.
 */
package com.seldenor.company.ui.prompt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.seldenor.company.errorbuilder.ErrorBuilder;
import com.seldenor.company.errorbuilder.config.ScreenStateError;
import com.seldenor.company.ui.common.KeyboardUtils;
import com.seldenor.company.ui.onboarding.PromptDialog;
import com.seldenor.company.ui.onboarding.ResourcePromptDialog;

import java.lang.ref.WeakReference;

public class PromptManager {
    /**
     * Static, so every instance shares the flag; showDialog and showMessageDialog set it back to
     * true each time they open a dialog.
     */
    private static boolean enabled = true;
    private static final String PROMPTS_PREFERENCES = "PROMPTS_PREFERENCES";

    Activity activity;

    /**
     * Weak, so a closed dialog can be collected; it starts empty, so get() returns null.
     */
    private WeakReference<Dialog> currentDialog = new WeakReference<>(null);

    /**
     * Per instance: limits the landscape warning from showPromptsInternal to once per manager.
     */
    private boolean promptShown = false;

    private boolean isPromptShown(String promptName) {
        // Prompt names are the preference keys; a missing key reads as not shown.
        SharedPreferences shared = activity.getSharedPreferences(PROMPTS_PREFERENCES, Context.MODE_PRIVATE);
        return shared.getBoolean(promptName, false);
    }

    private void markPromptShown(String promptName) {
        SharedPreferences shared = activity.getSharedPreferences(PROMPTS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putBoolean(promptName, true);
        edit.apply();
    }

    // Shows the prompt at index i, or skips to the next one if it was already shown in portrait mode
    private void showPromptsFrom(boolean force, int delay, int i, String[] prompts) {
        String prompt = prompts[i];
        final boolean isPortraitMode = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // force bypasses both the orientation and the shown check. With prompts A, B and C, where
        // A is already marked in portrait, A is skipped by recursion, B is posted, and C waits
        // until B is dismissed. i must be a valid index.
        if ((isPortraitMode && !isPromptShown(prompt)) || force) {
            // Orientation is checked now, but the dialog is built only after the delay.
            new Handler(Looper.getMainLooper()).postDelayed(() ->
                    showDialog(prompt, i, prompts, force, delay), delay);
        } else if ((i + 1) < prompts.length) {
            // If the last prompt is skipped, the walk ends without showing anything.
            showPromptsFrom(force, delay, i + 1, prompts);
        }
    }

    private void postMessageDialog(boolean force, int delay, final String title, final String text) {
        final boolean isPortraitMode = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Outside portrait, an unforced message is dropped silently.
        if (isPortraitMode || force) {
            new Handler(Looper.getMainLooper()).postDelayed(() ->
                    showMessageDialog(title, text), delay);
        }
    }

    /**
     * Always unforced: warnInLandscape is true and force is false.
     */
    public void showPromptsDelayed(int delay, String... prompts) {
        if (activity != null && !activity.isFinishing()) {
            showPromptsInternal(true, false, delay, prompts);
        }
    }

    private void showPromptsInternal(boolean warnInLandscape, boolean force, int delay, String... prompts) {
        final boolean isPortraitMode = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // In landscape only prompts[0] is consulted: the warning appears if the first prompt is
        // unseen and this manager has not warned yet.
        if (isPortraitMode) {
            showPromptsFrom(force, delay, 0, prompts);
        } else if (warnInLandscape && !isPromptShown(prompts[0]) && !promptShown) {
            showErrorDialog();
            promptShown = true;
        }
    }

    public void showErrorDialog() {
        ScreenStateError screenStateError;
        // isInMultiWindowMode exists only from API level N, so the version is checked before
        // calling it; ScreenStateError gets 2 in multi-window and 1 otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
            screenStateError = new ScreenStateError(2, activity);
        } else {
            screenStateError = new ScreenStateError(1, activity);
        }
        new ErrorBuilder(screenStateError)
                .setContext(activity)
                .show();
    }

    private void showDialog(String prompt, int i, String[] prompts, boolean force, int delay) {
        if (activity != null && !activity.isFinishing()) {
            ResourcePromptDialog dialog = new ResourcePromptDialog(activity, prompt);
            // Re-enables recording and dismisses the previous dialog if it is still showing, which
            // also runs that dialog's dismiss listener.
            setEnabled(true);
            currentDialog = new WeakReference<>(dialog);
            // The listener is what advances the sequence, so each next prompt waits for this one
            // to close.
            dialog.setOnDismissListener(onDismiss(i, prompts, force, delay, prompt, dialog));
            dialog.show();
        }
    }

    private DialogInterface.OnDismissListener onDismiss(int i, String[] prompts, boolean force, int delay, String prompt, ResourcePromptDialog dialog) {
        return dialogInterface -> {
            // setEnabled(false) clears the flag before dismissing, so a prompt closed that way is
            // not marked and shows again later.
            if ((i + 1) < prompts.length) {
                showPromptsFrom(force, delay, i + 1, prompts);
            }

            if (enabled) {
                markPromptShown(prompt);
            }

            // Only this prompt name also toggles the soft keyboard on close.
            if (prompt.equals("ENTER_CORRECT_NUMBER")) {
                KeyboardUtils.toggleKeyboard(activity);
            }

            // Clears the reference only if it still points to this dialog, so a newer dialog
            // tracked after it is not forgotten.
            if (currentDialog.get() == dialog) {
                currentDialog.clear();
            }
        };
    }

    private void showMessageDialog(final String title, final String text) {
        // The same check as showDialog: the activity may have finished during the delay.
        if (activity == null || activity.isFinishing()) return;
        PromptDialog.PromptDialogBuilder builder = new PromptDialog.PromptDialogBuilder(activity);
        builder.setTitle(title);
        builder.setText(text);
        // Message dialogs get no dismiss listener, so they never advance prompts or mark
        // preferences.
        PromptDialog dialog = builder.build();
        setEnabled(true);
        currentDialog = new WeakReference<>(dialog);
        dialog.show();
    }

    public void setEnabled(boolean enabled) {
        // Also dismisses the dialog that is currently showing.
        PromptManager.enabled = enabled;
        Dialog currentDialog = this.currentDialog.get();
        if (currentDialog != null && currentDialog.isShowing()) {
            // The dismissal is skipped while the activity is finishing; the flag changes either
            // way.
            if (activity != null && !activity.isFinishing()) {
                currentDialog.dismiss();
            }
        }
    }

    /**
     * In portrait, a message dialog is posted after delay ms. In landscape, the error dialog shows
     * only when warnInLandscape is true.
     */
    public void showErrorPrompt(boolean warnInLandscape, boolean force, int delay, final String title, final String subtitle) {
        final boolean isPortraitMode = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortraitMode) {
            postMessageDialog(force, delay, title, subtitle);
        } else if (warnInLandscape) {
            // This landscape error dialog has no once-only guard, unlike the one in
            // showPromptsInternal.
            showErrorDialog();
        }
    }

    public void showPrompts(String... prompts) {
        if (activity != null && !activity.isFinishing()) {
            // Uses a fixed 300 ms delay before the first unseen prompt.
            showPromptsDelayed(300, prompts);
        }
    }

    @SuppressLint("ApplySharedPref")
    public void clearPromptPreferences() {
        // commit writes synchronously, so the cleared flags are stored when this returns; every
        // prompt then counts as unseen.
        activity.getSharedPreferences(PROMPTS_PREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
