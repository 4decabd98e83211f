/*
 * Gson-bound config nested in a notification: an android block that lists related packages
 * together with a message.
 */
package com.seldenor.company.network.model.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "serverConfig" part of a notification: related packages the popup may offer to open.
 */
public class ServerConfig {

    /**
     * Null when the key is absent. Notification.hasPayload checks this before going deeper.
     */
    @SerializedName("android")
    private AndroidConfig android;

    public AndroidConfig getAndroid() {
        return android;
    }

    public static class AndroidConfig {
        @SerializedName("relevantPackages")
        private List<RelevantPackage> relevantPackages;
        @SerializedName("relevantPackageMessage")
        private String relevantPackageMessage;

        public List<RelevantPackage> getRelevantPackages() {
            return relevantPackages;
        }

        public String getRelevantPackageMessage() {
            return relevantPackageMessage;
        }

        /**
         * Adds nothing of its own. Gson fills the inherited packageName and version fields,
         * because it reads superclass fields too.
         */
        public static class RelevantPackage extends Data.PackageInfo {}
    }

    public static class Data {
        public static class PackageInfo {
            @SerializedName("packageName")
            private String packageName;
            /**
             * A plain string; no version parsing happens here.
             */
            @SerializedName("version")
            private String version;

            public String getPackageName() {
                return packageName;
            }

            public String getVersion() {
                return version;
            }
        }
    }
}
