package uk.co.mivotor.utils.google.service;

/**
 * Account file manager bound to the "google_drive" service folder.
 */
public class GoogleDriveAccountUserFileManager extends AccountUserFileManagerImpl {
	public GoogleDriveAccountUserFileManager() {
		super("google_drive");
	}
}
