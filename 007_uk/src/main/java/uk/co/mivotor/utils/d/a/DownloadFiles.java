/*
 * Manages a marker file named download_incomplete inside a given directory, which flags a download
 * that has begun but not ended. create makes the directory and the marker, remove deletes the
 * marker, and exists reports whether it is there.
 */
package uk.co.mivotor.utils.d.a;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class DownloadFiles {

  private static final Logger LOGGER = LogManager.getLogger(DownloadFiles.class);

  private DownloadFiles() {}

  public static boolean exists(String installerPath) {
    return markerFile(installerPath).exists();
  }

  static void create(String downloadFilePath) {
    // A failure here is only logged, so callers go on to start the download without a marker.
    try {
      uk.co.mivotor.utils.z.FileHelper.createDirectory(downloadFilePath);
      uk.co.mivotor.utils.z.FileHelper.createFile(markerFile(downloadFilePath));
    } catch (IOException e) {
      LOGGER.error(() -> "Failed to create file " + downloadFilePath, e);
    }
  }

  static void remove(String downloadFilePath) {
    uk.co.mivotor.utils.z.FileHelper.deleteFile(markerFile(downloadFilePath));
  }

  private static File markerFile(String installerPath) {
    return new File(
        uk.co.mivotor.utils.z.FileHelper.joinPath(
            installerPath, "download_incomplete"));
  }
}
