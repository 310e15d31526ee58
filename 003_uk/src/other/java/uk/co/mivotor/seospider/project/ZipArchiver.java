/*
 * Zips a directory tree into an output stream and unzips an archive into a directory. It reports
 * byte-based progress through a rate-limited consumer and checks for cancellation while it works.
 * Each call records the calling thread so cancel() can interrupt it. The interrupt check chosen at
 * creation either throws InterruptedException on an interrupted thread (create) or does nothing
 * (createSilent). Both directions stream data through the shared copy loop, which advances
 * bytesDone against the totalBytes computed before copying starts.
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
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedConsumer;

public class ZipArchiver implements Cancellable {

    private static final Logger LOGGER = LogManager.getLogger(ZipArchiver.class);
    /**
     * Size in bytes of the copy buffer; progress is submitted once per chunk, so a smaller buffer
     * means more submissions.
     */
    private static final int BUFFER_SIZE = 1024;
    private final RateLimitedConsumer<Progress> progressReporter;
    private final Checkable interruptCheck;
    /**
     * Set by zip and unzip to the calling thread. cancel() dereferences it, so cancel must not be
     * called before one of those methods has started.
     */
    private Thread workerThread;
    private long totalBytes;
    private long bytesDone;
    private String taskName = "";

    private ZipArchiver(Consumer<Progress> progressReporter, Checkable interruptCheck) {
        // The caller's consumer is wrapped in a RateLimitedConsumer with a limit of 250L, and copy
        // submits to this wrapper rather than to the caller directly.
        this.progressReporter = new RateLimitedConsumer<>(progressReporter, 250L);
        this.interruptCheck = interruptCheck;
    }

    public static ZipArchiver create(Consumer<Progress> progressReporter) {
        return new ZipArchiver(progressReporter, ZipArchiver::throwIfInterrupted);
    }

    public static ZipArchiver createSilent(Consumer<Progress> progressReporter) {
        // With this no-op check, copy never throws InterruptedException from the check, so an
        // interrupt from cancel() does not stop the loop that way.
        return new ZipArchiver(progressReporter, () -> {
        });
    }

    @SneakyThrows
    public final void zip(File srcFile, OutputStream out, String taskName) {
        this.taskName = taskName;
        StopWatch stopWatch = new StopWatch(); stopWatch.start();
        workerThread = Thread.currentThread();

        // Entry names are relativized against the source directory's URI, so zipping '/data/x'
        // stores '/data/x/a/b.txt' as 'a/b.txt'.
        URI base = srcFile.toURI();
        // The deque is used as a stack (push/pop), so the tree is walked depth-first, and the root
        // itself gets no entry.
        Deque<File> queue = new LinkedList<>();
        queue.push(srcFile);

        // The total is computed up front so copy can report bytesDone as a fraction of it.
        totalBytes = FileUtils2.uncompressedSize(srcFile);

        try (var zipStream = new ZipOutputStream(new BufferedOutputStream(out))) {
            while (!queue.isEmpty()) {
                File parent = queue.pop();
                File[] filesList = parent.listFiles();
                // listFiles returns null when a directory cannot be listed. Such a directory is
                // logged and skipped, leaving only its own directory entry in the archive.
                if (filesList==null) {
                    LOGGER.warn("Could not list files in directory: {}", parent.getAbsolutePath());
                    continue;
                }
                for (File file : filesList) {
                    interruptCheck.check();
                    String name = base.relativize(file.toURI()).getPath();
                    if (file.isDirectory()) {
                        queue.push(file);
                        // The trailing slash is added if it is missing because ZipEntry treats
                        // names ending in '/' as directories.
                        name = name.endsWith("/") ? name : name + "/";
                        zipStream.putNextEntry(new ZipEntry(name));
                    }
                    else {
                        zipStream.putNextEntry(new ZipEntry(name));

                        // do not zip lock files, only an empty entry is written for them
                        var fileName = file.getName();
                        // Compared case-insensitively with the lock file name used by
                        // ProjectHelpers, so 'SF_PROJECT_LOCK' is also written as an empty entry.
                        if (!fileName.equalsIgnoreCase("sf_project_lock")) {
                            try (var fileStream = new BufferedInputStream(new FileInputStream(file))) {
                                copy(fileStream, zipStream);
                            }
                            catch(IOException e) {
                                // Rethrown with the file name appended to the message.
                                throw new IOException(e + ". File name: '" + file.getName() + "'");
                            }
                        }

                        zipStream.closeEntry();
                    }
                }
            }
        }
        LOGGER.info(()->"zip finished " + stopWatch.getElapsedTime());
    }

    @SneakyThrows
    public final void unzip(File zipFile, File targetDirectory, String taskName) {
        this.taskName = taskName;
        StopWatch stopWatch = new StopWatch(); stopWatch.start();
        workerThread = Thread.currentThread();
        totalBytes = computeUncompressedSize(zipFile);

        try (var zf = new ZipFile(zipFile)) {
            // Canonical paths resolve '..' segments and symbolic links before the comparison
            // below.
            String targetPath = targetDirectory.getCanonicalPath();
            Enumeration<? extends ZipEntry> zipEntries = zf.entries();
            while (zipEntries.hasMoreElements()) {
                ZipEntry entry = zipEntries.nextElement();
                File destFile = new File(targetDirectory, entry.getName());
                String destPath = destFile.getCanonicalPath();
                // Rejects any entry whose destination is neither the target nor below it. For
                // example, '../x.txt' resolves outside and throws, and the separator suffix stops
                // '/out2/x' from passing as inside '/out'.
                if (!destPath.equals(targetPath) && !destPath.startsWith(targetPath + File.separator)) {
                    throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    destFile.mkdirs();
                } else {
                    // Parent directories are created for each file entry because an archive need
                    // not list a directory entry before its files.
                    destFile.getParentFile().mkdirs();
                    try (var in = new BufferedInputStream(zf.getInputStream(entry))) {
                        try (var out = new BufferedOutputStream(new FileOutputStream(destFile))) {
                            copy(in, out);
                        }
                    }
                }
            }
        }
        LOGGER.info("unzip of {} to {} finished in {}", zipFile, targetDirectory, stopWatch.getElapsedTime());
    }

    @Override
    public void cancel() {
        // Only sets the interrupt flag; in create mode, work stops at the next interruptCheck.
        workerThread.interrupt();
    }

    private static long computeUncompressedSize(File zipFile) throws IOException {
        long totalSizeArchive = 0;
        try (var zipfile = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if(!entry.isDirectory()) {
                    // Directory entries carry no data and are left out of the total.
                    totalSizeArchive += entry.getSize();
                }
            }
        }
        return totalSizeArchive;
    }

    private void copy(InputStream input, OutputStream output) throws IOException, InterruptedException {
        int n;
        byte[] buffer = new byte[BUFFER_SIZE];
        while ((n = input.read(buffer)) >= 0) {
            output.write(buffer, 0, n);
            // Checked after each chunk is written, so a cancelled copy leaves a partly written
            // entry or file behind.
            interruptCheck.check();
            bytesDone += n;
            // The fraction done is bytesDone / totalBytes as a float; for example, 512 of 2048
            // bytes gives 0.25. Progress is built inside the supplier passed to the reporter.
            progressReporter.submit(() -> new Progress((float) bytesDone / totalBytes, taskName));
        }
    }

    private static void throwIfInterrupted() throws InterruptedException {
        // Thread.interrupted() also clears the flag, so the interrupt is consumed as it becomes
        // the exception.
        if (Thread.interrupted()) {
            throw new InterruptedException("Task was cancelled");
        }
    }
}
