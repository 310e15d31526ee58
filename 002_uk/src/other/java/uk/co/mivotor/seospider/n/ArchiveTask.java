package uk.co.mivotor.seospider.n;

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

import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1699739783;
import uk.co.mivotor.utils.utils.id762949364;

/**
 * A background task for performing zip decompression and deflation.
 *
 * <p>This task provides cancellation support. A cancelled task leaves filesystem artefacts behind for cleanup.</p>
 */
public class ArchiveTask implements id762949364
{
    private static final Logger LOGGER = LogManager.getLogger(ArchiveTask.class);

    /**
     * The size in bytes of the read/write buffer.
     */
    private static final int BUFFER_SIZE = 1024;

    // The handler to notify with progress updates.
    private final id1699739783<id1442529552> progress;

    // The method invoked for interruption checks. Different methods are used
    // depending on whether the ArchiveTask has been constructed with cancellation support.
    private final InterruptCheck interruptCheck;

    // The worker thread that is performing the operation.
    private Thread worker;

    // The total number of bytes to process.
    private long totalBytes;

    // The number of bytes copied or zipped.
    private long bytesCopied;

    // Name to use for reporting progress.
    private String taskName = "";

    /**
     * Progress updates are passed to the throttle with a 250 interval, so the callback is not
     * called on every buffer.
     */
    private ArchiveTask(Consumer<id1442529552> progressCallback, InterruptCheck interruptCheck)
    {
        progress = new id1699739783<>(progressCallback, 250L);
        this.interruptCheck = interruptCheck;
    }

    /**
     * Constructs an ArchiveTask with support for cancellation.
     */
    public static ArchiveTask withInterruptCheck(Consumer<id1442529552> callback)
    {
        // This check uses Thread.interrupted, which clears the flag as it throws, so the interrupt
        // shows up only once as an InterruptedException.
        return new ArchiveTask(callback, ArchiveTask::checkInterrupted);
    }

    /**
     * Constructs an ArchiveTask without support for cancellation.
     *
     * <p>Use this instance where cancellation is managed elsewhere.</p>
     */
    public static ArchiveTask withoutInterruptCheck(Consumer<id1442529552> callback)
    {
        // Construct with a no-op to avoid null checks.
        return new ArchiveTask(callback, () -> {
        });
    }

    /**
     * Writes all the files in a directory to the given outputStream, and not to a file.
     *
     * @param input      the directory to zip
     * @param taskName   name reported with progress updates
     * @param outputFile the output stream to write to
     * @throws IOException        if any IO errors occur
     * @throws InterruptedException if the task is cancelled
     */
    @SneakyThrows
    public final void zip(File input, OutputStream outputFile, String taskName)
    {
        // Record the task name to include in progress.
        this.taskName = taskName;
        StopWatch timer = new StopWatch();
        timer.id1986286646();
        // Records the calling thread so that cancel can interrupt it. cancel called before zip or
        // unzip starts throws because worker is null.
        worker = Thread.currentThread();

        // Get the URI which allows us to deconstruct the relative paths from absolute ones.
        URI basePath = input.toURI();

        // Manage directories as a stack of paths to visit.
        Deque<File> dirs = new LinkedList<>();
        // Directories are visited depth-first from a stack. Entry names are relative to input, so
        // the root directory itself never gets an entry.
        dirs.push(input);
        totalBytes = uk.co.mivotor.utils.y.id499292051.id1491090013(input);

        try (ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(outputFile)))
        {
            while (!dirs.isEmpty())
            {
                File dir = dirs.pop();
                // Check if each child is a file or a directory. For files, add a ZipEntry.
                // For directories, push onto the stack.
                for (File child : dir.listFiles())
                {
                    // Cancellation is checked before every child, so a cancelled run leaves a
                    // partial archive in the stream.
                    interruptCheck.check();
                    // Relativizing against the base URI gives forward-slash names no matter which
                    // separator the platform uses.
                    String relativePath = basePath.relativize(child.toURI()).getPath();

                    if (child.isDirectory())
                    {
                        dirs.push(child);
                        // Directory entries end with a trailing slash.
                        if (!relativePath.endsWith("/"))
                        {
                            relativePath += "/";
                        }
                        zipOut.putNextEntry(new ZipEntry(relativePath));
                    }
                    else
                    {
                        zipOut.putNextEntry(new ZipEntry(relativePath));
                        // The project lock file is added as an empty entry without its contents.
                        if (!child.getName().equalsIgnoreCase("sf_project_lock"))
                        {
                            try (InputStream in = new BufferedInputStream(new FileInputStream(child)))
                            {
                                copy(in, zipOut);
                            }
                            catch (IOException e)
                            {
                                // Rewraps the error with the file name; the original exception is
                                // only kept as text, not as a cause.
                                throw new IOException(e + ". File name: '" + child.getName() + "'");
                            }
                        }
                        // Closes the entry even for the lock file, so it is stored with zero
                        // length.
                        zipOut.closeEntry();
                    }
                }
            }
        }

