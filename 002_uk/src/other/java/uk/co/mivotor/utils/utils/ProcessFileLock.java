package uk.co.mivotor.utils.utils;

import com.google.common.util.concurrent.Uninterruptibles;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Provides blocking and non-blocking locking of a specified file, so that the lock can be seen by other processes.
 */
public final class ProcessFileLock {

    private static final Logger logger = LogManager.getLogger(ProcessFileLock.class);

    private volatile boolean locked = false;
    private final Random random = new Random();
    private final File lockFile;
    private RandomAccessFile raf;
    private FileChannel channel;
    private FileLock lock;

    private ProcessFileLock(final File lockFile) {
        this.lockFile = Objects.requireNonNull(lockFile, "Lock file can't be null");
    }

    /**
     * Creates a handle for the given lock file, asserting that the file exists and is not a directory.
     * @param lockFile to lock
     * @return the object used to acquire the lock
     */
    public static ProcessFileLock of(final File lockFile) {
        final ProcessFileLock handle = new ProcessFileLock(lockFile);
        // Only checked when assertions are enabled; otherwise a missing file fails later when
        // locking opens it.
        assert handle.lockFile.exists() && !handle.lockFile.isDirectory() : "Lock file must exist";
        return handle;
    }

    /**
     * As opposed to {@link #of(File)} this method throws an {@link IOException} if the lock file doesn't exist.
     *
     * @param lockFile to lock
     * @return the object used to acquire the lock
     * @throws IOException If the lock file doesn't exist.
     */
    public static ProcessFileLock ofExisting(final File lockFile) throws IOException {
        final ProcessFileLock handle = new ProcessFileLock(lockFile);
        // The IOException is only thrown when the path neither exists nor is a directory.
        if (!handle.lockFile.exists() && !handle.lockFile.isDirectory()) {
            throw new IOException("Lock file must exist");
        }
        return handle;
    }

    /**
     * Blocking request for the lock.
     */
    public final synchronized void acquire() {
        int count = 0;
        logger.debug(() -> "Blocking to acquire lock on " + this.lockFile);
        // Each failed attempt releases any partly opened file or channel first, so the retry
        // starts from a fresh RandomAccessFile.
        while (!this.locked) { // retries after a random pause until the lock is held
            try {
                count++;
                this.raf = new RandomAccessFile(this.lockFile, "rw");
                this.channel = this.raf.getChannel();
                this.lock = this.channel.lock();
                this.locked = true;
                logger.debug("Acquired lock on " + this.lockFile + " on attempt " + count);
            } catch (IOException e) {
                logger.error("Failed to acquire a lock on " + this.lockFile + " on attempt " + count + ": " + e, e);
                release();
                // A random pause of 0 to 999 ms spreads out retries from competing processes;
                // interrupts are ignored, so this loop only ends once the lock is held.
                Uninterruptibles.sleepUninterruptibly(this.random.nextInt(1000), TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Non-blocking request for the lock.
     *
     * @return true IFF the lock was acquired.
     */
    public final synchronized boolean tryAcquire() {
        if (this.locked) {
            return true;
        }

        logger.debug(() -> "Trying to acquire lock on " + this.lockFile);

        // This local shadows the field; the field is only updated after the attempt, so a failure
        // leaves it false.
        boolean locked = false;
        try {
            // If the attempt fails, this RandomAccessFile stays referenced and is closed by the
            // next release.
            this.raf = new RandomAccessFile(this.lockFile, "rw");
            final FileChannel channel = this.raf.getChannel();
            final FileLock lock = channel.tryLock();
            // A null from tryLock means another process holds the lock, so the channel is closed
            // and no handle is kept.
            if(lock == null) {
                channel.close();
            } else {
                locked = true;
                this.channel = channel;
                this.lock = lock;
            }
        } catch (OverlappingFileLockException overlapping) {
            logger.warn("Caught OverlappingFileLockException. Assuming this VM has the lock {}", overlapping, overlapping);
            // An overlapping lock is already held within this VM, so we assume we have the lock.
            locked = true;
        } catch (IOException e) {
            logger.error(() -> "Failed to acquire lock: " + e, e);
        }
        this.locked = locked;

        logger.debug("Lock on " + this.lockFile + ": " + locked);
        return this.locked;
    }

    /**
     * Once the request is done with the lock, this method must be called.
     */
    public final synchronized void release() {
        logger.debug(() -> "Releasing lock on " + this.lockFile);
        try {
            // Safe to call when nothing is held: null lock, channel and file are skipped, so
            // acquire can use it to clean up after a failed attempt.
            if(this.lock != null) {
                this.lock.release();
            }
            close(this.channel);
            close(this.raf);
            this.lock = null;
            // If closing throws, locked stays true and the lock field is kept.
            this.locked = false;
        } catch (IOException e) {
            logger.error(() -> "Failed to release the lock on " + this.lockFile + ": " + e, e);
        }
    }

    public final boolean isLocked() {
        return this.locked;
    }

    private static void close(final Closeable closeable) throws IOException {
        if(closeable != null) {
            closeable.close();
        }
    }

}
