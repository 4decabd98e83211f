package com.seldenor.company.network.model.bare;

import com.seldenor.company.network.model.common.StatusResponse;

/**
 * Status response with no fields of its own.
 */
public class BareResponse extends StatusResponse {}
