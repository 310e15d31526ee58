/*
 * Reads the metadata JSON entry of a ZIP archive and extracts every other entry into a destination
 * directory. Directory entries are created first on one thread. File entries are then copied
 * concurrently from one open ZipFile, with progress reported per file. Any entry whose normalized
 * path would fall outside the destination is skipped. Per-file failures are collected as messages
 * and also rethrown together as a single aggregate exception. A cancellation supplier is polled
 * before each file task is submitted and once after all have finished.
 */
package uk.co.mivotor.utils.archive;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lombok.SneakyThrows;

import org.apache.commons.collections4.collection.SynchronizedCollection;

/**
 * Extracts archives, writing the contained files in parallel on virtual threads.
 */
public final class ArchiveExtractor {

  /**
   * Static because the static readMetadata methods need it without an instance.
   */
  private static final Gson gson = ArchiveGsonFactory.create();

  private final Supplier<Boolean> cancelled;
  private final ProgressTracker progressListener;

  public ArchiveExtractor(Supplier<Boolean> cancelled, ProgressTracker progressListener) {
    this.cancelled = cancelled;
    this.progressListener = progressListener;
  }

  @SneakyThrows
  public ExtractionResult extract(Path archive, ArchiveMetadata metadata, Path destination) {
    List<String> failures = new ArrayList<>();

    try (ZipFile file = new ZipFile(archive.toFile())) {
      progressListener.start(metadata.uncompressedSize(), metadata.fileCount());

      uk.co.mivotor.utils.z.FileHelper.ensureDirectory(destination.toFile());
      List<ZipEntry> entries = entriesExcludingMetadata(file);

      // Wrapped so worker threads can add messages concurrently. ExtractionResult is then built
      // from the same underlying list once every worker has finished.
      extractEntries(file, entries, destination, SynchronizedCollection.synchronizedCollection(failures));
      progressListener.flush();

      return new ExtractionResult(failures);
    } catch (IOException e) {
      throw new ArchiveLoadException("Failed to extract archive", e);
    }
  }

  /**
   * Opens the archive only long enough to parse the metadata entry, then closes it.
   */
  public static ArchiveMetadata readMetadata(Path archive) throws ArchiveLoadException {
    try (ZipFile file = new ZipFile(archive.toFile())) {
      return readMetadata(file);
    } catch (IOException e) {
      throw new ArchiveLoadException("Failed to read archive metadata", e);
    }
  }

  /**
   * Keeps the zip's own entry order and drops only the metadata entry, so that entry is never
   * written to the destination.
   */
  private static List<ZipEntry> entriesExcludingMetadata(ZipFile file) {
    List<ZipEntry> entries = new ArrayList<>();
    Enumeration<? extends ZipEntry> enumeration = file.entries();
    ZipEntry entry;

    while (enumeration.hasMoreElements()) {
      entry = enumeration.nextElement();
      if (!entry.getName().equals(".sf_archive.json")) {
        entries.add(entry);
      }
    }

    return entries;
  }

