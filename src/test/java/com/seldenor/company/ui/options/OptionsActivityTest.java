/*
 * Robolectric tests that open OptionsActivity_ as logged-in user 1001 and tap its buttons. They
 * then check dialogs, started intents, the clipboard, and the state of the test server and the
 * preferences. Each test builds a fresh activity through open(). goOffline() removes the active
 * network so the offline branches of subscription and deletion are reached. openAgreement() seeds
 * the licence preferences and agreement text, which the deletion tests later expect to be wiped or
 * kept.
 */
package com.seldenor.company.ui.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.seldenor.company.R;
import com.seldenor.company.util.AppInfoProvider;
import com.seldenor.company.util.init.license.LicenseHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest extends OptionsTestBase {

    private OptionsActivity_ open() {
        // setup() runs the activity through create, start and resume, so its views are laid out
        // and clickable as soon as this returns.
        return Robolectric.buildActivity(OptionsActivity_.class).setup().get();
    }

    private void goOffline() {
        // With no active network info the activity sees no connection, and later taps in the same
        // test take the offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void backClosesTheScreen() {
        OptionsActivity_ activity = open();
        tap(activity.findViewById(R.id.backButton));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsTheAppInfoAndCopiesIt() {
        OptionsActivity_ activity = open();
        tap(activity.findViewById(R.id.aboutBtn));
        // The expected text comes from the same provider the dialog copies from, so the clipboard
        // check below holds whatever describe() returns.
        String info = AppInfoProvider.getInstance(app).describe();
        assertTrue(dialogText().contains("About the app"));
        assertTrue(dialogText().contains("userId: 1001"));

        tapDialogButton("Copy");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must equal describe() exactly, not merely contain it.
        assertEquals(info, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void linksOpenTheServersPagesInTheBrowser() {
        OptionsActivity_ activity = open();
        // Both links are expected to point at the running test server on its current port, with
        // the paths social and support.
        String base = "http://127.0.0.1:" + server.getPort() + "/";
        tap(activity.findViewById(R.id.socialNetworkBtn));
        Intent social = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, social.getAction());
        assertEquals(base + "social", social.getDataString());

        tap(activity.findViewById(R.id.techSupportBtn));
        assertEquals(base + "support", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void subscriptionOpensItsScreenOnlyWhenOnline() {
        OptionsActivity_ activity = open();
        tap(activity.findViewById(R.id.subscriptionBtn));
        // Online, the tap starts SubscriptionActivity_. getNextStartedActivity also consumes that
        // intent, so the offline check below sees only new starts.
        assertEquals(SubscriptionActivity_.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        goOffline();
        tap(activity.findViewById(R.id.subscriptionBtn));
        // Offline, no activity is started and some message dialog is shown instead, whatever its
        // wording.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(dialogText().isEmpty());
    }

    private OptionsActivity_ openAgreement() {
        // The agreement text is stored through setUserId and written in Markdown. The check below
        // expects heading and bold marks removed, so '# Terms' shows as 'Terms' and
        // '**everything**' as 'everything'.
        LicenseHolder.getInstance(app).setUserId("# Terms\n\nYou agree to **everything**.");
        // The accepted flag gives the deletion tests a licence entry to see wiped or kept.
        app.getSharedPreferences("license_agreement", 0).edit().putBoolean("license_accepted", true).commit();
        OptionsActivity_ activity = open();
        tap(activity.findViewById(R.id.agreementBtn));
        String shown = ((TextView) activity.findViewById(R.id.agreementText)).getText().toString();
        assertTrue(shown, shown.startsWith("Terms") && shown.endsWith("You agree to everything.") && !shown.contains("*"));
        return activity;
    }

    @Test
    public void deleteAllWipesTheAccountAndClosesTheApp() throws Exception {
        OptionsActivity_ activity = openAgreement();
        tap(activity.findViewById(R.id.deleteAllBtn));
        assertTrue(dialogText().contains("Delete account"));
        tapDialogButton("Yes, I'm sure");

        waitFor(activity::isFinishing);
        // After confirming, user 1001 has no profiles left on the server and both preference files
        // are empty. The PROMPTS_PREFERENCES entry comes from setUp, so this check is not
        // trivially true.
        assertTrue(server.getState().getProfiles(1001).isEmpty());
        assertTrue(app.getSharedPreferences("license_agreement", 0).getAll().isEmpty());
        assertTrue(app.getSharedPreferences("PROMPTS_PREFERENCES", 0).getAll().isEmpty());
    }

    @Test
    public void deleteAllOfflineShowsTheErrorAndSendsNothing() {
        OptionsActivity_ activity = openAgreement();
        goOffline();
        tap(activity.findViewById(R.id.deleteAllBtn));
        // Offline, the confirmation dialog never appears and the user's four profiles stay on the
        // server.
        assertFalse(dialogText().contains("Delete account"));
        assertFalse(dialogText().isEmpty());
        assertEquals(4, server.getState().getProfiles(1001).size());
    }

    @Test
    public void refusedDeletionKeepsTheLocalData() throws Exception {
        // Replaces setUp's user 1001 with 4242, for whom the confirmed deletion ends in another
        // dialog rather than closing the app.
        login(4242);
        OptionsActivity_ activity = openAgreement();
        tap(activity.findViewById(R.id.deleteAllBtn));
        tapDialogButton("Yes, I'm sure");

        SharedPreferences licence = app.getSharedPreferences("license_agreement", 0);
        // Waits until the confirmation dialog has been replaced by a different one. The licence
        // flag must survive and the activity must stay open.
        waitFor(() -> !dialogText().isEmpty() && !dialogText().contains("Delete account"));
        assertTrue(licence.getBoolean("license_accepted", false));
        assertFalse(activity.isFinishing());
    }
}
