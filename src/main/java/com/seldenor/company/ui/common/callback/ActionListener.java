/*
 * Callback with one method for a confirmed action and one for a cancelled one.
 */
package com.seldenor.company.ui.common.callback;

public interface ActionListener {
    void onConfirm();
    void onCancel();
}
