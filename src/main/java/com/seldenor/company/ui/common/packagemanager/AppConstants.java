/*
 * Supplies this app's own package name and the minimum accepted version code.
 */
package com.seldenor.company.ui.common.packagemanager;

public class AppConstants {

    public static String getPackageName() {
        return "com.seldenor.company";
    }

    public static int getMinVersionCode() {
        return 27;
    }
}
