/*
 * Holds the developer menu's simulated-failure settings: an on/off flag and a repeat count for
 * each of four operations, auth, submission, restore and consume. It implements Parcelable so that
 * DeveloperMenuDialog can carry it in fragment arguments. writeToParcel and the Parcel constructor
 * must handle the fields in the same order.
 */
package com.seldenor.company.ui.options;

import android.os.Parcel;
import android.os.Parcelable;

public class SubscriptionDeveloperMenuState implements Parcelable {
    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; it hands the
     * work to the protected constructor.
     */
    public static final Creator<SubscriptionDeveloperMenuState> CREATOR = new Creator<SubscriptionDeveloperMenuState>() {
        @Override
        public SubscriptionDeveloperMenuState createFromParcel(Parcel in) {
            return new SubscriptionDeveloperMenuState(in);
        }

        @Override
        public SubscriptionDeveloperMenuState[] newArray(int size) {
            return new SubscriptionDeveloperMenuState[size];
        }
    };
    /**
     * Every failure flag starts off, so a new state simulates nothing.
     */
    private boolean failAuth                = false,
                    failSubmission          = false,
                    failRestore             = false,
                    failConsume             = false;
    /**
     * Each count starts at 1, so switching on a flag without editing its count means a count of
     * one.
     */
    private int timesFailAuth               = 1,
                timesFailSubmit             = 1,
                timesFailRestore            = 1,
                timesFailConsume            = 1;

    public SubscriptionDeveloperMenuState() {
    }

    protected SubscriptionDeveloperMenuState(Parcel in) {
        // Each boolean is read from one byte, and any non-zero byte means true. The four bytes
        // come first and the four ints follow, matching writeToParcel.
        failAuth = in.readByte() != 0;
        failSubmission = in.readByte() != 0;
        failRestore = in.readByte() != 0;
        failConsume = in.readByte() != 0;
        timesFailAuth = in.readInt();
        timesFailSubmit = in.readInt();
        timesFailRestore = in.readInt();
        timesFailConsume = in.readInt();
    }

    public void setTimesFailAuth(int timesFailAuth) {
        this.timesFailAuth = timesFailAuth;
    }

    public void setFailAuth(boolean failAuth) {
        this.failAuth = failAuth;
    }

    public boolean isFailAuth() {
        return failAuth;
    }

    public void setTimesFailSubmit(int timesFailSubmit) {
        this.timesFailSubmit = timesFailSubmit;
    }

    public void setFailSubmission(boolean failSubmission) {
        this.failSubmission = failSubmission;
    }

    public boolean isFailSubmission() {
        return failSubmission;
    }

    public void setTimesFailRestore(int timesFailRestore) {
        this.timesFailRestore = timesFailRestore;
    }

    public void setFailRestore(boolean failRestore) {
        this.failRestore = failRestore;
    }

    public boolean isFailRestore() {
        return failRestore;
    }

    public void setTimesFailConsume(int timesFailConsume) {
        this.timesFailConsume = timesFailConsume;
    }

    public void setFailConsume(boolean failConsume) {
        this.failConsume = failConsume;
    }

    public boolean isFailConsume() {
        return failConsume;
    }

    @Override
    public int describeContents() {
        // Zero because the object holds no file descriptors.
        return 0;
    }

    public int getTimesFailAuth() {
        return timesFailAuth;
    }

    public int getTimesFailSubmit() {
        return timesFailSubmit;
    }

    public int getTimesFailRestore() {
        return timesFailRestore;
    }

    public int getTimesFailConsume() {
        return timesFailConsume;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are written first and then the counts, each in auth, submission, restore,
        // consume order. Swapping two writeInt lines, for example, would restore timesFailSubmit's
        // value into timesFailAuth.
        dest.writeByte((byte) (failAuth ? 1 : 0));
        dest.writeByte((byte) (failSubmission ? 1 : 0));
        dest.writeByte((byte) (failRestore ? 1 : 0));
        dest.writeByte((byte) (failConsume ? 1 : 0));
        dest.writeInt(timesFailAuth);
        dest.writeInt(timesFailSubmit);
        dest.writeInt(timesFailRestore);
        dest.writeInt(timesFailConsume);
    }
}
