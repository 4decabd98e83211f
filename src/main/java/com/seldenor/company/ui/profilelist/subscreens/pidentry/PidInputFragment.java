/*
 * Screen where the user types a nickname for a profile and saves it. The subclass fills the view,
 * string and request fields, then calls initViews and setupSubmitButton; only after that can a
 * click reach submitPid. submitPid shows the loading state, puts pid, nickname and network type
 * into requestParams and runs a SaveProfileRequest on taskRunner. SubmitCallback restores the
 * button either way and, on success, tells the host activity to toggle off and pops this screen
 * from the profile router. Back always pops the screen and reports the press as handled.
 */
package com.seldenor.company.ui.profilelist.subscreens.pidentry;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldenor.company.R;
import com.seldenor.company.async.asyncui.AsyncFragment;
import com.seldenor.company.async.task.RequestTask;
import com.seldenor.company.network.callback.CallbackResult;
import com.seldenor.company.network.callback.ResponseHandler;
import com.seldenor.company.b.device.RequestParams;
import com.seldenor.company.network.request.SaveProfileRequest;
import com.seldenor.company.network.model.plain.PlainResponse;
import com.seldenor.company.ui.common.DebouncedClickListener;
import com.seldenor.company.ui.common.callback.ActionListener;
import com.seldenor.company.ui.common.loading.LoadingScreenHost;
import com.seldenor.company.ui.profilelist.callbacks.ToggleCallback;
import com.seldenor.company.ui.profilelist.subscreens.backpress.OnBackPressListener;
import com.seldenor.company.ui.profilelist.subscreens.socialnet.SocialNetChoiceFragment;
import com.seldenor.company.ui.profilelist.view.ProfileListView;
import com.seldenor.company.ui.profilelist.view.RouterExtensionsKt;
import com.seldenor.company.util.KeyboardUtils;

public class PidInputFragment extends AsyncFragment implements LoadingScreenHost, OnBackPressListener {

    EditText nameInput;

    TextView titleView;

    ProgressBar okProgressBar;

    Button confirmButton;


    /**
     * Shared parameter holder; each submit writes the same three keys into it before the request
     * is queued.
     */
    RequestParams requestParams;

    SaveProfileRequest requestLoader;


    String telegramName;

    String whatsappName;

    String nameHint;

    String vkPidHint;

    String okLabel;

    /**
     * Title used when socialNetType is 0.
     */
    String newName;

    /**
     * Exposes stateListener to the loading host, so an outside onConfirm resubmits and onCancel
     * restores the button.
     */
    @Override
    public ActionListener getCallback() {
        return stateListener;
    }

    ActionListener stateListener = new ActionListener() {
        @Override
        public void onConfirm() {
            // Unlike the button path, this skips the empty-name check.
            submitPid();
        }

        @Override
        public void onCancel() {
            stopLoading();
        }

    };

    /**
     * Identifier of the social network being used.
     */
    int socialNetType;

    /**
     * Profile id sent along with the entered nickname.
     */
    int pid;

    /**
     * Needs nameInput, titleView and the view root to be non-null, so it may only run once the
     * views are bound.
     */
    void initViews() {
        applyHint(socialNetType);
        setTextInputType();
        KeyboardUtils.showKeyboard(nameInput);
        enableLayoutTransitions();
    }

    /**
     * The 500 ms debounce drops repeat taps in that window, and the button stays disabled while a
     * request runs. Only an exactly empty string is rejected; a name made of spaces is sent as is.
     */
    void setupSubmitButton() {
        confirmButton.setOnClickListener(new DebouncedClickListener(500L) {
            @Override
            public void onThrottledClick(View view) {
                if (nameInput.getText().toString().isEmpty()) {
                    showEmptyNameError();
                } else submitPid();
            }
        });
    }

    private void applyHint(int socialNetType) {
        nameInput.setHint(nameHint);
        showTitle(socialNetType);
    }

