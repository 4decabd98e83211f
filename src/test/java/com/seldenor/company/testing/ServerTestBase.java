package com.seldenor.company.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seldenor.company.network.client.ApiClientSingleton;
import com.seldenor.company.network.model.user.UserResponse;
import com.seldenor.company.network.url.ServerUrlManager;
import com.seldenor.company.stub.server.StubServer;
import com.seldenor.company.ui.profilelist.subscreens.notificationsound.SingletonNotificationChannelStore;
import com.seldenor.company.ui.profilelist.subscreens.notificationsound.SingletonRingtoneRepository;
import com.seldenor.company.util.AppInfoProvider;
import com.seldenor.company.util.cache.AppCache;
import com.seldenor.company.util.init.license.LicenseHolder;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Each test starts with none of the app's singletons (they outlive a test's application) and with the server stand-in
 * on a free loopback port, the app pointed at it; and the helpers to log in, tap and wait like a user.
 */
public abstract class ServerTestBase {

    /**
     * Each class listed here must have a static field named instance; otherwise getDeclaredField
     * throws and every test fails in setup.
     */
    private static final Class<?>[] SINGLETONS = {AppInfoProvider.class, LicenseHolder.class, ServerUrlManager.class,
            ApiClientSingleton.class, AppCache.class, SingletonNotificationChannelStore.class,
            SingletonRingtoneRepository.class};

    protected Application app;
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        for (Class<?> type : SINGLETONS) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // Setting the static field to null, with no receiver, means the singleton no longer
            // holds the object built for an earlier test's application.
            instance.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        startServer("stubs/server-data.json");
    }

    @After
    public void stopServer() {
        // Stops the current server, which startServerWithNotification may have replaced; the one
        // it replaced was already stopped there.
        server.stop();
    }

    /** Starts the server stand-in on the data file and points the app at it. */
    protected void startServer(String dataPath) throws IOException {
        // Port 0 lets the system pick a free port, and getPort reports the one chosen.
        server = StubServer.start(0, dataPath);
        useServer(server.getPort());
    }

    /** Restarts the server stand-in on a copy of the data file that sets this notification. */
    protected void startServerWithNotification(String notification) throws IOException {
        // Reads the default data file relative to the working directory and adds, or replaces, its
        // notification member with the given JSON; malformed JSON throws.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        data.add("notification", JsonParser.parseString(notification));
        File file = File.createTempFile("server-data", ".json");
        // The temporary copy is deleted when the JVM exits, not when the test ends.
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        startServer(file.getPath());
    }

    protected static void useServer(int port) {
        ServerUrlManager.getInstance(RuntimeEnvironment.getApplication()).setApiUrl("http://127.0.0.1:" + port + "/");
    }

    protected static void login(int userId) {
        // Gives AppInfoProvider a logged-in user directly, without any login request.
        AppInfoProvider.getInstance(RuntimeEnvironment.getApplication()).update(new Gson().fromJson(
                "{\"userId\":" + userId + ",\"uhash\":\"5f2b7c9e0a1d4e8f9b3c6a2d7e1f0c4b\"}", UserResponse.class));
    }

    /** Taps after the screens' 500 ms click guards, then lets posted work run. */
    protected static void tap(View view) {
        // Moving the looper clock 600 ms before and after the click puts each tap past the 500 ms
        // guard, so taps made one after another are not ignored as double clicks.
        idle(600);
        view.performClick();
        idle(600);
    }

    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that has been dismissed counts as no dialog.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Runs what the main looper holds now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and moves its clock on by ms. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (the server answers on OkHttp's threads), for 10 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        // The deadline uses wall-clock time, so a condition that never holds fails after about 10
        // s. Each pass moves the looper clock 10 ms and sleeps 5 ms, so a reply that needs 50 ms
        // of real time lets about ten passes run first.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle(10);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interruption becomes an AssertionError, so the test fails instead of carrying
                // on.
                throw new AssertionError(e);
            }
        }
    }
}
