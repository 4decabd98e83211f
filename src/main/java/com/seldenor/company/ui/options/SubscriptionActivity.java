/*
 * Lists subscription plans fetched by a server request, shows the current license status, and runs
 * Google sign-in plus billing chains that restore, validate or buy a plan. loadPlans submits the
 * plans request, and its success handler fills the adapter, wires plan clicks and the help icon,
 * and stores the expiry. A plan click passes through startPurchaseFlow to dispatchPlanAction,
 * which opens a URL or starts one of three Rx chains. When a chain fails it shows an error dialog
 * and waits. The dialog's buttons push into the shared clickSubject to resubscribe the chain, and
 * cancelling the dialog disposes every chain tracked in activityDisposables.
 */
package com.seldenor.company.ui.options;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.seldenor.company.R;
import com.seldenor.company.async.asyncui.AsyncActivity;
import com.seldenor.company.async.task.RequestTask;
import com.seldenor.company.billing.BillingManager;
import com.seldenor.company.billing.FirstPurchaseChecker;
import com.seldenor.company.billing.ProductPair;
import com.seldenor.company.billing.client.api.Purchase;
import com.seldenor.company.billing.error.AccessError;
import com.seldenor.company.billing.error.AccountError;
import com.seldenor.company.billing.error.HistoryError;
import com.seldenor.company.billing.error.ProductError;
import com.seldenor.company.billing.error.RestoreError;
import com.seldenor.company.billing.error.SetupError;
import com.seldenor.company.billing.error.SignInException;
import com.seldenor.company.billing.error.SubmitError;
import com.seldenor.company.billing.error.UserCancelledException;
import com.seldenor.company.network.callback.CallbackResult;
import com.seldenor.company.network.callback.ResponseHandler;
import com.seldenor.company.b.device.RequestParams;
import com.seldenor.company.model.license.LicenseInfo;
import com.seldenor.company.model.license.LicenseResponse;
import com.seldenor.company.model.purchase.DialogConfig;
import com.seldenor.company.model.purchase.PurchaseItem;
import com.seldenor.company.model.purchase.PurchaseResponse;
import com.seldenor.company.network.request.LoginRequest;
import com.seldenor.company.b.a.secondary.PlansRequest;
import com.seldenor.company.b.a.secondary.ValidateRequest;
import com.seldenor.company.ui.common.DebouncedClickListener;
import com.seldenor.company.ui.common.callback.ActionListener;
import com.seldenor.company.ui.common.loading.LoadingScreenHost;
import com.seldenor.company.ui.common.loading.LoadingScreenManager;
import com.seldenor.company.ui.options.subscriptions.Subscription;
import com.seldenor.company.ui.options.subscriptions.SubscriptionAdapter;
import com.seldenor.company.ui.options.status.SubscriptionStatus;
import com.seldenor.company.ui.options.status.SubscriptionStatusBase;
import com.seldenor.company.ui.prompt.PromptManager;
import com.seldenor.company.util.ActionBarSetup;
import com.seldenor.company.util.AppInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * createIntent targets SubscriptionActivity_. Fields without initializers are never assigned in
 * this class, so they must be set before lifecycle callbacks such as onConfigurationChanged or
 * onDestroy use them.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
@SuppressLint("Registered")
public class SubscriptionActivity extends AsyncActivity implements LoadingScreenHost, DeveloperMenuDialog.OnDeveloperMenuListener {

    /**
     * The debounce window in milliseconds that startPurchaseFlow compares against lastClickTime.
     */
    private final int clickDelayMs = 500;
    /**
     * Starts at 0, so the first plan click always passes the debounce check, since the current
     * time minus 0 far exceeds 500.
     */
    long lastClickTime = 0;

    LoginRequest analytics;

    ValidateRequest preferences;

    RequestParams dataStore;

    PromptManager promptController;

    PlansRequest subscriptionLoader;

    /**
     * Provides the sign-in Single at the head of every billing chain, the sign-out run after each
     * chain, and the debug failure counts.
     */
    GoogleAccountManager purchaseManager;

