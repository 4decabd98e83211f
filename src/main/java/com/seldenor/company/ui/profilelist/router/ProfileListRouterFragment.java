package com.seldenor.company.ui.profilelist.router;

import android.support.v4.app.Fragment;

import com.seldenor.company.ui.profilelist.agreement.AgreementFragment;
import com.seldenor.company.ui.profilelist.subscreens.bottomsheet.LinkShareBottomSheetImpl;
import com.seldenor.company.ui.profilelist.subscreens.contract.SubscreenContainer;
import com.seldenor.company.ui.profilelist.subscreens.contract.SubscreenHost;
import com.seldenor.company.ui.profilelist.subscreens.notificationsound.InjectedSelectSoundFragment;
import com.seldenor.company.ui.profilelist.subscreens.pidentry.PidInputFragmentWrapper;
import com.seldenor.company.ui.profilelist.subscreens.socialnet.SocialNetChoiceFragmentWrapper;
import com.seldenor.company.ui.profilelist.view.ProfileListView;

/**
 * Headless fragment (tag "router_fragment") that opens the subscreens inside the host's
 * translucent container, or as a bottom sheet. It keeps no state, so it works the same after
 * the system recreates it.
 */
public class ProfileListRouterFragment extends Fragment implements ProfileListView {

    private SubscreenHost host() {
        return (SubscreenHost) getActivity();
    }

    @Override
    public void showAgreement() {
        host().getContainer(false).showFragment(new AgreementFragment());
    }

    @Override
    public void openAddProfile() {
        host().getContainer(true).showFragment(SocialNetChoiceFragmentWrapper.newBuilder().build());
    }

    @Override
    public void openRename(int pid, int socialNetType) {
        host().getContainer(true).showFragment(PidInputFragmentWrapper.newBuilder()
                .setPid(pid)
                .setSocialNetType(socialNetType)
                .build());
    }

    @Override
    public void showProfileDetails(int socialNetType) {
        host().getContainer(true).showFragment(PidInputFragmentWrapper.newBuilder()
                .setSocialNetType(socialNetType)
                .build());
    }

    @Override
    public void showProfileInfo(String title, String link, int pid) {
        LinkShareBottomSheetImpl.builder()
                .withTitleText(title)
                .withLink(link)
                .withPid(pid)
                .build()
                .show(host().getHostFragmentManager(), "link_share");
    }

    @Override
    public void showNotificationSound(int pid, String soundUri) {
        host().getContainer(true).showFragment(InjectedSelectSoundFragment.builder()
                .withProfileId(String.valueOf(pid))
                .withPreviousSelectedUri(soundUri)
                .build());
    }

    /**
     * Goes back to the previous screen of the container, or closes the container when the
     * current screen is its first one.
     */
    @Override
    public void popScreen() {
        SubscreenHost host = host();
        if (host == null || !host.isClosable()) {
            return;
        }
        SubscreenContainer screen = host.getContainer(true);
        if (((Fragment) screen).getChildFragmentManager().getBackStackEntryCount() > 0) {
            screen.popFragment();
        } else {
            host.closeContainer();
        }
    }

    @Override
    public boolean onBackPressed() {
        SubscreenHost host = host();
        if (host == null || !host.isClosable()) {
            return false;
        }
        if (!host.getContainer(true).onBackPressed()) {
            popScreen();
        }
        return true;
    }
}
