package com.seldenor.company.ui.options;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seldenor.company.network.model.user.UserResponse;
import com.seldenor.company.network.url.ServerUrlManager;
import com.seldenor.company.stub.server.StubServer;
import com.seldenor.company.util.AppInfoProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The server stand-in, a logged-in user and helpers to tap and wait like a user. */
abstract class OptionsTestBase {

    Application app;
    StubServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start(0, "stubs/server-data.json");
        ServerUrlManager.getInstance(app).setApiUrl("http://127.0.0.1:" + server.getPort() + "/");
        login(1001);
        app.getSharedPreferences("PROMPTS_PREFERENCES", 0).edit().putBoolean("WHY_SUBSCRIPTION", true).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void login(int userId) {
        AppInfoProvider.getInstance(app).update(new Gson().fromJson(
                "{\"userId\":" + userId + ",\"uhash\":\"h\",\"license\":{\"time\":0}}", UserResponse.class));
    }

    /** Taps after the screens' 500 ms click guards, then lets posted work run. */
    static void tap(View view) {
        idle(600);
        view.performClick();
        idle(600);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until done holds (the server answers on OkHttp's threads). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(10);
            Thread.sleep(5);
        }
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Every text the showing dialog holds, one per line. */
    static String dialogText() {
        Dialog dialog = dialog();
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    static String texts(View view) {
        StringBuilder all = new StringBuilder();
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
        View button = find(dialog().getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no button " + text + " in " + dialogText());
        }
        tap(button);
    }

    private static View find(View view, String text) {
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
