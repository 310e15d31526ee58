package uk.co.mivotor.utils.updatechecker;

/**
 * A newer version found by the update check, handed to the app updater states.
 *
 * @param type release channel of the new version
 * @param currentVersion version of the running application
 * @param newVersion version that is available
 * @param downloadLink where the installer is fetched from, or the path of an installer already on disk
 */
public record UpdateInfo(
	UpdateType type,
	String currentVersion,
	String newVersion,
	String downloadLink) {}
