/*
 * Stores crash reports as JSON files under baseDir/acr and uploads them to the ACR server.
 * reportJvmCrash and reportApplicationCrash build a payload that includes a machine id, and
 * saveAndSend writes it to disk. The file is uploaded at once only when GUI tests are running. In
 * every other case it waits for sendReportsIfPending, which runs sendPendingReports on a single
 * background thread. That pass locks the directory, sends the newest four files, deletes any older
 * ones, and deletes each sent file once the server accepts it. When ACRServer reports the service
 * disabled, nothing is written and nothing is queued.
 */
package uk.co.mivotor.utils.crash;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.identifier.MachineId;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.GuiTests;

public class AutomaticCrashReporter
{
    private static final Logger logger = LogManager.getLogger(AutomaticCrashReporter.class);

    private final Path baseDir;
    private ExecutorService executor;

    public AutomaticCrashReporter(final Path baseDir)
    {
        this.baseDir = baseDir;
        // A single worker thread runs queued pending-report passes one after another, never in
        // parallel.
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("AutomaticCrashReporter"));
        // The directory is created up front so that later writeJsonFile calls have somewhere to
        // write.
        SFFileUtils.createDirectoriesQuietly(acrDir().toString());
    }

    public void sendReportsIfPending()
    {
        // Returns at once; reading files and uploading them happen on the executor thread.
        if (ACRServer.isServiceAvailable())
            executor.execute(this::sendPendingReports);
    }

    public void reportJvmCrash(
        final String version,
        final String build,
        final String platform,
        final String java,
        final String stack)
    {
        // The JVM variant takes no thread name, unlike reportApplicationCrash.
        final var data = new JvmAcrData(version, build, platform, java, stack, machineId());
        saveAndSend(data.toJson());
    }

    public void reportApplicationCrash(
        final String version,
        final String build,
        final String platform,
        final String java,
        final String thread,
        final String stack)
    {
        final var data = new AcrData(version, build, platform, java, thread, stack, machineId());
        saveAndSend(data.toJson());
    }

    ///////////////////////////////////////////////////////////////////////////
    // Implementation
    ///////////////////////////////////////////////////////////////////////////

    private void saveAndSend(final String json)
    {
        if (ACRServer.isServiceAvailable()) {
            File file = writeJsonFile(json);
            // Outside GUI tests the report is only saved, and its upload waits for the next
            // sendReportsIfPending call.
            if (GuiTests.areRunning()) {
                sendFile(file);
            }
        }
        else {
            logger.info("ACR not sent: Service is not enabled");
        }
    }

    /**
     * Read Automatic Crash Reports pending from previous executions, send them to ACR server,
     * and if they are successfully sent, delete them.
     */
    private void sendPendingReports()
    {
        // The lock is closed by try-with-resources whether or not it was acquired; acquired()
        // being false means another holder already owns the directory.
        try (AcrLock lock = new AcrLock(acrDir())) {
            if (lock.acquired()) {
                // only try to send pending ACR report files if we can lock the directory
                // We're not going to send more than four at a time; delete anything more than that

                final var files = acrDir().toFile().listFiles((dir, name) -> name.endsWith(".json"));

                // listFiles returns null if the directory is missing or cannot be read; that case
                // becomes an empty list.
                final var fileList = files != null ? Arrays.asList(files) : Collections.<File>emptyList();
                logger.info(() -> "Crash files found: " + fileList.size());
                // Sorting oldest first and then reversing puts the newest first: with files
                // created at times 1 to 6, the reports from times 6, 5, 4 and 3 are sent and those
                // from 2 and 1 are deleted.
                fileList.sort(Comparator.comparing(SFFileUtils::getFileCreationDateInMillis));
                Collections.reverse(fileList);
                int i = 0;
                for (final var file : fileList) {
                    if (i < 4) {
                        // A failed send leaves the file in place, so it is tried again on a later
                        // pass.
                        sendFile(file);
                    }
                    else {
                        logger.warn("Discarding crash file: {}", file.getPath());
                        SFFileUtils.delete(file);
                    }
                    ++i;
                }
            }
            else {
                logger.info("Skipping pending ACR processing");
            }
        }
        catch (Exception e) {
            // This catch also covers exceptions raised while sending or deleting, not only lock
            // creation.
            logger.warn("Failed to create ACR lock: {}", e.getMessage());
        }
    }

    private String machineId()
    {
        // The id comes from a file directly under baseDir, outside the acr directory, so the .json
        // scan never picks it up.
        return MachineId.getMachineId(baseDir.resolve("acr-machine-id.txt").toFile());
    }

    private static String readFile(final File file)
    {
        try {
            return SFFileUtils.readFileToString(file);
        }
        catch (IOException e) {
            logger.error(() -> "Unable to read pending ACR file: " + e, e);
            // The empty string makes sendFile delete the file, so an unreadable report is dropped
            // rather than retried.
            return "";
        }
    }

    private Path acrDir()
    {
        return baseDir.resolve("acr");
    }

    private File writeJsonFile(final String json)
    {
        try {
            // A random UUID in the name keeps reports written close together from overwriting each
            // other.
            File file = acrDir().resolve("acr-" + UUID.randomUUID().toString() + ".json").toFile();
            SFFileUtils.writeStringToFile(file, json, StandardCharsets.UTF_8);
            return file;
        }
        catch (IOException e) {
            logger.warn("Unable to create acr json file with contents: {}. {}", json, e);
            return null;
        }
    }

    private static void sendFile(File file)
    {
        final var contents = readFile(file);
        // Empty contents, whether from an empty file or a failed read, lead to deletion without
        // any upload.
        if (!contents.isEmpty()) {
            final var success = ACRServer.send(contents);
            if (success) {
                SFFileUtils.delete(file);
            }
        }
        else {
            SFFileUtils.delete(file);
        }
    }
}
