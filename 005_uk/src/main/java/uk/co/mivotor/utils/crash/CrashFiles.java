/*
 * Writes per-process crash log files into a directory, and later hands each matching file to a
 * caller-supplied consumer. createCrashFile and processCrashFiles meet only through the file name
 * shape prefix + pid + ".log", which the constructor turns into a regex. processCrashFiles guards
 * the listing with a lock file in the same directory, so processes sharing the directory take
 * turns.
 */
package uk.co.mivotor.utils.crash;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.utils.InstanceLock;
import uk.co.mivotor.utils.utils.ProcessUtils;

public class CrashFiles
{
    private static final Logger logger = LogManager.getLogger(CrashFiles.class.getName());
    private InstanceLock instanceLock = new InstanceLock("CrashFiles");

    private String prefix;
    private Path dir;
    private String pattern;

    CrashFiles(
        final String prefix,
        final Path dir)
    {
        this.prefix = prefix;
        this.dir = dir;

        // For prefix "crash_" this gives crash_\d+\.log, which matches "crash_4711.log" but not
        // "crash_.log" or "crash_12.txt".
        pattern = String.format("%s\\d+\\%s", prefix, ".log");
    }

    public void createCrashFile(final String message)
    {
        final String pid = ProcessUtils.getProcessId();
        final String crashFilename = prefix + pid + ".log";
        try {
            // A write failure is only logged, so callers never learn whether the crash file
            // exists.
            SFFileUtils.writeStringToFile(dir.resolve(crashFilename).toFile(), message);
        }
        catch (IOException e) {
            logger.error("Unable to create crash file: ", e);
        }
    }

    public void processCrashFiles(final Consumer<File> toProcess)
    {
        final Path lockFile = dir.resolve("crash_files.lck");
        try {
            SFFileUtils.createNewFile(lockFile.toFile());
            // When another holder has the lock, tryLock returns false and this call does nothing,
            // rather than waiting.
            boolean locked = instanceLock.tryLock(lockFile.toFile());
            if (locked) {
                try {
                    final List<File> crashFiles = SFFileUtils.listFiles(dir.toFile(), this::matchesPattern);
                    // The consumer runs while the lock is held, so slow processing delays other
                    // processes' passes.
                    crashFiles.forEach(toProcess);
                }
                finally {
                    // Unlocking in finally releases the lock even when the consumer throws.
                    instanceLock.unlock(lockFile.toFile());
                }
            }
        }
        catch (IOException e) {
            logger.warn("Failed to create lock file at {}: {}", lockFile, e, e);
        }
    }

    private boolean matchesPattern(final File toCompare)
    {
        return toCompare.getName().matches(pattern);
    }
}
