package com.seldenor.company.network.model.plain;

import com.seldenor.company.network.model.common.StatusResponse;

/**
 * Status response with no fields of its own.
 */
public class PlainResponse extends StatusResponse {}
