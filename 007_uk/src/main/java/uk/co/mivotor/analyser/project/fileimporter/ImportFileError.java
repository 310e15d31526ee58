package uk.co.mivotor.analyser.project.fileimporter;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.utils.W.d.b.DialogType;

/**
 * What went wrong importing one log file, as one row of the import results: the file, how serious
 * it is, a title and details, the lines that could not be read and an optional help link as HTML.
 */
public final class ImportFileError {

  /**
   * Stands for "nothing to report"; {@link ImportResultMapper} drops rows that are this instance.
   */
  public static final ImportFileError NONE = new ImportFileError(null, null, null, null, null);

  private final LogFileData mSource;
  private final DialogType mSeverity;
  private final String mTitle;
  private final String mDetails;
  /**
   * False when only the short constructor was used.
   */
  private final boolean mFieldsAvailable;
  private final List<ImportError> mFields;
  private final String mWarning;

  public ImportFileError(final LogFileData source, final DialogType severity, final String title,
                         final String details, final String warning) {
    // No unreadable lines are listed, and isFieldsAvailable reports false.
    this(source, severity, title, details, false, Collections.emptyList(), warning);
  }

  public ImportFileError(final LogFileData source, final DialogType severity, final String title,
                         final String details, final boolean fieldsAvailable,
                         final List<ImportError> fields, final String warning) {
    mSource = source;
    mSeverity = severity;
    mTitle = title;
    mDetails = details;
    mFieldsAvailable = fieldsAvailable;
    // The list is stored as given, with no copy made, so later changes by the caller show through
    // getFields.
    mFields = fields;
    mWarning = warning;
  }

  public LogFileData getSource() {
    return mSource;
  }

  public DialogType severity() {
    return mSeverity;
  }

  public String title() {
    return mTitle;
  }

  public String getDetails() {
    return mDetails;
  }

  /**
   * What was read of the file before the error.
   */
  public uk.co.mivotor.analyser.db.tables.ImportEvent getLog() {
    // Reads through the source, so a non-null source is required; NONE has none.
    return mSource.getImportEvent();
  }

  /**
   * Whether the file's fields can be shown, so the user can check the format that was used.
   */
  public boolean isFieldsAvailable() {
    return mFieldsAvailable;
  }

  /**
   * The lines that could not be read; empty when none were recorded.
   */
  public List<ImportError> getFields() {
    return mFields;
  }

  /**
   * Help text with a link, as HTML, or null when there is none.
   */
  public String getWarning() {
    return mWarning;
  }

  @Override
  public String toString() {
    // Leaves out the unreadable lines, the fields flag and the warning.
    return "ImportFileError [mSource=" + mSource + ", mSeverity=" + mSeverity + ", mTitle=" + mTitle
        + ", mDetails=" + mDetails + "]";
  }
}
