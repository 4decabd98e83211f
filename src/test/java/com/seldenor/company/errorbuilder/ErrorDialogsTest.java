package com.seldenor.company.errorbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.google.gson.Gson;
import com.seldenor.company.R;
import com.seldenor.company.b.a.secondary.ValidateRequestFactory;
import com.seldenor.company.errorbuilder.errors.BaseError;
import com.seldenor.company.errorbuilder.errors.network.IncorrectResponseError;
import com.seldenor.company.errorbuilder.errors.network.ModelError;
import com.seldenor.company.errorbuilder.errors.network.ServerError;
import com.seldenor.company.errorbuilder.errors.network.variant.ModelErrorCode1000;
import com.seldenor.company.errorbuilder.errors.network.variant.ModelErrorCode1001;
import com.seldenor.company.errorbuilder.errors.network.variant.ModelErrorCode1300;
import com.seldenor.company.errorbuilder.errors.network.variant.ModelErrorRange1002;
import com.seldenor.company.errorbuilder.errors.network.variant.ModelErrorRange1100;
import com.seldenor.company.errorbuilder.mapper.ErrorMapper;
import com.seldenor.company.network.callback.CallbackResult;
import com.seldenor.company.network.callback.ResponseHandler;
import com.seldenor.company.network.model.BaseResponse;
import com.seldenor.company.network.model.user.UserResponse;
import com.seldenor.company.network.request.LoginRequest;
import com.seldenor.company.network.request.LoginRequestLoader;
import com.seldenor.company.stub.server.StubServer;
import com.seldenor.company.testing.ServerTestBase;
import com.seldenor.company.ui.options.SubscriptionActivity_;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

