/*
 * Binds SocialNetChoiceFragment's buttons to its click methods. onCreate registers this fragment
 * as a listener on its own notifier, and onCreateView inflates
 * profile_list_choose_socialnet_fragment if the base returns no view. onViewCreated then triggers
 * onViewChanged, which finds the three buttons and attaches a listener to each one found.
 * onDestroyView clears the stored references.
 */
package com.seldenor.company.ui.profilelist.subscreens.socialnet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldenor.company.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SocialNetChoiceFragmentWrapper extends SocialNetChoiceFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier injectHelper = new OnViewChangedNotifier();

    private void initInjection(Bundle savedInstanceState) {
        // Called from onCreate while injectHelper is the current notifier, so the listener is
        // registered with that helper.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static SocialNetChoiceFragmentWrapper.SocialNetChoiceFragmentBuilder newBuilder() {
        return new SocialNetChoiceFragmentWrapper.SocialNetChoiceFragmentBuilder();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only telegramButton is kept in a field; the other two are locals whose listeners stay
        // attached to the views.
        telegramButton = hasViews.internalFindViewById(R.id.telegramButton);
        View whatsuppButton = hasViews.internalFindViewById(R.id.whatsuppButton);
        View vkButton = hasViews.internalFindViewById(R.id.vkButton);
        // A button missing from the layout comes back null and is left without a listener.
        if (telegramButton != null) {
            telegramButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SocialNetChoiceFragmentWrapper.this.onTelegramClick();
                }
            });
        }

        if (whatsuppButton != null) {
            whatsuppButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SocialNetChoiceFragmentWrapper.this.onWhatsappClick();
                }
            });
        }

        if (vkButton != null) {
            vkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SocialNetChoiceFragmentWrapper.this.onVkClick();
                }
            });
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same pattern as PidInputFragmentWrapper: swap in this instance's notifier for the
        // registration, then restore the previous one.
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(injectHelper);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.profile_list_choose_socialnet_fragment, container, false);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // The WhatsApp and VK buttons were never stored, so only these two references need
        // clearing.
        telegramButton = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injectHelper.notifyViewChanged(this);
    }

    public static class SocialNetChoiceFragmentBuilder extends FragmentBuilder<SocialNetChoiceFragmentWrapper.SocialNetChoiceFragmentBuilder, SocialNetChoiceFragment> {

        public SocialNetChoiceFragment build() {
            // This builder adds no argument setters of its own, so args carries only what the base
            // builder put there.
            SocialNetChoiceFragmentWrapper fragment_ = new SocialNetChoiceFragmentWrapper();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
