/*
 * Shows the delete-account screen and runs the account deletion. bindViews wires a close button
 * and an inflated agreement panel whose button starts the flow. showDeleteDialog checks the
 * network and asks for confirmation, and confirmDeletion sends deleteAccountRequest through
 * taskRunner. A successful response wipes local stores and app data, then closes the task's
 * activities. The fields and taskRunner are not set here; a subclass must assign them before
 * bindViews or a click uses them, and onDestroyView cancels pending tasks.
 */
package com.seldenor.company.ui.options.deleteaccount;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.seldenor.company.R;
import com.seldenor.company.async.asyncui.AsyncFragment;
import com.seldenor.company.async.task.RequestTask;
import com.seldenor.company.network.NetworkChecker;
import com.seldenor.company.network.NetworkRequester;
import com.seldenor.company.network.RunnableRequestHolder;
import com.seldenor.company.network.callback.CallbackResult;
import com.seldenor.company.network.callback.ResponseHandler;
import com.seldenor.company.b.device.RequestParams;
import com.seldenor.company.network.error.NoConnectionException;
import com.seldenor.company.network.request.DeleteAccountRequest;
import com.seldenor.company.network.model.BaseResponse;
import com.seldenor.company.ui.profilelist.list.order.PidOrdering;
import com.seldenor.company.ui.profilelist.subscreens.notificationsound.SoundChannelStore;
import com.seldenor.company.ui.prompt.PromptManager;
import com.seldenor.company.ui.statistics.helper.PeriodStorage;
import com.seldenor.company.util.init.license.LicenseAgreement;

public class DeleteAccountFragment extends AsyncFragment {

    View closeButton;
    RequestParams requestParams;
    LicenseAgreement agreementStore;
    DeleteAccountRequest deleteAccountRequest;
    PromptManager promptManager;
    SoundChannelStore notificationSoundController;
    TextView agreementView;
    Button deleteAllButton;

    /**
     * Each confirmation sets a fresh handler on the same shared request object before submitting
     * it. Success therefore always runs the cleanup below against the latest context.
     */
    private void confirmDeletion(DialogInterface dialog, int which) {
        deleteAccountRequest.setHandler(new ResponseHandler(getContext()) {
            @Override
            protected void onSuccess(BaseResponse response) {
                // getContext() here is the handler's own context
                LicenseAgreement.companion.clearAll(getContext());
                // Stored preferences are cleared one by one first, so they are gone even on
                // devices where the full data wipe below is unavailable.
                PidOrdering.clearPidOrder(getContext());
                notificationSoundController.clearChannels();
                promptManager.clearPromptPreferences();
                PeriodStorage.clearStorage(getContext());
                // clearApplicationUserData exists only from API 19 (KITKAT). On older devices the
                // cleanup stops at the individual stores above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
                    // getSystemService may return null, in which case the wipe is skipped but the
                    // activities are still finished.
                    if (manager != null) {
                        manager.clearApplicationUserData();
                    }
                }
                finishAffinity();
            }

            @Override
            protected void onError(CallbackResult result) {
            }
        });
        // The delete request goes through taskRunner with the requestParams parameters.
        taskRunner.submit(new RequestTask(deleteAccountRequest, requestParams));
    }

    /**
     * getContext is null while the fragment is detached; a click in that state is silently
     * ignored.
     */
    private void onDeleteClicked(View v) {
        if (getContext() != null) {
            showDeleteDialog(getContext());
        }
    }

    /**
     * Used as the retry action given to NetworkRequester, so a retry re-enters showDeleteDialog
     * and repeats the network check.
     */
    private void deleteAccount(Context ctx) {
        showDeleteDialog(ctx);
    }

    /**
     * Static so it can serve directly as the negative button's listener; cancelling only closes
     * the dialog and sends nothing.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Delegates to the activity's back handling; this does nothing when the fragment is detached.
     */
    private void onCloseClicked(View v) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Needs getView to be non-null, so it must run after the view exists; otherwise nothing is
     * bound.
     */
    void bindViews() {

        View root = getView();
        if (root != null) {
            closeButton = root.findViewById(R.id.closeDialogButton);
            closeButton.setOnClickListener(this::onCloseClicked);
            ViewGroup parent = root.findViewById(R.id.inner_container);
            if (parent != null) {
                // With attachToRoot true, inflate returns parent rather than the new layout, so
                // the lookups below search the whole inner container.
                View licenseView = getLayoutInflater().inflate(R.layout.revoke_license_agreement, parent, true);
                if (licenseView != null) {
                    agreementView = licenseView.findViewById(R.id.agreementText);
                    deleteAllButton = licenseView.findViewById(R.id.deleteAllBtn);
                    deleteAllButton.setOnClickListener(this::onDeleteClicked);
                    refreshAgreement();
                }
            }
        }
    }

    /**
     * When offline, the NoConnectionException goes to networkRequester, whose holder can rerun
     * deleteAccount(ctx), and no dialog appears. Online, the dialog is shown and only its positive
     * button leads to confirmDeletion.
     */
    public void showDeleteDialog(final Context ctx) {
        NetworkRequester networkRequester = new NetworkRequester(ctx);
        networkRequester.setHolder(new RunnableRequestHolder(() -> deleteAccount(ctx)));
        if (!NetworkChecker.isNetworkAvailable(ctx)) {
            networkRequester.onError(new NoConnectionException());
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(ctx, R.style.MyAlertDialogStyle).create();
        dialog.setTitle(R.string.delete_account);
        dialog.setMessage(ctx.getString(R.string.delete_account_warning));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, ctx.getString(android.R.string.cancel), DeleteAccountFragment::dismissDialog);
        // This only blocks dismissal by tapping outside the dialog; the back key can still dismiss
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, ctx.getString(R.string.yes_sure), (DialogInterface dialog1, int which) -> {
            confirmDeletion(dialog1, which);
        });
        dialog.show();
    }

    /**
     * A null or empty text leaves the view's current contents unchanged. Other text is rendered as
     * Markdown into agreementView.
     */
    void showAgreement(final String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        ru.noties.markwon.Markwon.setMarkdown(agreementView, text);
    }

    /**
     * The value is displayed before refresh() is called, so this call shows what the store held
     * beforehand.
     */
    void refreshAgreement() {
        showAgreement(agreementStore.getUserId());
        agreementStore.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here keeps queued request callbacks from running against a fragment whose
        // views are gone.
        taskRunner.cancelAll();
    }

    /**
     * ActivityCompat.finishAffinity finishes this activity and those below it in the task that
     * share its affinity. This does nothing when detached.
     */
    public void finishAffinity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            android.support.v4.app.ActivityCompat.finishAffinity(activity);
        }
    }

}
