package uk.co.mivotor.utils.crashreport;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.utils.CommandRunner;
import uk.co.mivotor.utils.utils.InstanceLock;

/**
 * Writes one crash log per process, named prefix + process id + ".log", and lists existing logs
 * while holding a file lock.
 */
public class CrashFileStore {
    private static final Logger logger = LogManager.getLogger(CrashFileStore.class);

    private static String BASE_NAME = "CrashFiles";
    private static String LOCK_FILE_NAME = "crash_files.lck";
    private static String LOG_EXTENSION = ".log";

    private String prefix;
    private Path directory;
    private String filePattern;
    private InstanceLock fileLock = new InstanceLock(BASE_NAME);

    /**
     * Will store log files in the {@param directory} starting with {@param prefix} and ending with 'process id' + '.log'
     *
     * @param prefix    the prefix to use for crash files
     * @param directory the directory to store crash logs
     */
    CrashFileStore(String prefix, Path directory) {
        this.prefix = prefix;
        this.directory = directory;
        // Builds a regex from the prefix, e.g. "crash" gives "crash\d+\.log" and matches
        // "crash1234.log". The prefix is not escaped, so regex characters in it change what
        // matches.
        this.filePattern = String.format("%s\\d+\\%s", prefix, LOG_EXTENSION);
    }

    /**
     * Will write the supplied content to the specified directory (the constructor argument).
     *
     * @param content the text/content to write to the file
     */
    public final void writeCrashFile(String content) {
        String id = CommandRunner.getProcessId();
        // One file per process id, so a second write from the same process replaces the first.
        String filename = this.prefix + id + LOG_EXTENSION;

        try {
            FileUtils2.writeFile(directory.resolve(filename).toFile(), content);
        } catch (IOException e) {
            logger.error("Unable to create crash file: ", e);
        }
    }

    /**
     * Call the supplied {@param fileProcessing} callback for each file matching the crash file pattern.
     *
     * @param fileProcessing {@link Consumer} to handle a crash file
     */
    public final void processCrashFiles(Consumer<File> fileProcessing) {
        Path lockFile = this.directory.resolve(LOCK_FILE_NAME);
        try {
            FileUtils2.createFile(lockFile.toFile());

            // The lock file must exist before tryLock, which is why it is created just above.
            if (this.fileLock.tryLock(lockFile.toFile())) {
                try {
                    List<File> files = FileUtils2.listFiles(this.directory.toFile(), this::matchesCrashFile);
                    files.forEach(fileProcessing);
                } finally {
                    this.fileLock.unlock(lockFile.toFile());
                }
            }
        } catch (IOException e) {
            logger.warn("Failed to create lock file at {}: {}", lockFile, e, e);
        }
    }

    private boolean matchesCrashFile(File file) {
        return file.getName().matches(filePattern);
    }

}
