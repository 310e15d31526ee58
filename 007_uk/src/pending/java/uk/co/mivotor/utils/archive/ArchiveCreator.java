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

  private final Supplier<Boolean> cancelled;
  private final id1162298492 progressListener;

  private final Gson gson;

  public ArchiveCreator(Supplier<Boolean> cancelled, id1162298492 progressListener) {
    this.cancelled = cancelled;
    this.progressListener = progressListener;

    this.gson = ArchiveGsonFactory.create();
  }

  @SneakyThrows
  public List<String> export(Path source, Path target, @Nullable id1088776601 metadata, Predicate<Path> filter) {
    // The list is decorated because readEntry adds to it from virtual threads.
    List<String> failures = SynchronizedList.decorate(new ArrayList<>());

    try {
      List<Path> files = listFiles(source, filter);
      long totalSize = totalSize(files);
      progressListener.id1162298492(totalSize, files.size());

      List<Path> inlineFiles = new ArrayList<>();
      List<Path> streamedFiles = new ArrayList<>();

      // Files larger than 50 MiB (52,428,800 bytes) are streamed into the zip later instead of
      // being read fully into memory; directories and smaller files are read up front in parallel.
      for (Path file : files) {
        if (Files.isDirectory(file)) {
          inlineFiles.add(file);
        } else if (Files.size(file) > 50 * 1024 * 1024L) {
          streamedFiles.add(file);
        } else {
          inlineFiles.add(file);
        }
      }

      if (Boolean.TRUE.equals(cancelled.get())) {
        throw new InterruptedException("Export cancelled by user");
      }

      List<id950495942> entries = readEntries(source, inlineFiles, failures);
      // Entries are written in this order: metadata, then the inline files in walk order, then the
      // large files. Files larger than 50 MiB therefore always come last in the archive.
      writeArchive(target, metadata, entries, source, streamedFiles);
      progressListener.id1162298492();

    } catch (IOException e) {
      // An IOException thrown as a single exception is wrapped here, while parallel read failures
      // arrive already aggregated.
      throw new id222405990("Failed to create archive", e);
    }

    return failures;
  }

  private static List<Path> listFiles(Path root, Predicate<Path> filter) throws IOException {
    List<Path> files = new ArrayList<>();

    Files.walkFileTree(root, new id2067973746(root, filter, files));

    return files;
  }

  /**
   * Only regular files are counted, so directories add nothing to the total.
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
  private List<id950495942> readEntries(Path root, List<Path> files, List<String> failures) {
    try (ExecutorService executor = Executors.newVirtualThreadPerTaskExecutor()) {
      // Submit all file reading tasks
      List<Future<id950495942>> futures =
          files.stream().map(file -> executor.submit(() -> readEntry(root, file, failures))).toList();
      // Collect results
      List<id950495942> entries = new ArrayList<>(futures.size());
      List<Throwable> errors = new ArrayList<>();
      for (Future<id950495942> future : futures) {
        try {
          // Results are collected in submission order, so the entry order matches the walk order
          // no matter which read finishes first.
          entries.add(future.get()); // Blocks until this specific task completes
        } catch (ExecutionException e) {
          errors.add(e.getCause()); // Collect the actual error thrown in the virtual thread
        }
      }
      // If any task failed, throw an aggregate exception
      if (!errors.isEmpty()) {
        id222405990 aggregate =
            new id222405990(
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

  private static id950495942 readEntry(Path root, Path file, List<String> failures)
      throws IOException {
    // Normalize to forward slashes for cross-platform ZIP compatibility
    String name = root.relativize(file).toString().replace('\\', '/');

    if (Files.isDirectory(file)) {
      // Directories have no content and are written as empty entries.
      return new id950495942(name, null, true);
    } else {
      try {
        // Read the whole file into memory
        ByteBuffer buffer = ByteBuffer.wrap(Files.readAllBytes(file));
        return new id950495942(name, buffer, false);
      } catch (IOException e) {
        failures.add("Failed to read file: " + file + " - " + e.getMessage());
        throw e;
      }
    }
  }

  private void writeArchive(
      Path target, @Nullable id1088776601 metadata, List<id950495942> entries, Path source, List<Path> largeFiles)
      throws IOException, InterruptedException {
    try (OutputStream out = Files.newOutputStream(target);
         BufferedOutputStream bufferedOut = new BufferedOutputStream(out, 256 * 1024);
         ZipOutputStream zip = new ZipOutputStream(bufferedOut)) {
      // Use the default compression level
      zip.setLevel(Deflater.DEFAULT_COMPRESSION);

      // Write metadata first if present
      if (metadata != null) {
        // Archives exported without metadata cannot be read back by ArchiveExtractor, because it
        // requires this entry.
        writeMetadata(zip, metadata);
      }

      // Write files in order
      for (id950495942 entry : entries) {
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
    // Progress is reported only after the whole file has been written, using the number of bytes
    // actually read.
    progressListener.id1162298492(bytesWritten);
  }

  @SneakyThrows
  private void writeMetadata(ZipOutputStream zip, id1088776601 metadata) {
    byte[] jsonBytes = gson.toJson(metadata).getBytes(StandardCharsets.UTF_8);
    ZipEntry entry = new ZipEntry(".sf_archive.json");
    zip.putNextEntry(entry);
    zip.write(jsonBytes);
    zip.closeEntry();
  }

  private void writeEntry(ZipOutputStream zip, id950495942 entry) throws IOException {
    // Zip readers treat a name ending in "/" as a directory, so directory entries need the
    // trailing slash.
    String name = entry.id1088776601() ? withTrailingSlash(entry.id1162298492()) : entry.id1162298492();
    ZipEntry zipEntry = new ZipEntry(name);

    if (entry.id1088776601()) {
      zip.putNextEntry(zipEntry);
    } else {
      zip.putNextEntry(zipEntry);
      zip.write(entry.id().array());
      progressListener.id1162298492(entry.id().array().length);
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
