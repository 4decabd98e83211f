/*
 * Screen that asks for the storage write permission and reports a grant to its host activity. The
 * first tap on the allow button requests the permission directly. Later taps ask RxPermissions
 * whether a rationale should be shown: if so, the permission is requested again, otherwise the
 * app's system settings page opens. A grant calls onPermissionGranted on the activity when it
 * implements PermissionHost. Subscriptions go into one CompositeDisposable that is disposed in
 * onDestroy, and the instance is retained across configuration changes. The tech-support button
 * opens the support URL.
 */
package com.seldenor.company.authscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.seldenor.company.R;
import com.seldenor.company.network.url.ServerUrlManager;
import com.seldenor.company.ui.common.packagemanager.AppConstants;
import com.seldenor.company.util.DisposableExtensions;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class UserIdPermissionFragment extends Fragment {
    public static final Companion companion = new Companion(null);
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created on first use and then reused; the lambda captures this fragment, so RxPermissions is
     * bound to it.
     */
    private final Lazy<RxPermissions> rxPermissionsLazy = LazyKt.lazy(() -> new RxPermissions(this));
    private HashMap cachedViews;


    private final RxPermissions getRxPermissions() {
        return this.rxPermissionsLazy.getValue();
    }

    private final View setupButtons(View rootView) {
        ((Button) rootView.findViewById(R.id.allowBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // getActivity returns null while the fragment is detached, so a tap at that moment
                // does nothing.
                FragmentActivity activity = UserIdPermissionFragment.this.getActivity();
                if (activity != null) {
                    UserIdPermissionFragment.this.requestOrOpenSettings(activity);
                }
            }
        });
        ((ImageButton) rootView.findViewById(R.id.techSupportBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Context context = v.getContext();
                UserIdPermissionFragment.this.openTechSupport(context);
            }
        });
        return rootView;
    }


    /**
     * The flag persists in SharedPreferences and stays true until markFirstTimeDone runs, so only
     * the first tap after install or data clearing goes straight to the request.
     */
    private final void requestOrOpenSettings(Activity ctx) {
        if (companion.readFirstTimeFlag(ctx)) {
            this.requestAndMarkFirstTime(ctx);
        } else {
            this.requestWithRationale(ctx);
        }
    }

    /**
     * The flag is cleared right after subscribing, without waiting for the user's answer, so even
     * after a denial the next tap goes through requestWithRationale.
     */
    private final void requestAndMarkFirstTime(Activity ctx) {
        this.requestWriteStorage(this.getRxPermissions());
        companion.markFirstTimeDone(ctx);
    }

    /**
     * Since the first request is handled elsewhere, a false rationale here means Android will no
     * longer show the prompt, for example after "don't ask again", so chooseAllowedRequestType
     * opens settings. firstOrError takes only the first emission; an empty stream becomes an error
     * that ignoreError swallows.
     */
    private final void requestWithRationale(Activity ctx) {
        Single<Boolean> firstResult = this.getRxPermissions()
                .shouldShowRequestPermissionRationale(ctx, "android.permission.WRITE_EXTERNAL_STORAGE")
                .firstOrError();
        Consumer onResult = new FunctionConsumer(shouldShow -> {
            chooseAllowedRequestType((Boolean) shouldShow);
            return Unit.INSTANCE;
        });
        Consumer onError = new FunctionConsumer(error -> {
            ignoreError((Throwable) error);
            return Unit.INSTANCE;
        });
        Disposable subscription = firstResult.subscribe(onResult, onError);
        DisposableExtensions.addTo(subscription, this.disposables);
    }

    private final void requestWriteStorage(RxPermissions rxPermissions) {
        // Emits true only when the permission is granted; on false nothing happens and the user
        // stays on this screen.
        Observable<Boolean> requestResult = rxPermissions.request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        Consumer<Boolean> onResult = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isGranted) {
                if (isGranted) {
                    UserIdPermissionFragment.this.notifyHost();
                }
            }
        };
        Consumer onError = new FunctionConsumer(error -> {
            ignoreError((Throwable) error);
            return Unit.INSTANCE;
        });
        Disposable subscription = requestResult.subscribe(onResult, onError);
        DisposableExtensions.addTo(subscription, this.disposables);
    }

    private final void chooseAllowedRequestType(boolean shouldShowRationale) {
        if (shouldShowRationale) {
            this.requestWriteStorage(this.getRxPermissions());
        } else {
            this.openAppSettings();
        }
    }


    /**
     * Opens the system details page for the package name that AppConstants reports, where the user
     * can grant the permission by hand.
     */
    private final void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", AppConstants.getPackageName(), null));
        this.startActivity(intent);
    }

    private final void openTechSupport(Context ctx) {
        ServerUrlManager urlManager = ServerUrlManager.getInstance(ctx);
        String url = urlManager.getSupportUrl();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        this.startActivity(intent);
    }

    // permission request errors are ignored
    private final void ignoreError(Throwable error) {
    }

    private final void notifyHost() {
        PermissionHost host = this.getCallbackHost();
        if (host != null) {
            host.onPermissionGranted();
        }
    }

    /**
     * Returns null when the fragment is detached or the activity does not implement
     * PermissionHost; notifyHost then does nothing.
     */
    private final PermissionHost getCallbackHost() {
        FragmentActivity activity = this.getActivity();
        return activity instanceof PermissionHost ? (PermissionHost) activity : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userid_permission, container, false);
        return this.setupButtons(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so the instance and its pending permission subscriptions survive rotation, and
        // onDestroy runs only when the fragment is finally removed.
        this.setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposed rather than cleared, so anything added to the composite afterwards is disposed
        // at once.
        this.disposables.dispose();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    public void clearCache() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultsMarker) {
            this();
        }

        private final void markFirstTimeDone(Context ctx) {
            // apply writes asynchronously.
            ctx.getSharedPreferences("USERID_FILE_PERMISSION_PREFS", Context.MODE_PRIVATE).edit().putBoolean("IS_REQUESTED_FIRST_TIME", false).apply();
        }

        /**
         * Defaults to true when the key has never been written, for example on a fresh install or
         * after app data is cleared.
         */
        private final boolean readFirstTimeFlag(Context ctx) {
            return ctx.getSharedPreferences("USERID_FILE_PERMISSION_PREFS", Context.MODE_PRIVATE).getBoolean("IS_REQUESTED_FIRST_TIME", true);
        }

        public final UserIdPermissionFragment newInstance() {
            return new UserIdPermissionFragment();
        }
    }

    /**
     * Implemented by the hosting activity, AuthActivity, to learn that the permission was granted;
     * activities that don't implement it get no notification.
     */
    public interface PermissionHost {
        void onPermissionGranted();
    }
}
