/*
 * Exercises crash handling end to end: crash() sends an exception through the default
 * uncaught-exception handler, which must start ErrorActivity and then exit the process. The first
 * test waits for the crash dialog to show the id the server gave the uploaded report and checks
 * the stored fields. The second leaves the upload unanswered, checks the report is kept as a file,
 * and that a later login through AuthActivity_ sends it and deletes the file.
 */
package com.seldenor.company.errorbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.seldenor.company.R;
import com.seldenor.company.authscreen.AuthActivity_;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.gui.ErrorActivity;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.model.Report;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.storage.ReportFiles;
import com.seldenor.company.stub.server.ServerState;
import com.seldenor.company.testing.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.security.Permission;

/** The crash path: App's handler, the crash screen and its upload, and saved reports sent again. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest extends ServerTestBase {

    @Test
    public void uncaughtExceptionOpensTheCrashScreenWhichUploadsTheReport() {
        // Logs in first so the stored report can be checked for userId 1001.
        login(1001);
        ErrorActivity activity = crash();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The id view becomes visible only once the upload has been answered, so this waits for
        // the server round trip.
        waitFor(() -> dialog.findViewById(R.id.errorIdTextview).getVisibility() == View.VISIBLE);

        ServerState.CrashReport stored = server.getState().getCrashReports().get(0);
        assertEquals(stored.id, text(dialog, R.id.errorIdTextview));
        assertEquals(1001, stored.userId);
        assertEquals("true", stored.fields.get("fatal"));
        assertTrue(stored.fields.get("stacktrace").contains("IllegalStateException: boom"));
        // The dialog's hash text ends with the error hash; the stored field must match it.
        assertTrue(text(dialog, R.id.hashInfo).endsWith(stored.fields.get("errorHash")));
        assertFalse(shadowOf(dialog).isCancelable());
        // The report reaches ErrorActivity as a Report extra under "report".
        assertTrue(activity.getIntent().getExtras().get("report") instanceof Report);
    }

    @Test
    public void reportWithoutAnAnswerIsSavedAndSentAgainAtTheNextLogin() {
        // With port 0 the upload gets no answer, and the dialog ends up showing "-1" as its id.
        useServer(0);
        ErrorActivity activity = crash();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> "-1".equals(text(dialog, R.id.errorIdTextview)));
        // ReportFiles derives the file location from the report, so the same Report finds the
        // saved copy.
        File saved = new ReportFiles().fileFor((Report) activity.getIntent().getSerializableExtra("report"));
        assertTrue(saved.exists());

        useServer(server.getPort());
        // Same device, storage and permission setup as AuthActivityTest, so login proceeds without
        // the permission screen.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "crash-test-device");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(AuthActivity_.class).setup();
        // The saved file disappearing is the sign the resend went through.
        waitFor(() -> !saved.exists());
        assertTrue(server.getState().getCrashReports().get(0).fields.get("stacktrace").contains("boom"));
    }

    /** Throws through App's uncaught-exception handler, stops its exit and opens the screen it started. */
    private ErrorActivity crash() {
        SecurityManager previous = System.getSecurityManager();
        // Turns System.exit into a SecurityException so the test process survives the handler's
        // exit call.
        System.setSecurityManager(new SecurityManager() {
            // The empty checkPermission allows every other check, including restoring the previous
            // manager in finally.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Carries the status so the catch below can assert the handler exits with 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Calls the installed handler directly with a known message that the tests later find
            // in the stacktrace field.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // Reached only if the handler returned without calling exit.
            fail("the process was not ended");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally so later tests run without the exit trap even when an assertion
            // fails.
            System.setSecurityManager(previous);
        }
        // The activity was started through the application, so its Intent is read from the app's
        // shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), intent.getComponent().getClassName());
        // Builds ErrorActivity from that same Intent, so its report extra is the one the handler
        // wrote.
        return Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
