/*
 * Gets a licence from the server for Google Play purchases. Subclasses supply the Play calls;
 * submitPurchaseObs, restorePurchasesObs and fetchProductToken send the Google ID token plus the
 * default fields to the server through askServer. The test switches and query flags are plain
 * fields, checked and changed when a method is called rather than when its Single is subscribed.
 */
package com.seldenor.company.billing;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.seldenor.company.R;
import com.seldenor.company.b.device.RequestParamsFactory;
import com.seldenor.company.billing.client.api.Purchase;
import com.seldenor.company.billing.error.AccessError;
import com.seldenor.company.billing.error.AccountError;
import com.seldenor.company.billing.error.HistoryError;
import com.seldenor.company.billing.error.RestoreError;
import com.seldenor.company.billing.error.SubmitError;
import com.seldenor.company.model.license.LicenseResponse;
import com.seldenor.company.network.api.ApiService;
import com.seldenor.company.network.client.ApiClientSingleton;
import com.seldenor.company.network.url.ServerUrlManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Purchases and restores. The Google Play side is left to the subclass (AndroidBillingManager);
 * the server side checks each purchase and answers with the licence. The developer menu can make
 * the submit, restore and purchase-history steps fail a set number of times. Every Single and
 * Completable delivers on the main thread.
 */
public abstract class BillingManager {

    protected final Context context;

    /**
     * Each fail flag pairs with its counter. A check fails only while the flag is set and the
     * counter is above zero, and each failure subtracts one.
     */
    private boolean failSubmit;
    private int failSubmitTimes;
    private boolean failRestore;
    private int failRestoreTimes;
    private boolean failQuery;
    private int failQueryTimes;
    private boolean ignoreGooglePlayQuery;
    /**
     * One-shot: cleared by the first queryPurchases call that gets past the failure check, even
     * when ignoreGooglePlayQuery was also set.
     */
    private boolean skipNextQuery;

    protected BillingManager(Context context) {
        this.context = context;
    }

    /** Fires when the billing service disconnects. */
    public abstract Completable disconnectCompletable();

    public abstract void releaseConnection();

    /** Runs the Google Play purchase flow for sku. */
    public abstract Single<Purchase> getPurchaseForSku(String sku);

    public abstract Single<ProductPair> consumePurchase(String sku, String purchaseToken);

    public abstract Completable consumeAll(List<Purchase> purchases);

    /** The purchases Google Play holds for the signed-in user. */
    protected abstract Single<List<Purchase>> queryOwnedPurchases();

    /**
     * The next `times` submits fail while fail is set.
     */
    public void setFailSubmitTest(boolean fail, int times) {
        // Example: (true, 2) makes the next two submitPurchaseObs calls return SubmitError without
        // sending anything, and the third call reaches the server. (true, 0) makes nothing fail.
        failSubmit = fail;
        failSubmitTimes = times;
    }

    /**
     * Counts the same way as the submit switch, but for restorePurchasesObs. A forced failure is a
     * RestoreError with a null message, so hasDetails is false.
     */
    public void setFailRestoreTest(boolean fail, int times) {
        failRestore = fail;
        failRestoreTimes = times;
    }

    /**
     * Makes the purchase-history query of the restore fail (HistoryError).
     */
    public void setFailQueryTest(boolean fail, int times) {
        failQuery = fail;
        failQueryTimes = times;
    }

    /** Set from the server's plans: the restore then sends no Google Play purchases. */
    public void setIgnoreGooglePlayQuery(boolean ignore) {
        ignoreGooglePlayQuery = ignore;
    }

    /** The next restore skips the purchase-history query once. */
    public void setSkipNextQuery(boolean skip) {
        skipNextQuery = skip;
    }

    /**
     * A purchase needs the account's ID token for the server.
     */
    public Single<GoogleSignInAccount> verifyAccount(GoogleSignInAccount account) {
        // A null ID token gives an AccountError built from the billing_error_account strings;
        // otherwise the same account is passed on unchanged.
        if (account.getIdToken() == null) {
            return Single.error(new AccountError(context.getString(R.string.billing_error_account_header),
                    context.getString(R.string.billing_error_account_message)));
        }
        return Single.just(account);
    }

