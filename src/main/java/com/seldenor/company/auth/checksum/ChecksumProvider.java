package com.seldenor.company.auth.checksum;

import android.support.annotation.NonNull;

/**
 * Produces a checksum for data; implementations report failure as an empty string, never as an
 * exception.
 */
public interface ChecksumProvider {
    /**
     * @param data - the data to use when creating the checksum
     * @return the checksum OR an empty string if an exception was encountered during computation
     */
    String sign(@NonNull String data);
}
