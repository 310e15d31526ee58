/*
 * Holds a display name and an email address, and serves the email as the account user name for the
 * GoogleServiceAccountConfig interface it implements.
 */
package uk.co.mivotor.utils.api.google;

import uk.co.mivotor.utils.google.service.GoogleServiceAccountConfig;

public class GoogleDriveAccountConfig implements GoogleServiceAccountConfig {
	private static final long serialVersionUID = 1L;
	private String mEmailAddress;
	private String mDisplayName;

	public GoogleDriveAccountConfig(final String pDisplayName, final String pEmailAddress) {
		mDisplayName = pDisplayName;
		mEmailAddress = pEmailAddress;
	}

	@Override
	public String getAccountUserName() {
		return getEmailAddress();
	}

	/**
	 * The user name and the email are one field, so this replaces the email given to the
	 * constructor and leaves the display name alone.
	 */
	@Override
	public void setAccountUserName(final String pUserName) {
		mEmailAddress = pUserName;
	}

	public String getEmailAddress() {
		return mEmailAddress;
	}

	public String getDisplayName() {
		return mDisplayName;
	}
}
