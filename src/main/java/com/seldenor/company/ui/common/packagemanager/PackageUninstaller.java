/*
 * Uninstalls every package that a PackagesReport lists as deprecated or malware, showing one
 * system uninstall screen at a time. uninstallPackages builds a single Rx chain. On Android P and
 * above it first asks for the delete-packages permission. It then turns each package name into a
 * package: URI, an uninstall intent and a blocking start-for-result call. When the chain
 * completes, the callback set through setCallback gets onSuccess; any error, such as a denied
 * permission, ends the chain and gets onError.
 */
package com.seldenor.company.ui.common.packagemanager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import cn.nekocode.rxactivityresult.ActivityResult;
import cn.nekocode.rxactivityresult.RxActivityResult;

import com.seldenor.company.async.asyncui.AsyncActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

import java.util.HashSet;
import java.util.Set;

public class PackageUninstaller {

    private UninstallCallback callback;

    public interface UninstallCallback {

        void onSuccess();
        void onError();
    }

    public void uninstallPackages(AsyncActivity activity,
                                  PackagesReport report) {
        // A set merges both lists, so a package named in both is uninstalled only once; HashSet
        // gives no fixed order of packages.
        Set<String> packagesSet = new HashSet<>();
        packagesSet.addAll(report.getDeprecatedPackages());
        packagesSet.addAll(report.getMalwarePackages());

        Completable deletePermission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A denial becomes PermissionDeniedException, so no uninstall screen opens and the
            // callback gets onError.
            deletePermission = new RxPermissions(activity).request(new String[]{Manifest.permission.REQUEST_DELETE_PACKAGES}).flatMapCompletable(PackageUninstaller::requireGranted);
        } else {
            deletePermission = Completable.complete();
        }

        // onSuccess fires after the last uninstall screen returns, whatever each result code was;
        // with an empty set it fires at once without any screen. An error at any step skips the
        // remaining packages.
        activity.addDisposable(deletePermission
                .andThen(Observable.fromIterable(packagesSet))
                .map(PackageUninstaller::toPackageUri)
                .map(PackageUninstaller::buildUninstallIntent)
                .map(intent -> startUninstallForResult(activity, intent))
                .doOnComplete(this::notifySuccess)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PackageUninstaller::logResult, this::notifyError));
    }

    private static CompletableSource requireGranted(Boolean isGranted) throws Exception {
        if (isGranted) {
            return Completable.complete();
        }
        return Completable.error(new PermissionDeniedException());
    }

    private static Uri toPackageUri(String packageName) throws Exception {
        return Uri.parse("package:" + packageName);
    }

    private static Intent buildUninstallIntent(Uri data) throws Exception {
        // EXTRA_RETURN_RESULT asks the uninstaller to send a result back, which logResult
        // reads.
        return new Intent(Intent.ACTION_UNINSTALL_PACKAGE, data)
                .putExtra(Intent.EXTRA_RETURN_RESULT, true);
    }

    /**
     * blockingFirst waits until the uninstall screen returns, so the next package's intent starts
     * only after the previous one has finished.
     */
    private static ActivityResult startUninstallForResult(AsyncActivity activity,
                                                     Intent intent) throws Exception {
        return RxActivityResult.startActivityForResult(activity,
                intent,
                9999).blockingFirst();
    }

    private void notifySuccess() throws Exception {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void notifyError(Throwable throwable) throws Exception {
        if (callback != null) {
            callback.onError();
        }
    }


    /**
     * Only logs whether the screen returned RESULT_OK; it does not change what the callback
     * receives.
     */
    private static void logResult(ActivityResult activityResult) throws Exception {
        String message = activityResult.getResultCode() == Activity.RESULT_OK ?
                "Owww yeah" : "Ohhh noooo(((";

        Timber.d(message);
    }

    private static class PermissionDeniedException extends Exception {
    }

    public void setCallback(UninstallCallback callback) {
        this.callback = callback;
    }
}
