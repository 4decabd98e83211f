/*
 * Base class for the options tests. Before each test it logs in user 1001 and seeds one prompt
 * flag. Its static helpers walk the showing dialog's view tree to read its visible texts, or to
 * find a button by its label and tap it.
 */
package com.seldenor.company.ui.options;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldenor.company.testing.ServerTestBase;

import org.junit.Before;

/** A logged-in user and helpers to read and tap the showing dialog. */
abstract class OptionsTestBase extends ServerTestBase {

    @Before
    public void setUp() {
        login(1001);
        // Gives PROMPTS_PREFERENCES one entry, which the account deletion test expects to be
        // cleared.
        app.getSharedPreferences("PROMPTS_PREFERENCES", 0).edit().putBoolean("WHY_SUBSCRIPTION", true).commit();
    }

    /** Every text the showing dialog holds, one per line. */
    static String dialogText() {
        Dialog dialog = dialog();
        // With no dialog the result is an empty string, so callers can test contains or isEmpty
        // without a null check.
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        // The walk is depth-first, parent before children, and hidden views are skipped. Button
        // labels count, since buttons are TextViews.
        if (view instanceof TextView && view.isShown()) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Taps the showing dialog's button labelled text. */
    static void tapDialogButton(String text) {
        // This needs a showing dialog: with none, dialog() is null and this line throws.
        View button = find(dialog().getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no button " + text + " in " + dialogText());
        }
        tap(button);
    }

    private static View find(View view, String text) {
        // A label must match the whole text exactly, and the first shown match in depth-first
        // order wins.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
