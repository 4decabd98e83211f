package com.seldenor.company.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.seldenor.company.async.task.RequestTask;
import com.seldenor.company.b.device.RequestParams;
import com.seldenor.company.b.device.RequestParamsFactory;
import com.seldenor.company.data.loader.ProfilesLoader_;
import com.seldenor.company.model.promo.SimpleResponse;
import com.seldenor.company.network.callback.CallbackResult;
import com.seldenor.company.network.callback.ResponseHandler;
import com.seldenor.company.network.model.BaseResponse;
import com.seldenor.company.network.model.profile.Profile;
import com.seldenor.company.network.model.profile.ProfilesResponse;
import com.seldenor.company.network.model.user.UserResponse;
import com.seldenor.company.network.request.PushSwitchRequestLoader;
import com.seldenor.company.network.request.LoginRequestLoader;
import com.seldenor.company.stub.server.ServerState;
import com.seldenor.company.testing.ServerTestBase;
import com.seldenor.company.util.AppInfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest extends ServerTestBase {

    /** Keeps what the handler was given. */
    private static class Recorder<T extends BaseResponse> extends ResponseHandler<T> {
        T result;
        CallbackResult error;

        Recorder(Context context) {
            super(context);
        }

        @Override
        protected void onSuccess(T result) {
            this.result = result;
        }

        @Override
        protected void onError(CallbackResult error) {
            this.error = error;
        }

        /**
         * Returns once either callback has fired, so the test can then check which one did;
         * waitFor fails the test after 10 s.
         */
        void await() {
            waitFor(() -> result != null || error != null);
        }
    }

    @Test
    public void loginThenProfilesComeFromTheServersData() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        Recorder<UserResponse> login = new Recorder<>(app);
        com.seldenor.company.network.request.LoginRequest auth = LoginRequestLoader.newInstance(app);
        auth.setHandler(login);
        new RequestTask(auth).execute();
        login.await();

        ServerState.User user = null;
        // If several users match, the last one wins; if none does, user stays null and the first
        // assertion throws.
        for (ServerState.User u : server.getState().getUsers()) {
            if (u.deviceId.equals("robolectric-device")) user = u;
        }
        assertEquals(user.userId, login.result.getUserId());
        assertEquals(user.uhash, login.result.getUhash());
        // Storing the login answer comes before the profiles loader is built and run, so that load
        // acts as this user.
        AppInfoProvider.getInstance(app).update(login.result);

        Recorder<ProfilesResponse> sync = new Recorder<>(app);
        com.seldenor.company.data.loader.ProfilesLoader loader = ProfilesLoader_.newInstance(app);
        loader.setHandler(sync);
        new RequestTask(loader).execute();
        sync.await();

        List<ServerState.Profile> expected = server.getState().getProfiles(user.userId);
        List<Profile> profiles = sync.result.getProfiles();
        assertEquals(expected.size(), profiles.size());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i).pid, profiles.get(i).getPid());
            assertEquals(expected.get(i).name, profiles.get(i).getName());
            assertEquals(Color.parseColor(expected.get(i).color), profiles.get(i).getColor());
        }
    }

    @Test
    public void serverErrorReachesOnErrorAndIsShown() throws Exception {
        // The error dialog is shown on an activity, so this test needs one, while the login test
        // gets by with app.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Recorder<SimpleResponse> handler = new Recorder<>(activity);
        com.seldenor.company.network.request.PushSwitchRequest request = PushSwitchRequestLoader.newInstance(activity);
        request.setHandler(handler);
        RequestParams params = RequestParamsFactory.create(activity);
        params.addUser("1001", "u");
        params.put("pid", "99");
        params.put("needPush", "0");
        new RequestTask(request, params).execute();
        handler.await();

        // result stays null, so only onError ran.
        assertNull(handler.result);
        assertEquals("Not found", handler.error.getError().getTitle());
        assertEquals("No such profile", handler.error.getError().getMessage());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // android.R.id.message is the standard message view of an AlertDialog.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("No such profile", message.getText().toString());
    }
}
