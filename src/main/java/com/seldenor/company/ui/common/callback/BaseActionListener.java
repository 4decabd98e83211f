/*
 * Abstract base that adds nothing to ActionListener; concrete subclasses still implement both
 * methods.
 */
package com.seldenor.company.ui.common.callback;

public abstract class BaseActionListener implements ActionListener {
}
