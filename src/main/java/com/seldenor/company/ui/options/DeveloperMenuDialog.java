/*
 * Shows a developer dialog whose switches and number fields set simulated failures for four
 * operations: auth, submission, restore and consume. newInstance can store a starting state in the
 * fragment arguments, onCreateDialog inflates the layout and binds that state, and the OK button
 * reads the widgets back into a new state object. The host activity must implement
 * OnDeveloperMenuListener. onAttach captures that activity and onDetach clears it, so the listener
 * is set only while the fragment is attached.
 */
package com.seldenor.company.ui.options;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.seldenor.company.R;

public class DeveloperMenuDialog extends DialogFragment {

    /**
     * Set in onAttach and cleared in onDetach; it is the only way a saved state leaves this
     * dialog.
     */
    private OnDeveloperMenuListener listener = null;

    /**
     * Builds a new state from the current widget values rather than changing the one passed to
     * newInstance, so every field reflects what is on screen.
     */
    private SubscriptionDeveloperMenuState readState(View curView) {
        Switch switchFailAuth = curView.findViewById(R.id.switchFailAuth),
                switchFailSubmission = curView.findViewById(R.id.switchFailSubmission),
                switchFailRestore = curView.findViewById(R.id.switchFailRestore),
                switchFailConsume = curView.findViewById(R.id.switchFailConsume);
        EditText timesFailAuth = curView.findViewById(R.id.timesFailAuth),
                timesFailSubmit = curView.findViewById(R.id.timesFailSubmit),
                timesFailRestore = curView.findViewById(R.id.timesFailRestore),
                timesFailConsume = curView.findViewById(R.id.timesFailConsume);

        SubscriptionDeveloperMenuState state = new SubscriptionDeveloperMenuState();

        state.setFailAuth(switchFailAuth.isChecked());
        state.setFailSubmission(switchFailSubmission.isChecked());
        state.setFailRestore(switchFailRestore.isChecked());
        state.setFailConsume(switchFailConsume.isChecked());

        // Integer.parseInt throws NumberFormatException on an empty or non-numeric field, for
        // example a blank timesFailAuth box, so the OK click throws instead of saving.
        state.setTimesFailAuth(Integer.parseInt(timesFailAuth.getText().toString()));
        state.setTimesFailSubmit(Integer.parseInt(timesFailSubmit.getText().toString()));
        state.setTimesFailRestore(Integer.parseInt(timesFailRestore.getText().toString()));
        state.setTimesFailConsume(Integer.parseInt(timesFailConsume.getText().toString()));

        return state;
    }

    /**
     * With a null state no arguments are set, so onCreateDialog binds nothing and the widgets keep
     * the values the layout defines.
     */
    public static DeveloperMenuDialog newInstance(SubscriptionDeveloperMenuState state) {
        DeveloperMenuDialog dialog = new DeveloperMenuDialog();
        if (state != null) {
            Bundle bundle = new Bundle();
            // Storing the state in the arguments lets it survive the fragment being recreated,
            // because a fragment keeps its arguments across recreation.
            bundle.putParcelable("SCREEN_STATE", state);
            dialog.setArguments(bundle);
        }
        return dialog;
    }

    /**
     * The dialog and which parameters are ignored; only the view that was inflated in
     * onCreateDialog matters.
     */
    private void onPositiveClick(View curView, final DialogInterface dialog, final int which) {
        listener.onDeveloperMenuSaved(readState(curView));
    }

    @SuppressLint("SetTextI18n")
    private void bindState(View view, SubscriptionDeveloperMenuState state) {
        Switch switchFailAuth = view.findViewById(R.id.switchFailAuth),
                switchFailSubmission = view.findViewById(R.id.switchFailSubmission),
                switchFailRestore = view.findViewById(R.id.switchFailRestore),
                switchFailConsume = view.findViewById(R.id.switchFailConsume);
        EditText timesFailAuth = view.findViewById(R.id.timesFailAuth),
                timesFailSubmit = view.findViewById(R.id.timesFailSubmit),
                timesFailRestore = view.findViewById(R.id.timesFailRestore),
                timesFailConsume = view.findViewById(R.id.timesFailConsume);

        if (state != null) {
            switchFailAuth.setChecked(state.isFailAuth());
            switchFailSubmission.setChecked(state.isFailSubmission());
            switchFailRestore.setChecked(state.isFailRestore());
            switchFailConsume.setChecked(state.isFailConsume());

            timesFailAuth.setText(Integer.toString(state.getTimesFailAuth()));
            timesFailSubmit.setText(Integer.toString(state.getTimesFailSubmit()));
            timesFailRestore.setText(Integer.toString(state.getTimesFailRestore()));
            timesFailConsume.setText(Integer.toString(state.getTimesFailConsume()));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the context is checked, not a parent or target fragment, so a host that does not
        // implement the interface makes attachment throw.
        if (context instanceof OnDeveloperMenuListener) {
            listener = (OnDeveloperMenuListener) context;
        } else {
            throw new IllegalArgumentException("Parent activity must implement OnDeveloperMenuInteractor interface");
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated with a null parent because the AlertDialog hosts it; the annotation
        // above suppresses the lint warning about that.
        final View curView = getActivity()
                .getLayoutInflater()
                .inflate(R.layout.dialog_subscription_dev_menu, null, false);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext())
                .setView(curView)
                .setTitle("Developer console")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onPositiveClick(curView, dialog, which));

        final AlertDialog dialog = alertDialogBuilder.create();
        // Binding can happen after create() because the views were inflated separately above and
        // already exist before the dialog is shown.
        bindState(curView, getArguments() != null ? (SubscriptionDeveloperMenuState) getArguments().getParcelable("SCREEN_STATE") : null);
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Implemented by the host activity to receive the state each time OK is pressed.
     */
    public interface OnDeveloperMenuListener {
        void onDeveloperMenuSaved(SubscriptionDeveloperMenuState state);
    }
}
