/*
 * Zips a directory tree into a stream and unzips an archive into a directory, reporting byte
 * progress through a rate-limited forwarder. Each operation records the calling thread so cancel
 * can interrupt it, sets totalBytes up front and copies through copyStream. copyStream adds to
 * bytesDone, runs the interrupt check and forwards bytesDone as a fraction of the total. The
 * factory methods choose whether that check reacts to interruption.
 */
package uk.co.mivotor.seospider.project;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Deque;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Basic utility for zipping and unzipping files and folders.
 */
public final class ZipArchiver implements Cancellable {
  private static final Logger log = LogManager.getLogger(ZipArchiver.class);
  private static final int BUFFER_SIZE = 1024;

  /**
   * Progress updates pass through this forwarder, so not every buffer written produces a callback.
   */
  private final RateLimitedMessageForwarder<Progress> progressReporter;
  /**
   * Runs before each listed child in zipToFiltered and after each buffer in copyStream.
   */
  private final Checkable interruptCheck;

  private Thread workerThread;
  private long totalBytes;
  private long bytesDone;
  private String taskName = "";

  /** Create an instance that stops when its thread is interrupted. */
  public static ZipArchiver create(Consumer<Progress> onProgress) {
    // throwIfInterrupted uses Thread.interrupted, which also clears the flag when it throws.
    return new ZipArchiver(onProgress, ZipArchiver::throwIfInterrupted);
  }

  /** Create an instance that does not respond to cancellation requests. */
  public static ZipArchiver createWithoutCancel(Consumer<Progress> onProgress) {
    // cancel still interrupts the worker thread, but this no-op check never stops the loops.
    return new ZipArchiver(onProgress, () -> {});
  }

  private ZipArchiver(Consumer<Progress> onProgress, Checkable interruptCheck) {
    this.progressReporter = new RateLimitedMessageForwarder<>(onProgress, 250L);
    this.interruptCheck = interruptCheck;
  }

  public final void zipTo(File src, OutputStream destStream, String task) {
    zipToFiltered(src, destStream, task, f -> true);
  }

  /** Zips the source file to the output stream using the provided file filter. */
  @SneakyThrows
  public final void zipToFiltered(
      File src, OutputStream destStream, String task, Predicate<File> filter) {
    taskName = task;
    StopWatch sw = new StopWatch();
    sw.start();

    workerThread = Thread.currentThread();

    // Entry names are relative to src, which gets no entry of its own; for src /a/b, the child
    // /a/b/c/d.txt becomes "c/d.txt".
    URI base = src.toURI();
    Deque<File> queue = new LinkedList<>();
    // Used as a stack (push and pop), so directories are walked depth first.
    queue.push(src);
    // The total includes files the filter later skips, so the reported fraction can end below 1.
    totalBytes = FileUtils2.sizeOf(src);

    try (ZipOutputStream destZip = new ZipOutputStream(new BufferedOutputStream(destStream))) {
      while (!queue.isEmpty()) {
        File currentZip = queue.pop();
        File[] children = currentZip.listFiles();
        // Also the case when src is a plain file, which then produces an archive with no entries.
        if (children == null) {
          log.warn("Could not list files in directory: {}", currentZip.getAbsolutePath());
          continue;
        }
        for (File child : children) {
          interruptCheck.check();
          String filepath = base.relativize(child.toURI()).getPath();
          if (child.isDirectory()) {
            queue.push(child);
            // Zip directory entry names end in a slash.
            String dirPath = filepath.endsWith("/") ? filepath : filepath + "/";
            // Directory entries are written even when the filter excludes every file inside them.
            destZip.putNextEntry(new ZipEntry(dirPath));
          } else if (filter.test(child)) {
            destZip.putNextEntry(new ZipEntry(filepath));
            // For a file named sf_project_lock the entry is already open, so it is still archived
            // as an empty entry.
            writeFileEntry(child, destZip);
            destZip.closeEntry();
          }
        }
      }
    }

    log.info(() -> "zip finished " + sw.snapshot());
  }

  /** Unzip the given file to a destination directory. */
  @SneakyThrows
  public final void unzipTo(File src, File destDir, String task) {
    taskName = task;
    StopWatch sw = new StopWatch();
    sw.start();

    workerThread = Thread.currentThread();
    // Uses the declared uncompressed sizes of the entries, so progress counts bytes written to
    // disk.
    totalBytes = zipUncompressedSize(src);

    try (ZipFile zip = new ZipFile(src)) {
      for (Enumeration<? extends ZipEntry> iter = zip.entries(); iter.hasMoreElements(); ) {
        ZipEntry entry = iter.nextElement();

        // An entry such as "../x" resolves outside destDir, and the IOException is thrown before
        // anything is written for it.
        File child = new File(destDir, entry.getName());
        // Entries must stay inside the destination directory.
        if (!child.getCanonicalFile().toPath().startsWith(destDir.getCanonicalFile().toPath())) {
          throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
        }

        if (entry.isDirectory()) {
          child.mkdirs();
          continue;
        }

        // This is necessary when a zip file does not have directory entries.
        child.getParentFile().mkdirs();

        try (InputStream src1 = new BufferedInputStream(zip.getInputStream(entry));
             OutputStream dest = new BufferedOutputStream(new FileOutputStream(child))) {
          copyStream(src1, dest);
        }
      }
    }
    log.info("unzip of {} to {} finished in {}", src, destDir, sw.snapshot());
  }

  @Override
  public final void cancel() {
    // Interrupts the thread recorded by the most recent zip or unzip call. With create, the next
    // check throws InterruptedException, which SneakyThrows passes on out of that call.
    workerThread.interrupt();
  }

  private static long zipUncompressedSize(File src) throws IOException {
    long total = 0;
    try (ZipFile srcZip = new ZipFile(src)) {
      for (Enumeration<?> iter = srcZip.entries(); iter.hasMoreElements(); ) {
        ZipEntry entry = (ZipEntry) iter.nextElement();
        if (!entry.isDirectory()) {
          // ZipEntry.getSize returns -1 when the size is unknown, and such a value is added to the
          // total unchanged.
          total += entry.getSize();
        }
      }
    }
    return total;
  }

  private void writeFileEntry(File src, OutputStream dest) throws IOException,
      InterruptedException {
    // The lock file is not archived.
    if (src.getName().equalsIgnoreCase("sf_project_lock")) {
      return;
    }

    try (InputStream source = new BufferedInputStream(new FileInputStream(src))) {
      copyStream(source, dest);
    } catch (IOException e) {
      // Rethrown with the file name added to the message.
      throw new IOException(e + ". File name: '" + src.getName() + "'");
    }
  }

  private void copyStream(InputStream src, OutputStream dest)
      throws IOException, InterruptedException {
    byte[] buffer = new byte[BUFFER_SIZE];
    // read returns -1 only at the end of the stream, so a read of 0 bytes keeps the loop going.
    for (int n; (n = src.read(buffer)) >= 0; ) {
      dest.write(buffer, 0, n);
      interruptCheck.check();

      // bytesDone is only ever added to, so it accumulates across every copy this instance makes.
      // For example, 512 bytes done of 2048 gives a fraction of 0.25.
      bytesDone += n;
      progressReporter.forward(() -> new Progress((float) bytesDone / totalBytes, taskName));
    }
  }

  private static void throwIfInterrupted() throws InterruptedException {
    if (Thread.interrupted()) {
      throw new InterruptedException("Task was cancelled");
    }
  }
}
