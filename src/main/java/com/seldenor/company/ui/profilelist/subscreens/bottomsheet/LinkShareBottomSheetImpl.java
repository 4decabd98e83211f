package com.seldenor.company.ui.profilelist.subscreens.bottomsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class LinkShareBottomSheetImpl extends LinkShareBottomSheet
    implements org.androidannotations.api.b.a_2
{
    private View rootView;
    private final org.androidannotations.api.b.c_2 holder = new org.androidannotations.api.b.c_2();

    public static LinkShareBottomSheetImpl.LinkShareBottomSheetBuilder builder()
    {
        return new LinkShareBottomSheetImpl.LinkShareBottomSheetBuilder();
    }

    private void injectState(Bundle savedInstanceState) {
        injectFragmentArguments();
    }

    /**
     * Only keys that are present overwrite fields. Missing ones leave pid at 0 and the strings
     * null.
     */
    private void injectFragmentArguments() {
        Bundle args = getArguments();
        if (args != null) {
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
    public <T extends View> T a(int id) {
        // Returns null outside the span between onCreateView and onDestroyView.
        return rootView == null ? null : ((T) (rootView.findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.b.c_2 previousHolder =
            org.androidannotations.api.b.c_2.a(holder);
        // Arguments are injected before super.onCreate, so the fields are set before onCreateView
        // and onViewCreated use titleText.
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.b.c_2.a(previousHolder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the view hierarchy is not held after the view is destroyed.
        rootView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        holder.a(this);
    }

    public static class LinkShareBottomSheetBuilder
        extends org.androidannotations.api.a.c_2<LinkShareBottomSheetImpl.LinkShareBottomSheetBuilder, LinkShareBottomSheet>
    {


        public LinkShareBottomSheet a() {
            LinkShareBottomSheetImpl fragment_ = new LinkShareBottomSheetImpl();
            fragment_.setArguments(a);
            return fragment_;
        }

        /**
         * The argument keys here must match those read in injectFragmentArguments.
         */
        public LinkShareBottomSheetBuilder withPid(int pid) {
            a.putInt("pid", pid);
            return this;
        }

        public LinkShareBottomSheetBuilder withTitleText(String titleText) {
            a.putString("titleText", titleText);
            return this;
        }

        public LinkShareBottomSheetBuilder withLink(String link) {
            a.putString("link", link);
            return this;
        }

    }

}
