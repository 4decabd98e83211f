/*
 * Singleton that exposes the activity class AuthActivity starts when no target PendingIntent was
 * given; the static initializer fixes both the instance and the class.
 */
package com.seldenor.company.authscreen;

import com.seldenor.company.ui.profilelist.ProfileListActivity_;

public final class ProfileListNavigator {
    public static final ProfileListNavigator INSTANCE;
    private static final Class<ProfileListActivity_> profileListClass;

    public final Class<ProfileListActivity_> getProfileListClass() {
        return profileListClass;
    }

    private ProfileListNavigator() {
    }

    static {
        INSTANCE = new ProfileListNavigator();
        profileListClass = ProfileListActivity_.class;
    }
}
