/*
 * Turns a subscription end time in Unix seconds into display text, a color and an expired flag. A
 * timestamp of 0 yields the "absent" string with the expired color. Any other value is formatted
 * as day.month.two-digit-year and colored by whether that instant is still ahead.
 */
package com.seldenor.company.ui.options.status;

import com.seldenor.company.R;
import com.seldenor.company.app.App;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SubscriptionStatus {

    private static String DATE_FORMAT = "dd.MM.yy";

    private String statusText;
    private int color;
    private boolean expired;

    /**
     * isExpired is true only for the 0 case; a past nonzero date gets the expired color but leaves
     * expired false.
     */
    public SubscriptionStatus(long timestampSeconds) {
        if (timestampSeconds == 0) {
            statusText = App.getInstance().getString(R.string.absent);
            color = App.getColor2(R.color.subscription_status_expired);
            expired = true;
        } else {
            Date date = new Date();
            // Date takes milliseconds; the product is long, so seconds values do not overflow.
            date.setTime(timestampSeconds * 1000);
            statusText = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(date);
            Calendar now = Calendar.getInstance(), endDate = Calendar.getInstance();
            endDate.setTime(date);
            // An end time equal to the current instant still counts as active and gets the ok
            // color.
            if (now.compareTo(endDate) <= 0) {
                color = App.getColor2(R.color.subscription_status_ok);
            } else {
                color = App.getColor2(R.color.subscription_status_expired);
            }
        }
    }

    public int getColor() {
        return color;
    }

    public String getStatusText() {
        return statusText;
    }

    public boolean isExpired() {
        return expired;
    }
}
