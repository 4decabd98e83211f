/*
 * Adds argument injection and view lookup to LinkShareBottomSheet using the AndroidAnnotations
 * runtime. The builder writes pid, titleText and link into the argument Bundle. onCreate copies
 * them back into the inherited fields before the base onCreate runs, with this instance's
 * OnViewChangedNotifier installed as the current one for that call. rootView is kept from
 * onCreateView to onDestroyView so internalFindViewById can resolve ids, and holder is notified
 * once the view has been set up.
 */
package com.seldenor.company.ui.profilelist.subscreens.bottomsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class LinkShareBottomSheetImpl extends LinkShareBottomSheet
    implements org.androidannotations.api.view.HasViews
{
    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier holder = new org.androidannotations.api.view.OnViewChangedNotifier();

    public static LinkShareBottomSheetImpl.LinkShareBottomSheetBuilder builder()
    {
        return new LinkShareBottomSheetImpl.LinkShareBottomSheetBuilder();
    }

    private void injectState(Bundle savedInstanceState) {
        // savedInstanceState is not read. The fields are restored only from the arguments, which
        // survive recreation.
        injectFragmentArguments();
    }

    private void injectFragmentArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // Each field is set only when its key is present, so a missing argument leaves the
            // field unchanged.
            if (args.containsKey("titleText")) {
                titleText = args.getString("titleText");
            }

            if (args.containsKey("link")) {
                link = args.getString("link");
            }

            if (args.containsKey("pid")) {
                pid = args.getInt("pid");
            }

        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists, that is, before onCreateView or after onDestroyView.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousHolder =
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(holder);
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHolder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the view the base inflated, so lookups work without touching the base's private
        // fields.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so lookups return null rather than searching a destroyed view.
        rootView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notified after the base has set the title and click listeners on the new view.
        holder.notifyViewChanged(this);
    }

    public static class LinkShareBottomSheetBuilder
        extends org.androidannotations.api.builder.FragmentBuilder<LinkShareBottomSheetImpl.LinkShareBottomSheetBuilder, LinkShareBottomSheet>
    {


        /**
         * Returns the base type. The argument keys written by the with methods match those read in
         * injectFragmentArguments.
         */
        public LinkShareBottomSheet build() {
            LinkShareBottomSheetImpl fragment_ = new LinkShareBottomSheetImpl();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * The key must stay "pid" to match injectFragmentArguments, or the field keeps its default
         * of 0.
         */
        public LinkShareBottomSheetBuilder withPid(int pid) {
            args.putInt("pid", pid);
            return this;
        }

        public LinkShareBottomSheetBuilder withTitleText(String titleText) {
            args.putString("titleText", titleText);
            return this;
        }

        public LinkShareBottomSheetBuilder withLink(String link) {
            args.putString("link", link);
            return this;
        }

    }

}
