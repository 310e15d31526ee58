package uk.co.mivotor.utils.google.service;

import com.google.api.services.drive.Drive;
import com.google.api.services.sheets.v4.Sheets;

/**
 * Collection of services that can be used to interact with the Google Drive API
 */
public class GoogleDriveServices {

    /**
     * Both wrappers share the transport and credential they were built with in
     * GoogleDriveConnector.
     */
    private final Drive drive;
    private final Sheets sheets;

    public GoogleDriveServices(final Drive drive, final Sheets sheets) {
        this.drive = drive;
        this.sheets = sheets;
    }

    /**
     * Gets the service wrapper to interact with the drive API on file, folder and other objects stored in the
     * Google Drive. Examples of methods exposed are file creation and creation of folders or deleting
     * of files. See {@link com.google.api.services.drive.Drive.Files} for more details
     *
     * @return the service wrapper
     */
    public Drive getDriveService() {
        return drive;
    }

    /**
     * Gets the service wrapper to interact with every resource on a spreadsheet. Examples methods exposed are creation
     * of sheets, deleting of sheets, getting cell properties, etc. See {@link Sheets.Spreadsheets} for more details.
     *
     * @return the service wrapper
     */
    public Sheets getSheetsService() {
        return sheets;
    }
}
