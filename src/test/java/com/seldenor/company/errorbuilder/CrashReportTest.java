package com.seldenor.company.errorbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seldenor.company.R;
import com.seldenor.company.authscreen.AuthActivityTest;
import com.seldenor.company.authscreen.AuthActivity_;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.gui.ErrorActivity;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.model.Report;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.storage.ReportFiles;
import com.seldenor.company.network.model.user.UserResponse;
import com.seldenor.company.network.url.ServerUrlManager;
import com.seldenor.company.stub.server.ServerState;
import com.seldenor.company.stub.server.StubServer;
import com.seldenor.company.util.AppInfoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.security.Permission;

/** The crash path: App's handler, the crash screen and its upload, and saved reports sent again. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AuthActivityTest.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start(0, "stubs/server-data.json");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uncaughtExceptionOpensTheCrashScreenWhichUploadsTheReport() {
        useServer(server.getPort());
        AppInfoProvider.getInstance(app).update(new Gson().fromJson(
                "{\"userId\":1001,\"uhash\":\"5f2b7c9e0a1d4e8f9b3c6a2d7e1f0c4b\"}", UserResponse.class));
        ErrorActivity activity = crash();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AuthActivityTest.waitFor(() -> dialog.findViewById(R.id.errorIdTextview).getVisibility() == View.VISIBLE);

        ServerState.CrashReport stored = server.getState().getCrashReports().get(0);
        assertEquals(stored.id, text(dialog, R.id.errorIdTextview));
        assertEquals(1001, stored.userId);
        assertEquals("true", stored.fields.get("fatal"));
        assertTrue(stored.fields.get("stacktrace").contains("IllegalStateException: boom"));
        assertTrue(text(dialog, R.id.hashInfo).endsWith(stored.fields.get("errorHash")));
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(activity.getIntent().getExtras().get("report") instanceof Report);
    }

    @Test
    public void reportWithoutAnAnswerIsSavedAndSentAgainAtTheNextLogin() {
        useServer(0);
        ErrorActivity activity = crash();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AuthActivityTest.waitFor(() -> "-1".equals(text(dialog, R.id.errorIdTextview)));
        File saved = new ReportFiles().fileFor((Report) activity.getIntent().getSerializableExtra("report"));
        assertTrue(saved.exists());

        useServer(server.getPort());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "crash-test-device");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(AuthActivity_.class).setup();
        AuthActivityTest.waitFor(() -> !saved.exists());
        assertTrue(server.getState().getCrashReports().get(0).fields.get("stacktrace").contains("boom"));
    }

    /** Throws through App's uncaught-exception handler, stops its exit and opens the screen it started. */
    private ErrorActivity crash() {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("the process was not ended");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void useServer(int port) {
        ServerUrlManager.getInstance(app).setApiUrl("http://127.0.0.1:" + port + "/");
    }
}