    BillingManager billingClient;

    /**
     * Holds the license expiry in the unit the server sends. showPurchaseDialog multiplies the
     * value by 1000 to build a Date, so the stored value is in seconds.
     */
    AppInfo subscriptionStore;

    SubscriptionStatusBase statusProvider;

    LoadingScreenManager loadingScreenManager;

    ActionBarSetup toolbarDecorator;

    Toolbar toolbar;

    ImageView iconView;

    TextView titleView;

    TextView priceView;

    TextView subtitleView;

    RecyclerView recyclerView;

    Button actionButton;

    private SubscriptionAdapter optionsAdapter;
    /**
     * Shared by every chain waiting in retryWhen. Each emission releases one retry in each chain
     * that is currently waiting. PublishSubject keeps no history, so clicks made before a chain
     * subscribes are lost.
     */
    private io.reactivex.subjects.PublishSubject<Object> clickSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * Set by onNewIntent and consumed by the next successful plans load, which then shows the
     * "bought" dialog once.
     */
    private boolean pendingPurchase;
    /**
     * Copied from the plans response's isIgnoreGooglePlayQuery. It is handed to billingClient
     * before the restore-all chain starts.
     */
    private boolean autoRenewEnabled;
    /**
     * Set true once a chain's seed emits, and reset to false in that chain's doFinally.
     */
    private boolean purchaseDone = false;

    /**
     * Stays null until the developer menu is first saved. It is passed back to the dialog so that
     * reopening the menu shows the last saved values.
     */
    private SubscriptionDeveloperMenuState developerMenuState = null;

    private io.reactivex.disposables.CompositeDisposable disconnectDisposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Filled by handleRestore and cleared when the error dialog is cancelled.
     * disconnectDisposables holds only the disconnect subscription and is disposed in onDestroy.
     */
    private io.reactivex.disposables.CompositeDisposable activityDisposables = new io.reactivex.disposables.CompositeDisposable();

    public static Intent createIntent(Context context) {
        return new Intent(context, SubscriptionActivity_.class);
    }

    @Override
    public void hideLoading() {}

    @Override
    public ActionListener getCallback() {
        return null;
    }

    protected void afterInject() {}

    /**
     * Reruns the restore-all billing chain, not the plans request.
     */
    protected void retryLoad() {
        loadSubscriptions();
    }

    void goBack() {
        onBackPressed();
    }

