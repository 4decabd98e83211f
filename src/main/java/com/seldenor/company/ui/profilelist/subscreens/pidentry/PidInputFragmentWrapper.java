/*
 * Fills PidInputFragment's fields and wires its views through the AndroidAnnotations notifier.
 * onCreate loads strings, fragment arguments, the task runner, request loader and params before
 * the base onCreate runs. onCreateView inflates enter_info_fragment when the base returns no view,
 * and onViewCreated fires onViewChanged, which looks up the four widgets and only then calls
 * initViews and setupSubmitButton. onDestroyView drops the root and widget references. The builder
 * writes the arguments that injectFragmentArguments reads back.
 */
package com.seldenor.company.ui.profilelist.subscreens.pidentry;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldenor.company.R;
import com.seldenor.company.async.ContextTaskRunner;
import com.seldenor.company.b.device.RequestParamsFactory;
import com.seldenor.company.network.request.SaveProfileRequestLoader;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PidInputFragmentWrapper extends PidInputFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    /**
     * Per-instance notifier; onViewCreated asks it to call onViewChanged on the listeners
     * registered during onCreate.
     */
    private final OnViewChangedNotifier injectHelper = new OnViewChangedNotifier();

    private void initResources(Bundle savedInstanceState) {
        Resources resources_ = this.getActivity().getResources();
        // Runs while injectHelper is the current notifier (see onCreate), so this listener is
        // registered with this instance's helper.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.telegramName = resources_.getString(R.string.telegramName);
        this.whatsappName = resources_.getString(R.string.whatsappName);
        this.nameHint = resources_.getString(R.string.nameHint);
        this.vkPidHint = resources_.getString(R.string.vkPidHint);
        this.okLabel = resources_.getString(R.string.okWithCapital);
        this.newName = resources_.getString(R.string.newName);
        this.injectFragmentArguments();
        this.taskRunner = ContextTaskRunner.create(this.getActivity());
        this.requestLoader = SaveProfileRequestLoader.newInstance(this.getActivity());
        this.requestParams = RequestParamsFactory.create(this.getActivity());
    }

    public static PidInputFragmentWrapper.PidInputFragmentBuilder newBuilder() {
        return new PidInputFragmentWrapper.PidInputFragmentBuilder();
    }

    private void injectFragmentArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key leaves the field at its default 0: no type gives the newName title,
            // and no pid sends pid 0.
            if (arguments.containsKey("TYPE_OF_SOCIAL_NETWORK")) {
                this.socialNetType = arguments.getInt("TYPE_OF_SOCIAL_NETWORK");
            }
            if (arguments.containsKey("PID_KEY")) {
                this.pid = arguments.getInt("PID_KEY");
            }
        }
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Returns null after onDestroyView clears rootView.
        return this.rootView == null?null:this.rootView.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.nameInput = (EditText)hasViews.internalFindViewById(R.id.numberInputEditText);
        this.titleView = (TextView)hasViews.internalFindViewById(R.id.enterTitle);
        this.okProgressBar = (ProgressBar)hasViews.internalFindViewById(R.id.okProgressBar);
        this.confirmButton = (Button)hasViews.internalFindViewById(R.id.confirmPidButton);
        // initViews must follow the four lookups because it uses nameInput and titleView.
        this.initViews();
        this.setupSubmitButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier for the registration in initResources, then restores
        // the previous one so the swap lasts only for this onCreate.
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(this.injectHelper);
        this.initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.enter_info_fragment, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super.onDestroyView runs first and hides the keyboard; afterwards the widget references
        // are cleared, and startLoading and stopLoading check getView before touching them.
        this.rootView = null;
        this.nameInput = null;
        this.titleView = null;
        this.okProgressBar = null;
        this.confirmButton = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.injectHelper.notifyViewChanged(this);
    }

    public static class PidInputFragmentBuilder extends FragmentBuilder<PidInputFragmentWrapper.PidInputFragmentBuilder, PidInputFragment> {

        public PidInputFragment build() {
            // Example: newBuilder().setSocialNetType(1).setPid(0).build() gives a fragment whose
            // arguments yield socialNetType 1 (the Telegram title) and pid 0.
            PidInputFragmentWrapper fragment_ = new PidInputFragmentWrapper();
            fragment_.setArguments(this.args);
            return fragment_;
        }

        public PidInputFragmentWrapper.PidInputFragmentBuilder setSocialNetType(int socialNetType) {
            this.args.putInt("TYPE_OF_SOCIAL_NETWORK", socialNetType);
            return this;
        }

        public PidInputFragmentWrapper.PidInputFragmentBuilder setPid(int pid) {
            this.args.putInt("PID_KEY", pid);
            return this;
        }
    }
}
