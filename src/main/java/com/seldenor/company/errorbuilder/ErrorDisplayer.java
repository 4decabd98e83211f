package com.seldenor.company.errorbuilder;

import android.content.Context;

import com.seldenor.company.errorbuilder.errors.NonRetryableError;
import com.seldenor.company.errorbuilder.errors.network.variant.ModelErrorCode1000;
import com.seldenor.company.errorbuilder.errors.network.variant.ModelErrorCode1001;
import com.seldenor.company.errorbuilder.errors.network.variant.ModelErrorRange1002;
import com.seldenor.company.errorbuilder.errors.notification.NotificationAlert;
import com.seldenor.company.errorbuilder.state.ErrorState;
import com.seldenor.company.errorbuilder.errorchain.ErrorChainContext;
import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.alert.dialog.NotificationAlertDisplay;

public class ErrorDisplayer {
    private Context context;

    public ErrorDisplayer(Context context) {
        this.context = context;
    }

    /**
     * Standard path: the dialog flag comes from the state, and the host is passed only for errors
     * that are not NonRetryableError.
     */
    private void displayStandard(ErrorState state){
        ErrorBuilder builder = new ErrorBuilder(state.getError());
        builder.setContext(context).setShowDialog(state.isShowDialog());
        // All ModelError and NotificationAlert types are NonRetryableError, so they never get
        // the state's host.
        if(!(state.getError() instanceof NonRetryableError)) builder.setHost(state.getHost());
        if(state.getError() instanceof ModelErrorRange1002 || state.getError() instanceof ModelErrorCode1000 || state.getError() instanceof ModelErrorCode1001){
            builder.requireSubscription();
            // This comes after the first setShowDialog call, so codes 1000 to 1005 always show a
            // dialog whatever the state says.
            builder.setShowDialog(true);
        }
        builder.show();
    }

    /**
     * The chain path never passes a host, and it uses NotificationAlertDisplay for alerts.
     */
    private void displayWithChain(ErrorState state){
        ErrorChainContext chain = new ErrorChainContext();
        chain.setAlertDisplay(new NotificationAlertDisplay());
        new ErrorBuilder(state.getError())
                .setContext(context)
                .setShowDialog(state.isShowDialog())
                .setChain(chain)
                .show();
    }

    public void display(ErrorState state) {
        // NotificationAlert and its subclasses, such as NotificationError, take the chain path.
        if(state.getError() instanceof NotificationAlert) displayWithChain(state);
        else displayStandard(state);
    }
}
