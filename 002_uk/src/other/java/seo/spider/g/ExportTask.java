package seo.spider.g;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javafx.util.Pair;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Task for exporting page content to disk.
 *
 * Execution runs on a single background thread.
 */
abstract class ExportTask implements Cancellable {

  /**
   * Every thread logs through this shared logger.
   */
  private static final Logger LOGGER = LogManager.getLogger(ExportTask.class);

  private final Executor executor;

  private final ExportCallback callback;

  private final File outputDirectory;
  private final ResultStore resultStore;
  private final SeoElementVersion version;
  private final SeoElementFilterKey filterKey;

  /**
   * Volatile because cancel is called from another thread while the export loop polls this flag on
   * the executor thread.
   */
  private volatile boolean cancelled = false;

  /**
   * @param callback
   *    The callback with which to update the UI on the task's progress.
   * @param destination
   *    The destination directory to which the files are to be exported.
   * @param resultStore
   *    The result store from which to read the page contents from.
   * @param version
   *    The SEO element version of the SEO element.
   * @param filter
   *    The filter key of the SEO element.
   * @param threadFactory
   *    A thread factory to create a new thread with.
   */
  ExportTask(ExportCallback callback, File destination, ResultStore resultStore, SeoElementVersion version,
      SeoElementFilterKey filter, NamedThreadFactory threadFactory) {
    this.callback = callback;
    outputDirectory = destination;
    this.resultStore = resultStore;
    this.version = version;
    filterKey = filter;
    // A single thread, so pages are written one at a time and in query order.
    executor = Executors.newSingleThreadExecutor(threadFactory);
  }

  /**
   * Requests the cancellation of this task.
   */
  @Override
  public void cancel() {
    cancelled = true;
  }

  /* Starts the export task. */
  final void start() {
    // Registering before submitting the work lets the callback see this task before any progress
    // or finish call.
    callback.register(this);
    executor.execute(this::export);
  }

  /**
   * Provides the paths representing where the contents for each page in the pair is to be stored.
   *
   * @param page
   *    Page to produce output files for.
   *
   * @return
   *    File paths for the page's content in order.
   */
  abstract Pair<File, File> outputFiles(Page page);

  /**
   * Converts the representation of the given content into a form suitable for file storage.
   *
   * @param content
   *    The content to be converted.
   *
   * @return
   *    The provided contents with any necessary conversions applied.
   */
  abstract String convert(final String content);

  /**
   * Creates a new {@link File} by taking the path to the output directory and appending the file's name then
   * constructing a {@link File} object therefrom.
   *
   * @param fileName
   *    The name of the resulting file.
   *
   * @return
   *    A file handle backed by the output directory.
   */
  final File outputFile(final String fileName) {
    // The name is appended as given, so a name holding separators resolves beneath, or outside,
    // the output directory.
    final String filePath = outputDirectory.getPath() + File.separator + fileName;
    return new File(filePath);
  }

  /**
   * Exports the page content to the file system until either the export is cancelled or the export completes.
   */
  private void export() {
    final PageList pages = resultStore.query(resultStore.getCrawlId(), version, filterKey);

    final int size = pages.size();
    // Cancellation is checked only between pages; the page in progress still writes both of its
    // files.
    for (int i = 0; i < size && !cancelled; i++) {
      final Page page = pages.get(i);

      final Pair<File, File> files = outputFiles(page);

      // The pair's key always receives content A and its value content B; a null file skips that
      // half.
      writeFile(files.getKey(), page.getContentA());
      writeFile(files.getValue(), page.getContentB());

      // The reported count is the zero-based index, so the last update for 10 pages reads 9 of 10.
      final int current = i;
      callback.update(
          new ProgressUpdate(
              Strings.get("report.exporting.progress", NumberFormats.INTEGER.format(current), NumberFormats.INTEGER.format(size)),
              current, size));
    }

    // Finish is called exactly once on both paths, after the loop ends.
    if (cancelled) {
      callback.finish(ExportStatus.CANCELLED);
    } else {
      callback.finish("");
    }
  }

  /**
   * Writes the given content to file stored in the given file.
   *
   * If no content is given, or no file destination, then the file will not be created.
   *
   * @param file
   *    The file to store the content in.
   * @param content
   *    The content to store.
   */
  private void writeFile(final File file, final String content) {
    // A null file is allowed, but content is dereferenced first, so the file check guards nothing
    // when content is null.
    if (content.isEmpty() || file == null) {
      return;
    }

    writeContent(convert(content), file);
  }

  /**
   * Write the given page content to the given file.  If the write fails, logs an error.
   *
   * @param content
   *    Page content to write to the given path.
   * @param file
   *    Destination file to write content to.
   */
  private static void writeContent(final String content, final File file) {
    try (final FileOutputStream out = new FileOutputStream(file)) {
      IOUtils.write(content, out, StandardCharsets.UTF_8);
    } catch (IOException e) {
      // A failed write is only logged and the export carries on to the next file.
      LOGGER.error(() -> "Failed to save file: " + file + ", " + e, e);
    }
  }
}
