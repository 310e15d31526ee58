/*
 * Guards pending-ACR processing with a lock file. The constructor creates "acr_file.lck" in the
 * given directory and tries the lock once. close releases the lock only if it was taken, so the
 * class fits try-with-resources.
 */
package uk.co.mivotor.utils.crashreport;

import java.io.File;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.utils.InstanceLock;

class AcrLock implements AutoCloseable {
    private static final Logger logger = LogManager.getLogger(AcrLock.class);

    private final File lockFile;
    private final InstanceLock lock;
    private final boolean acquired;

    AcrLock(Path directory) {
        this.lockFile = directory.resolve("acr_file.lck").toFile();
        // Create the Lock file
        FileUtils2.createFile(lockFile);
        this.lock = new InstanceLock("acr");
        // The tryLock result is kept, and callers must check isAcquired and skip the work when it
        // is false.
        this.acquired = lock.tryLock(lockFile);
        if (this.acquired) {
            logger.info("Taken ACR lock");
        }
    }

    final boolean isAcquired() {
        return acquired;
    }

    @Override
    public void close() {
        if (acquired) {
            logger.info("Releasing ACR lock");
            lock.unlock(lockFile);
        }
    }
}
