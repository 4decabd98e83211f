package com.seldenor.company.util.init.userid;

import com.google.gson.annotations.SerializedName;
import com.seldenor.company.auth.checksum.ChecksumProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a user's ID and the checksum for that ID.
 */
public final class UserId {

    /**
     * Creates a user ID with the given checksum.
     * @param userID The string id of the user
     * @param checksum The checksum for that id
     */
	public UserId(String userID, String checksum) {
		// Null arguments throw here instead of creating an ID without a value or checksum.
		Intrinsics.checkParameterIsNotNull(userID, "userID");
		Intrinsics.checkParameterIsNotNull(checksum, "checksum");
		this.userId = userID;
		this.checksum = checksum;
	}

    /**
     * Returns the user ID.
     */
	public final String getUserId() {
		return this.userId;
	}

    /**
     * Compares the stored checksum with the one the given provider computes for the user ID.
     * @param checkSumProvider A component that can generate a checksum for validation.
     * @return True if both checksums are equal
     */
	public final boolean verify(ChecksumProvider checkSumProvider) {
		Intrinsics.checkParameterIsNotNull(checkSumProvider, "checkSumProvider");
		// The checksum is recomputed from the stored ID, so changing either the ID or the checksum
		// makes this false. The same provider must be used as when the checksum was created.
		return Intrinsics.areEqual(this.checksum, checkSumProvider.sign(this.userId));
	}

	public final String getChecksum() {
		return this.checksum;
	}

	/**
	 * These names are the JSON keys. Renaming them stops already stored IDs from loading.
	 */
	@SerializedName("userID")
	private final String userId;

	@SerializedName("checksum")
	private final String checksum;

	public static final UserIdCompanion companion = new UserIdCompanion(null);

	public static final class UserIdCompanion {

		/**
		 * Signs the ID, so verify with the same provider returns true for the result.
		 */
		public final UserId create(String str, ChecksumProvider checkSumProvider) {
			Intrinsics.checkParameterIsNotNull(str, "userID");
			Intrinsics.checkParameterIsNotNull(checkSumProvider, "checkSumProvider");
			return new UserId(str, checkSumProvider.sign(str));
		}

		private UserIdCompanion () {

		}

		public UserIdCompanion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
