/*
 * Wraps a Properties object so that load and store run under a file lock shared between processes,
 * while get, set and containsKey work on the in-memory copy without locking. Each locked operation
 * first waits briefly for other processes, then creates the lock file, locks it, runs the stream
 * operation and unlocks it in a finally block.
 */
package uk.co.mivotor.utils.utils;

import com.google.common.util.concurrent.Uninterruptibles;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.functional.ThrowingRunnable;
import uk.co.mivotor.utils.io.SFFileUtils;

/**
 * A decorated {@link Properties} that enables load and store in a JVM safe way, locking at the file level.
 */
public class InstanceSafeProperties {
    private static final Logger logger = LogManager.getLogger(InstanceSafeProperties.class);
    private final Properties properties = new Properties();
    private final InstanceLock instanceLock;

    private final File lockFile;

    public InstanceSafeProperties(final String baseFolder) {
        instanceLock = new InstanceLock("InstanceSafeProperties");
        // Every instance that uses the same base folder shares this lock file.
        lockFile = new File(SFFileUtils.concatPath(baseFolder, "spider-config.lck"));
    }

    public void load(final InputStream inputStream) throws IOException {
        withLock(() -> properties.load(inputStream));
    }

    public void store(final OutputStream outputStream, final String comments) throws IOException {
        withLock(() -> properties.store(outputStream, comments));
    }

    public boolean containsKey(final Object key) {
        return properties.containsKey(key);
    }

    public Object setProperty(final String key, final String value) {
        return properties.setProperty(key, value);
    }

    public String getProperty(final String key) {
        return properties.getProperty(key);
    }

    private void withLock(final ThrowingRunnable<IOException> block) throws IOException {
        // The order matters: InstanceLock.lock throws FileNotFoundException unless the file
        // exists, so it is created before locking.
        waitForOtherInstances();
        SFFileUtils.createNewFile(lockFile);
        instanceLock.lock(lockFile);
        try {
            block.call();
        } finally {
            // Unlock runs even if the block throws, so the lock is not left held.
            instanceLock.unlock(lockFile);
        }
    }

    private void waitForOtherInstances() {
        int i = 0;
        boolean lockedInAnotherInstance = InstanceLock.isLockedInAnotherInstance(lockFile);
        // Retries at most four times: i goes 0 to 4 across the checks, giving up to four 250 ms
        // sleeps, about one second. After that it returns even if another process still holds the
        // lock.
        while (i++ != 4 && lockedInAnotherInstance) {
            logger.warn("Properties locked in another instance, waiting and will try again. Retry {}", i);
            // Guava keeps sleeping through interrupts and restores the interrupt flag afterwards.
            Uninterruptibles.sleepUninterruptibly(250, TimeUnit.MILLISECONDS);
            lockedInAnotherInstance = InstanceLock.isLockedInAnotherInstance(lockFile);
        }
    }
}
