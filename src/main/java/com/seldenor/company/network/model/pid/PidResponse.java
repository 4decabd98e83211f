package com.seldenor.company.network.model.pid;

import com.seldenor.company.network.model.common.StatusResponse;

/**
 * Status response with no fields of its own.
 */
public class PidResponse extends StatusResponse {}
