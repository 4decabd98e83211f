/*
 * Screen offering three networks; each button handler asks the enclosing profile router to show
 * the details screen for that network's id, and back pops this screen. When findProfileRouter
 * returns null, clicks do nothing and back still reports the press as handled.
 */
package com.seldenor.company.ui.profilelist.subscreens.socialnet;

import android.support.v4.app.Fragment;
import android.view.View;

import com.seldenor.company.ui.profilelist.subscreens.backpress.OnBackPressListener;
import com.seldenor.company.ui.profilelist.view.ProfileListView;
import com.seldenor.company.ui.profilelist.view.RouterExtensionsKt;

public class SocialNetChoiceFragment extends Fragment implements OnBackPressListener {

    /**
     * Social network identifiers passed to the profile router.
     */
    public final static int TELEGRAM = 1;
    public final static int WHATSAPP = 2;
    /**
     * Package-private, unlike the other two; PidInputFragment's title switch has no case for 3, so
     * its layout title stays.
     */
    final static int VKONTAKTE = 3;

    View telegramButton;


    void onTelegramClick() {
        ProfileListView router = RouterExtensionsKt.findProfileRouter(this);
        if (router != null) {
            router.showProfileDetails(TELEGRAM);
        }
    }

    void onWhatsappClick() {
        ProfileListView router = RouterExtensionsKt.findProfileRouter(this);
        if (router != null) {
            router.showProfileDetails(WHATSAPP);
        }
    }

    void onVkClick() {
        ProfileListView router = RouterExtensionsKt.findProfileRouter(this);
        if (router != null) {
            router.showProfileDetails(VKONTAKTE);
        }
    }

    @Override
    public boolean onBackPressed() {
        ProfileListView router = RouterExtensionsKt.findProfileRouter(this);
        if (router != null) {
            router.popScreen();
        }
        return true;
    }

}