    /**
     * Only 0, 1 and 2 set a title. Any other value keeps the title from the layout. 1 and 2 are
     * also the TELEGRAM and WHATSAPP values in SocialNetChoiceFragment.
     */
    private void showTitle(int socialNetType) {
        switch (socialNetType) {
            case SocialNetChoiceFragment.TELEGRAM: {
                titleView.setText(telegramName);
                break;
            }
            case SocialNetChoiceFragment.WHATSAPP: {
                titleView.setText(whatsappName);
                break;
            }
            case 0: {
                titleView.setText(newName);
                break;
            }
            default: {
                break;
            }

        }
    }

    /**
     * Null when the fragment is detached or the activity does not implement ToggleCallback.
     */
    private ToggleCallback getHostActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ToggleCallback) {
            return (ToggleCallback) activity;
        }
        return null;
    }

    private void setTextInputType() {
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    private void enableLayoutTransitions() {
        // enableTransitionType exists only from API 16, so older devices keep the default
        // transitions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        ViewGroup root = (ViewGroup) getView();
        if (root != null) {
            root.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        }
    }

    private void showEmptyNameError() {
        new AlertDialog.Builder(getContext())
                .setPositiveButton(android.R.string.ok, null).setTitle(R.string.error)
                .setMessage(R.string.error_name_empy).create().show();
    }

    private void submitPid() {
        startLoading();
        // The handler is set before the task is queued so the response reaches this screen's
        // SubmitCallback.
        requestLoader.setHandler(new SubmitCallback(getActivity()).setRunnable(this));

        String nickname = nameInput.getText().toString();

        requestParams.put("pid", String.valueOf(pid));
        requestParams.put("nickname", nickname);
        // The chosen network tells the server what a new profile (pid 0) is; a rename ignores it.
        requestParams.put("type", String.valueOf(socialNetType));

        taskRunner.submit(new RequestTask(requestLoader, requestParams));
    }


    /**
     * Both callbacks restore the button. onSuccess also toggles the host off and leaves
     * this screen.
     */
    private class SubmitCallback extends ResponseHandler<PlainResponse> {
        SubmitCallback(Context context) {
            super(context);
        }

        @Override
        protected void onError(CallbackResult result) {
            stateListener.onCancel();
        }

        @Override
        public void onSuccess(PlainResponse res) {
            // Restores the button first, so it is usable again even if no router is found and the
            // screen stays.
            stateListener.onCancel();

            ToggleCallback callback = getHostActivity();
            // The host may not implement ToggleCallback, in which case that step is skipped.
            if (callback != null) {
                callback.onToggled(false);
            }

            ProfileListView router = RouterExtensionsKt.findProfileRouter(PidInputFragment.this);
            if (router != null) {
                router.popScreen();
            }
        }

    }


    @Override
    public boolean onBackPressed() {
        ProfileListView router = RouterExtensionsKt.findProfileRouter(this);
        if (router != null) {
            router.popScreen();
        }
        // Returns true even when no router is found, so the caller treats the press as handled
        // either way.
        return true;
    }

    /**
     * Left empty; this screen shows loading on its own button through startLoading and
     * stopLoading.
     */
    @Override
    public void hideLoading() {
    }

    public void startLoading() {
        // The widgets are unusable once the view is gone, for example when the response arrives
        // after onDestroyView.
        if (getView() != null) {
            showLoadingState();
        }
    }

    public void stopLoading() {
        if (getView() != null) {
            hideLoadingState();
        }
    }

    private void showLoadingState() {
        okProgressBar.setVisibility(View.VISIBLE);
        // The text is cleared while the progress bar shows and set back to okLabel by
        // hideLoadingState; disabling the button blocks a second submit.
        confirmButton.setText("");
        confirmButton.setEnabled(false);
    }

    private void hideLoadingState() {
        okProgressBar.setVisibility(View.GONE);
        confirmButton.setText(okLabel);
        confirmButton.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Hides the keyboard that initViews opened.
            KeyboardUtils.hideKeyboard(activity);
        }
    }


}
