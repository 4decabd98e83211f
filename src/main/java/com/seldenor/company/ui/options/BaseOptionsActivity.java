/*
 * Runs an options screen whose five buttons open the subscription screen, two web links, an about
 * dialog and an account-deletion fragment. The package-private fields are filled from outside, as
 * OptionsActivity_ does before onCreate and once the layout is set; only after that may
 * setupToolbar and bindClickListeners run. Every button goes through handleClick, which drops any
 * tap within 500 ms of the last accepted one. Leaving by back press or navigateBack plays a
 * slide-out transition.
 */
package com.seldenor.company.ui.options;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenor.company.R;
import com.seldenor.company.async.asyncui.AsyncActivity;
import com.seldenor.company.network.NetworkChecker;
import com.seldenor.company.network.NetworkRequester;
import com.seldenor.company.network.RunnableRequestHolder;
import com.seldenor.company.b.device.RequestParams;
import com.seldenor.company.endpoints.SupportInfo;
import com.seldenor.company.network.error.NoConnectionException;
import com.seldenor.company.network.request.LoginRequest;
import com.seldenor.company.ui.common.loading.LoadingScreenManager;
import com.seldenor.company.ui.options.deleteaccount.DeleteAccountFragment;
import com.seldenor.company.ui.options.deleteaccount.DeleteAccountFragmentInjected;
import com.seldenor.company.ui.prompt.PromptManager;
import com.seldenor.company.util.ActionBarSetup;
import com.seldenor.company.util.AppInfo;
import com.seldenor.company.util.cache.ItemList;

@SuppressLint("Registered")
public abstract class BaseOptionsActivity extends AsyncActivity {

    static {
        // Enables vector drawables from resources for AppCompat across the whole process once this
        // class is loaded.
        android.support.v7.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * One interval and one timestamp are shared by all five buttons, so a tap on one button also
     * blocks quick taps on the others.
     */
    private final int clickIntervalMs = 500;
    private long lastClickTime = 0;

    Toolbar optionToolbar;
    ImageView backButton;
    ActionBarSetup toolbarConfigurator;
    PromptManager promptManager;
    SupportInfo linkProvider;
    LoginRequest loginRequest;
    AppInfo appInfo;
    ItemList appCache;
    GoogleAccountManager googleAccountManager;
    RequestParams requestParams;
    LoadingScreenManager loadingScreenManager;

    protected void setupToolbar() {
        toolbarConfigurator.setToolbar(optionToolbar).setup();
    }

    protected void bindClickListeners() {
        View.OnClickListener listener = view -> handleClick(view);

        // The layout must contain all five ids, since findViewById returns null for a missing one.
        findViewById(R.id.subscriptionBtn).setOnClickListener(listener);
        findViewById(R.id.socialNetworkBtn).setOnClickListener(listener);
        findViewById(R.id.techSupportBtn).setOnClickListener(listener);
        findViewById(R.id.aboutBtn).setOnClickListener(listener);
        findViewById(R.id.agreementBtn).setOnClickListener(listener);
    }

    private void handleClick(View clickedView) {
        // Ignored taps do not move lastClickTime: after an accepted tap at 1000 ms, a tap at 1300
        // ms is dropped and one at 1500 ms is handled.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < clickIntervalMs) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        // Views with any other id do nothing.
        switch (clickedView.getId()) {
            case R.id.subscriptionBtn:
                openSubscription();
                break;
            case R.id.socialNetworkBtn:
                openSocialNetwork();
                break;
            case R.id.techSupportBtn:
                openTechSupport();
                break;
            case R.id.aboutBtn:
                showAboutDialog();
                break;
            case R.id.agreementBtn:
                showDeleteAccountFragment();
                break;
        }
    }

    void navigateBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set right after super so that this slide pair replaces the default transition when the
        // activity closes.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only landscape disables promptManager. Returning to portrait does not enable it again
        // here.
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            promptManager.setEnabled(false);
        }
    }

    void openSubscription() {
        NetworkRequester networkRequester = new NetworkRequester(this);
        // The holder is given this same method as its runnable.
        networkRequester.setHolder(new RunnableRequestHolder(this::openSubscription));
        if (!NetworkChecker.isNetworkAvailable(this)) {
            // When offline, the error goes to the requester and the subscription screen is not
            // opened.
            networkRequester.onError(new NoConnectionException());
            return;
        }

        Intent intent = new Intent(getApplicationContext(), SubscriptionActivity_.class);
        startActivity(intent);
        // Slides in from the right, mirroring the slide back to the left in onBackPressed.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    void openSocialNetwork() {
        // The URL comes from linkProvider and opens in whatever app handles ACTION_VIEW for it.
        String socialNetworks = linkProvider.getSocialNetworksUrl();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(socialNetworks));
        startActivity(intent);
    }

    void openTechSupport() {
        String techSupport = linkProvider.getSupportUrl();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(techSupport));
        startActivity(intent);
    }

    /**
     * Builds the about dialog by hand to give it a centered 22sp black title. Both buttons close
     * the dialog, and Copy also puts the app description on the clipboard.
     */
    void showAboutDialog() {
        final String appInfoString = appInfo.describe();

        final AlertDialog appInfoDialog = new AlertDialog.Builder(this).create();
        TextView textView = new TextView(this, null);
        textView.setText(R.string.aboutAppTitle);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(22);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(0, 20, 0, 20);
        appInfoDialog.setCustomTitle(textView);

        appInfoDialog.setMessage(appInfoString);

        appInfoDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.okWithCapital), BaseOptionsActivity::dismissDialog);
        appInfoDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.copyButton), (di, i) -> copyToClipboard(appInfoString, di, i));

        // Only the two buttons or the back key close it.
        appInfoDialog.setCanceledOnTouchOutside(false);
        appInfoDialog.show();

        // The message view exists only after show() builds the dialog's content, so centering it
        // must come after show.
        TextView messageTextView = (TextView) appInfoDialog.findViewById(android.R.id.message);
        if (messageTextView != null) {
            messageTextView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Copies text. The clip's own label is always "userInfo". If the
     * clipboard service is null, nothing is copied.
     */
    private void copyToClipboard(final String text, DialogInterface dialog, int which) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        final ClipData clip = ClipData.newPlainText("userInfo", text);

        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Static so it can serve as a click-listener method reference.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Shows DeleteAccountFragment in fragment_placeholder, sliding in from the bottom.
     */
    void showDeleteAccountFragment() {
        DeleteAccountFragment deleteAccountFragment = DeleteAccountFragmentInjected.builder().build();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Committing after the state is saved would throw, so a tap at that point is dropped. Each
        // accepted tap adds a new fragment on top with its own back-stack entry, and back pops it
        // with the same slide pair.
        if (fragmentManager != null && !fragmentManager.isStateSaved()) {
            fragmentManager.beginTransaction().
                    setCustomAnimations(R.anim.slide_in_bottom,
                            R.anim.slide_out_top,
                            R.anim.slide_in_bottom,
                            R.anim.slide_out_top)
                    .add(R.id.fragment_placeholder, deleteAccountFragment, null)
                    .addToBackStack(null).commit();
        }
    }
}
