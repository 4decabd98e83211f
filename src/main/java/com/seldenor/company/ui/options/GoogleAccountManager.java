/*
 * Wraps Google Sign-In in RxJava types: signIn returns a Single account and signOutCompletable
 * returns a Completable. signIn first checks a simulated-failure counter, then reuses a last
 * signed-in account that has not expired, and otherwise launches the sign-in intent. It turns the
 * activity result into a Task and the Task's completion into an emission. The activity field must
 * be set and initClient called before either method, since both rely on activity and signInClient.
 */
package com.seldenor.company.ui.options;

import android.app.Activity;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Single;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.seldenor.company.R;
import com.seldenor.company.billing.error.SignInException;
import com.seldenor.company.billing.error.UserCancelledException;

public class GoogleAccountManager {

    private GoogleSignInClient signInClient;
    /**
     * Package-private so that a subclass in this package can set it before calling initClient.
     */
    Activity activity;
    private boolean simulateFailure = false;
    /**
     * Number of signIn calls still to fail while simulateFailure is on; each forced failure lowers
     * it by one.
     */
    private int remainingFailures = 0;

    /**
     * Adapts a Task into an Observable that emits once, when the task completes; signIn uses it
     * through flatMap.
     */
    private static ObservableSource taskToObservable(final Task task) throws Exception {
        return Observable.create(emitter -> subscribeToTask(task, emitter));
    }

    private static Task extractSignInAccount(cn.nekocode.rxactivityresult.ActivityResult res) throws Exception {
        return GoogleSignIn.getSignedInAccountFromIntent(res.getData());
    }

    private void signOut(CompletableEmitter completable) throws Exception {
        // The emitter is completed or failed from the Task callback, so the Completable finishes
        // only when the sign-out task does.
        signInClient.signOut().addOnCompleteListener(task -> notifySignOut(completable, task));
    }

    private static void notifySignOut(CompletableEmitter completable, Task task) {
        if (task.isSuccessful()) {
            completable.onComplete();
        } else {
            completable.onError(task.getException());
        }
    }

    /**
     * A successful task emits its result with onNext alone, and firstOrError in signIn turns that
     * first item into the Single's value.
     */
    private static void notifySignIn(ObservableEmitter emitter, Task task) {
        if (task.isSuccessful()) {
            emitter.onNext(task.getResult());
        } else {
            // 12501: the user cancelled the sign-in
            emitter.onError(
                    task.getException() instanceof ApiException && ((ApiException) task.getException()).getStatusCode() == 12501
                            ? new UserCancelledException(task.getException())
                            : new SignInException(task.getException())
            );
        }
    }

    private static void subscribeToTask(Task task, final ObservableEmitter emitter) throws Exception {
        task.addOnCompleteListener(completedTask -> GoogleAccountManager.notifySignIn(emitter, completedTask));
    }

    void initClient() {
        // Asks for an ID token for the client id held in R.string.server_oauth_id, plus the email,
        // on top of the default sign-in options.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.server_oauth_id))
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(activity, signInOptions);
    }

    /**
     * For example, setDebugFailures(true, 2) makes the next two signIn calls fail with
     * SignInException, and the third proceeds normally; a count of zero forces no failures.
     */
    public void setDebugFailures(boolean simulateFailure, int count) {
        this.simulateFailure = simulateFailure;
        this.remainingFailures = count;
    }

    public Single<GoogleSignInAccount> signIn() {

        GoogleSignInAccount lastSignedAccount = GoogleSignIn.getLastSignedInAccount(activity);

        // Simulated failures set from the developer menu
        if (simulateFailure && remainingFailures > 0) {
            --remainingFailures;
            return Single.error(
                    new SignInException(new Throwable("Debug!"))
            );
        } else if (lastSignedAccount != null && !lastSignedAccount.isExpired()) {
            // An account that has not expired is returned at once without showing any sign-in
            // screen.
            return Single.just(lastSignedAccount);
        }

        // Request code 1 goes with the sign-in intent. The result Intent becomes a sign-in Task
        // and that Task becomes an Observable, and firstOrError ends the stream at the first
        // account or error.
        return cn.nekocode.rxactivityresult.RxActivityResult.startActivityForResult(activity, signInClient.getSignInIntent(), 1)
                .map(GoogleAccountManager::extractSignInAccount)
                .flatMap(GoogleAccountManager::taskToObservable)
                .firstOrError();
    }


    public Completable signOutCompletable() {
        // Completable.create defers the call, so sign-out starts only on subscription and runs
        // again for each new subscription.
        return Completable.create(emitter -> GoogleAccountManager.this.signOut(emitter));
    }
}
