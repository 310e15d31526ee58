/*
 * Gathers save-location settings through chained with-methods and turns them into a
 * SaveLocationData. The fields are package-visible so that SaveLocationData's constructor can read
 * them directly, and only file and type are required.
 */
package uk.co.mivotor.utils.savelocation;

import java.io.File;

import uk.co.mivotor.utils.report.WriterRegistry;

public final class SaveLocationBuilder {

  File file;
  SaveLocationType type;
  String extension = null;
  String googleDriveAccountName = null;
  boolean appendToFile;
  WriterRegistry consolidationTarget = null;

  public final SaveLocationData build() {
    // A consolidation target and append mode can't be combined. The AssertionError is thrown
    // explicitly, so this check runs even when assertions are disabled.
    if (consolidationTarget != null && appendToFile) {
      throw new AssertionError("Cannot append to a spreadsheet if consolidating");
    }
    // SaveLocationData's constructor throws NullPointerException if the file or type was never
    // set.
    return new SaveLocationData(this);
  }

  public final SaveLocationBuilder withExtension(String mExtension) {
    this.extension = mExtension;
    return this;
  }

  public final SaveLocationBuilder withGoogleDriveAccountName(String mGoogleDriveAccountName) {
    this.googleDriveAccountName = mGoogleDriveAccountName;
    return this;
  }

  public final SaveLocationBuilder withAppendToFile(boolean mAppendToFile) {
    this.appendToFile = mAppendToFile;
    return this;
  }

  public final SaveLocationBuilder withFile(File mFile) {
    this.file = mFile;
    return this;
  }

  public final SaveLocationBuilder withType(SaveLocationType mType) {
    this.type = mType;
    return this;
  }

  public final SaveLocationBuilder withConsolidationTarget(WriterRegistry writerRegistry) {
    this.consolidationTarget = writerRegistry;
    return this;
  }

}
