package uk.co.mivotor.utils.savelocation;

/**
 * Settings required to upload files to Google Drive.
 */
public enum DriveSetting {

  /**
   * The {@code String} name of the Google account to use for Drive uploads.
   */
  GOOGLE_DRIVE_ACCOUNT_NAME,

  /**
   * The {@code Path} of the Google Drive data directory.
   */
  GOOGLE_DRIVE_DATA_DIR

}
