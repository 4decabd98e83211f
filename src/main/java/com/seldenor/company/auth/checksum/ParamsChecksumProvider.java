/*
 * Signs a string by passing a one-entry map, with the data as both key and value, to
 * ParamsHasher.computeHash. If the hash algorithm is unavailable, it returns an empty string as
 * ChecksumProvider specifies.
 */
package com.seldenor.company.auth.checksum;

import android.support.annotation.NonNull;

import com.seldenor.company.b.device.ParamsHasher;

import java.security.NoSuchAlgorithmException;
import java.util.Collections;

public final class ParamsChecksumProvider implements ChecksumProvider {
    @Override
    public String sign(@NonNull String data) {
        String checkSum;
        try {
            checkSum = ParamsHasher.computeHash(Collections.singletonMap(data, data));
        } catch (NoSuchAlgorithmException ignored) {
            checkSum = "";
        }
        return checkSum;
    }
}
