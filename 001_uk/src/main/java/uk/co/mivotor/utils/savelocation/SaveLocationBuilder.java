package uk.co.mivotor.utils.savelocation;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EnumMap;
import java.util.Map;

import uk.co.mivotor.utils.export.ConsolidationWriters;
import uk.co.mivotor.utils.filetypes.FileType;

/**
 * Builder for a {@link SaveLocation}, the user's chosen save location.
 */
public final class SaveLocationBuilder {

  File file;

  SaveLocationType type;

  /**
   * The export file format; CSV unless set.
   */
  FileType format = FileType.CSV;
  boolean consolidating;
  boolean autoOpen;
  /**
   * Kept in a field named driveAccount, this writer means "append to an existing spreadsheet", and
   * build() rejects it together with consolidating.
   */
  ConsolidationWriters driveAccount = null;
  FileOpener opener = FileOpener.NO_OP;

  /**
   * Settings used to configure the export, such as the Google account
   * (see {@link DriveSetting}).
   */
  Map<DriveSetting, Object> settings = new EnumMap<>(DriveSetting.class);

  /**
   * Previous {@link SaveLocation} objects, most recent first.
   */
  final Deque<SaveLocation> history = new ArrayDeque<>();

  /**
   * Builds an immutable {@link SaveLocation} of the configured data.
   *
   * @throws AssertionError if {@link #driveAccount} is not null and {@link #consolidating} is true.
   */
  public SaveLocation build() {
    if (driveAccount != null && consolidating) {
      throw new AssertionError("Cannot append to a spreadsheet if consolidating");
    }

    // A null file or type makes the SaveLocation constructor throw NullPointerException.
    return new SaveLocation(this);
  }

  /**
   * Save the file path including user's desired file name.
   */
  public SaveLocationBuilder setFile(File file) {
    this.file = file;
    return this;
  }

  public SaveLocationBuilder setType(SaveLocationType type) {
    this.type = type;
    return this;
  }

  public SaveLocationBuilder setFormat(FileType format) {
    this.format = format;
    return this;
  }

  public SaveLocationBuilder setConsolidating(boolean consolidating) {
    this.consolidating = consolidating;
    return this;
  }

  public SaveLocationBuilder setAutoOpen(boolean autoOpen) {
    this.autoOpen = autoOpen;
    return this;
  }

  public SaveLocationBuilder setWriters(ConsolidationWriters driveAccount) {
    this.driveAccount = driveAccount;
    return this;
  }

  private SaveLocationBuilder setSetting(DriveSetting setting, Object value) {
    settings.put(setting, value);
    return this;
  }

  public SaveLocationBuilder setOpener(FileOpener opener) {
    this.opener = opener;
    return this;
  }

  public SaveLocationBuilder setSettings(Map<DriveSetting, Object> settings) {
    // The entries are copied into a mutable map, so later setSetting calls do not write into the
    // given map, which may be an immutable map taken from a SaveLocation.
    this.settings = new EnumMap<>(DriveSetting.class);
    this.settings.putAll(settings);
    return this;
  }

  /**
   * Push the provided location to the history stack.
   */
  public SaveLocationBuilder pushHistory(SaveLocation location) {
    history.push(location);
    return this;
  }

  /**
   * Set the Google Drive account name to be used during setup and data export.
   */
  public SaveLocationBuilder setAccountName(String accountName) {
    return setSetting(DriveSetting.GOOGLE_DRIVE_ACCOUNT_NAME, accountName);
  }

  /**
   * Set the Google Drive data directory.
   */
  public SaveLocationBuilder setDataDir(Path dataDir) {
    return setSetting(DriveSetting.GOOGLE_DRIVE_DATA_DIR, dataDir);
  }
}
