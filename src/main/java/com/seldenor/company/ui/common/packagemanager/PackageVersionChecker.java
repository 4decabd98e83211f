/*
 * Reports whether a given app is installed with exactly the given version name, compared
 * case-sensitively as a string.
 */
package com.seldenor.company.ui.common.packagemanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageVersionChecker {

    public static boolean isVersionInstalled(Context context,
                                              String applicationId,
                                              String versionName) {
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(applicationId,
                    PackageManager.GET_META_DATA);

            // A package whose manifest declares no version name matches no listed version.
            return packageInfo.versionName != null && packageInfo.versionName.equals(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // An app that is not installed counts as no match rather than as an error.
            return false;
        }
    }
}
