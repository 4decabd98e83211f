/*
 * Entry screen that gets a user id, logs the user in and forwards to the next screen. onCreate
 * either shows the storage-permission fragment, which later calls onPermissionGranted, or goes
 * straight to authorizeUser. authorizeUser fetches the user id through a UserIdRepository and then
 * runs authorize, which submits the login request on taskRunner. On success, storeAuthData clears
 * the old session, stores the response, sends the Firebase push token and opens the caller's
 * target PendingIntent or the profile list. On failure, a non-cancellable dialog offers only a
 * retry. The public fields must be assigned by a subclass before onCreate runs.
 */
package com.seldenor.company.authscreen;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.seldenor.company.R;
import com.seldenor.company.app.App;
import com.seldenor.company.async.asyncui.AsyncActivity;
import com.seldenor.company.async.task.RequestTask;
import com.seldenor.company.network.callback.CallbackResult;
import com.seldenor.company.network.callback.ResponseHandler;
import com.seldenor.company.network.model.user.UserResponse;
import com.seldenor.company.network.request.LoginRequest;
import com.seldenor.company.push.PushTokenSender;
import com.seldenor.company.util.AppInfo;
import com.seldenor.company.util.DisposableExtensions;
import com.seldenor.company.util.ExtendedDeviceInfo;
import com.seldenor.company.util.init.userid.UserIdRepository;
import com.seldenor.company.auth.checksum.ParamsChecksumProvider;
import com.seldenor.company.storage.file.FileUserIdRepository;
import com.seldenor.company.storage.prefs.PrefsUserIdRepository;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

@SuppressLint("Registered")
public class AuthActivity
        extends AsyncActivity
        implements UserIdPermissionFragment.PermissionHost {

    public static final AuthActivity.Companion companion = new AuthActivity.Companion(null);

    /**
     * This field and the next two are used by authorize and storeAuthData without null checks, so
     * they must be set before onCreate (AuthActivity_ does this in injectDependencies).
     */
    public PushTokenSender pushTokenManager;

    public LoginRequest loginRequest;

    public AppInfo authDataStorage;

    private final ParamsChecksumProvider checksumProvider = new ParamsChecksumProvider();

    /**
     * Separate from the base class's disposables, so it tracks only the user id fetch; onDestroy
     * disposes it after the base class has wound down its own work.
     */
    private final CompositeDisposable userIdDisposables = new CompositeDisposable();

    /**
     * Returns the PendingIntent a launcher stored under target_intent_key, or null when none was
     * supplied; startNextScreen uses this to choose where to go.
     */
    private final PendingIntent getTargetIntent() {
        return getIntent().getParcelableExtra("target_intent_key");
    }

    /**
     * Builds a new repository on each call. The file store, the prefs store and the repository
     * itself all share checksumProvider.
     */
    private final UserIdRepository createUserIdManager() {
        return new UserIdRepository(
                new FileUserIdRepository(new Gson(), this.checksumProvider),
                new PrefsUserIdRepository(App.getInstance(), this.checksumProvider),
                ExtendedDeviceInfo.getInstance(App.getInstance()), this.checksumProvider);
    }

    private final void authorizeUser() {
        // Returns Unit so ActionFunction can wrap it as the Action that runs when the fetch
        // completes.
        Function0<Unit> authorizeAction = () -> {
            authorize();
            return Unit.INSTANCE;
        };
        // authorize once the user id is updated; update errors are ignored and authorize runs anyway
        Disposable subscription = this.createUserIdManager().fetchUserId().onErrorComplete()
                .subscribe(new ActionFunction(authorizeAction), NoOpConsumer.INSTANCE);
        // Kept in userIdDisposables so onDestroy stops the update if it is still pending.
        DisposableExtensions.addTo(subscription, this.userIdDisposables);
    }

    /**
     * showFragment is false when the activity is recreated from saved state, because the fragment
     * manager restores the retained fragment; adding it again would put a second copy in
     * R.id.container.
     */
    private final void showInitialLayout(boolean showFragment) {
        this.setContentView(R.layout.activity_initial);
        if (showFragment) {
            this.showPermissionFragment();
        }
    }

    private final void showPermissionFragment() {
        UserIdPermissionFragment fragment = UserIdPermissionFragment.companion.newInstance();
        this.getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    private final void startNextScreen() {
        try {
            if (this.getTargetIntent() != null) {
                PendingIntent targetIntent = this.getTargetIntent();
                if (targetIntent != null) {
                    targetIntent.send();
                }
            } else {
                this.startActivity(new Intent(this, ProfileListNavigator.INSTANCE.getProfileListClass()));
            }
        } catch (PendingIntent.CanceledException e) {
            // sneakyThrow always throws by itself, so the outer throw is never reached; it only
            // lets the catch block end without a return, and the caller sees the original
            // CanceledException unwrapped.
            throw sneakyThrow(e);
        }
    }

    /**
     * Each call replaces the handler and submits a new RequestTask, so retries never stack
     * handlers.
     */
    private final void authorize() {
        // Each error shows a dialog whose only button calls authorize again, which installs a
        // fresh handler and resubmits; because setCancelable(false) is set, retrying is the only
        // way to close it.
        this.loginRequest.setHandler(new ResponseHandler<UserResponse>(this) {
            @Override
            protected void onError(CallbackResult error) {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.billing_error_auth_header)
                        .setMessage(R.string.billing_error_connection_message)
                        .setPositiveButton(R.string.retryButton, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                AuthActivity.this.authorize();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }

            @Override
            protected void onSuccess(UserResponse data) {
                AuthActivity.this.storeAuthData(data);
            }
        });
        this.taskRunner.submit(new RequestTask(this.loginRequest));
    }

    /**
     * Clears the previous session before storing the new user data. The push token is requested
     * asynchronously, so startNextScreen runs without waiting for Firebase.
     */
    private final void storeAuthData(UserResponse data) {
        this.clearSession();
        this.authDataStorage.update(data);
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult result) {
                        // Runs whenever Firebase answers, possibly after this activity has moved
                        // on; a failure is only logged under the PushToken tag by ErrorLogger.
                        AuthActivity.this.getPushTokenManager().onNewToken(result.getToken());
                    }
                })
                .addOnFailureListener(ErrorLogger.INSTANCE);
        this.startNextScreen();
    }

    public final PushTokenSender getPushTokenManager() {
        return this.pushTokenManager;
    }

    private final void clearSession() {
        App.getInstance().createReporter().clear();
    }

    /**
     * Called by UserIdPermissionFragment.notifyHost once the storage write permission has been
     * granted.
     */
    @Override
    public void onPermissionGranted() {
        this.authorizeUser();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the permission, authorization waits for the fragment's onPermissionGranted
        // callback instead of starting here.
        if (needsStoragePermission()) {
            this.showInitialLayout(savedInstanceState == null);
        } else {
            this.authorizeUser();
        }
    }

    @Override
    protected void onDestroy() {
        // super first cancels taskRunner, BackgroundExecutor tasks and base disposables; disposing
        // the pending user id fetch then keeps its authorize callback from running after
        // destruction.
        super.onDestroy();
        this.userIdDisposables.dispose();
    }

    private final boolean needsStoragePermission() {
        // True when RxPermissions.isGranted returns false for WRITE_EXTERNAL_STORAGE.
        return !new RxPermissions(this).isGranted("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    // rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the Throwable leaves unchanged; at the call
        // site T is inferred as RuntimeException, so nothing has to be declared.
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultsMarker) {
            this();
        }
    }
}