    void showDeveloperMenu() {
        // Showing a DialogFragment after the state has been saved throws an IllegalStateException,
        // so the menu is skipped in that window.
        if (!getSupportFragmentManager().isStateSaved()) {
            DeveloperMenuDialog.newInstance(developerMenuState).show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onDeveloperMenuSaved(SubscriptionDeveloperMenuState state) {
        this.developerMenuState = state;
        purchaseManager.setDebugFailures(state.isFailAuth(), state.getTimesFailAuth());
        billingClient.setFailSubmitTest(state.isFailSubmission(), state.getTimesFailSubmit());
        billingClient.setFailRestoreTest(state.isFailRestore(), state.getTimesFailRestore());
        billingClient.setFailQueryTest(state.isFailConsume(), state.getTimesFailConsume());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must follow super.onBackPressed so the slide animation replaces the default transition
        // of the finishing activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Prompts are disabled on entering landscape. Nothing in this class turns them back on
        // when the screen returns to portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            promptController.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        promptController.setEnabled(false);
        // Disposes only the disconnect subscription. Disposing a CompositeDisposable also disposes
        // anything added to it later.
        disconnectDisposables.dispose();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        timber.log.Timber.tag("PayPal intent").d("New Intent");
        // Only marks the flag. The dialog appears after the next successful loadPlans, with mode
        // 1, which selects the "bought" texts.
        pendingPurchase = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void subscribeToState() {
        // Held in disconnectDisposables, so the subscription lives until onDestroy.
        disconnectDisposables.add(billingClient.disconnectCompletable().subscribe());
    }

    protected void refreshPlanStatus() {
        // Builds the status from the stored expiry. Its colour is applied to the title, subtitle
        // and price, and the price is hidden once the status reports expiry.
        SubscriptionStatus status = new SubscriptionStatus(subscriptionStore.getSessionTime());
        titleView.setText(status.getStatusText());
        int color = status.getColor();
        subtitleView.setTextColor(color);
        priceView.setTextColor(color);
        titleView.setTextColor(color);
        priceView.setVisibility(status.isExpired() ? View.GONE : View.VISIBLE);
    }

    protected void showWhySubscription() {
        // Shows the "WHY_SUBSCRIPTION" prompt after a 500 ms delay.
        promptController.showPromptsDelayed(500, "WHY_SUBSCRIPTION");
    }

    public void showLoadingScreen() {
        loadingScreenManager.showLoadingScreen(R.id.loadingPlaceholder, R.id.subscriptionRootView);
    }

    public void hideLoadingScreen() {
        loadingScreenManager.hideLoadingScreen();
    }

    protected void setupToolbar() {
        toolbarDecorator.setToolbar(toolbar).setup();
    }

    protected void setupRecyclerView() {
        optionsAdapter = new SubscriptionAdapter();
        recyclerView.setAdapter(optionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    protected void loadPlans() {
        showLoadingScreen();
        // On error only the loading screen is hidden. The plan list, the click listeners and the
        // status stay as they were.
        subscriptionLoader.setHandler(new ResponseHandler<PurchaseResponse>(this) {
            @Override
            protected void onError(CallbackResult result) {
                hideLoadingScreen();
            }

            @Override
            protected void onSuccess(PurchaseResponse response) {
                // setupRecyclerView must run before loadPlans. showPlans and showWarning both use
                // optionsAdapter, which that method creates.
                showPlans(response);
                applyPlanDefaults(response);
                applyStatus(response);
                updateBuyButton(response);
                autoRenewEnabled = response.isIgnoreGooglePlayQuery();
                if (pendingPurchase) {
                    pendingPurchase = false;
                    // The expiry from the response is multiplied by 1000 to get the milliseconds
                    // that showPurchaseDialog formats.
                    showPurchaseDialog(1, response.getLicense().getExpires() * 1000L);
                }
                hideLoadingScreen();
            }
        });
        // Runs the plans request with dataStore as its parameters. The result arrives in the
        // handler above.
        taskRunner.submit(new RequestTask(subscriptionLoader, dataStore));
    }

    private void updateBuyButton(PurchaseResponse response) {
        // Visibility comes from the response's isRestoreButton flag.
        actionButton.setVisibility(response.isRestoreButton() ? View.VISIBLE : View.GONE);
    }

    private void applyStatus(PurchaseResponse response) {
        // The expiry is stored first so that refreshPlanStatus, which reads it back, shows the new
        // status.
        subscriptionStore.setSessionTime(response.getLicense().getExpires());
        refreshPlanStatus();
    }

    private void showPlans(PurchaseResponse response) {
        // fromIterable is synchronous, so blockingGet returns at once. Items are sorted ascending
        // by id, so ids 3, 1, 2 are shown as 1, 2, 3.
        List<Subscription> subscriptions = Observable.fromIterable(response.getItems())
                .map(SubscriptionActivity::toSubscription)
                .toSortedList((s1, s2) -> comparePlans(s1, s2))
                .blockingGet();
        optionsAdapter.setItems(subscriptions);
    }

    private static int comparePlans(Subscription s1, Subscription s2) {
        // Integer.compare avoids the overflow that subtracting two ids could cause.
        return Integer.compare(s1.getId(), s2.getId());
    }

    private void applyPlanDefaults(PurchaseResponse response) {
        // Both entries are dereferenced later without a null check. warning is read when a plan is
        // clicked, and the helper entry is read when the help icon is tapped, so the response must
        // contain both keys.
        DialogConfig warning = response.getInformation().get("warningBeforePurchase");

        DialogConfig whySubscription = response.getInformation().get("helper");
        setupHelpIcon(whySubscription);

        showWarning(warning);
    }

    /**
     * Copies only the id, provider, title and key. The provider drives dispatchPlanAction, and the
     * key is the SKU or the URL.
     */
    private static Subscription toSubscription(PurchaseItem i) throws Exception {
        return new Subscription.SubscriptionBuilder()
                .setId(i.getId())
                .setProvider(i.getProvider())
                .setTitle(i.getTitle())
                .setKey(i.getKey())
                .build();
    }

    private void showWarning(DialogConfig warning) {
        // Each plans load replaces the listener, so clicks always use the warning from the latest
        // response.
        optionsAdapter.setClickListener(plan -> startPurchaseFlow(warning, plan));
    }

    private void setupHelpIcon(DialogConfig info) {
        // Taps are throttled to one per 500 ms. The prompt shows the title and message of the
        // response's helper entry.
        findViewById(R.id.helpIcon).setOnClickListener(new DebouncedClickListener(500L) {
            @Override
            public void onThrottledClick(View v) {
                promptController.showErrorPrompt(true, true, 0, info.getTitle(), info.getMessage());
            }
        });
    }

    private void startPurchaseFlow(DialogConfig warning, Subscription selectedPlan) {
        // Worked example: after a click at 10000 ms, a click at 10300 ms gives 300, which is under
        // 500, so it is ignored. A click at 10600 ms passes and becomes the new lastClickTime.
        long timeSinceLastClick = System.currentTimeMillis() - lastClickTime;
        if (timeSinceLastClick < clickDelayMs) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // The dialog is shown only when the warning is required and is either for all users or
        // this is the first purchase. A required, new-user-only warning is skipped for returning
        // users, who go straight to dispatch.
        if (warning.isRequired() && (!warning.isNewUserOnly() || FirstPurchaseChecker.isFirstPurchase(this))) {
            // Only the dialog's confirming callback continues to dispatchPlanAction. Dismissing
            // the dialog any other way starts nothing.
            AlertDialogFactory.createAlertDialog(this, warning, (d, i) -> onPlanConfirmed(selectedPlan, d, i)).show();
        } else {
            dispatchPlanAction(selectedPlan);
        }
    }

    private void dispatchPlanAction(Subscription selectedPlan) {
        // Provider 2 opens the key as a URL, 0 starts a purchase of the key, and 1 restores it.
        // Any other provider value does nothing.
        switch (selectedPlan.getProvider()) {
            case 2:
                openUrl(selectedPlan.getKey());
                break;

            case 0:
                startPurchase(selectedPlan.getKey());
                break;

            case 1:
                beginRestore(selectedPlan.getKey());
                break;
        }
    }

    private void openUrl(String key) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(key)));
    }

    private void onPlanConfirmed(Subscription selectedPlan, DialogInterface d, int i) {
        dispatchPlanAction(selectedPlan);
    }

    private void loadSubscriptions() {
        // The flag is set before the chain subscribes, so billingClient already has it when
        // queryPurchases runs.
        billingClient.setIgnoreGooglePlayQuery(autoRenewEnabled);
        // Chain: sign in, query purchases, restore them on the server, consume them, then record
        // mode 0. showLoadingScreen sits upstream of retryWhen, so it runs again on each retry.
        // The doFinally steps sit downstream of retryWhen, so they run only once the chain finally
        // ends or is disposed. The loading screen therefore stays up behind the error dialog.
        addDisposable(Single.just(new Object())
                .doOnSuccess(o -> showLoadingScreen())
                .doOnSuccess(o -> purchaseDone = true)
                .flatMap((Function) ((Function<Object, SingleSource>) o -> purchaseManager.signIn()))
                .flatMap((Function) ((Function<GoogleSignInAccount, SingleSource>) account -> queryPurchases(account)))
                .compose((SingleTransformer<Object, Object>) single -> withErrorHandling(single))
                .doFinally(this::refreshState)
                .doFinally(() -> billingClient.releaseConnection())
                .doFinally(this::hideLoadingScreen)
                .doFinally(() -> purchaseDone = false)
                .doOnSubscribe((io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>) this::handleRestore)
                .subscribe(response -> recordPurchase(((LicenseResponse) response).getLicense(), 0), (io.reactivex.functions.Consumer<Throwable>) this::showBillingError));
    }

    /**
     * Chain: sign in, verifyAccount, fetchProductToken for the SKU, then record mode 1. The raw
     * casts pass whatever verifyAccount emits on as the account, so that Single must emit a
     * GoogleSignInAccount.
     */
    private void beginRestore(String sku) {
        addDisposable(Single.just(new Object())
                .doOnSubscribe((io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>) b -> showLoadingScreen())
                .doOnSuccess(o -> purchaseDone = true)
                .flatMap((Function) ((Function<Object, SingleSource>) o -> purchaseManager.signIn()))
                .flatMap((Function) ((Function<GoogleSignInAccount, SingleSource>) account -> queryHistory(account)))
                .flatMap((Function) ((Function<GoogleSignInAccount, SingleSource>) account -> queryOwned(sku, account)))
                .compose((SingleTransformer<Object, Object>) single -> withErrorHandling(single))
                .doFinally(this::refreshState)
                .doFinally(() -> billingClient.releaseConnection())
                .doFinally(this::hideLoadingScreen)
                .doFinally(() -> purchaseDone = false)
                .doOnSubscribe((io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>) this::handleRestore)
                .subscribe(response -> recordPurchase(((LicenseResponse) response).getLicense(), 1), (io.reactivex.functions.Consumer<Throwable>) this::showBillingError));
    }

    private SingleSource queryHistory(GoogleSignInAccount account) throws Exception {
        SingleSource maybeDetails = billingClient.verifyAccount(account);
        return maybeDetails;
    }

    private SingleSource queryOwned(String sku, GoogleSignInAccount account) throws Exception {
        SingleSource maybeDetails = billingClient.fetchProductToken(account, sku);
        return maybeDetails;
    }

    /**
     * Registers the whole chain's Disposable, so clearDisposables can end a chain that is waiting
     * for a dialog click.
     */
    private void handleRestore(io.reactivex.disposables.Disposable b) throws Exception {
        activityDisposables.add(b);
    }

    /**
     * Chain: sign in, verifyAccount, look up the purchase for the SKU, submit it to the server,
     * consume it, then record mode 1. The account emitted by verifyAccount is the one whose ID
     * token is submitted.
     */
    private void startPurchase(String sku) {
        addDisposable(Single.just(new Object())
                .doOnSubscribe((io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>) b -> showLoadingScreen())
                .doOnSuccess(o -> purchaseDone = true)
                .flatMap((Function) ((Function<Object, SingleSource>) o -> purchaseManager.signIn()))
                .flatMap((Function) ((Function<GoogleSignInAccount, SingleSource>) account -> queryHistory(account)))
                .flatMap((Function) ((Function<GoogleSignInAccount, SingleSource>) account -> queryDetails(sku, account)))
                .compose((SingleTransformer<Object, Object>) single -> withErrorHandling(single))
                .doFinally(this::refreshState)
                .doFinally(() -> billingClient.releaseConnection())
                .doFinally(this::hideLoadingScreen)
                .doFinally(() -> purchaseDone = false)
                .doOnSubscribe((io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>) this::handleRestore)
                .subscribe(response -> recordPurchase(((LicenseResponse) response).getLicense(), 1), (io.reactivex.functions.Consumer<Throwable>) this::showBillingError));
    }

    private SingleSource queryDetails(String sku, GoogleSignInAccount account) throws Exception {
        // The account captured here is the one emitted by verifyAccount, and it is passed on with
        // the SKU and the found purchase.
        SingleSource maybeDetails = billingClient.getPurchaseForSku(sku)
                .flatMap((Function) ((Function<Purchase, SingleSource>) result -> purchaseSku(account, sku, result)));
        return maybeDetails;
    }

    /**
     * Every failure first shows the error dialog, then retryWhen holds the chain until a dialog
     * button emits a click.
     */
    private <T> SingleSource<T> withErrorHandling(Single<T> t) {
        SingleSource<T> maybePurchase = t
                .doOnError((io.reactivex.functions.Consumer<Throwable>) this::showBillingError)
                .retryWhen(this::subscribeTo);
        return maybePurchase;
    }

    // Retries the failed chain each time the error dialog emits a click.
    private org.reactivestreams.Publisher subscribeTo(Flowable h) throws Exception {
        // zipWith pairs the nth error with the nth click. The retry happens only when both have
        // arrived, and the pair's error is dropped. An error with no click ever leaves the chain
        // waiting until it is disposed.
        return h
                .zipWith(clickSubject.toFlowable(io.reactivex.BackpressureStrategy.LATEST), (io.reactivex.functions.BiFunction<Throwable, Object, Throwable>) (e, o) -> e);
    }

    private SingleSource purchaseSku(GoogleSignInAccount account, String sku, Purchase result) throws Exception {
        // Sends the account's ID token and the purchase token for the SKU. The server's
        // LicenseResponse is then carried through consumption.
        return billingClient
                .submitPurchaseObs(account.getIdToken(), result.getPurchaseToken(), sku)
                .flatMap((Function) ((Function<LicenseResponse, SingleSource>) response -> consumePurchase(sku, result, response)));
    }

    private SingleSource consumePurchase(String sku, Purchase result, LicenseResponse response) throws Exception {
        // retry(1) allows two consume attempts. If both fail, the error reaches withErrorHandling
        // and the whole chain retries from sign-in.
        SingleSource maybePurchase = billingClient
                .consumePurchase(sku, result.getPurchaseToken())
                .retry(1L)
                .flatMap((Function) ((Function<ProductPair, SingleSource>) response2 -> toSingle(response, response2)));
        return maybePurchase;
    }

    private static SingleSource toSingle(LicenseResponse response, ProductPair response2) throws Exception {
        // Discards the consume result and re-emits the license from the earlier submission.
        return Single.just(response);
    }

    private SingleSource queryPurchases(GoogleSignInAccount account) throws Exception {
        // The purchase query gets two attempts, and its list feeds both the restore and the
        // consume steps.
        SingleSource maybePurchase = billingClient.queryPurchases()
                .retry(1L)
                .flatMap((Function) ((Function<List, SingleSource>) list -> restorePurchases(account, list)));
        return maybePurchase;
    }

    private SingleSource restorePurchases(GoogleSignInAccount account, List list) throws Exception {
        // Restoring gets two attempts before its error reaches withErrorHandling.
        SingleSource maybePurchase = billingClient
                .restorePurchasesObs(account, list)
                .retry(1L)
                .flatMap((Function<LicenseResponse, SingleSource>) response -> acknowledgePurchases(list, response));
        return maybePurchase;
    }

    private SingleSource acknowledgePurchases(List list, LicenseResponse response) throws Exception {
        // consumeAll is a Completable, so andThen emits the restore response only after
        // consumption succeeds. If consuming still fails after one retry, the chain errors without
        // delivering that response.
        SingleSource maybePurchase = billingClient
                .consumeAll(list)
                .retry(1L)
                .andThen(Single.just(response));
        return maybePurchase;
    }

    void recordPurchase(LicenseInfo license, int mode) {
        // The stored expiry is in seconds, and the dialog date is derived by multiplying it by
        // 1000.
        subscriptionStore.setSessionTime(license.getLicenseExpires());
        refreshPlanStatus();
        showPurchaseDialog(mode, license.getLicenseExpires() * 1000L);
    }

    void showBillingError(Throwable t) {
        // Each recognised error type sets the title, the body and whether retry is allowed. An
        // unrecognised type still gets a dialog with only its listeners set. The next button skips
        // the next query before retrying, retry resubmits the chain as it is, and cancel disposes
        // the tracked chains.
        timber.log.Timber.tag("Billing // onError").e(t);
        DialogBuilder builder = new DialogBuilder(this);
        builder.setNextListener(this::onWarningAccepted);
        builder.setRetryListener(this::confirmDialog);
        builder.setOnCancelListener(this::clearDisposables);

        if (t instanceof UserCancelledException) {
            builder.setTitle(R.string.billing_error_auth_canceled_header).setMessage(R.string.billing_error_auth_canceled_message).setRetryEnabled(false);
        } else if (t instanceof SetupError) {
            builder.setTitle(R.string.billing_error_billing_client_initialization_header).setMessage(R.string.billing_error_billing_client_initialization_message).setRetryEnabled(true);
        } else if (t instanceof SignInException) {
            builder.setTitle(R.string.billing_error_auth_header).setMessage(R.string.billing_error_auth_message).setRetryEnabled(true);
        } else if (t instanceof HistoryError) {
            HistoryError e = (HistoryError) t;
            builder.setTitle(e.getHeader(this)).setBody(e.getBody(this)).setRetryEnabled(true).setNextEnabled(true);
        } else if (t instanceof ProductError) {
            ProductError e = (ProductError) t;
            int code = e.getCode();
            // Error code 1 is the only product error shown with retry disabled.
            builder.setTitle(e.getHeader(this)).setBody(e.getBody(this)).setRetryEnabled(code != 1);
        } else if (t instanceof SubmitError) {
            SubmitError e = (SubmitError) t;
            // With details, the error supplies its own title resource and message. Without them,
            // the generic connection texts are used.
            if (e.hasDetails()) {
                builder.setTitle(e.getDetailsRes()).setBody(e.getMessage());
            } else {
                builder.setTitle(R.string.billing_error_connection_header).setMessage(R.string.billing_error_connection_message);
            }
            builder.setRetryEnabled(true);
        } else if (t instanceof RestoreError) {
            RestoreError e = (RestoreError) t;
            if (e.hasDetails()) {
                builder.setTitle(e.getDetailsRes()).setBody(e.getMessage());
            } else {
                builder.setTitle(R.string.billing_error_connection_header).setMessage(R.string.billing_error_connection_message);
            }
            builder.setRetryEnabled(true);
        } else if (t instanceof AccessError) {
            AccessError e = (AccessError) t;
            builder.setTitle(e.getTitleRes()).setBody(e.getMessage());
            builder.setRetryEnabled(true);
        } else if (t instanceof AccountError) {
            AccountError e = (AccountError) t;
            builder.setTitle(e.getTitle()).setBody(e.getMessage());
            // Account errors offer no retry, so the waiting chain ends only when it is disposed or
            // by another enabled button.
            builder.setRetryEnabled(false);
        }
        builder.build().show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void clearDisposables(DialogInterface d) {
        // clear disposes every tracked chain but keeps the composite usable. Disposing triggers
        // each chain's doFinally, which signs out, releases the connection and hides the loading
        // screen.
        activityDisposables.clear();
    }

    private void refreshState() {
        // Runs when each billing chain terminates, so every sign-in is followed by a sign-out.
        addDisposable(purchaseManager.signOutCompletable().subscribe());
    }

    private void onWarningAccepted(DialogInterface d, int which) {
        // The flag is set before the click is emitted, so the resubscribed chain already sees it.
        billingClient.setSkipNextQuery(true);
        clickSubject.onNext(new Object());
        d.dismiss();
    }

    private void confirmDialog(DialogInterface d, int which) {
        clickSubject.onNext(new Object());
        d.dismiss();
    }

    private void showPurchaseDialog(int mode, long time) {
        // Pattern day.month.two-digit year, using the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy", Locale.ENGLISH);
        Date date = new Date();
        date.setTime(time);
        String dateString = sdf.format(date);

        // Mode 0 selects the "restored" texts, and any other mode selects the "bought" texts. The
        // formatted date is inserted into the message.
        String title = getString((mode == 0) ? R.string.subscription_restored_title : R.string.subscription_bought_title);
        String text = getString((mode == 0) ? R.string.subscription_restored_message : R.string.subscription_bought_message, dateString);

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, SubscriptionActivity::dismissDialog)
                .create()
                .show();
    }

}
