package uk.co.mivotor.utils.api.google;

import uk.co.mivotor.utils.googledrive.AccountConfig;

/**
 * Google Drive account configuration
 */
public class GoogleDriveAccountConfig implements AccountConfig
{
	private static final long serialVersionUID = 1L;
	/**
	 * Display name of the account.
	 */
	private String mDisplayName;

	/**
	 * Email address associated with this account.
	 */
	private String mEmailAddress;

	/**
	 * Both values are stored as given, with no null or format check; only the email address can be
	 * changed afterwards through this class.
	 */
	public GoogleDriveAccountConfig(String displayName, String emailAddress)
	{
		mDisplayName = displayName;
		mEmailAddress = emailAddress;
	}

	@Override
	public final String getEmailAddress()
	{
		return this.mEmailAddress;
	}

	@Override
	public final void setEmailAddress(String emailAddress)
	{
		this.mEmailAddress = emailAddress;
	}

}
