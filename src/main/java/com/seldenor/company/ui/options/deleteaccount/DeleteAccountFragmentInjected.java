/*
 * Subclass that supplies the base fragment's dependencies and drives its view binding. onCreate
 * installs its own OnViewChangedNotifier, fills the fields from factories and registers itself,
 * then restores the previous notifier. onCreateView falls back to a default layout. onViewCreated
 * fires the notifier, which calls back into onViewChanged and then bindViews. The nested builder
 * creates instances with arguments attached.
 */
package com.seldenor.company.ui.options.deleteaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldenor.company.R;
import com.seldenor.company.async.ContextTaskRunner;
import com.seldenor.company.b.device.RequestParamsFactory;
import com.seldenor.company.network.request.DeleteAccountRequestLoader_;
import com.seldenor.company.ui.profilelist.subscreens.notificationsound.SingletonNotificationChannelStore;
import com.seldenor.company.ui.prompt.ContextPromptManager;
import com.seldenor.company.util.init.license.LicenseHolder;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeleteAccountFragmentInjected extends DeleteAccountFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier injectionHelper_ = new OnViewChangedNotifier();

    /**
     * The registration goes to whichever notifier is currently installed. This must therefore run
     * only while onCreate has injectionHelper_ in place.
     */
    private void injectFields_(Bundle savedInstanceState) {
        // All dependencies are built from the host activity, so this needs the fragment to be
        // attached when onCreate runs.
        taskRunner = ContextTaskRunner.create(getActivity());
        requestParams = RequestParamsFactory.create(getActivity());
        agreementStore = LicenseHolder.getInstance(getActivity());
        deleteAccountRequest = DeleteAccountRequestLoader_.newInstance(getActivity());
        promptManager = ContextPromptManager.create(getActivity());
        notificationSoundController = SingletonNotificationChannelStore.getInstance(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static DeleteAccountFragmentBuilder builder() {
        return new DeleteAccountFragmentBuilder();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since rootView is cleared
        // there.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bindViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping before injection makes the registration land in injectionHelper_. Restoring
        // afterwards keeps a notifier that was active before this call from being affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper_);
        injectFields_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Used only when the superclass supplies no view; inflated without attaching, as
            // onCreateView requires.
            rootView = inflater.inflate(R.layout.fragment_translucent, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing rootView after super.onDestroyView (which cancels tasks) stops view lookups on
        // a destroyed hierarchy.
        rootView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView is already set at this point, so the notification's call into bindViews finds
        // the root view.
        injectionHelper_.notifyViewChanged(this);
    }

    /**
     * build returns the injected subclass under the base type, carrying the args collected by
     * FragmentBuilder.
     */
    public static class DeleteAccountFragmentBuilder extends FragmentBuilder<DeleteAccountFragmentBuilder, DeleteAccountFragment> {
        // Creates the fragment with the collected arguments.
        public DeleteAccountFragment build() {
            DeleteAccountFragmentInjected fragment_ = new DeleteAccountFragmentInjected();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
