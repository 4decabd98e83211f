/*
 * Immutable pair of a ringtone's display title and URI. It does not override equals, so list
 * diffing compares instances by identity.
 */
package com.seldenor.company.ui.profilelist.subscreens.notificationsound;

import android.net.Uri;

public class NotificationRingtone {

    private String title;
    private Uri uri;

    public NotificationRingtone(String title, Uri uri) {
        this.title = title;
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return "NotificationRingtone{" +
                "title='" + title + '\'' +
                ", uri=" + uri +
                '}';
    }
}
