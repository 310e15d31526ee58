package uk.co.mivotor.utils.savelocation;

import java.io.File;
import java.util.function.BooleanSupplier;

import javafx.stage.Window;

import lombok.val;

import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.urls.UrlUtils;

/**
 * Standard interface for saving files to a particular location, such as the local filesystem
 * or Google Drive.
 * <p>
 * Implementations validate the provided save location, check it for existing data and connect
 * any external service needed before saving.
 *
 * @see #buildLocation(String, String, SaveLocationType, FileType)
 */
public sealed interface SaveTarget extends FileOpener
    permits LocalSaveTarget, DriveSaveTarget {

  ValidationResult validate(SaveLocation location);

  /**
   * Check for existing data at the location, prompting the user for confirmation.
   */
  boolean checkExists(SaveLocation location, BooleanSupplier confirmOverwriteSupplier);

  /**
   * Build a save location for the resolved file, with this target as its opener.
   */
  default SaveLocationBuilder buildLocation(
      String name, String dir, SaveLocationType sType, FileType fType) {

    // Both the name and the directory pass through resolveFile, so any override, such as the Drive
    // folder ID, also applies to built locations.
    val file = resolveFile(name, dir, sType, fType);
    return SaveLocation.builder(file, sType)
        .setFormat(fType)
        .setOpener(this);
  }

  /**
   * Configure the save location target; by default does nothing.
   */
  default boolean connect(SaveLocation location, Window ownerWindow) {
    // Returning false tells the caller that the target could not be prepared.
    return true;
  }

  /**
   * Resolve the destination file for the given name, directory, type and format.
   */
  default File resolveFile(String name, String targetDir, SaveLocationType type, FileType format) {
    return switch (type) {
      case FILE -> {
        // Replace any extension on the name with the format's extension
        String fileName = UrlUtils.stripExtension(name);

        // For example, "crawl.xlsx" in CSV format becomes "crawl.csv" inside targetDir.
        yield new File(targetDir, String.join(".", fileName, format.getExtension()));
      }
      // Folder names are used as given, with no extension handling.
      case FOLDER -> new File(targetDir, name);
    };
  }
}
