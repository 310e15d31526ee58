/*
 * Tracks one unpacked log file through import: its file, its name, a new ImportEvent record, the
 * detected log type, the field types and whether the user confirmed them. Setting the log type
 * also writes its key into the import event, which keeps the two in step. An unpacking message
 * from the UnpackResult is stored on the event as error detail.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class LogFileData {
  private final File mFile;
  private final String mName;
  private final uk.co.mivotor.analyser.db.tables.ImportEvent mImportEvent;
  private uk.co.mivotor.analyser.g.LogType mLogType;
  private final List<uk.co.mivotor.analyser.g.b.FieldType> mFieldTypes;
  private boolean mFieldsConfirmed;

  /**
   * Sets the log type to UNKNOWN through setLogType so the import event gets that key from the
   * start. File.length gives 0 for a file that does not exist.
   */
  LogFileData(final UnpackResult file) {
    mFile = file.getFile();
    mName = file.getFileName();
    mImportEvent = new uk.co.mivotor.analyser.db.tables.ImportEvent();
    mImportEvent.setFileName(mName);
    mImportEvent.setFileSize(mFile.length());
    setLogType(uk.co.mivotor.analyser.g.LogType.UNKNOWN);
    mFieldTypes = new ArrayList<>();

    if (file.hasMessage()) {
      mImportEvent.setUnpackingErrorDetail(file.getMessageOrEmpty());
    }
  }

  public final File getFile() {
    return mFile;
  }

  public final String getName() {
    return mName;
  }

  /**
   * Returns the live list, so changes made by a caller change this file's field types.
   */
  public final List<uk.co.mivotor.analyser.g.b.FieldType> getFieldTypes() {
    return mFieldTypes;
  }

  /**
   * Clears before copying, so passing this object's own list would leave it empty.
   */
  final void setFieldTypes(final List<uk.co.mivotor.analyser.g.b.FieldType> fieldTypes) {
    mFieldTypes.clear();
    mFieldTypes.addAll(fieldTypes);
  }

  final boolean isFieldsConfirmed() {
    return mFieldsConfirmed;
  }

  /**
   * Nothing in this class resets the flag to false.
   */
  final void confirmFields() {
    mFieldsConfirmed = true;
  }

  /**
   * Keeps the import event's log type key in step with the stored enum value.
   */
  final void setLogType(final uk.co.mivotor.analyser.g.LogType logType) {
    mLogType = logType;
    mImportEvent.setLogType(mLogType.getKey());
  }

  public final uk.co.mivotor.analyser.g.LogType getLogType() {
    return mLogType;
  }

  final uk.co.mivotor.analyser.db.tables.ImportEvent getImportEvent() {
    return mImportEvent;
  }

  @Override
  public final String toString() {
    return "LogFileData ["
        + "mFile="
        + mFile
        + ", mImportEvent="
        + mImportEvent
        + ", mLogType="
        + mLogType
        + ", mFieldTypes="
        + (mFieldTypes != null
                ? uk.co.mivotor.analyser.g.b.FieldTypes.describe(
                    mFieldTypes)
                : "null")
        + ", mFieldsConfirmed="
        + mFieldsConfirmed
        + "]";
  }
}
