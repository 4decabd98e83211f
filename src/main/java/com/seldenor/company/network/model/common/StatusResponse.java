package com.seldenor.company.network.model.common;

import com.seldenor.company.network.model.BaseResponse;

/**
 * An answer with the envelope fields only.
 */
public class StatusResponse extends BaseResponse {}
