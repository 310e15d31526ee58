/*
 * Base class for every updater state, holding the state name and the shared AppUpdaterState that
 * owns the current state. Each event handler by default logs an UNEXPECTED_MESSAGE warning with
 * the event and state name, so a subclass overrides only the events that are valid for it.
 * setState moves the owner to a new state. buildErrorMessage gives the failing states one error
 * text with manual-update advice.
 */
package uk.co.mivotor.utils.appupdater;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.certs.GoogleTrustStore;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.updatechecker.UpdateConfig;
import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.appupdater2.RestartResult;
import uk.co.mivotor.utils.utils.Progress;

abstract class UpdaterState implements UpdaterStateHandler {
	private static final Logger LOG = LogManager.getLogger(UpdaterState.class);

	private final String stateName;
	/**
	 * Shared by every state object; it is both the event source and the holder of config, window
	 * and file paths.
	 */
	protected final AppUpdaterState downloader;

	protected UpdaterState(String name, AppUpdaterState downloader) {
		this.stateName = name;
		this.downloader = downloader;
	}

	/**
	 * Hands the new state to the owner's changeState; a state never stores its successor itself.
	 */
	final void setState(UpdaterState state) {
		downloader.changeState(state);
	}

	@Override
	public void onEnter() {
		// for some states an onEnter action is useful 
	}

	@Override
	public String getName() {
		return stateName;
	}

	@Override
	public void onAppStartCheck() {
		logUnexpectedMessage("appStartCheckForUpdate");
	}

	@Override
	public void onCheckForUpdate() {
		logUnexpectedMessage("checkForUpdate");
	}

	@Override
	public void onNewVersionAvailable(UpdateInfo updateInfo) {
		logUnexpectedMessage("updateCheckerNewVersionAvailable");
	}

	@Override
	public void onNoNewVersionAvailable() {
		logUnexpectedMessage("updateCheckerNoNewVersionAvailable");
	}

	@Override
	public void onUpdateError(String errMsg) {
		logUnexpectedMessage("updateCheckerError " + errMsg);
	}

	@Override
	public void onInstallClicked() {
		logUnexpectedMessage("installUpdateButtonClicked");
	}

	@Override
	public void onCancelClicked() {
		logUnexpectedMessage("cancelButtonClicked");
	}

	@Override
	public void onProgress(Progress progress) {
		logUnexpectedMessage("handleProgress");
	}

	@Override
	public void onFinished(RestartResult result) {
		logUnexpectedMessage("finished " + result);
	}

	@Override
	public void onError(String errMsg) {
		logUnexpectedMessage("error " + errMsg);
	}

	@Override
	public void onUserCancelled() {
		logUnexpectedMessage("userCancelled");
	}

	@Override
	public void onShutDown() {
		logUnexpectedMessage("shutDown");
	}

	/**
	 * Warns instead of throwing, so an event that comes in the wrong state is logged and otherwise
	 * ignored.
	 */
	private void logUnexpectedMessage(String method) {
		LOG.warn(() -> "UNEXPECTED_MESSAGE " + method + ", state:" + getName());
	}

	/**
	 * Builds the text shown in error dialogs: the raw error, PKIX advice when the trust-store
	 * check recognises a certificate path error, then a request to update by hand with a release
	 * link. The link points at the latest stored version's release page, or at a fixed fallback
	 * address when no latest version is stored. Parts are joined with <br><br> line breaks.
	 */
	final String buildErrorMessage(String errMsg) {
		UpdateConfig updateConfig = downloader.getConfig();
		String latestUrl = updateConfig.getUpdateStore().getLatest()
			.map(v -> updateConfig.formatReleaseUrl(v.getVersionString()))
			.orElse("https://www.appvendor.example/");

		StringBuilder sb = new StringBuilder(errMsg);

		// if it's a pkix problem tell the user to remediate the problem and try updating
		if (GoogleTrustStore.isPkixPathError(errMsg)) {
			sb.append("<br><br>");
			sb.append(Messages.get("common.solutions.message", updateConfig.getVersionString()));
		}

		// add a final message asking them to manually update
		sb.append("<br><br>");
		sb.append(Messages.get("update_progress_error_dialog.auto_update_failed", latestUrl));
		return sb.toString();
	}
}
