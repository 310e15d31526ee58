/*
 * Builds a ZIP archive from a directory tree: it collects the matching paths, reports the total
 * byte size and file count to the progress tracker, and then writes the archive. Directories and
 * files up to 50 MiB are read into memory in parallel on virtual threads and written in walk
 * order. Larger files are streamed from disk after them. An optional metadata JSON entry is
 * written first. A shared cancellation supplier is polled between phases and before each entry is
 * written.
 */
package uk.co.mivotor.utils.archive;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

import org.apache.commons.collections.list.SynchronizedList;

public final class ArchiveCreator {

  /**
   * Polled repeatedly during an export; a result of Boolean.TRUE aborts it with an
   * InterruptedException, while null or FALSE lets it continue.
   */
  private final Supplier<Boolean> cancelled;
  /**
   * Receives the byte total and file count up front, one fileCompleted call per written regular
   * file, and a final flush.
   */
  private final ProgressTracker progressListener;

  private final Gson gson;

  public ArchiveCreator(Supplier<Boolean> cancelled, ProgressTracker progressListener) {
    this.cancelled = cancelled;
    this.progressListener = progressListener;

    this.gson = ArchiveGsonFactory.create();
  }

  @SneakyThrows
  public List<String> export(Path source, Path target, @Nullable ArchiveMetadata metadata, Predicate<Path> filter) {
    // Synchronized because read tasks running on separate virtual threads can append to it at the
    // same time.
    List<String> failures = SynchronizedList.decorate(new ArrayList<>());

    try {
      List<Path> files = listFiles(source, filter);
      long totalSize = totalSize(files);
      progressListener.start(totalSize, files.size());

      List<Path> inlineFiles = new ArrayList<>();
      List<Path> streamedFiles = new ArrayList<>();

      for (Path file : files) {
        if (Files.isDirectory(file)) {
          inlineFiles.add(file);
        } else if (Files.size(file) > 50 * 1024 * 1024L) {
          streamedFiles.add(file);
        } else {
          inlineFiles.add(file);
        }
      }

      // This check comes before any file content is read, so cancelling here costs only the
      // directory walk.
      if (Boolean.TRUE.equals(cancelled.get())) {
        throw new InterruptedException("Export cancelled by user");
      }

      // Inline entries are read and written before the streamed ones, so large files always come
      // after every inline entry in the archive.
      List<ArchiveEntry> entries = readEntries(source, inlineFiles, failures);
      writeArchive(target, metadata, entries, source, streamedFiles);
      progressListener.flush();

    } catch (IOException e) {
      throw new ArchiveSaveException("Failed to create archive", e);
    }

    return failures;
  }

  private static List<Path> listFiles(Path root, Predicate<Path> filter) throws IOException {
    List<Path> files = new ArrayList<>();

    // The visitor adds accepted paths to files, and the order in which it adds them becomes the
    // order of inline entries in the archive.
    Files.walkFileTree(root, new IncludedFileCollector(root, filter, files));

    return files;
  }

  /**
   * Directories add nothing here, just as they report no progress when written, so the total
   * covers only regular-file bytes.
   */
  private static long totalSize(List<Path> files) throws IOException {
    long totalSize = 0;

    for (Path file : files) {
      if (Files.isRegularFile(file)) {
        totalSize += Files.size(file);
      }
    }

    return totalSize;
  }

  @SneakyThrows
  private List<ArchiveEntry> readEntries(Path root, List<Path> files, List<String> failures) {
    try (ExecutorService executor = Executors.newVirtualThreadPerTaskExecutor()) {
      // Submit all file reading tasks
      List<Future<ArchiveEntry>> futures =
          files.stream().map(file -> executor.submit(() -> readEntry(root, file, failures))).toList();
      // Collect results
      List<ArchiveEntry> entries = new ArrayList<>(futures.size());
      List<Throwable> errors = new ArrayList<>();
      for (Future<ArchiveEntry> future : futures) {
        try {
          entries.add(future.get()); // Blocks until this specific task completes
        } catch (ExecutionException e) {
          errors.add(e.getCause()); // Collect the actual error thrown in the virtual thread
        }
      }
      // If any task failed, throw an aggregate exception
      if (!errors.isEmpty()) {
        // The first failure becomes the cause and the rest are attached as suppressed. For
        // example, three failed reads produce a message saying 3 file(s) failed, with two
        // suppressed exceptions.
        ArchiveSaveException aggregate =
            new ArchiveSaveException(
                "Parallel file reading failed: " + errors.size() + " file(s) failed", errors.getFirst());
        errors.stream().skip(1).forEach(aggregate::addSuppressed);
        throw aggregate;
      }

      if (Boolean.TRUE.equals(cancelled.get())) {
        throw new InterruptedException("Export cancelled by user");
      }

      return entries;
    }
  }

