/*
 * Screen for picking a profile's notification sound. setupList connects the adapter to the views
 * and hands it the previously saved URI. confirmSelection stops previews, saves the chosen URI,
 * rebuilds the profile's channel with that sound and pops the screen. Back pops the screen without
 * saving. The activity is locked to portrait on resume and unlocked on destroy.
 */
package com.seldenor.company.ui.profilelist.subscreens.notificationsound;

import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.seldenor.company.app.App;
import com.seldenor.company.ui.profilelist.view.ProfileListView;
import com.seldenor.company.ui.profilelist.view.RouterExtensionsKt;
import com.seldenor.company.ui.profilelist.subscreens.backpress.OnBackPressListener;

public class SelectSoundFragment extends Fragment implements OnBackPressListener {

    String profileId;
    String previousSelectedUri;

    protected RingtoneListAdapter ringtoneAdapter;
    protected SoundChannelStore channelStore;

    RecyclerView recyclerView;
    ProgressBar progressBar;
    Button okButton;
    View mainView;

    void setupList(){
        ringtoneAdapter.setRecyclerView(recyclerView);
        ringtoneAdapter.setProgressBar(progressBar);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(ringtoneAdapter);
        // Set last. The adapter reads it only when the asynchronous load finishes.
        ringtoneAdapter.setSelectedUri(previousSelectedUri);
    }

    void confirmSelection(){
        ringtoneAdapter.release(getContext());
        // Null only when the list is empty, in which case nothing is saved.
        NotificationRingtone selectedRingtone = ringtoneAdapter.getSelectedRingtone();
        if(selectedRingtone != null) {
            NotificationSoundStorage.saveSoundUri(App.getInstance().getApplicationContext(), profileId, selectedRingtone.getUri().toString());
            // Returns null and changes nothing when the profile has no live channel or the API is
            // below 26. The saved URI is still written either way.
            channelStore.updateChannelSound(profileId, selectedRingtone.getUri());
        }
        ProfileListView profileListView = RouterExtensionsKt.findProfileRouter(this);
        if(profileListView != null) {
            profileListView.popScreen();
        }
    }

    @Override
    public boolean onBackPressed() {
        ProfileListView profileListView = RouterExtensionsKt.findProfileRouter(this);
        if(profileListView != null) {
            profileListView.popScreen();
        }
        // Always consumes the back press, even when no router is found.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getActivity() != null){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(getActivity() != null){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
