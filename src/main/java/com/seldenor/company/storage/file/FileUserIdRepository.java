/*
 * Stores a UserId as JSON in the external-storage settings file and reads it back through RxJava.
 * save serializes it with Gson; load parses it and emits it only if verify passes with the
 * injected ChecksumProvider. The work runs on subscription, not when the methods are called.
 */
package com.seldenor.company.storage.file;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.seldenor.company.util.init.userid.UserId;
import com.seldenor.company.auth.checksum.ChecksumProvider;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.io.File;
import java.io.IOException;

public final class FileUserIdRepository {
    private final Gson gson;
    private final ChecksumProvider checksumProvider;

    public FileUserIdRepository(@NonNull Gson gson,
                                @NonNull ChecksumProvider checkSumProvider) {
        this.gson = gson;
        this.checksumProvider = checkSumProvider;
    }

    public Completable save(@NonNull final UserId userId) {
        return Completable.fromAction(() -> {
            // Requires a writable mount; this IOException, like any thrown by the file calls
            // below, ends the Completable with an error.
            if (!ExternalStorage.instance.isMounted()) {
                throw new IOException("Can't write to external storage.");
            }
            final File file = ExternalStorage.instance.getSettingsFile();
            if (!file.exists()) file.createNewFile();
            final String data = gson.toJson(userId);
            ExternalStorage.instance.write(file,
                    data);
        });
    }

    public Maybe<UserId> load() {
        // Emits success for a verified id. It completes empty when the file is missing, parses to
        // null or fails verification, and errors when storage cannot be read. Exceptions from
        // reading or parsing also arrive as errors.
        return Maybe.create(emitter -> {
            if (ExternalStorage.instance.isReadable()) {
                final File file = ExternalStorage.instance.getSettingsFile();
                if (file.exists()) {
                    final String data = ExternalStorage.instance.read(file);

                    final UserId userId = gson.fromJson(data,
                            UserId.class);

                    if (userId != null && userId.verify(checksumProvider)) {
                        emitter.onSuccess(userId);
                    } else {
                        emitter.onComplete();
                    }
                } else {
                    emitter.onComplete();
                }
            } else {
                emitter.onError(new IOException("Can't read external storage."));
            }
        });
    }
}
