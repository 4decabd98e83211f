/*
 * Resolves the user ID and persists it to both stores. fetchUserId tries the file-backed store,
 * then the preferences store. Only when both are empty does it build a new ID from the Android ID,
 * signed by the checksum provider. The chosen ID is copied to DeviceInfo through UserIdSaver, then
 * saved to the file store and afterwards to the preferences store. Creating and saving the ID
 * happen only once the returned Completable is subscribed.
 */
package com.seldenor.company.util.init.userid;

import io.reactivex.Maybe;

import com.seldenor.company.util.DeviceInfo;
import com.seldenor.company.auth.checksum.ChecksumProvider;
import com.seldenor.company.storage.prefs.PrefsUserIdRepository;
import com.seldenor.company.storage.file.FileUserIdRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Provides the user ID and writes it to the shared and the local storage.
 */
public final class UserIdRepository {

    public UserIdRepository(FileUserIdRepository sharedUserIdStorage,
                            PrefsUserIdRepository localUserIdStorage,
							DeviceInfo infoRetriever,
							ChecksumProvider checkSumProvider) {
		Intrinsics.checkParameterIsNotNull(sharedUserIdStorage, "sharedUserIdStorage");
		Intrinsics.checkParameterIsNotNull(localUserIdStorage, "localUserIdStorage");
		Intrinsics.checkParameterIsNotNull(infoRetriever, "infoRetriever");
		Intrinsics.checkParameterIsNotNull(checkSumProvider, "checkSumProvider");

		this.sharedStorage = sharedUserIdStorage;
		this.localStorage = localUserIdStorage;
		this.infoRetriever = infoRetriever;
		this.checkSumProvider = checkSumProvider;
    }

    private final FileUserIdRepository sharedStorage;

    private final PrefsUserIdRepository localStorage;

	private final DeviceInfo infoRetriever;

	private final ChecksumProvider checkSumProvider;

	/**
	 * Runs only when neither store yields an ID.
	 */
	private final UserId createUserId() {
		String userId = infoRetriever.getAndroidId();
		// Throws IllegalStateException if the Android ID is null, so no UserId is built without
		// one.
		Intrinsics.checkExpressionValueIsNotNull(userId, "userId");
		return UserId.companion.create(userId, checkSumProvider);
	}

    public final io.reactivex.Completable fetchUserId() {
		// The preferences store is used only when the file store completes empty. An error from
		// the file store propagates instead of falling back.
		Maybe<UserId> storedUserId = sharedStorage.load()
				.switchIfEmpty(localStorage.load());
		// Function reference to createUserId. invoke reaches it through userIdOf on the receiver
		// given to the constructor, and getName and getSignature describe that target for Kotlin
		// reflection.
		final class CreateUserIdRef extends FunctionReference
				implements Function0 {
			CreateUserIdRef(UserIdRepository repo) {
				super(0, repo);
			}

			@Override
			public Object invoke() {
				return invokeCreate();
			}

			public final UserId invokeCreate() {
				return UserIdRepository.userIdOf((UserIdRepository)receiver);
			}

			@Override
			public final KDeclarationContainer getOwner() {
				return Reflection.getOrCreateKotlinClass(UserIdRepository.class);
			}

			@Override
			public final String getName() {
				return "createUserID";
			}

			@Override
			public final String getSignature() {
				return "createUserID()Lcom/seldenor/company/common/init/userid/UserID;";
			}
		}

		Function0 createFn = new CreateUserIdRef(this);

		// fromCallable defers creation until both stores come up empty, so a stored ID is never
		// replaced. Any ID, even one just loaded from the file store, still reaches DeviceInfo and
		// is written back to both stores.
		io.reactivex.Completable result =
					storedUserId.switchIfEmpty(Maybe.fromCallable(new UserIdCallable(createFn)))
					.doOnSuccess(UserIdSaver.instance)
					.flatMapCompletable(new io.reactivex.functions.Function() {
						final public io.reactivex.Completable onUserId(UserId userID){
							Intrinsics.checkParameterIsNotNull(userID, "userID");
							// andThen starts the preferences save only after the file save
							// completes. If the file save fails, the preferences save is skipped
							// and the Completable ends with that error.
							return getSharedStorage(UserIdRepository.this).save(userID).andThen(getLocalStorage(UserIdRepository.this).save(userID));
						}

						@Override
						public Object apply(Object o) {
							return onUserId((UserId)o);
						}
					});
		Intrinsics.checkExpressionValueIsNotNull(result, "sharedUserIdStorage.user\u2026serID))\n                }");
		return result;

	}

	/**
	 * These static accessors are how the function reference and the mapping function reach the
	 * private storage fields and createUserId.
	 */
	public static final FileUserIdRepository getSharedStorage(UserIdRepository r) {
		return r.sharedStorage;
    }

    public static final PrefsUserIdRepository getLocalStorage(UserIdRepository r) {
		return r.localStorage;
    }

	public static final UserId userIdOf(UserIdRepository r) {
		return r.createUserId();
    }


}
