package uk.co.mivotor.utils.utils;

import com.google.common.util.concurrent.Uninterruptibles;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class used to obtain an IPC lock using lock files.
 *
 * <p><b>Note:</b> All locking actions are synchronized on the instance of the class.</p>
 */
public class IpcLock {
    private static final Logger logger = LogManager.getLogger(IpcLock.class);

    private final File lockFile;
    private final Random random = new Random();

    private RandomAccessFile randomAccessFile;
    private FileChannel channel;
    private FileLock lock;
    /**
     * Volatile so that isLocked(), which is not synchronized, sees the value written under the
     * monitor.
     */
    private volatile boolean locked = false;

    /**
     * Create a new lock object using the given file.
     *
     * @param file The lock file
     *
     * @throws NullPointerException If the lock file is null
     */
    public IpcLock(File file) {
        lockFile = Objects.requireNonNull(file, "Lock file can't be null");
        assert lockFile.exists() && !lockFile.isDirectory() : "Lock file must exist";
    }

    /**
     * Does a blocking call to attempt to acquire a lock. This call will retry on failure.
     */
    public synchronized void aquire() {
        int attempt = 0;
        logger.debug(() -> "Blocking to acquire lock on " + lockFile);

        // Retries until the lock is held; it never gives up, and IO errors only cause a wait and a
        // retry.
        while (!locked) {
            // Blocking call to get a lock
            try {
                attempt++;

                randomAccessFile = new RandomAccessFile(lockFile, "rw");
                channel = randomAccessFile.getChannel();
                lock = channel.lock(); // This is blocking on the current thread

                locked = true;
                logger.debug("Acquired lock on " + lockFile + " on attempt " + attempt);
            } catch (IOException ex) {
                logger.error("Failed to aquire a lock on " + lockFile + " on attempt " + attempt + ": " + ex, ex);
                // Closes the partial handles from the failed attempt before retrying, so they do
                // not leak.
                release();
                // A random pause of 0 to 999 ms stops competing processes from retrying in step.
                Uninterruptibles.sleepUninterruptibly(random.nextInt(1000), TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Attempts to acquire a lock and returns immediately. If the lock was already acquired, the call immediately
     * returns. If it fails to acquire the lock it returns false. If there is an IO error during the attempt to acquire
     * the lock, this also means that the attempt failed and the lock was not acquired - thus it will return false.
     *
     * @return True if the call has acquired the lock, false if it failed to acquire the lock.
     */
    public synchronized boolean tryAquire() {
        if (locked) {
            // already locked
            return true;
        }

        logger.debug("Trying to acquire lock on " + lockFile);
        boolean successfullyLocked = false;
        try {
            randomAccessFile = new RandomAccessFile(lockFile, "rw");
            FileChannel ch = randomAccessFile.getChannel();
            // this is a non-blocking call to tryLock
            FileLock fileLock = ch.tryLock();
            // tryLock returns null when another process holds the lock, and the channel is closed
            // at once; the RandomAccessFile field keeps the opened file until release().
            if (fileLock == null) {
                // the lock is already taken in another process
                ch.close();
            } else {
                // managed to acquire the lock
                successfullyLocked = true;

                // assign the file instances
                channel = ch;
                lock = fileLock;
            }

        } catch (IOException ex) {
            logger.error("Failed to aquire lock: " + ex, ex);
        }

        // locked is set only when both the channel and the lock fields were assigned, so release()
        // frees exactly what was acquired.
        this.locked = successfullyLocked;
        logger.debug("Lock on " + lockFile + ": " + successfullyLocked);
        return successfullyLocked;
    }

    /**
     * Release the lock if it was acquired.
     */
    public synchronized void release() {
        logger.debug("Releasing lock on " + lockFile);

        try {
            if (lock != null) {
                lock.release();
            }
            closeIfPresent(channel);
            closeIfPresent(randomAccessFile);

            lock = null;
            // If closing throws, locked stays true and the handles stay referenced.
            locked = false;
        } catch (IOException ex) {
            logger.error("Failed to release the lock on " + lockFile + ": " + ex, ex);
        }
    }

    /**
     * @return True if the lock has been acquired, false if it has not
     */
    public boolean isLocked() {
        return locked;
    }

    private static void closeIfPresent(Closeable closeable) throws IOException {
        if (closeable != null) {
            closeable.close();
        }
    }
}
