/*
 * Subclass of ClockActivity that fills its collaborator fields and the pid extra before
 * super.onCreate runs, then binds the layout's views and click handler once the content view is
 * set. onCreate swaps in this instance's OnViewChangedNotifier while injectServices registers the
 * activity as a listener, so the registration lands on that notifier; the previous notifier is
 * restored afterwards. Every setContentView overload fires the notifier, which calls onViewChanged
 * to look up the views by id and finally setupViews. IntentBuilder_ is how callers put pid,
 * pidText and fromPush into the launching Intent.
 */
package com.seldenor.company.ui.statistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldenor.company.R;
import com.seldenor.company.async.ContextTaskRunner;
import com.seldenor.company.b.device.RequestParamsFactory;
import com.seldenor.company.index.ContextRangeIndex;
import com.seldenor.company.ui.common.loading.ContextLoadingScreenManager;
import com.seldenor.company.ui.statistics.clockpie.ClockPieView;
import com.seldenor.company.ui.statistics.intervaltable.AnimatedExpandableListView;
import com.seldenor.company.util.ActionBarConfigurator;
import com.seldenor.company.util.ContextDateFormatter;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of ClockActivity that injects services and extras and binds views;
 * intentBuilder() builds an Intent that starts this class.
 */
@SuppressLint("Registered")
public final class ClockActivity_
    extends ClockActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Intent extra keys shared by the builder methods and injectExtras; the Intent carries them by
     * string, so both sides must use the same key.
     */
    public static final String PID_EXTRA = "pid";
    public static final String PID_TEXT_EXTRA = "pidText";
    public static final String FROM_PUSH_EXTRA = "fromPush";

    /**
     * Holds the listeners registered during injectServices; each setContentView overload fires it.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this instance's notifier first makes registerOnViewChangedListener in
        // injectServices attach to it; the old notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Injection runs before super.onCreate, so pid and the collaborators are set by the time
        // ClockActivity's onCreate runs.
        injectServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier swap, so it goes through the overridden setContentView and
        // onViewChanged runs with this activity's views.
        setContentView(R.layout.activity_clock);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Binding must follow inflation; firing before super.setContentView would leave every view
        // field null.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * Registers the listener while this instance's notifier is current; each collaborator is then
     * created fresh against this activity's context.
     */
    private void injectServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
        taskRunner = ContextTaskRunner.create(this);
        onlineRequest = new OnlineRequest(this);
        params = RequestParamsFactory.create(this);
        rangeIndex = ContextRangeIndex.create(this);
        dateFormatter = ContextDateFormatter.create(this);
        loadingView = ContextLoadingScreenManager.create(this);
        toolbarDecorator = ActionBarConfigurator.create(this);
    }

    private void injectExtras() {
        // pid is assigned only when the key is present, so an Intent without extras or without the
        // key leaves the field as ClockActivity initialised it.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(PID_EXTRA)) {
            pid = extras.getInt(PID_EXTRA);
        }
    }

    public static ClockActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new ClockActivity_.IntentBuilder_(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the id is absent from the layout, and the cast is checked
        // only at assignment.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.clockToolbar));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.clockName));
        statusView = ((TextView) hasViews.internalFindViewById(R.id.clockStatus));
        periodView = ((TextView) hasViews.internalFindViewById(R.id.clockPeriod));
        clockPieView = ((ClockPieView) hasViews.internalFindViewById(R.id.clockPieView));
        intervalTable = ((AnimatedExpandableListView) hasViews.internalFindViewById(R.id.intervalTable));
        final View switchPeriodButton = hasViews.internalFindViewById(R.id.switchPeriodButton);
        // The switch button is null-checked, so a layout without it simply has no period
        // switching.
        if (switchPeriodButton != null) {
            switchPeriodButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    switchPeriod();
                }

            }
            );
        }
        // setupViews runs last, after every view field above is assigned.
        setupViews();
    }

    /**
     * Fluent builder: each extra method returns the builder so calls chain, for example
     * intentBuilder(ctx).pid(5).fromPush(true) before starting.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClockActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, ClockActivity_.class);
        }

        public ClockActivity_.IntentBuilder_ pid(int pid) {
            return super.extra(PID_EXTRA, pid);
        }

        public ClockActivity_.IntentBuilder_ pidText(String pidText) {
            return super.extra(PID_TEXT_EXTRA, pidText);
        }

        public ClockActivity_.IntentBuilder_ fromPush(boolean fromPush) {
            return super.extra(FROM_PUSH_EXTRA, fromPush);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

    }

}