  /**
   * Directories become entries with no data, and regular files are loaded whole. A read error is
   * both recorded in failures and rethrown, so the caller's aggregate sees it too. Names are
   * relative to root, so on Windows sub\a.txt becomes sub/a.txt.
   */
  private static ArchiveEntry readEntry(Path root, Path file, List<String> failures)
      throws IOException {
    // Normalize to forward slashes for cross-platform ZIP compatibility
    String name = root.relativize(file).toString().replace('\\', '/');

    if (Files.isDirectory(file)) {
      return new ArchiveEntry(name, null, true);
    } else {
      try {
        // Read the whole file into memory
        ByteBuffer buffer = ByteBuffer.wrap(Files.readAllBytes(file));
        return new ArchiveEntry(name, buffer, false);
      } catch (IOException e) {
        failures.add("Failed to read file: " + file + " - " + e.getMessage());
        throw e;
      }
    }
  }

  /**
   * Closing the ZipOutputStream at the end of the try writes the archive's central directory. The
   * streams are also closed if cancellation throws partway through, which leaves a partial file at
   * target.
   */
  private void writeArchive(
      Path target, @Nullable ArchiveMetadata metadata, List<ArchiveEntry> entries, Path source, List<Path> largeFiles)
      throws IOException, InterruptedException {
    try (OutputStream out = Files.newOutputStream(target);
         BufferedOutputStream bufferedOut = new BufferedOutputStream(out, 256 * 1024);
         ZipOutputStream zip = new ZipOutputStream(bufferedOut)) {
      // Use the default compression level
      zip.setLevel(Deflater.DEFAULT_COMPRESSION);

      // Write metadata first if present
      if (metadata != null) {
        writeMetadata(zip, metadata);
      }

      // Write files in order
      for (ArchiveEntry entry : entries) {
        // Checked before every entry, so cancellation takes effect between entries but never in
        // the middle of one.
        if (Boolean.TRUE.equals(cancelled.get())) {
          throw new InterruptedException("Export cancelled by user");
        }
        writeEntry(zip, entry);
      }

      // Stream large files through
      for (Path largeFile : largeFiles) {
        if (Boolean.TRUE.equals(cancelled.get())) {
          throw new InterruptedException("Export cancelled by user");
        }
        writeFile(zip, source, largeFile);
      }
    }
  }

  /**
   * Copies through a 256 KiB buffer so memory use stays bounded whatever the file size. It reports
   * the bytes actually copied rather than the size measured during partitioning.
   */
  private void writeFile(ZipOutputStream zip, Path source, Path file) throws IOException {
    String name = source.relativize(file).toString().replace('\\', '/');
    ZipEntry zipEntry = new ZipEntry(name);
    zip.putNextEntry(zipEntry);

    byte[] buffer = new byte[256 * 1024];
    int read;
    long bytesWritten = 0;

    try (InputStream in = Files.newInputStream(file);
         BufferedInputStream bufferedIn = new BufferedInputStream(in, 256 * 1024)) {
      while ((read = bufferedIn.read(buffer)) != -1) {
        zip.write(buffer, 0, read);
        bytesWritten += read;
      }
    }

    zip.closeEntry();
    progressListener.fileCompleted(bytesWritten);
  }

  @SneakyThrows
  private void writeMetadata(ZipOutputStream zip, ArchiveMetadata metadata) {
    // Serialized as UTF-8 under the fixed name that ArchiveExtractor looks up and skips during
    // extraction.
    byte[] jsonBytes = gson.toJson(metadata).getBytes(StandardCharsets.UTF_8);
    ZipEntry entry = new ZipEntry(".sf_archive.json");
    zip.putNextEntry(entry);
    zip.write(jsonBytes);
    zip.closeEntry();
  }

  private void writeEntry(ZipOutputStream zip, ArchiveEntry entry) throws IOException {
    // ZipEntry treats a name ending in a slash as a directory. For example, docs becomes docs/,
    // while docs/ is left unchanged.
    String name = entry.directory() ? withTrailingSlash(entry.name()) : entry.name();
    ZipEntry zipEntry = new ZipEntry(name);

    if (entry.directory()) {
      zip.putNextEntry(zipEntry);
    } else {
      zip.putNextEntry(zipEntry);
      zip.write(entry.data().array());
      // Only file entries report progress, consistent with totalSize counting regular files alone.
      progressListener.fileCompleted(entry.data().array().length);
    }

    zip.closeEntry();
  }

  private static String withTrailingSlash(String name) {
    if (name.endsWith("/")) {
      return name;
    }

    return name + "/";
  }

}
