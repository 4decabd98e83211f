/*
 * Adds no fields, so it parses only what the shared status response declares.
 */
package com.seldenor.company.model.promo;

import com.seldenor.company.network.model.common.StatusResponse;

public class SimpleResponse extends StatusResponse {}
