package com.seldenor.company.ui.profilelist.view;

/**
 * Navigation of the profile list: opens and closes the subscreens. ProfileListRouterFragment
 * implements it; fragments reach it through findProfileRouter.
 */
public interface ProfileListView {
    void showAgreement();

    void openAddProfile();

    void openRename(int pid, int socialNetType);

    void showProfileDetails(int socialNetType);

    void showProfileInfo(String title, String link, int pid);

    void showNotificationSound(int pid, String soundUri);

    void popScreen();

    /**
     * True when an open subscreen took the back press.
     */
    boolean onBackPressed();
}