        LOGGER.info(() -> "zip finished " + timer.id185793919());
    }

    /**
     * Unzips the given zip file to the given target directory.
     *
     * @param source    the zip file to decompress
     * @param targetDir the directory to decompress the data into
     * @throws IOException        if any IO errors occur
     * @throws InterruptedException if the task is cancelled
     */
    @SneakyThrows
    public final void unzip(File source, File targetDir, String taskName)
    {
        this.taskName = taskName;
        StopWatch timer = new StopWatch();
        timer.id1986286646();
        worker = Thread.currentThread();

        // Unzipping relies on estimates of progress since we don't know how much space
        // the extracted files will have.
        totalBytes = totalSize(source);

        try (ZipFile zip = new ZipFile(source))
        {
            Enumeration<? extends ZipEntry> entries = zip.entries();

            while (entries.hasMoreElements())
            {
                ZipEntry entry = entries.nextElement();
                File entryDestination = new File(targetDir, entry.getName());
                // Reject entries that would resolve outside the target directory.
                if (!entryDestination.toPath().normalize().startsWith(targetDir.toPath().normalize()))
                {
                    throw new IOException("Zip entry outside target directory: '" + entry.getName() + "'");
                }
                if (entry.isDirectory())
                {
                    entryDestination.mkdirs();
                }
                else
                {
                    // Creates the parents of each file, since archives need not list directory
                    // entries before the files in them.
                    entryDestination.getParentFile().mkdirs();
                    try (InputStream in = new BufferedInputStream(zip.getInputStream(entry)))
                    {
                        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(entryDestination)))
                        {
                            copy(in, out);
                        }
                    }
                }
            }
        }
        LOGGER.info("unzip of {} to {} finished in {}", source, targetDir, timer.id185793919());
    }

    /**
     * Cancels a running task by interrupting the worker thread.
     */
    @Override
    public void cancel()
    {
        worker.interrupt();
    }

    /**
     * Sums the sizes of the non-directory entries of the given zip file to get a total size in bytes.
     */
    private static long totalSize(File zipFile) throws IOException
    {
        long totalSize = 0;
        try (ZipFile zip = new ZipFile(zipFile))
        {
            Enumeration<? extends ZipEntry> entries = zip.entries();

            while (entries.hasMoreElements())
            {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory())
                {
                    // getSize is -1 when the size is unknown, which makes the total an
                    // underestimate; the progress fraction can then go past 1.
                    totalSize += entry.getSize();
                }
            }
        }
        return totalSize;
    }

    /**
     * Copies bytes from the input into the output buffer.
     *
     * <p>Progress is updated and cancellation is checked after each write.</p>
     *
     * @param in  the input stream to copy
     * @param out the output stream to copy to
     * @throws IOException        for IO errors
     * @throws InterruptedException if the task has been cancelled
     */
    private void copy(InputStream in, OutputStream out) throws IOException, InterruptedException
    {
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead;

        // read returns -1 at end of stream; a 0-byte read just loops again.
        while ((bytesRead = in.read(buffer)) >= 0)
        {
            out.write(buffer, 0, bytesRead);
            // Checked after each write of at most 1024 bytes, so cancellation takes effect within
            // one buffer.
            interruptCheck.check();

            // Update progress.
            bytesCopied += bytesRead;
            // If totalBytes is 0, float division gives NaN or Infinity rather than throwing.
            progress.id1986286646(() -> new id1442529552(bytesCopied / (float) totalBytes, taskName));
        }
    }

    /**
     * Checks whether the current thread has been interrupted.
     *
     * @throws InterruptedException if the task was cancelled
     */
    private static void checkInterrupted() throws InterruptedException
    {
        if (Thread.interrupted())
        {
            throw new InterruptedException("Task was cancelled");
        }
    }
}
