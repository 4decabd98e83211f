/*
 * Holds the result of a package scan as three lists of names and moves it through a Bundle as a
 * Parcelable. The parcel constructor must read the lists in the same order that writeToParcel
 * writes them: current, deprecated, malware.
 */
package com.seldenor.company.ui.common.packagemanager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PackagesReport implements Parcelable {

    /**
     * Carried through parcels, but it has no getter and plays no part in hasProblems.
     */
    private List<String> currentPackages;

    private List<String> deprecatedPackages;
    private List<String> malwarePackages;

    protected PackagesReport(Parcel in) {
        currentPackages = new ArrayList<>();
        deprecatedPackages = new ArrayList<>();
        malwarePackages = new ArrayList<>();

        in.readList(currentPackages, String.class.getClassLoader());
        in.readList(deprecatedPackages, String.class.getClassLoader());
        in.readList(malwarePackages, String.class.getClassLoader());
    }

    /**
     * Stores the given list references as they are; the deprecated and malware lists must be
     * non-null for hasProblems.
     */
    public PackagesReport(List<String> currentPackages,
                          List<String> deprecatedPackages,
                          List<String> malwarePackages) {
        this.currentPackages = currentPackages;
        this.deprecatedPackages = deprecatedPackages;
        this.malwarePackages = malwarePackages;
    }

    public List<String> getDeprecatedPackages() {
        return deprecatedPackages;
    }

    public List<String> getMalwarePackages() {
        return malwarePackages;
    }

    /**
     * True when at least one deprecated or malware package exists; current packages alone never
     * count as a problem.
     */
    public boolean hasProblems() {
        return !deprecatedPackages.isEmpty() || !malwarePackages.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(currentPackages);
        dest.writeList(deprecatedPackages);
        dest.writeList(malwarePackages);
    }

    public static final Creator<PackagesReport> CREATOR = new Creator<PackagesReport>() {
        @Override
        public PackagesReport createFromParcel(Parcel in) {
            return new PackagesReport(in);
        }

        @Override
        public PackagesReport[] newArray(int size) {
            return new PackagesReport[size];
        }
    };
}
