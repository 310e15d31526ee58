/*
 * Immutable pair of link strings that the licence dialog engine puts into its translated messages,
 * one for an invalid key and one for a key that could not be saved.
 */
package uk.co.mivotor.utils.dialogs.content;

/**
 * Holds the links used in licence dialog messages.
 */
public class LicenceDialogLinks
{
	private final String invalidLicenceLink;
	private final String cannotSaveKeyLink;

	public LicenceDialogLinks(String invalidLicenceLink, String cannotSaveKeyLink)
	{
		this.invalidLicenceLink = invalidLicenceLink;
		this.cannotSaveKeyLink = cannotSaveKeyLink;
	}

	public String getInvalidLicenceLink()
	{
		return invalidLicenceLink;
	}

	public String getCannotSaveKeyLink()
	{
		return cannotSaveKeyLink;
	}
}
