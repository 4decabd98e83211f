/*
 * Adds no fields, so it parses only what the shared status response declares.
 */
package com.seldenor.company.model.notice;

import com.seldenor.company.network.model.common.StatusResponse;

public class ResultResponse extends StatusResponse {}
