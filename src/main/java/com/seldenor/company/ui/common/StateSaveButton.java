/*
 * A button that keeps its enabled state across instance-state save and restore.
 * onSaveInstanceState wraps the superclass state in a SavedState carrying the enabled flag, and
 * the framework parcels it. onRestoreInstanceState unwraps it, passes the inner state back up and
 * reapplies the flag.
 */
package com.seldenor.company.ui.common;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class StateSaveButton extends AppCompatButton {
    public StateSaveButton(final Context context) {
        super(context);
    }

    public StateSaveButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public StateSaveButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        // Expects the state produced by onSaveInstanceState below; any other Parcelable type fails
        // the cast.
        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setEnabled(ss.enabled);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superState);
        ss.enabled = isEnabled();
        return ss;
    }

    private static class SavedState extends BaseSavedState {
        boolean enabled;

        private SavedState(final Parcel in) {
            super(in);
            // Reads in the same order writeToParcel writes: the superclass data first, then the
            // flag as an int where 0 means disabled.
            enabled = in.readInt() != 0;
        }

        SavedState(final Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(final Parcel out, final int flag) {
            super.writeToParcel(out, flag);
            out.writeInt(enabled ? 1 : 0);
        }

        /**
         * Parcelable requires this public static CREATOR so the framework can rebuild SavedState
         * from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(final Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };
    }
}
