/*
 * Handles the user's answer to the site URL dialog. A valid URL is reduced to host and port, added
 * to the user agent's recent URLs and set on the current file's import event. With OK the machine
 * then moves to site URL discovery if files remain, or to importing if none remain. OK for all
 * files sets the URL on every remaining file and goes straight to importing. An invalid URL shows
 * a warning dialog again and leaves the state unchanged, and Cancel stops the import.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class AwaitingUserSetProtocolAndDomainState extends AbstractImportState {
  private static final Logger LOG =
      LogManager.getLogger(AwaitingUserSetProtocolAndDomainState.class);

  public AwaitingUserSetProtocolAndDomainState(final ImporterContext context) {
    super("AwaitingUserSetProtocolAndDomainState", context);
  }

  @Override
  public final void showDialog(String siteUrl, DialogButton button) {
    LOG.info("userSetProtocolAndDomain siteUrl={}, button={}", siteUrl, button);

    if (button == DialogButton.OK) {
      setSiteUrl(siteUrl);
    } else if (button == DialogButton.CANCEL) {
      cancelImport();
    } else if (button == DialogButton.OK_FOR_ALL_FILES) {
      setSiteUrlForAllFiles(siteUrl);
    }
  }

  private void setSiteUrl(final String siteUrl) {
    LOG.info("setSiteUrl siteUrl:{}", siteUrl);

    final LogFileDataIterator session = context.getFileList();

    uk.co.mivotor.utils.Y.UrlUtils
        .getHostAndPort(siteUrl)
        .ifPresentOrElse(
            url -> {
              context.getUserAgent().getRecentUrls().add(url);
              session.getCurrentFile().getImportEvent().setSiteUrl(url);

              // hasNext reports files after the current one without advancing, so discovery
              // resumes with the next file.
              if (session.hasNext()) {
                // Further files remain to be handled.
                transitionTo(new DiscoveringSiteUrlState(context));
              } else {
                // No files remain.
                transitionTo(new ImportingState(context));
              }
            },
            () -> showInvalidUrlDialog());
  }

  private void setSiteUrlForAllFiles(final String siteUrl) {
    LOG.info("setSiteUrlForAllFiles {}", siteUrl);

    final LogFileDataIterator session = context.getFileList();

    uk.co.mivotor.utils.Y.UrlUtils
        .getHostAndPort(siteUrl)
        .ifPresentOrElse(
            url -> {
              context.getUserAgent().getRecentUrls().add(url);
              session.getCurrentFile().getImportEvent().setSiteUrl(url);

              // Advances the shared iterator to the end, so no file is left for later discovery.
              while (session.hasNext()) {
                session.next().getImportEvent().setSiteUrl(url);
              }

              transitionTo(new ImportingState(context));
            },
            () -> showInvalidUrlDialog());
  }

  private void cancelImport() {
    LOG.info("AwaitingUserSetProtocolAndDomainState.cancel");

    FileImporterUtils.cancelImport(context);
  }

  private void showInvalidUrlDialog() {
    // Wrapped in an ArrayList because Arrays.asList is fixed-size and the add below would throw
    // UnsupportedOperationException.
    final List<DialogButton> choices =
        new ArrayList<>(Arrays.asList(DialogButton.OK, DialogButton.CANCEL));
    // The all-files choice is offered only when at least one more file follows the current one.
    if (context.getFileList().hasNext()) {
      choices.add(DialogButton.OK_FOR_ALL_FILES);
    }

    context
        .getProject()
        .importAgentFile(
            uk.co.mivotor.utils.W.d.b.DialogType.WARNING,
            uk.co.mivotor.ui.a.Translations.translate(
                "dialog.fileimport.invalidurltryagain"),
            context.getUserAgent(),
            choices,
            FileImporterUtils.stringPairListener(context));
  }
}
