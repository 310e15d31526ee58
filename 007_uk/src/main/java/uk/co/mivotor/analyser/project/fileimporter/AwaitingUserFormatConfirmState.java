/*
 * Handles the user's answer to the log format dialog. OK applies the confirmed site URL and field
 * types to the current file. OK for all files applies them to the current file and then to each
 * following file whose log type matches the file just before it. Cancel stops the import. After
 * either OK choice the machine moves to FormatConfirmState, and any other button is ignored.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AwaitingUserFormatConfirmState extends AbstractImportState {
  private static final Logger LOG = LogManager.getLogger(AwaitingUserFormatConfirmState.class);

  public AwaitingUserFormatConfirmState(final ImporterContext context) {
    super("AwaitingUserFormatConfirmState", context);
  }

  @Override
  public final void showDialog(final UserFormatData format, final DialogButton button) {
    if (button.equals(DialogButton.OK)) {
      applyFormat(format);
    } else if (button.equals(DialogButton.OK_FOR_ALL_FILES)) {
      applyFormatToAllFiles(format);
    } else if (button.equals(DialogButton.CANCEL)) {
      FileImporterUtils.cancelImport(context);
    }
  }

  /**
   * Only the current file is changed, and the file list does not advance.
   */
  private void applyFormat(final UserFormatData format) {
    final String siteUrl = normalizedUrl(format);

    applyUrlAndFieldTypes(siteUrl, format, context.getFileList().getCurrentFile());

    transitionTo(new FormatConfirmState(context));
  }

  /**
   * Applies the user-confirmed format to the current file and to each following file whose
   * import event matches that of the file before it.
   */
  private void applyFormatToAllFiles(final UserFormatData format) {
    final String siteUrl = normalizedUrl(format);
    final LogFileDataIterator session = context.getFileList();

    applyUrlAndFieldTypes(siteUrl, format, session.getCurrentFile());

    // Tracks the file just before the current one, including files skipped for a discover error.
    // For files A(X), B(X), C(Y) and D(Y), B matches A and is updated, C differs from B and is
    // skipped, and D matches C and is updated. The loop leaves the iterator on the last file.
    LogFileData previous = session.getCurrentFile();
    while (session.hasNext()) {
      final LogFileData current = session.next();

      // A file with a discover error is never updated but still becomes the next comparison point.
      if (!current.getImportEvent().hasFileDiscoverError() && sameEventKey(previous, current)) {
        applyUrlAndFieldTypes(siteUrl, format, current);
      }

      previous = current;
    }

    transitionTo(new FormatConfirmState(context));
  }

  private static boolean sameEventKey(final LogFileData a, final LogFileData b) {
    return a.getImportEvent()
        .getLogType()
        .equals(b.getImportEvent().getLogType());
  }

  private static String normalizedUrl(final UserFormatData format) {
    // A null or blank site URL yields null, which tells applyUrlAndFieldTypes to leave each file's
    // existing URL.
    String normalizedSiteUrl = null;

    if ((format.siteUrl() != null) && (!format.siteUrl().isBlank())) {
      final Optional<String> optionalUrl =
          uk.co.mivotor.utils.Y.UrlUtils.getHostAndPort(format.siteUrl());

      // Checked only when assertions are enabled. Without them an empty result makes get() throw
      // NoSuchElementException.
      assert optionalUrl.isPresent();

      normalizedSiteUrl = optionalUrl.get();
    }

    return normalizedSiteUrl;
  }

  private static void applyUrlAndFieldTypes(
      final String siteUrl, final UserFormatData format, final LogFileData logFileData) {
    // A null URL keeps whatever URL the import event already has.
    if (siteUrl != null) {
      logFileData.getImportEvent().setSiteUrl(siteUrl);
    }

    final List<uk.co.mivotor.analyser.g.b.FieldType> logFileDataFieldTypes =
        logFileData.getFieldTypes();
    final List<uk.co.mivotor.analyser.g.b.FieldType> userFieldTypes =
        format.fieldTypes();

    // The list is replaced and logged only when the user's types differ, yet the fields are always
    // marked confirmed.
    if (!logFileDataFieldTypes.equals(userFieldTypes)) {
      LOG.info("User set field types for log File {} to {}", logFileData.getName(), userFieldTypes);
      logFileData.setFieldTypes(userFieldTypes);
    }

    logFileData.confirmFields();
  }
}
