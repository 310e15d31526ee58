/*
 * Immutable description of where output is saved: a file, whether it names a file or a folder, an
 * append flag and an optional extension, account name and consolidation target. Instances are
 * built through SaveLocationBuilder, either started with of from a file and type, or copied from
 * an existing instance with from and then adjusted. The Optional getters wrap the fields that may
 * be null.
 */
package uk.co.mivotor.utils.savelocation;

import java.io.File;
import java.util.Objects;
import java.util.Optional;

import uk.co.mivotor.utils.report.WriterRegistry;

public final class SaveLocationData {

  private final File file;

  private final SaveLocationType saveLocationType;

  private final String extension;

  private final String googleDriveAccountName;

  private final boolean appendToFile;

  private final WriterRegistry consolidationTarget;

  /**
   * Package-private so that construction goes through the builder; a null file or type throws
   * NullPointerException here.
   */
  SaveLocationData(SaveLocationBuilder builder) {
    this.file = Objects.requireNonNull(builder.file);
    this.saveLocationType = Objects.requireNonNull(builder.type);
    this.extension = builder.extension;
    this.googleDriveAccountName = builder.googleDriveAccountName;
    this.appendToFile = builder.appendToFile;
    this.consolidationTarget = builder.consolidationTarget;
  }

  /**
   * Create a builder for SaveLocationData from the given file and type.
   * @param file File
   * @param saveLocationType SaveLocationType
   * @return SaveLocationBuilder
   */
  public static SaveLocationBuilder of(File file, SaveLocationType saveLocationType) {
    return new SaveLocationBuilder()
        .withFile(file)
        .withType(saveLocationType);
  }

  /**
   * Create a pre-populated SaveLocationBuilder from a pre-established SaveLocationData. This
   * could then be overriden for a tweaked version of SaveLocationData.
   * @param other Other
   * @return SaveLocationBuilder
   */
  public static SaveLocationBuilder from(SaveLocationData other) {
    return new SaveLocationBuilder()
        .withFile(other.file)
        .withType(other.saveLocationType)
        .withExtension(other.extension)
        .withGoogleDriveAccountName(other.googleDriveAccountName)
        .withAppendToFile(other.appendToFile)
        .withConsolidationTarget(other.consolidationTarget);
  }

  public final File getFile() {
    return file;
  }

  public final SaveLocationType getSaveLocationType() {
    return saveLocationType;
  }

  public final Optional<String> getGoogleDriveAccountName() {
    return Optional.ofNullable(googleDriveAccountName);
  }

  /**
   * Both checks are case-sensitive. A file named report.gsheet, or any name ending in gsheet,
   * counts even with no extension set, and an extension of exactly gsheet counts whatever the file
   * name is.
   */
  public final boolean isGsheet() {
    return file.getName().endsWith("gsheet") || Objects.equals("gsheet", extension);
  }

  /**
   * Every location that isn't a gsheet is treated as local.
   */
  public final boolean isLocal() {
    return !isGsheet();
  }

  public final boolean isAppendToFile() {
    return appendToFile;
  }

  public final Optional<String> getExtension() {
    return Optional.ofNullable(extension);
  }

  public final Optional<WriterRegistry> getConsolidationTarget() {
    return Optional.ofNullable(consolidationTarget);
  }

  @Override
  public final String toString() {
    // consolidationTarget is not included in this text.
    return "SaveLocationData"
        + " [mFile=" + this.file
        + ", mSaveLocationType=" + this.saveLocationType
        + ", mExtension=" + this.extension
        + ", mGoogleDriveAccountName=" + this.googleDriveAccountName
        + ", mAppendToFile=" + this.appendToFile
        + "]";
  }

}
