package uk.co.mivotor.utils.crashreport;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.concurrent.NamedThreadFactory;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.system.MachineId;
import uk.co.mivotor.utils.utils.Environment;

/**
 * Queues crash reports and uploaded logs as JSON files in an "acr" subfolder and hands them to
 * AcrSender, deleting each file once it has been sent.
 */
public class CrashReporter {
    private static final Logger logger = LogManager.getLogger(CrashReporter.class);
    private static final String JSON_EXTENSION = ".json";
    private static final String ACR_DIR_NAME = "acr";
    // Maximum number of pending files processed in one go.
    private static final int MAX_ACR_FILES = 4;

    private final Path directory;
    /**
     * A single-thread executor, so pending-file passes queued by scheduleProcessing run one after
     * another, never in parallel.
     */
    private ExecutorService executor;

    /**
     * ACR Data will be stored ready to be sent in the specified directory.
     *
     * @param dir the directory where data should be stored before being sent
     */
    public CrashReporter(Path dir) {
        directory = dir;
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("AutomaticCrashReporter"));
        // The "acr" subfolder must exist before any JSON file is written or listed there.
        FileUtils2.createDirectory(acrDirectory().toString());
    }

    /**
     * Sets up a separate thread that processes any pending ACR files.
     */
    public final void scheduleProcessing() {
        // When the sender is disabled nothing is queued, and files already on disk stay where they
        // are.
        if (AcrSender.isEnabled()) {
            // Only one scheduled task will run at a time.
            executor.execute(this::processPendingFiles);
        }
    }

    /**
     * Send logs to be stored by the ACR service.
     *
     * @param productName The product name
     * @param email       A user email address
     * @param description A description of the error being reported
     * @param fileName    The attachment name
     * @param zippedLogs  The attachment data
     */
    public final void sendLogs(String productName, String email, String description,
                               String fileName, String zippedLogs) {
        // The machine id is read from the base directory, not the "acr" subfolder, so it is shared
        // by every report sent from here.
        AcrLogsPayload data = new AcrLogsPayload(productName, email, description, fileName, zippedLogs,
                readMachineId());
        String jsonString = new Gson().toJson(data);
        sendJson(jsonString);
    }

    /**
     * Store a crash report for the ACR service.
     *
     * @param version  Application version number
     * @param build    Application build number
     * @param platform Platform name
     * @param java     Java version in use
     * @param thread   Failed thread name
     * @param stack    Exception stack trace as String
     */
    public final void sendAcr(String version, String build, String platform, String java,
                              String thread, String stack) {
        AcrData data = new AcrData(version, build, platform, java, thread, stack, readMachineId());
        String jsonString = new Gson().toJson(data);
        sendJson(jsonString);
    }

    /**
     * The JSON is always written to disk first, so a failed or skipped send leaves a pending file
     * for a later processPendingFiles pass.
     */
    private void sendJson(String json) {
        if (AcrSender.isEnabled()) {
            File jsonFile = writeJsonFile(json);

            if (Environment.isProduction() && jsonFile != null) {
                // The file just written is sent straight away; if that send fails it stays for a
                // later pending pass.
                processFile(jsonFile);
            }
        } else {
            logger.info("ACR not sent: Service is not enabled");
        }
    }

    /**
     * Holding the directory lock stops two processes sharing the directory from sending or
     * deleting the same files.
     */
    private void processPendingFiles() {
        // Just skip this round if the file has been locked
        try (AcrLock ignored = new AcrLock(acrDirectory())) {
            if (ignored.isAcquired()) {
                List<File> crashFiles = new ArrayList<>();

                File dirAsFile = acrDirectory().toFile();
                File[] files = dirAsFile.listFiles((dir, name) -> name.endsWith(JSON_EXTENSION));
                if (files != null) {
                    crashFiles.addAll(Arrays.asList(files));
                }

                logger.info(() -> "Crash files found: " + crashFiles.size());
                // Files are ordered oldest first and then reversed, so the newest come first. With
                // six files, the four newest are sent and the two oldest are deleted unsent.
                crashFiles.sort(Comparator.comparing(FileUtils2::lastModified));

                Collections.reverse(crashFiles);
                int index = 0;
                for (File pendingFile : crashFiles) {
                    // Files beyond the limit are discarded.
                    if (index < MAX_ACR_FILES) {
                        processFile(pendingFile);
                    } else {
                        logger.warn("Discarding crash file: {}", pendingFile.getPath());
                        FileUtils2.deleteFile(pendingFile);
                    }

                    index++;
                }
            } else {
                logger.info("Skipping pending ACR processing");
            }
        } catch (Exception e) {
            // Any exception from the pass ends up here, including ones thrown by processFile, and
            // is only logged; the remaining files wait for the next pass.
            logger.warn("Failed to create ACR lock: {}", e.getMessage());
        }
    }

    private String readMachineId() {
        return MachineId.load(directory.resolve("acr-machine-id.txt").toFile());
    }

    /**
     * Returns an empty string when the file cannot be read, which makes processFile delete it
     * instead of retrying it.
     */
    private static String readPendingFile(File pendingFile) {
        String jsonString = "";
        try {
            jsonString = FileUtils2.readFile(pendingFile);
        } catch (IOException e) {
            logger.error(() -> "Unable to read pending ACR file: " + e, e);
        }
        return jsonString;
    }

    private Path acrDirectory() {
        return directory.resolve(ACR_DIR_NAME);
    }

    /**
     * Each write gets a random UUID name, e.g. "acr-<uuid>.json", so concurrent reports never
     * overwrite one another. Returns the written file, or null if it could not be written.
     */
    private File writeJsonFile(String jsonString) {
        try {
            String id = UUID.randomUUID().toString();
            String fileName = "acr-" + id + JSON_EXTENSION;
            Path path = acrDirectory().resolve(fileName);
            FileUtils2.writeStringToFile(path.toFile(), jsonString, StandardCharsets.UTF_8);
            return path.toFile();
        } catch (IOException e) {
            logger.warn("Unable to create acr json file with contents: {}. {}", jsonString, e);
        }

        return null;
    }

    /**
     * A file is deleted after a successful send or when its content is empty; after a failed send
     * it is kept for retry.
     */
    private void processFile(File pendingFile) {
        String pendingJsonString = readPendingFile(pendingFile);
        if (!pendingJsonString.isEmpty()) {
            boolean success = AcrSender.send(directory, pendingJsonString);
            if (success) {
                FileUtils2.deleteFile(pendingFile);
            }
        } else {
            FileUtils2.deleteFile(pendingFile);
        }
    }
}
