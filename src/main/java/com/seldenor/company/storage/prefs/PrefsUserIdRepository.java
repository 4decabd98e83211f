/*
 * Stores a UserId's id and checksum as two strings in a private SharedPreferences file and
 * rebuilds it on load, emitting it only when verify passes with the injected ChecksumProvider.
 * Both methods return deferred RxJava sources that act only on subscription.
 */
package com.seldenor.company.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.seldenor.company.util.init.userid.UserId;
import com.seldenor.company.auth.checksum.ChecksumProvider;

import io.reactivex.Completable;
import io.reactivex.Maybe;

public final class PrefsUserIdRepository {
    public static final Companion Companion = new Companion();
    private final Context context;
    private final ChecksumProvider checksumProvider;

    public PrefsUserIdRepository(@NonNull Context context,
                                 @NonNull ChecksumProvider checkSumProvider) {
        this.context = context;
        this.checksumProvider = checkSumProvider;
    }

    public Completable save(@NonNull final UserId userId) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the Completable can complete before the data is on disk.
        return Completable.fromAction(() ->
                context.getSharedPreferences("user_id_prefs",
                        Context.MODE_PRIVATE)
                        .edit()
                        .putString("user_id", userId.getUserId())
                        .putString("checksum", userId.getChecksum())
                        .apply());
    }

    public Maybe<UserId> load() {
        return Maybe.create(emitter -> {
            final SharedPreferences prefs = context.getSharedPreferences("user_id_prefs",
                    Context.MODE_PRIVATE);

            final String userIdAsString = prefs.getString("user_id", null);
            final String checksum = prefs.getString("checksum", null);

            // A missing or empty value under either key skips verify; an id stored with an empty
            // checksum, for instance, completes empty.
            final boolean argsBroken = userIdAsString == null || userIdAsString.isEmpty() || checksum == null || checksum.isEmpty();
            if (!argsBroken) {
                final UserId userId = new UserId(userIdAsString, checksum);
                if (userId.verify(checksumProvider)) {
                    emitter.onSuccess(userId);
                    return;
                }
            }

            // Reached both for broken values and for a failed verify, so the caller cannot tell
            // the two apart.
            emitter.onComplete();
        });
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
