package uk.co.mivotor.utils.savelocation;

import java.io.File;
import java.nio.file.Path;
import java.util.Deque;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import uk.co.mivotor.utils.export.ConsolidationWriters;
import uk.co.mivotor.utils.filetypes.FileType;

/**
 * The destination for the current save or report export.
 *
 * @param file           The path of the destination folder, without the file name;
 *                       or the path of the destination file, including the file name.
 * @param type           The type of save location (folder or file).
 * @param consolidating  True if the user is saving to a consolidated spreadsheet.
 * @param autoOpen       True if the report should be opened automatically when saved.
 * @param format         The {@link FileType} to save the report as.
 * @param driveAccount   The {@link ConsolidationWriters} to append to, or null.
 * @param opener         The opener to invoke when opening the file; {@link FileOpener#NO_OP}
 *                       if no action should be taken.
 * @param settings       Immutable {@link Map} of settings used to configure the export.
 * @param history        Previous {@link SaveLocation} objects, most recent first.
 */
public record SaveLocation(
    File file,
    SaveLocationType type,
    boolean consolidating,
    boolean autoOpen,
    FileType format,
    ConsolidationWriters driveAccount,
    FileOpener opener,
    Map<DriveSetting, Object> settings,
    Deque<SaveLocation> history
) {

  public SaveLocation {
    Objects.requireNonNull(file, "File must not be null");
    Objects.requireNonNull(type, "Save location type must not be null");

    // Map.copyOf rejects null values, so a null account name stored by setAccountName makes
    // construction throw NullPointerException.
    settings = settings == null ? Map.of() : Map.copyOf(settings);
  }

  SaveLocation(SaveLocationBuilder builder) {
    // The history deque is passed by reference, so locations built from the same builder share it
    // and it stays mutable.
    this(builder.file, builder.type, builder.consolidating, builder.autoOpen,
        builder.format, builder.driveAccount, builder.opener, builder.settings,
        builder.history);
  }

  public static SaveLocationBuilder builder(File file, SaveLocationType type) {
    return new SaveLocationBuilder().setFile(file).setType(type);
  }

  /**
   * History is not copied. withFile adds only this location, so each new location holds at most
   * one previous entry.
   */
  public static SaveLocationBuilder toBuilder(SaveLocation loc) {
    return new SaveLocationBuilder().setFile(loc.file).setType(loc.type).setFormat(loc.format)
        .setConsolidating(loc.consolidating).setAutoOpen(loc.autoOpen)
        .setWriters(loc.driveAccount).setOpener(loc.opener)
        .setSettings(loc.settings);
  }

  /**
   * Creates a new instance with the provided location as the destination, updating the location
   * type and pushing this location to the new instance's {@link #history}.
   * <p>
   * <strong>Note:</strong> this method can only be called on a location that represents a folder
   * ({@link SaveLocationType#FOLDER}).
   *
   * @throws AssertionError if this location is not a folder
   */
  public SaveLocation withFile(File file, SaveLocationType type) {
    // Only a folder can be narrowed to a file or subfolder inside it.
    if (this.type != SaveLocationType.FOLDER) {
      throw new AssertionError("Location data does not point to a directory");
    }
    return toBuilder(this).setFile(file).setType(type).pushHistory(this).build();
  }

  /**
   * Return the export file format.
   *
   * @throws IllegalStateException if {@link #format} is not set
   */
  public FileType getFormat() {
    return Optional.ofNullable(format)
        .orElseThrow(() -> new IllegalStateException("Spreadsheet export format not set"));
  }

  /**
   * Opens the saved file.
   */
  public void open() {
    // An identity check; any other NoOpOpener instance is still called, and it does nothing.
    if (opener != FileOpener.NO_OP) {
      opener.open(file);
    }
  }

  /**
   * Return the Drive export writer, or an empty Optional if none is set.
   */
  public Optional<ConsolidationWriters> getDriveAccount() {
    return Optional.ofNullable(driveAccount);
  }

  /**
   * Return true unless the selected {@link #format} is a Google Sheet.
   */
  public boolean isSpreadsheet() {
    // A null format throws NullPointerException here, unlike getFormat, which throws
    // IllegalStateException.
    return !format.isGoogleSheet();
  }

  // DRIVE SETTINGS

  /**
   * Return the String Google account name used for uploading to Drive.
   *
   * @throws IllegalStateException if the account name is not set
   */
  public String getAccountName() {
    // A value of another type in this slot throws ClassCastException.
    return Optional.ofNullable((String) settings.get(DriveSetting.GOOGLE_DRIVE_ACCOUNT_NAME))
        .orElseThrow(() -> new IllegalStateException("Google Drive account name not set"));
  }

  /**
   * Return the Google Drive data directory.
   *
   * @throws IllegalStateException if the data directory is not set
   */
  public Path getDataDir() {
    return Optional.ofNullable((Path) settings.get(DriveSetting.GOOGLE_DRIVE_DATA_DIR))
        .orElseThrow(() -> new IllegalStateException("Google Drive data directory not set"));
  }

  public boolean hasHistory() {
    return !history.isEmpty();
  }

  public File getFile() {
    return file;
  }

  public SaveLocationType getType() {
    return type;
  }

  public boolean getConsolidating() {
    return consolidating;
  }

  public boolean isAutoOpen() {
    return autoOpen;
  }

  public Deque<SaveLocation> getHistory() {
    return history;
  }
}
