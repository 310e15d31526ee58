/*
 * Sends the crawl-complete email. Command-line addresses are validated and merged with the stored
 * recipients, a sender is built for the product directory, and a summary report is created. In
 * headless runs the files in the save folder that pass the attachment filter are zipped into a
 * temp file, checked against the sender's size limit and attached; otherwise the summary goes
 * alone. Missing configuration, no recipients or no sender end the task quietly. Failures while
 * zipping or sending are logged with the file list rather than rethrown.
 */
package uk.co.mivotor.seospider.cli.action;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.io.file.PathUtils;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.EmailNotificationConfig;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.cli.SpiderContext;
import uk.co.mivotor.seospider.email.AttachmentInfo;
import uk.co.mivotor.seospider.email.EmailAddresses;
import uk.co.mivotor.seospider.email.EmailSenderFactory2;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.summary.ReportException;
import uk.co.mivotor.seospider.summary.ReportSource;
import uk.co.mivotor.seospider.summary.ReportSummaryFactory;
import uk.co.mivotor.utils.archive.ArchiveException;
import uk.co.mivotor.utils.archive.ArchiveExporter;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;

public class EmailNotifierTask implements Task2 {

  private static final Logger LOG = LogManager.getLogger(EmailNotifierTask.class);
  private final SpiderContext context;
  private final EmailNotificationConfig config;
  private final CrawlSessionResults crawlResults;
  /**
   * True only in headless runs; when false no zip is built and the email carries the summary
   * alone.
   */
  private final boolean attachFiles;

  public EmailNotifierTask(final SpiderContext context) {
    this.config = context.getSpiderConfig().getExcludeConfig().getContentConfig();
    this.crawlResults = context.getResults();
    this.context = context;
    this.attachFiles = context.isHeadless();
  }

  /**
   * Sends the configured email notification for a completed crawl.
   *
   * @param destinationAddresses additional destination addresses
   */
  @Override
  public final void execute(final List<String> destinationAddresses) {
    // The returned collection must be mutable, since stored recipients are added to it below.
    final var validatedAddresses = EmailAddresses.filterValidAddresses(destinationAddresses);
    // Stored recipients join only when email-on-complete is on. Addresses passed on the command
    // line count either way, so with the flag off and no arguments nothing is sent.
    if (config.isEmailOnCrawlComplete()) {
      final var storedAddresses = config.getDestinationEmailSet();
      validatedAddresses.addAll(storedAddresses);
    }

    if (!config.isConfigured() || validatedAddresses.isEmpty()) {
      return;
    }

    var sender = EmailSenderFactory2.createSender(
      context
        .getUserInterface()
        .getBootstrapConfig()
        .workspace()
        .getProductDir(),
      config,
      validatedAddresses
    );
    // An empty Optional means no sender could be built from this config, so the task warns and
    // ends without sending.
    if (sender.isEmpty()) {
      LOG.warn("Failed to create EmailSender");
      return;
    }

    // Built before the try so a failed send can still log the report.
    final var results = createSummaryReport();
    var notifier = sender.get();
    try {
      var attachmentInfo = createAttachmentZip()
        .map(attachment -> {
          final int attachmentCount = listAttachments().size();
          final long attachmentSize = attachment.length();
          final long maxAttachmentSize = notifier.getMaxAttachmentBytes();
          String errorMessage = null;
          // An oversized zip is not dropped; the translated error travels in AttachmentInfo with
          // the file. E.g. a 30,000,000-byte zip against a 25,000,000-byte limit sets the message,
          // while a zip of exactly the limit does not.
          if (attachmentSize > maxAttachmentSize) {
            final String attachmentSizeAbbr = ByteSizeFormatter.format(attachmentSize);
            final String maxAttachmentSizeAbbr = ByteSizeFormatter.format(maxAttachmentSize);
            errorMessage = Messages.translate(
              "notification.email.attachment.error.size_exceeded",
              maxAttachmentSizeAbbr
            );
            LOG.warn("Attachment size {} exceeds provider limit of {}", attachmentSizeAbbr, maxAttachmentSizeAbbr);
          }
          return new AttachmentInfo(attachment, attachmentCount, attachmentSize, Optional.ofNullable(errorMessage));
        });
      if (attachmentInfo.isPresent()) {
        notifier.sendCrawlComplete(results, attachmentInfo.get());
      } else {
        notifier.sendCrawlComplete(results);
      }
    } catch (final Exception e) {
      LOG.warn("Failed to send notification - {}", results, e);
      logFiles(listAttachments());
    }
  }

  /**
   * Returns the temp zip. It returns empty when no attachment types are set, the run is not
   * headless, the save folder has no matching files, or anything fails.
   */
  private Optional<File> createAttachmentZip() {
    Optional<File> attachment = Optional.empty();

    if (!context.getAttachments().hasFiles() || !attachFiles) {
      return attachment;
    }

    try {
      final var saveFolder = Path.of(context.getSaveFolder());
      if (PathUtils.isEmptyDirectory(saveFolder) || listAttachments().isEmpty()) {
        return attachment;
      }

      // With no version the prefix is spreadsheets-, so createTempFile yields a name like
      // spreadsheets-<random>.zip in the app temp dir.
      final var version = context.getVersion();
      final String name = version.isEmpty()
        ? "spreadsheets-"
        : FileUtils2.sanitizeFileName(version, "") + "-";

      final var targetDir = AppDirs.getInstance().getTempDir();
      final Path archive = Files.createTempFile(targetDir, name, ".zip");
      ArchiveExporter.export(saveFolder, archive, context.getAttachments().toFilter());
      attachment = Optional.of(archive.toFile());

    } catch (final Exception e) {
      if (e instanceof InterruptedException) {
      LOG.warn("Failed to create attachment zip - interrupted", e);
      Thread.currentThread().interrupt();
      } else {
      LOG.warn("Failed to create attachment zip", e);
      logFiles(listAttachments());
      }
    }
    return attachment;
  }

  private List<File> listAttachments() {
    final var dir = Path.of(context.getSaveFolder()).toFile();
    final var filter = context.getAttachments().toFilter();
    // listFiles gives null when the folder is missing or unreadable, which becomes an empty list;
    // only top-level files are considered.
    final var files = dir.listFiles();
    return files != null
      ? FileFilterUtils.filterList(filter, files)
      : List.of();
  }

  /**
   * This local config shadows the email config field and is the UI's spider config.
   */
  private ReportSource createSummaryReport() {
    final var config = context.getUserInterface().getSpiderConfig();
    return ReportSummaryFactory.create(config, crawlResults);
  }

  private static void logFiles(final List<File> files) {
    LOG.info("Files: {}", files.stream()
      .map(file -> String.format("%s - %s", ByteSizeFormatter.format(file.length()), file.getName()))
      .collect(Collectors.joining(System.lineSeparator())));
  }
}
