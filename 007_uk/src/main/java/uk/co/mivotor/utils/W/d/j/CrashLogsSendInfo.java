package uk.co.mivotor.utils.W.d.j;

/**
 * Contains information from the crash log sending dialog.
 *
 * @param email       requester's email
 * @param description user provided crash details.
 */
public final class CrashLogsSendInfo {


	private final String email;
	private final String description;

	/**
	 * Holds the values as given; neither is checked for null here.
	 */
	public CrashLogsSendInfo(final String email, final String description) {
		this.email = email;
		this.description = description;
	}


	public final String email() {
		return email;
	}

	public final String description() {
		return description;
	}

	@Override
	public final String toString() {
		// The labels in this text are fixed strings and don't follow the field names.
		return new uk.co.mivotor.utils.S.ToStringHelper(
			"SimpleCrashLogsSendInfo", this)
			.append("mEmail", email).append("mDescription",
				description).toString();
	}
}
