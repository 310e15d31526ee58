package uk.co.mivotor.utils.h;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.InstanceLock;
import uk.co.mivotor.utils.utils.ProcessId;
import uk.co.mivotor.utils.z.FileHelper;

/**
 * Handles writing new crash files and reading and processing existing files in a guarded manner.
 */
public class CrashFileHandler {

    private static final Logger logger = LogManager.getLogger(CrashFileHandler.class);
    private InstanceLock guard = new InstanceLock("CrashFiles");
    private String prefix;
    private Path directory;
    private String pattern;

    /**
     * Prefix is used to create filename and identify matching files. E.g. {@code "hs_err_pid"} or
     * {@code "crashed"}
     *
     * @param prefix    crash file prefix
     * @param directory path to search for crash files
     */
    CrashFileHandler(String prefix, Path directory) {
        this.prefix = prefix;
        this.directory = directory;

        // The pattern is a regex that must match the whole file name. For prefix "crashed" it is
        // "crashed\d+\.log", so "crashed1234.log" matches and "crashed.log" does not. The dot is
        // escaped so it only matches a literal dot.
        pattern = String.format("%s\\d+\\%s", prefix, ".log");
    }

    /**
     * Create and write crash file
     *
     * @param text contents
     */
    public final void writeCrashFile(String text) {
        // The file name carries this process's pid, so a later run can tie the file back to the
        // pid record.
        final var pid = ProcessId.getPid();
        final var fileName = prefix + pid + ".log";
        try {
            FileHelper.writeString(directory.resolve(fileName).toFile(), text);
        } catch (IOException e) {
            logger.error("Unable to create crash file: ", e);
        }
    }

    /**
     * Searches for crash files and allows them to be processed
     *
     * @param processor receives found files
     */
    public final void processCrashFiles(Consumer<File> processor) {
        Path lockPath = lockPath();
        try {
            // The lock file must exist before the guard can claim it.
            FileHelper.createFile(lockPath.toFile());

            // If another process holds the claim, nothing is processed and no error is logged.
            // That keeps two instances from handling the same files.
            if (guard.tryLock(lockPath.toFile())) {
                try {
                    final var files = FileHelper.listFiles(directory.toFile(), this::matchesPattern);
                    files.forEach(processor);
                } finally {
                    guard.unlock(lockPath.toFile());
                }
            }
        } catch (Exception e) {
            logger.warn("Failed to create lock file at {}: {}", lockPath, e, e);
        }
    }

    private boolean matchesPattern(File file) {
        return file.getName().matches(pattern);
    }

    private Path lockPath() {
        return directory.resolve("crash_files.lck");
    }
}
