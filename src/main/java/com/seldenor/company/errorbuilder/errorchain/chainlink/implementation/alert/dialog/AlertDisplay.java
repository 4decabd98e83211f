/*
 * Abstraction for showing an alert from an AlertConfig, replaceable through the chain context's
 * setter.
 */
package com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.alert.dialog;

import com.seldenor.company.errorbuilder.errorchain.chainlink.implementation.alert.AlertConfig;

public interface AlertDisplay {
    void display(AlertConfig config);
}
