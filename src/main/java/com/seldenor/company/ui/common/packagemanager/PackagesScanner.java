/*
 * Sorts the apps installed on the device into malware, deprecated and current lists and returns
 * them as a PackagesReport. The three lists given to the constructor decide the sorting, and the
 * app's own package is skipped.
 */
package com.seldenor.company.ui.common.packagemanager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PackagesScanner {

    private List<String> malwarePackages;
    private List<String> oldVersionPackages;
    private List<String> blockedPackages;

    public PackagesScanner(List<String> malwarePackages,
                           List<String> oldVersionPackages,
                           List<String> blockedPackages) {
        this.malwarePackages = malwarePackages;
        this.oldVersionPackages = oldVersionPackages;
        this.blockedPackages = blockedPackages;
    }

    public PackagesReport scanInstalled(PackageManager packageManager) {
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);

        List<String> currentPackages = new ArrayList<>();
        List<String> deprecatedPackages = new ArrayList<>();
        // This output list shadows the malwarePackages field, which isMalware still reads as the
        // input list.
        List<String> malwarePackages = new ArrayList<>();

        for (PackageInfo installedPackage : installedPackages) {
            if (AppConstants.getPackageName().equals(installedPackage.packageName)) {
                continue;
            }

            // The checks run in this order, so each package lands in at most one list; a package
            // that is both malware and blocked counts as malware. A package that matches no check
            // is left out of the report.
            if (isMalware(installedPackage)) {
                malwarePackages.add(installedPackage.packageName);
            } else if (isFlagged(installedPackage)) {
                deprecatedPackages.add(installedPackage.packageName);
            } else if (isCompliant(installedPackage)) {
                currentPackages.add(installedPackage.packageName);
            }
        }

        return new PackagesReport(currentPackages, deprecatedPackages, malwarePackages);
    }

    private boolean isCompliant(PackageInfo info) {
        boolean isKnownToUs = oldVersionPackages.contains(info.packageName);
        // With the minimum of 27, a listed package at version code 27 is current, and one at 26 is
        // caught by isFlagged instead.
        boolean isSameOrNewerVersion = info.versionCode >= AppConstants.getMinVersionCode();

        return isKnownToUs && isSameOrNewerVersion;
    }

    private boolean isFlagged(PackageInfo info) {
        boolean isBlocked = blockedPackages.contains(info.packageName);
        boolean isKnownToUs = oldVersionPackages.contains(info.packageName);
        boolean isOlderVersion = info.versionCode < AppConstants.getMinVersionCode();

        return isBlocked || (isKnownToUs && isOlderVersion);
    }

    private boolean isMalware(PackageInfo info) {
        return malwarePackages.contains(info.packageName);
    }
}
