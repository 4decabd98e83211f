/*
 * Robolectric tests for SubscriptionActivity_ as user 1001, or 1002 in one test. Each test waits
 * for the three plans from the test server, then taps a plan, restore or help. The Google sign-in
 * is answered by a real SignInHubActivity run under Robolectric, and the resulting dialogs are
 * read. open() or openWithoutGoogleAccount() must run first because they set activity and plans.
 * chooseAccount() can only follow a tap that started a sign-in for a result. Purchases put into
 * AndroidBillingManager are static and are cleared after every test.
 */
package com.seldenor.company.ui.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.seldenor.company.R;
import com.seldenor.company.billing.AndroidBillingManager;
import com.seldenor.company.billing.client.api.Purchase;
import com.seldenor.company.util.AppInfoProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest extends OptionsTestBase {

    private SubscriptionActivity_ activity;
    private RecyclerView plans;

    @After
    public void noPurchases() {
        // Calls setPurchases with no purchases, so the purchase set in
        // noWarningForAUserWhoBoughtBefore does not reach later tests in the same process.
        AndroidBillingManager.setPurchases();
    }

    private void open() throws Exception {
        // A Google-type account on the device lets the sign-in chooser return an account;
        // openWithoutGoogleAccount skips this step.
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@example.com", "com.google"));
        openWithoutGoogleAccount();
    }

    private void openWithoutGoogleAccount() throws Exception {
        activity = Robolectric.buildActivity(SubscriptionActivity_.class).setup().get();
        plans = activity.findViewById(R.id.subscriptionsList);
        // The plans arrive asynchronously. Both counts are needed because the adapter can hold
        // three items before the RecyclerView has laid out three children, and the tests read the
        // children by index.
        waitFor(() -> plans.getAdapter().getItemCount() == 3 && plans.getChildCount() == 3);
    }

    /** The Google account chooser answers the sign-in the screen started. */
    private void chooseAccount() {
        // Takes the sign-in request the activity started for a result. If nothing started one, the
        // request is null and the next line throws.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        SignInHubActivity chooser = Robolectric.buildActivity(SignInHubActivity.class, request.intent).setup().get();
        // Hands the chooser's result code and data back to the activity as if the chooser had
        // finished, then idles so the resulting dialog can appear.
        shadowOf(activity).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle(600);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void buy(int row) {
        // The row must be bound, or findViewHolderForAdapterPosition returns null and this line
        // throws.
        tap(plans.findViewHolderForAdapterPosition(row).itemView);
    }

    @Test
    public void plansStatusRestoreAndHelpComeFromTheServer() throws Exception {
        open();
        assertEquals("1 month", ((TextView) plans.getChildAt(0)).getText().toString());
        assertEquals("1 year (PayPal)", ((TextView) plans.getChildAt(1)).getText().toString());
        assertEquals("Pay on the web", ((TextView) plans.getChildAt(2)).getText().toString());
        assertEquals("none", text(R.id.subscriptionStatus));
        // With no licence, the status shows 'none' in the expired colour and the restore button is
        // visible.
        assertEquals(app.getColor(R.color.subscription_status_expired),
                ((TextView) activity.findViewById(R.id.subscriptionStatus)).getCurrentTextColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.restoreSubscriptionBtn).getVisibility());

        tap(activity.findViewById(R.id.helpIcon));
        assertTrue(dialogText().contains("A subscription lets you track more contacts"));
    }

    @Test
    public void helpTappedAsTheScreenClosesShowsNoDialog() throws Exception {
        open();
        idle(600);
        // The click is queued and the activity finishes before the looper runs, so any help dialog
        // would come after the screen closed; none may appear.
        activity.findViewById(R.id.helpIcon).performClick();
        activity.finish();
        idle(600);
        assertFalse(dialogText().contains("A subscription lets you track more contacts"));
    }

    @Test
    public void aLicenceFromTheServerShowsItsDateWithTheUntilLabel() throws Exception {
        login(1002);
        // The session time is zeroed first so the final check proves the screen stored the
        // server's licence time. That time is 1700000000000 ms, shown as a date, and 1700000000,
        // the same instant in seconds, is the expected session time.
        AppInfoProvider.getInstance(app).setSessionTime(0);
        open();
        assertEquals(new SimpleDateFormat("dd.MM.yy", Locale.ENGLISH).format(new Date(1700000000000L)),
                text(R.id.subscriptionStatus));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.subscriptionUntil).getVisibility());
        assertEquals(1700000000L, AppInfoProvider.getInstance(app).getSessionTime());
    }

    @Test
    public void googlePlayPurchaseEndsUnpaidAfterTheWarning() throws Exception {
        open();
        buy(0);
        assertTrue(dialogText().contains("Before you subscribe"));
        // The warning comes before sign-in only for a user with no earlier purchase; compare
        // noWarningForAUserWhoBoughtBefore.
        tapDialogButton("Continue");
        chooseAccount();
        assertTrue(dialogText().contains("The purchase was cancelled"));
        // A cancelled purchase offers no Retry. After OK, no dialog remains and no Google account
        // stays signed in.
        assertFalse(dialogText().contains("Retry"));

        tapDialogButton("OK");
        assertNull(dialog());
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
    }

    @Test
    public void payPalPurchaseIsRefusedByTheServer() throws Exception {
        open();
        buy(1);
        tapDialogButton("Continue");
        chooseAccount();
        // The second plan reaches the server, which refuses it, and the dialog names the reason.
        waitFor(() -> dialogText().contains("Payment not confirmed"));
        assertTrue(dialogText().contains("No valid purchase"));
    }

    @Test
    public void webPlanOpensItsUrl() throws Exception {
        open();
        buy(2);
        tapDialogButton("Continue");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The third plan skips sign-in and opens its web address in a browser intent.
        assertEquals("https://example.com/subscribe", intent.getDataString());
    }

    @Test
    public void noWarningForAUserWhoBoughtBefore() throws Exception {
        AndroidBillingManager.setPurchases(new Purchase("subscription_month", "play-token"));
        open();
        buy(0);
        // With a purchase already on record, sign-in follows the tap directly, with no warning
        // dialog to dismiss first.
        chooseAccount();
        waitFor(() -> dialogText().contains("Purchase not confirmed"));
        assertFalse(dialogText().contains("Before you subscribe"));
        assertTrue(dialogText().contains("No valid purchase"));
    }

    @Test
    public void restoreFindsNothingRetryAsksAgainCancelEnds() throws Exception {
        open();
        tap(activity.findViewById(R.id.restoreSubscriptionBtn));
        chooseAccount();
        waitFor(() -> dialogText().contains("Nothing restored"));
        assertTrue(dialogText().contains("No valid purchase"));

        View first = dialog().getWindow().getDecorView();
        tapDialogButton("Retry");
        // Retry shows the same text again, so only a different decor view proves that the dialog
        // was replaced rather than left open.
        waitFor(() -> dialog() != null && dialog().getWindow().getDecorView() != first);
        assertTrue(dialogText().contains("Nothing restored"));

        // The cancel label comes from the platform string, so it matches the device locale.
        tapDialogButton(app.getString(android.R.string.cancel));
        assertNull(dialog());
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
    }

    @Test
    public void signInLeftWithoutAnAccountIsACancel() throws Exception {
        openWithoutGoogleAccount();
        tap(activity.findViewById(R.id.restoreSubscriptionBtn));
        chooseAccount();
        // With no device account, the sign-in ends as a cancel, which offers no Retry.
        assertTrue(dialogText().contains("Sign-in cancelled"));
        assertFalse(dialogText().contains("Retry"));
    }

    /**
     * Turns one failure on in the developer menu and sets it to occur once.
     */
    private void setFailure(View menu, int switchId, int timesId) {
        ((Switch) menu.findViewById(switchId)).setChecked(true);
        ((EditText) menu.findViewById(timesId)).setText("1");
    }

    @Test
    public void developerMenuFailuresComeOnceEachInTurn() throws Exception {
        open();
        tap(activity.findViewById(R.id.openDevScreenBtn));
        View menu = dialog().getWindow().getDecorView();
        setFailure(menu, R.id.switchFailAuth, R.id.timesFailAuth);
        setFailure(menu, R.id.switchFailConsume, R.id.timesFailConsume);
        setFailure(menu, R.id.switchFailRestore, R.id.timesFailRestore);
        // OK applies the three failures. Each then surfaces once in turn, as sign-in failed,
        // purchase history unavailable and no server connection, and the last Retry goes through
        // to 'Nothing restored'.
        tapDialogButton("OK");

        tap(activity.findViewById(R.id.restoreSubscriptionBtn));
        assertTrue(dialogText().contains("Sign-in failed"));
        tapDialogButton("Retry");
        // This Retry repeats the sign-in, which now gets an account.
        chooseAccount();
        assertTrue(dialogText().contains("Purchase history unavailable"));
        tapDialogButton("Next");
        assertTrue(dialogText().contains("No connection to the server"));
        tapDialogButton("Retry");
        waitFor(() -> dialogText().contains("Nothing restored"));
    }
}