/** Error dialogs and server notification popups, from failing or notifying answers of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ErrorDialogsTest extends ServerTestBase {
    /**
     * Requests whose dialog is inspected are built with this activity; the unparsable-body test
     * uses app instead and looks at no dialog.
     */
    private AppCompatActivity activity;

    /**
     * Keeps whatever the handler was last given; the tests poll these fields from waitFor, which
     * runs the looper that delivers onSuccess and onError.
     */
    private static class Recorder<T extends BaseResponse> extends ResponseHandler<T> {
        T result;
        CallbackResult error;

        Recorder(android.content.Context context) { super(context); }

        @Override protected void onSuccess(T result) { this.result = result; }

        @Override protected void onError(CallbackResult error) { this.error = error; }
    }

    @Before
    public void setUp() {
        // Written before any request is built, so every request in these tests sees the same
        // ANDROID_ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "error-test-device");
        // setup() takes the activity through create, start and resume, so dialogs shown on it are
        // actually displayed.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void unreachableServerShowsTheMappedDialogAndRetryRunsTheRequestAgain() throws Exception {
        StubServer down = StubServer.start(0, "stubs/server-data.json");
        down.stop();
        useServer(down.getPort());
        LoginRequest request = LoginRequestLoader.newInstance(activity);
        Recorder<UserResponse> handler = new Recorder<>(activity);
        // The handler's runnable is what the dialog's retry button runs; here it executes the same
        // request again, and the test relies on that second execute working after a failure.
        handler.setRunnable(request::execute);
        request.setHandler(handler);
        request.execute();
        waitFor(() -> handler.error != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.serverUnreachableErrorHeader), shadowOf(dialog).getTitle().toString());
        useServer(server.getPort());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> handler.result != null);
        assertTrue(handler.result.getUserId() > 0);
    }

    @Test
    public void subscriptionErrorCodeOffersTheSubscriptionScreen() throws Exception {
        com.seldenor.company.b.a.secondary.ValidateRequest request = ValidateRequestFactory.create(activity);
        Recorder<com.seldenor.company.model.license.LicenseResponse> handler = new Recorder<>(activity);
        request.setHandler(handler);
        request.execute();
        waitFor(() -> handler.error != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Licence", shadowOf(dialog).getTitle().toString());
        Button subscribe = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.alert_subscription_button), subscribe.getText().toString());
        // The positive button starts SubscriptionActivity_; idle() lets any posted start run
        // before the started activity is read from the shadow.
        subscribe.performClick();
        idle();
        assertEquals(SubscriptionActivity_.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationAnswerShowsAPopupWithItsUrlAndDismissButtons() throws Exception {
        AlertDialog dialog = popup("{\"header\":\"News\",\"message\":\"Read this\",\"action\":2,"
                + "\"buttonText\":\"Open\",\"secondButtonText\":\"Later\",\"url\":\"https://example.com/news\"}");

        // The popup has its own layout: the title and both buttons are found by the app's view
        // ids, not through AlertDialog's button slots.
        assertEquals("News", ((android.widget.TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertTrue(shadowOf(dialog).isCancelable());
        Button url = dialog.findViewById(R.id.urlButton);
        assertEquals("Open", url.getText().toString());
        // The url button starts an ACTION_VIEW intent for the url field, while the second button
        // only dismisses the popup.
        url.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
        Button dismiss = dialog.findViewById(R.id.urlButton2);
        assertEquals("Later", dismiss.getText().toString());
        dismiss.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void errorMapperCodeRanges() {
        ErrorMapper mapper = new ErrorMapper();
        // codes and types are parallel arrays: 1000, 1001 and 1300 map to their own classes, 1002
        // and 1005 to the 1002 range, 1100 and 1101 to the 1100 range, and 1006 and 1099, which
        // lie in neither range, to plain ModelError.
        int[] codes = {1000, 1001, 1002, 1005, 1100, 1101, 1300, 1006, 1099};
        Class<?>[] types = {ModelErrorCode1000.class, ModelErrorCode1001.class, ModelErrorRange1002.class,
                ModelErrorRange1002.class, ModelErrorRange1100.class, ModelErrorRange1100.class,
                ModelErrorCode1300.class, ModelError.class, ModelError.class};
        for (int i = 0; i < codes.length; i++) {
            // Each case is a successful HTTP answer whose body says success is false, so the class
            // is chosen from the body's error code alone.
            BaseResponse body = new Gson().fromJson("{\"success\":false,\"error\":{\"code\":" + codes[i] + "}}", BaseResponse.class);
            assertEquals("code " + codes[i], types[i], mapper.fromResponse(Response.success(body)).getClass());
        }
        // A non-2xx answer yields a ServerError whatever its body; its title is serverErrorHeader
        // formatted with the status, 502 here.
        BaseError http = mapper.fromResponse(Response.error(502, ResponseBody.create(MediaType.parse("text/plain"), "")));
        assertEquals(app.getString(R.string.serverErrorHeader, 502), http.getTitle());
        assertTrue(http instanceof ServerError);
    }

    @Test
    public void unparsableAnswerKeepsTheRawBody() throws Exception {
        // A bare JDK server on a free loopback port answers every path with status 200 and an HTML
        // page, which cannot be read as the JSON that the login expects.
        HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        html.createContext("/", exchange -> {
            byte[] page = "<html>Bad gateway</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        html.start();
        try {
            useServer(html.getAddress().getPort());
            LoginRequest request = LoginRequestLoader.newInstance(app);
            Recorder<UserResponse> handler = new Recorder<>(app);
            request.setHandler(handler);
            request.execute();
            waitFor(() -> handler.error != null);

            // The error carries the raw page in its private field response, which is read through
            // reflection.
            BaseError error = handler.error.getError();
            assertTrue(error instanceof IncorrectResponseError);
            Field body = IncorrectResponseError.class.getDeclaredField("response");
            body.setAccessible(true);
            assertEquals("<html>Bad gateway</html>", body.get(error));
        } finally {
            // stop(0) waits zero seconds for open exchanges, and the finally block makes sure the
            // server stops even when an assertion fails.
            html.stop(0);
        }
    }

    /** Starts the server stand-in with the notification in its data file and shows the popup of a login answer. */
    private AlertDialog popup(String notification) throws Exception {
        startServerWithNotification(notification);
        LoginRequest request = LoginRequestLoader.newInstance(activity);
        Recorder<UserResponse> handler = new Recorder<>(activity);
        request.setHandler(handler);
        request.execute();
        waitFor(() -> handler.error != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The cast above lets a null through, so this assertion is what fails the calling test
        // when no popup was shown.
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
