/*
 * Subclass of SubscriptionActivity that wires its dependencies and views through the
 * AndroidAnnotations runtime classes. onCreate assigns every service field before the parent
 * onCreate runs. Setting the content view then fires onViewChanged, which finds the views,
 * attaches click handlers and starts screen setup and plan loading. recordPurchase,
 * showLoadingScreen and hideLoading pass the parent call to UiThreadExecutor so that it runs on
 * the main thread. IntentBuilder starts this activity from a support fragment, a fragment, an
 * activity or a plain context.
 */
package com.seldenor.company.ui.options;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenor.company.R;
import com.seldenor.company.b.device.RequestParamsFactory;
import com.seldenor.company.model.license.LicenseInfo;
import com.seldenor.company.network.request.LoginRequestLoader;
import com.seldenor.company.b.a.secondary.PlansRequestFactory;
import com.seldenor.company.b.a.secondary.ValidateRequestFactory;
import com.seldenor.company.async.ContextTaskRunner;
import com.seldenor.company.billing.AndroidBillingManager;
import com.seldenor.company.ui.common.loading.ContextLoadingScreenManager;
import com.seldenor.company.ui.options.status.SubscriptionStatusProvider;
import com.seldenor.company.ui.prompt.ContextPromptManager;
import com.seldenor.company.util.ActionBarConfigurator;
import com.seldenor.company.util.AppInfoProvider;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class SubscriptionActivity_
    extends SubscriptionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during injectServices, and is notified each time a content
     * view is set.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is installed, the registerOnViewChangedListener call in
        // injectServices lands on it. The previous notifier is restored afterwards, so later
        // registrations elsewhere are not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Services are assigned before super.onCreate so they are in place when the parent's
        // onCreate runs.
        injectServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored, yet onViewChanged still fires, because
        // the overridden setContentView notifies viewNotifier directly.
        setContentView(R.layout.activity_subscription);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Every setContentView overload notifies, so the view fields are bound again whenever the
        // content view is replaced.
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
     * Each factory receives this activity as its Context, so ContextGoogleAccountManager gets an
     * Activity and can build its sign-in client.
     */
    private void injectServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        taskRunner = ContextTaskRunner.create(this);
        toolbarDecorator = ActionBarConfigurator.create(this);
        subscriptionStore = AppInfoProvider.getInstance(this);
        statusProvider = SubscriptionStatusProvider.getInstance(this);
        subscriptionLoader = PlansRequestFactory.create(this);
        dataStore = RequestParamsFactory.create(this);
        analytics = LoginRequestLoader.newInstance(this);
        billingClient = AndroidBillingManager.create(this);
        preferences = ValidateRequestFactory.create(this);
        loadingScreenManager = ContextLoadingScreenManager.create(this);
        purchaseManager = ContextGoogleAccountManager.create(this);
        promptController = ContextPromptManager.create(this);
        // Called after every field above is assigned but before any view exists, since the layout
        // is set only later in onCreate.
        subscribeToState();
    }

    public static SubscriptionActivity_.IntentBuilder intent(Context context) {
        return new SubscriptionActivity_.IntentBuilder(context);
    }

    /**
     * The unchecked cast lets HasViews callers receive any View subtype; a mismatched type shows
     * up as a ClassCastException at the caller's own cast.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    void recordPurchase(final LicenseInfo info, final int resultCode) {
        // With an empty id and zero delay the parent call is simply posted to the main thread, so
        // this method may be called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SubscriptionActivity_.super.recordPurchase(info, resultCode);
            }

        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id, and each listener below is attached
        // only if its view was found.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.subscriptionToolbar));
        iconView = ((ImageView) hasViews.internalFindViewById(R.id.backButton));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.subscriptionStatus));
        priceView = ((TextView) hasViews.internalFindViewById(R.id.subscriptionUntil));
        subtitleView = ((TextView) hasViews.internalFindViewById(R.id.subscriptionTitle));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.subscriptionsList));
        actionButton = ((Button) hasViews.internalFindViewById(R.id.restoreSubscriptionBtn));
        // This view is kept in a local variable because it is needed only for its click handler.
        final View openDevScreenBtn = hasViews.internalFindViewById(R.id.openDevScreenBtn);
        if (actionButton!= null) {
            actionButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    retryLoad();
                }

            }
            );
        }
        if (iconView!= null) {
            iconView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    goBack();
                }

            }
            );
        }
        if (openDevScreenBtn!= null) {
            openDevScreenBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    showDeveloperMenu();
                }

            }
            );
        }
        // These setup calls run each time the content view changes, after every view field has
        // been assigned and the click handlers attached.
        showWhySubscription();
        setupToolbar();
        refreshPlanStatus();
        setupRecyclerView();
        loadPlans();
    }

    @Override
    public void showLoadingScreen() {
        // Posted to the main thread in the same way as recordPurchase.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SubscriptionActivity_.super.showLoadingScreen();
            }

        }, 0L);
    }

    @Override
    public void hideLoading() {
        // Posted to the main thread in the same way as recordPurchase.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SubscriptionActivity_.super.hideLoading();
            }

        }, 0L);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<SubscriptionActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, SubscriptionActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of checks is support fragment, then platform fragment, then an Activity
            // context, so the result is delivered to the first of these that is set.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped and the activity is just started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned PostActivityStarter is tied to the context that started the activity.
            return new PostActivityStarter(context);
        }

    }

}
