package uk.co.mivotor.utils.google.service;

import java.nio.file.Path;

/**
 * Account file manager fixed to the "google_drive" service directory.
 */
public class GoogleDriveAccountUserFileManager extends AccountUserFileManagerImpl {
	/**
	 * Creates a {@link AccountUserFileManagerImpl} for the Google Drive service
	 *  @param rootDirectory {@link Path} to the directory were the associated data is saved. Must exist and must be an existing
	 *            directory.
	 * @throws AssertionError if parent directory does not exist or is not a directory.
	 */
	public GoogleDriveAccountUserFileManager(Path rootDirectory) {
		// Data is kept under rootDirectory/google_drive.
		super(rootDirectory, "google_drive");
	}

}
