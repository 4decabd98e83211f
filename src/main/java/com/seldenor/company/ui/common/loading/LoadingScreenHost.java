/*
 * Implemented by activities that want to hear when the loading screen is hidden and that supply an
 * ActionListener.
 */
package com.seldenor.company.ui.common.loading;

import com.seldenor.company.ui.common.callback.ActionListener;

public interface LoadingScreenHost {
    void hideLoading();

    ActionListener getCallback();
}
