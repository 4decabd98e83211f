/*
 * Checks a list of package descriptions from the server configuration against what is installed,
 * using PackageVersionChecker with each entry's name and version. isAnyInstalled answers whether
 * any entry matches. launchFirstInstalled starts the launcher activity of the first matching
 * entry, in list order.
 */
package com.seldenor.company.apps;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.seldenor.company.network.model.common.ServerConfig.Data.PackageInfo;
import com.seldenor.company.ui.common.packagemanager.PackageVersionChecker;

import java.util.List;

public class PackageLauncher {

    public static boolean isAnyInstalled(@NonNull Context context,
                                         @NonNull List<? extends PackageInfo> packageInfos) {

        // Stops at the first match; an empty list returns false.
        for (PackageInfo packageInfo : packageInfos) {

            boolean installed = PackageVersionChecker.isVersionInstalled(context,
                    packageInfo.getPackageName(),
                    packageInfo.getVersion());

            if (installed) {
                return true;
            }
        }

        return false;
    }

    public static void launchFirstInstalled(@NonNull Context context,
                                            @NonNull List<? extends PackageInfo> packageInfos) {

        for (PackageInfo packageInfo : packageInfos) {

            boolean installed = PackageVersionChecker.isVersionInstalled(context,
                    packageInfo.getPackageName(),
                    packageInfo.getVersion());

            if (installed) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageInfo.getPackageName());
                // A package with no launcher entry is passed over for the next one.
                if (launchIntent == null) continue;
                context.startActivity(launchIntent);
                // Only one package is launched; if no matched package has a launch intent, nothing
                // starts.
                break;
            }
        }
    }
}
