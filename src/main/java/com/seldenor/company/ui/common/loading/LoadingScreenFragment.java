/*
 * A loading-screen fragment wired through AndroidAnnotations helpers. The Builder stores the root
 * view id in the arguments, and onCreate installs this fragment's notifier and reads those
 * arguments. onCreateView supplies the layout, and onViewCreated fires the notifier. Its callback,
 * onViewChanged, looks up the spinner, blur views and container and starts the blur overlay.
 * onDestroyView drops every view reference so none outlives the view hierarchy.
 */
package com.seldenor.company.ui.common.loading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldenor.company.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoadingScreenFragment extends LoadingScreenFragmentBase implements HasViews, OnViewChangedListener {
    private View rootView;

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        initArguments();
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("rootView")) {
                // Leaves rootViewId at its default of 0 when the argument is missing.
                rootViewId = args.getInt("rootView");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, while rootView is null.
        return (rootView == null ? null : rootView.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews finder) {
        spinner = finder.internalFindViewById(R.id.loadingImage);
        blurringView = finder.internalFindViewById(R.id.blurringView);
        blurContainer = finder.internalFindViewById(R.id.blurContainer);

        // Runs after the fields are bound, because showImage needs the spinner and the container.
        showBlurOverlay();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while dependencies are injected, so the registration in
        // injectDependencies goes to this fragment's helper; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prefers a view from the superclass; only when that is null is the loading layout
        // inflated, unattached so that the container can add it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.loading_screen_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        spinner = null;
        blurringView = null;
        blurContainer = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged now that rootView is set, so the lookups find the inflated views.
        annotationHelper.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder<Builder, LoadingScreenFragmentBase> {
        @Override
        public LoadingScreenFragmentBase build() {
            LoadingScreenFragment fragment = new LoadingScreenFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public Builder withRootView(int rootView) {
            // The key must match the one that initArguments reads.
            args.putInt("rootView", rootView);
            return this;
        }
    }
}