    public Single<List<Purchase>> queryPurchases() {
        // The failure switch is checked first. While it is active, skipNextQuery is not consumed
        // and still applies to the first query after the failures.
        if (failQuery && failQueryTimes > 0) {
            failQueryTimes--;
            return Single.error(new HistoryError());
        }
        // Either flag returns an empty list without asking Google Play, and both paths clear
        // skipNextQuery.
        if (ignoreGooglePlayQuery || skipNextQuery) {
            skipNextQuery = false;
            return Single.just(new ArrayList<>());
        }
        return queryOwnedPurchases();
    }

    public Single<LicenseResponse> submitPurchaseObs(String googleIdToken, String purchaseToken, String sku) {
        if (failSubmit && failSubmitTimes > 0) {
            failSubmitTimes--;
            return Single.error(new SubmitError(null));
        }
        Map<String, String> fields = fields(googleIdToken);
        fields.put("purchaseToken", purchaseToken);
        fields.put("sku", sku);
        return askServer(api().fetchLicense(url("fetchLicense"), fields), SubmitError::new);
    }

    public Single<LicenseResponse> restorePurchasesObs(GoogleSignInAccount account, List<Purchase> purchases) {
        if (failRestore && failRestoreTimes > 0) {
            failRestoreTimes--;
            return Single.error(new RestoreError(null));
        }
        // Tokens are joined in list order with commas, so tokens a and b become a,b. An empty list
        // leaves purchaseTokens holding no token.
        StringBuilder tokens = new StringBuilder();
        for (Purchase purchase : purchases) {
            tokens.append(tokens.length() == 0 ? "" : ",").append(purchase.getPurchaseToken());
        }
        Map<String, String> fields = fields(account.getIdToken());
        fields.put("purchaseTokens", tokens.toString());
        // Restore asks fetchLicenseStatus, not fetchLicense, and reports failures as RestoreError.
        return askServer(api().fetchLicenseStatus(url("fetchLicenseStatus"), fields), RestoreError::new);
    }

    /** The PayPal plan: the server tells whether sku has been paid. */
    public Single<LicenseResponse> fetchProductToken(GoogleSignInAccount account, String sku) {
        // No test switch applies here; a refusal or a lost answer comes back as AccessError.
        Map<String, String> fields = fields(account.getIdToken());
        fields.put("sku", sku);
        return askServer(api().fetchLicense(url("fetchLicense"), fields), AccessError::new);
    }

    /**
     * Every server call starts from a new default map. HashMap accepts a null token, so a missing
     * ID token is not rejected at this point.
     */
    private Map<String, String> fields(String googleIdToken) {
        Map<String, String> fields = RequestParamsFactory.create(context).toMap();
        fields.put("googleIdToken", googleIdToken);
        return fields;
    }

    private ApiService api() {
        return ApiClientSingleton.getInstance(context).getRetrofit().create(ApiService.class);
    }

    private String url(String path) {
        return ServerUrlManager.getInstance(context).getUrl(path);
    }

    /**
     * A refusal gives the error made from the server's message; no answer gives it with a null
     * message. Each subscription sends the call again.
     */
    private static Single<LicenseResponse> askServer(Call<LicenseResponse> call, Function<String, Exception> error) {
        return Single.create(emitter -> {
            // A Retrofit Call can run only once, so each subscription uses its own clone, and the
            // call passed in is never executed itself.
            Call<LicenseResponse> request = call.clone();
            // Disposing the Single cancels the clone while it is in flight.
            emitter.setCancellable(request::cancel);
            request.enqueue(new Callback<LicenseResponse>() {
                @Override
                public void onResponse(Call<LicenseResponse> c, Response<LicenseResponse> response) {
                    LicenseResponse body = response.body();
                    // All three conditions must hold: there is a body, isSuccess is true, and
                    // there is a licence. A success body without a licence still ends as an error.
                    if (body != null && body.isSuccess() && body.getLicense() != null) {
                        emitter.onSuccess(body);
                    } else {
                        // Retrofit gives a null body for an HTTP error status, so that case ends
                        // with a null message, just like a network failure.
                        String message = body != null && body.getErrorDetails() != null ? body.getErrorDetails().getMessage() : null;
                        tryError(message);
                    }
                }

                @Override
                public void onFailure(Call<LicenseResponse> c, Throwable t) {
                    tryError(null);
                }

                private void tryError(String message) {
                    // If the Single is already disposed, tryOnError drops the error instead of
                    // passing it to RxJava's global handler. If the error factory throws, that
                    // exception is emitted instead.
                    try {
                        emitter.tryOnError(error.apply(message));
                    } catch (Exception e) {
                        emitter.tryOnError(e);
                    }
                }
            });
        });
    }
}