  private static ArchiveMetadata readMetadata(ZipFile file) throws ArchiveLoadException {
    ZipEntry metadataEntry = file.getEntry(".sf_archive.json");
    if (metadataEntry == null) {
      throw new ArchiveLoadException("Invalid archive: missing metadata file");
    }

    // The lambda cannot assign to a local variable, so the parsed object is passed out through
    // this reference.
    AtomicReference<ArchiveMetadata> metadataRef = new AtomicReference<>();

    readEntry(file, ".sf_archive.json", stream -> {
      InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8);
      metadataRef.set(gson.fromJson(reader, ArchiveMetadata.class));
    });
    return metadataRef.get();
  }

  @SneakyThrows
  private static void readEntry(ZipFile file, String name, uk.co.mivotor.utils.r.ThrowingConsumer<InputStream, ArchiveLoadException>
      action) {
    ZipEntry entry = file.getEntry(name);
    if (entry == null) {
      throw new ArchiveLoadException("File not found in archive: " + name);
    }

    try (InputStream stream = file.getInputStream(entry)) {
      action.accept(stream);
    } catch (IOException e) {
      throw new ArchiveLoadException("Failed to read file from archive: " + name, e);
    }
  }

  @SneakyThrows
  private void extractEntries(ZipFile file, List<ZipEntry> entries, Path destination, Collection<String> failures) {
    // Create all directory entries first, single-threaded
    for (ZipEntry entry : entries) {
      if (entry.isDirectory()) {
        Path dir = destination.resolve(entry.getName());
        // Paths are compared after normalizing. For example, with destination /out, the entry
        // ../up/ normalizes to /up, which does not start with /out, so nothing is created.
        if (dir.normalize().startsWith(destination.normalize())) {
          Files.createDirectories(dir);
        }
      }
    }
    // Extract all files in parallel using virtual threads
    List<ZipEntry> files = entries.stream().filter(e -> !e.isDirectory()).toList();
    // Use ExecutorService with try-with-resources pattern
    try (ExecutorService executor = Executors.newVirtualThreadPerTaskExecutor()) {
      // Submit all extraction tasks
      List<Future<Void>> futures = new ArrayList<>(files.size());
      for (ZipEntry entry : files) {
        // Once this throws, closing the executor at the end of the try still waits for the tasks
        // already submitted.
        if (Boolean.TRUE.equals(cancelled.get())) {
          throw new InterruptedException("Import cancelled by user");
        }
        Future<Void> future =
            executor.submit(() -> {
              extractEntry(file, entry, destination, failures);
              return null;
            });
        futures.add(future);
      }
      // Wait for all extractions to complete and handle exceptions
      List<Throwable> errors = new ArrayList<>();
      for (Future<Void> future : futures) {
        try {
          future.get(); // This waits for completion but doesn't return a value
        } catch (ExecutionException e) {
          errors.add(e.getCause()); // Collect the actual exception thrown in the virtual thread
        }
      }
      // If any extraction failed, throw an aggregate exception
      if (!errors.isEmpty()) {
        // The first failure becomes the cause, and each later one is attached as suppressed.
        ArchiveLoadException aggregate =
            new ArchiveLoadException(
                "Parallel extraction failed: " + errors.size() + " file(s) failed", errors.getFirst());
        errors.stream().skip(1).forEach(aggregate::addSuppressed); // Add other errors as suppressed
        throw aggregate;
      }
      // Final cancellation check after all extractions
      if (Boolean.TRUE.equals(cancelled.get())) {
        throw new InterruptedException("Import cancelled by user");
      }
    }
  }

  private void extractEntry(
      ZipFile file, ZipEntry entry, Path destination, Collection<String> failures) throws IOException {
    // resolve keeps any .. segments, which is why the normalized forms are compared below.
    Path target = destination.resolve(entry.getName());
    // Skip entries that would be written outside the destination
    if (!target.normalize().startsWith(destination.normalize())) {
      // An escaping entry returns without adding a failure message or reporting progress.
      return;
    }
    // Create parent directories if needed
    Files.createDirectories(target.getParent());

    try {
      try (InputStream in = file.getInputStream(entry);
           BufferedInputStream bufferedIn = new BufferedInputStream(in, 256 * 1024);
           OutputStream out = Files.newOutputStream(target);
           BufferedOutputStream bufferedOut = new BufferedOutputStream(out, 256 * 1024)) {
        bufferedIn.transferTo(bufferedOut);
      }
      // Progress uses the size recorded in the zip entry, not a count of the bytes copied.
      progressListener.fileCompleted(entry.getSize());
    } catch (IOException e) {
      // The message lands in failures and the exception also reaches the aggregate built in
      // extractEntries.
      failures.add("Failed to extract: " + entry.getName() + " - " + e.getMessage());
      throw e;
    }
  }

}
