package uk.co.mivotor.utils.utils;

import com.google.common.util.concurrent.Uninterruptibles;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class LockFile {
  private static final Logger logger = LogManager.getLogger(LockFile.class);

  private final File file;
  private RandomAccessFile raf;
  private FileChannel channel;
  private FileLock lock;
  private final Random random = new Random();

  private volatile boolean locked = false;

  /* constructors */

  private LockFile(File file){
    this.file = Objects.requireNonNull(file, "Lock file can't be null");
  }

  /**
   * When assertions are enabled, this instantiation method fails fast if the file doesn't exist or is a directory
   */
  public static LockFile of(File file) {
    LockFile instance = new LockFile(file);
    // Nothing is checked when assertions are disabled; the file is then only opened on the first
    // lock attempt.
    assert instance.file.exists() && !instance.file.isDirectory() : "Lock file must exist";
    return instance;
  }

  /**
   * Like {@link #of(File)} but throws an IOException if the file doesn't exist
   */
  @SneakyThrows
  public static LockFile openExisting(File file) {
    LockFile instance = new LockFile(file);
    // A directory fails this test only because exists() is true for it, so a directory is accepted
    // here.
    if(!instance.file.exists() && !instance.file.isDirectory()) {
      throw new IOException("Lock file must exist");
    }
    return instance;
  }

/* public */

  /**
   * Blocks until this object acquires a lock on a {@link #file}, retrying after a random delay on failure.
   */
  public synchronized void lock() {
    int tries = 0;
    logger.debug(() -> "Blocking to acquire lock on " + file);

    while (!locked) {
      try {
        tries++;
        // Mode "rw" creates the file if it is missing.
        raf = new RandomAccessFile(file, "rw");
        channel = raf.getChannel();
        // warning quoting javadoc for #lock:
        // "If this method returns successfully then it holds a lock on the channel.[...](Otherwise, an exception is thrown.)"
        lock = channel.lock();
        locked = true;
        logger.debug("Acquired lock on " + file + " on attempt " + tries);
      } catch (IOException e) {
        logger.error("Failed to acquire a lock on " + file + " on attempt " + tries + ": " + e, e);
        // release() closes the half-opened file and channel so each retry starts fresh.
        release();
        // A random delay of 0 to 999 ms spreads out retries from competing processes.
        Uninterruptibles.sleepUninterruptibly(random.nextInt(1000), TimeUnit.MILLISECONDS);
      }
    }
  }

  /**
   * Tries to acquire a lock on a {@link #file}, returning the result of the operation.
   *
   */
  public synchronized boolean tryLock() {
    if (locked) {
      // The method is re-entrant: if this object already holds the lock, it reports success
      // without opening the file again.
      return true;
    }

    logger.debug(() -> "Trying to acquire lock on " + file);
    boolean acquired = false;
    try {
      raf = new RandomAccessFile(file, "rw");
      FileChannel fileChannel = raf.getChannel();
      FileLock fileLock = fileChannel.tryLock();
      if (fileLock == null) {
        // The raf is not closed here, so its reference stays in the field until release() is
        // called.
        fileChannel.close();
      } else {
        acquired = true;
        channel = fileChannel;
        lock = fileLock;
      }
    } catch (OverlappingFileLockException e) {
      logger.warn("Caught OverlappingFileLockException. Assuming this VM has the lock {}", e, e);
      // The lock is held by some channel in this JVM, not by this object; lock and channel stay
      // null, so release() will not free it.
      acquired = true;
    } catch (IOException e) {
      logger.error(() -> "Failed to acquire lock: " + e, e);
    }
    locked = acquired;
    logger.debug("Lock on " + file + ": " + locked);
    return acquired;
  }


  /**
   * Releases the lock on a file.
   */
  public synchronized void release() {
    logger.debug(() -> "Releasing lock on " + file);
    try {
      if (lock != null) {
        // The lock is released before the channel is closed, since closing the channel would also
        // drop the lock.
        lock.release();
      }

      closeIfNotNull(channel);
      closeIfNotNull(raf);

      // If release or close throws, locked stays true and the fields keep their old values.
      lock = null;
      locked = false;
    } catch (IOException e) {
      logger.error(() -> "Failed to release the lock on " + file + ": " + e, e);
    }
  }

  public boolean isLocked(){
    return locked;
  }

  /**
   * Replaces the contents of the held lock file with {@code contents} (UTF-8), through the locked
   * channel, so the lock is kept while the file is rewritten.
   */
  public synchronized void write(String contents) throws IOException {
    if (channel == null) {
      throw new IOException("No lock held on " + file);
    }
    channel.truncate(0);
    channel.write(ByteBuffer.wrap(contents.getBytes(StandardCharsets.UTF_8)), 0);
  }

  /* private */

  private static void closeIfNotNull(Closeable c) throws IOException {
    if (c != null) {
      c.close();
    }
  }

}
