package uk.co.mivotor.utils.dialogs.content;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.licencing.Licence;
import uk.co.mivotor.utils.licencing.LicenceFile;
import uk.co.mivotor.utils.licencing.LicenceFileValidator;
import uk.co.mivotor.utils.licencing.LicenceInfo;
import uk.co.mivotor.utils.licencing.LicenceProductConfig;
import uk.co.mivotor.utils.licencing.LicenceStatus;
import uk.co.mivotor.utils.licencing.LicenceWriteResult;
import uk.co.mivotor.utils.utils.LocalDateUtils;
import uk.co.mivotor.utils.utils.SystemInfo;

/**
 * <ol>
 *     <li> Reads the licence file on load </li>
 *     <li> Sets the initial status based on the licence held by the system info. </li>
 *     <li> Updates status on user licence file changes. </li>
 * </ol>
 */
public class LicenceDialogEngine
{
	private static final Logger logger = LogManager.getLogger(LicenceDialogEngine.class);

	private final LicenceDialogUI dialog;
	private final SystemInfo systemInfo;
	private final LicenceDialogLinks links;
	private final LicenceFileValidator fileValidator;
	private final LicenceFile licenceFile;

	private boolean restartSuggested = false;

	/**
	 * Construct the licence dialog engine
	 * @param dialog - the UI which will be displayed
	 * @param systemInfo - used to initialise the licence file validator and more strings
	 * @param licenceConfig - used to initialise the licence file validator
	 * @param links - used for writing messages to the user
	 */
	public LicenceDialogEngine(LicenceDialogUI dialog,
							   SystemInfo systemInfo,
							   LicenceProductConfig licenceConfig,
							   LicenceDialogLinks links)
	{
		this.dialog = dialog;
		this.systemInfo = systemInfo;
		this.links = links;
		this.fileValidator = new LicenceFileValidator(systemInfo.getDataDir(), licenceConfig);
		this.licenceFile = new LicenceFile(systemInfo.getDataDir());
	}

	/**
	 * Initialise and sets the UI fields with the licence data read from the licence file.
	 */
	public void initDisplay()
	{
		// Set fields
		final LicenceInfo licenceInfo = licenceFile.read();
		dialog.setLicenceInfo(licenceInfo);

		// Set statuses
		final Licence savedLicence = systemInfo.getLicence();
		updateDisplayStatus(savedLicence);
	}

	public String getWindowTitle()
	{
		return systemInfo.getApplicationName() + " " + UiStrings.translate("licencedialog.title");
	}

	public String getUsernameLabel()
	{
		return UiStrings.translate("licencedialog.username");
	}

	public String getLicenceKeyLabel()
	{
		return UiStrings.translate("licencedialog.licence");
	}

	/**
	 * The restart flag is cleared first, so only a status change made by this call can set it
	 * again.
	 */
	private void updateDisplayStatus(Licence newLicence) {
		// Licence key status
		restartSuggested = false;

		if (newLicence.getStatus() == LicenceStatus.INVALID) {
			final String errMsg = UiStrings.translate("licencedialog.keyinvalid", links.getInvalidLicenceLink());
			dialog.setKeyStatus(errMsg);
		} else {
			// The expiry date is shown for every status except INVALID, both when the licence is
			// active and when it has expired.
			final String dateStr = LocalDateUtils.toSimpleFormattedDate(newLicence.getExpireTimestamp());
			if (newLicence.isValidAndActive()) {
				dialog.setKeyStatus(UiStrings.translate("licencedialog.keyvalid", dateStr));
			} else {
				dialog.setKeyStatus(UiStrings.translate("licencedialog.expired", dateStr));
			}
		}

		// Reboot status
		final Licence savedLicence = systemInfo.getLicence();
		// A restart note appears only when the new status differs from the one loaded at startup.
		// A restart is suggested only when that change leads to a valid, active licence.
		if (savedLicence.getStatus() == newLicence.getStatus()) {
			dialog.setRebootStatus("");
		} else {
			dialog.setRebootStatus(UiStrings.translate("licencedialog.reboot", systemInfo.getApplicationShortName()));
			restartSuggested = newLicence.isValidAndActive();
		}
	}

	public boolean shouldSuggestRestart()
	{
		return restartSuggested;
	}

	/**
	 * Writes the licence data to the licence file and updates the status messages based on the new licence data.
	 * @param licenceInfo - the user's licence data
	 */
	public void writeLicenceFileAndUpdateStatus(LicenceInfo licenceInfo)
	{
		// The status is worked out again only after a successful write. When the write fails, the
		// previous status and restart flag stay as they were.
		final LicenceWriteResult licenceWriteResult = licenceFile.write(licenceInfo);
		if (licenceWriteResult.success())
		{
			final Licence newLicence = fileValidator.getLicenceStatus(licenceInfo);
			updateDisplayStatus(newLicence);
		}
		else
		{
			// Failed to write to file, show a warning dialog
			logger.warn("Failed to update licence file " + licenceWriteResult);
			dialog.failedToUpdateLicenceFile(
				UiStrings.translate("licencedialog.canotwritefile.title"),
				UiStrings.translate("licencedialog.canotwritefile.description", links.getCannotSaveKeyLink(), licenceWriteResult.getErrorMsg())
			);
		}
	}
}
