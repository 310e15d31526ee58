/*
 * Holds the Drive and Sheets clients that GoogleDriveAccount.connect builds together and caches
 * per token file.
 */
package uk.co.mivotor.utils.google.service;

import com.google.api.services.drive.Drive;
import com.google.api.services.sheets.v4.Sheets;

public class GoogleDriveServices {
	private final Drive driveService;
	private final Sheets sheetsService;

	public GoogleDriveServices(final Drive driveService, final Sheets sheetsService) {
		this.driveService = driveService;
		this.sheetsService = sheetsService;
	}

	public Drive getDriveService() {
		return driveService;
	}

	public Sheets getSheetsService() {
		return sheetsService;
	}
}
