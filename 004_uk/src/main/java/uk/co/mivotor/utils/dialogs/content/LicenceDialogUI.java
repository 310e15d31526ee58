package uk.co.mivotor.utils.dialogs.content;

import uk.co.mivotor.utils.licencing.LicenceInfo;

/**
 * This needs to be implemented by the licence dialog view
 */
public interface LicenceDialogUI
{
	/**
	 * Sets the current content
	 * @param licenceInfo - the current licence data
	 */
	void setLicenceInfo(LicenceInfo licenceInfo);

	/**
	 * Updates status about the licence data
	 * @param keyStatus - the status
	 */
	void setKeyStatus(String keyStatus);

	/**
	 * Updates the status about a suggested restart.
	 * @param rebootStatus - the status
	 */
	void setRebootStatus(String rebootStatus);

	/**
	 * Signals to the UI that an error has occurred writing the licence file
	 * @param title - the error title
	 * @param message - the error message
	 */
	void failedToUpdateLicenceFile(String title, String message);
}
