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
 * Cross-process lock held through an OS file lock on an existing file; the locked flag mirrors
 * whether this instance holds it.
 */
public class IpcLock {

    private static final Logger log = LogManager.getLogger(IpcLock.class);

    private final File lockFile;
    private RandomAccessFile raf;
    private FileChannel channel;
    private FileLock lock;

    private final Random random = new Random();
    /**
     * Volatile so isLocked, which is not synchronized, sees updates made inside the synchronized
     * methods.
     */
    private volatile boolean locked = false;

    public IpcLock(final File lockFile) {
        this.lockFile = Objects.requireNonNull(lockFile, "Lock file can't be null");
        assert lockFile.exists() && ! lockFile.isDirectory() : "Lock file must exist";
    }

    /**
     * Blocking method which will block until a lock on the file can be successfully
     * acquired.
     */
    public synchronized void acquire() {
        int i = 0;
        log.debug(() -> "Blocking to acquire lock on " + lockFile);
        // Loops until a lock is held; channel.lock() itself blocks while another process holds the
        // file.
        while(! locked) {
            try {
                i++;
                raf = new RandomAccessFile(lockFile, "rw");
                channel = raf.getChannel();
                lock = channel.lock();
                locked = true;
                log.debug("Acquired lock on " + lockFile + " on attempt " + i);
            }
            catch (IOException e) {
                log.error("Failed to acquire a lock on " + lockFile + " on attempt " + i + ": " + e, e);
                // Closes the half-opened file and channel before retrying so each attempt starts
                // with fresh handles.
                release();
                // Random delay of 0 to 999 ms spreads out retries from competing processes;
                // interrupts are deferred, not honoured.
                Uninterruptibles.sleepUninterruptibly(random.nextInt(1000), TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Method which attempts to acquire a lock on the specified file. If can't acquire lock and none was already held,
     * this method attempts to acquire a lock only once, does not block and doesn't retry. Has no
     * effect if already acquired.
     *
     * @return true if the file was locked by this {@link IpcLock}
     */
    public synchronized boolean tryAcquire() {
        // Repeated calls while held return true without opening another file handle.
        if(locked) {
            return true;
        }
        log.debug(() -> "Trying to acquire lock on " + lockFile);
        try {
            boolean locked = false;
            raf = new RandomAccessFile(lockFile, "rw");
            FileLock lock;
            FileChannel channel;
            // tryLock returns null when another process holds the lock, so the channel is closed
            // and false is returned.
            if((lock = (channel = raf.getChannel()).tryLock()) == null) {
                // can't acquire lock
                channel.close();
            } else {
                locked = true;
                this.channel = channel;
                this.lock = lock;
            }
            this.locked = locked;
            log.debug("Lock on " + lockFile + ": " + locked);
            return locked;
        }
        catch (OverlappingFileLockException e) {
            // means this VM has this lock held, so return true
            log.warn("Caught OverlappingFileLockException. Assuming this VM has the lock {}", e, e);
            // No channel or lock is stored on this path, so a later release only clears the flag
            // and closes the opened file.
            this.locked = true;
            log.debug("Lock on " + lockFile + ": " + locked);
            return true;
        }
        catch (IOException e) {
            log.error(() -> "Failed to acquire lock: " + e, e);
            this.locked = false;
            log.debug("Lock on " + lockFile + ": " + locked);
            return false;
        }
    }

    /**
     * Releases the lock if one was held, otherwise has no effect.
     */
    public synchronized void release() {
        log.debug(() -> "Releasing lock on " + lockFile);
        try {
            if(lock != null) {
                lock.release();
            }
            closeIfNotNull(channel);
            closeIfNotNull(raf);
            lock = null;
            // Stays unchanged if release or close throws, so isLocked can still report true after
            // a failed release.
            locked = false;
        }
        catch (IOException e) {
            log.error(() -> "Failed to release the lock on " + lockFile + ": " + e, e);
        }
    }

    /**
     * @return true if this {@link IpcLock} has the lock on the file
     */
    public boolean isLocked() {
        return locked;
    }

    private static void closeIfNotNull(Closeable closeable) throws IOException {
        if(closeable != null) {
            closeable.close();
        }
    }
}
