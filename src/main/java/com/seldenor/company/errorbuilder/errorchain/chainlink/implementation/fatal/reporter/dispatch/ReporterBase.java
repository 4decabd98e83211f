package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.dispatch;

import android.content.Context;

import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.fatal.reporter.model.Report;
import com.seldenor.company.network.callback.CallbackResult;
import com.seldenor.company.network.callback.ResponseHandler;
import com.seldenor.company.network.model.BaseResponse;
import com.seldenor.company.network.model.id.IdResponse;

import retrofit2.Response;

/**
 * Base for fatal-error reporters. send() uploads the report, and ReportCallback passes the outcome
 * to the subclass's onSendFailed() or onSent(errorId).
 */
public abstract class ReporterBase {
    protected Report report;

    protected ReporterBase(Report report) {
        this.report = report;
    }

    public abstract void onSendFailed();
    public abstract void onSent(String errorId);
    public abstract void send();

    protected class ReportCallback extends ResponseHandler {

        public ReportCallback(Context context) {
            super(context);
        }

        @Override
        protected void onSuccess(BaseResponse result) {
            onIdSuccess((IdResponse) result);
        }

        protected void onIdSuccess(IdResponse r) {
        }

        public void onIdReceived(IdResponse r) {
            ReporterBase.this.onSent(r.getId());
        }

        /**
         * Transport errors, raw responses and error results all end in onSendFailed(), so that
         * branch means no id came back.
         */
        @Override
        public void handleError(Throwable error) {
            ReporterBase.this.onSendFailed();
        }

        @Override
        public void handleResponse(Response response) {
            ReporterBase.this.onSendFailed();
        }

        @Override
        protected void onError(CallbackResult error) {
           ReporterBase.this.onSendFailed();
        }

        /**
         * The result must be an IdResponse, or the cast throws ClassCastException. Its id reaches
         * the subclass through onSent().
         */
        @Override
        public void handleResult(BaseResponse result) {
            // An error result carries no id.
            if (!result.isSuccess()) {
                ReporterBase.this.onSendFailed();
                return;
            }
            onIdReceived((IdResponse) result);
        }
    }
}
