/*
 * Concrete sound picker fragment that fills the base fragment's fields from its arguments, the
 * shared stores and the inflated layout. onCreate swaps in the fragment's own notifier, so the
 * adapter created in initialize registers with it. onViewCreated then fires that notifier: the
 * fragment binds its views, hooks up the OK button and calls setupList, and the adapter's listener
 * starts loading. onDestroyView drops every view reference. The nested builder writes the two
 * string arguments that readArguments reads back.
 */
package com.seldenor.company.ui.profilelist.subscreens.notificationsound;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.seldenor.company.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InjectedSelectSoundFragment extends SelectSoundFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    /**
     * Per-fragment notifier. Listeners registered while it is current are called from
     * onViewCreated.
     */
    private final OnViewChangedNotifier callbackRegistry = new OnViewChangedNotifier();

    public InjectedSelectSoundFragment() {
    }

    private void initialize(Bundle bundle) {
        // Registers with the notifier that onCreate has just swapped in, not with whatever was
        // current before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.readArguments();
        // The adapter registers itself with the same notifier, so it starts loading when
        // onViewCreated fires it. It keeps the activity itself as its context.
        this.ringtoneAdapter = InjectedRingtoneListAdapter.getInstance(this.getActivity());
        // The singleton keeps only the activity's application context. getActivity is non-null
        // here because onCreate runs after attach.
        this.channelStore = SingletonNotificationChannelStore.getInstance(this.getActivity());
    }

    public static InjectedSelectSoundFragment.SelectSoundFragmentBuilder builder() {
        return new InjectedSelectSoundFragment.SelectSoundFragmentBuilder();
    }

    private void readArguments() {
        Bundle bundle = this.getArguments();
        if(bundle != null) {
            // A missing key leaves the matching field at its current value.
            if(bundle.containsKey("PREVIOUS_SELECTED_URI_KEY")) {
                this.previousSelectedUri = bundle.getString("PREVIOUS_SELECTED_URI_KEY");
            }

            if(bundle.containsKey("PID_KEY")) {
                this.profileId = bundle.getString("PID_KEY");
            }
        }

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView sets rootView, and again after onDestroyView clears it.
        return this.rootView == null?null:this.rootView.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs for every new view hierarchy, so the references are refreshed each time the view is
        // recreated.
        this.recyclerView = ((RecyclerView)hasViews.internalFindViewById(R.id.soundsRecycler));
        this.progressBar = ((ProgressBar)hasViews.internalFindViewById(R.id.soundsRecyclerProgressbar));
        this.okButton = ((Button)hasViews.internalFindViewById(R.id.soundOkButton));
        this.mainView = hasViews.internalFindViewById(R.id.mainView);
        if(this.okButton != null) {
            this.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InjectedSelectSoundFragment.this.confirmSelection();
                }
            });
        }
        this.setupList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored afterwards, so registrations made by other components
        // are not captured by this fragment's notifier.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(this.callbackRegistry);
        this.initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Support Fragment returns no view by default, so the sound layout is inflated here in
        // that case.
        this.rootView = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        if(this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_select_profile_sound, viewGroup, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields stops the fragment instance from holding the old hierarchy
        // after its view is gone.
        this.rootView = null;
        this.recyclerView = null;
        this.progressBar = null;
        this.okButton = null;
        this.mainView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView was already set by onCreateView, so the lookups in onViewChanged find the
        // views.
        this.callbackRegistry.notifyViewChanged(this);
    }

    public static class SelectSoundFragmentBuilder extends FragmentBuilder<InjectedSelectSoundFragment.SelectSoundFragmentBuilder, SelectSoundFragment> {
        public SelectSoundFragmentBuilder() {
        }

        /**
         * Arguments are set before the fragment is added, which Fragment requires.
         */
        public SelectSoundFragment build() {
            InjectedSelectSoundFragment fragment = new InjectedSelectSoundFragment();
            fragment.setArguments(this.args);
            return fragment;
        }

        public InjectedSelectSoundFragment.SelectSoundFragmentBuilder withPreviousSelectedUri(String previousSelectedUri) {
            // The key must match the one readArguments checks for.
            this.args.putString("PREVIOUS_SELECTED_URI_KEY", previousSelectedUri);
            return this;
        }

        public InjectedSelectSoundFragment.SelectSoundFragmentBuilder withProfileId(String profileId) {
            this.args.putString("PID_KEY", profileId);
            return this;
        }
    }
}
