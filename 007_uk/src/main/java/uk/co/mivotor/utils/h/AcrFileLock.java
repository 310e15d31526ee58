/*
 * Takes a named instance lock over a lock file in the given directory, creating the file first,
 * and records whether the lock was won. Meant for try-with-resources: close releases the lock only
 * when the constructor acquired it.
 */
package uk.co.mivotor.utils.h;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.InstanceLock;
import uk.co.mivotor.utils.z.FileHelper;

/** Internal implementation to create a process locking mechanism */
class AcrFileLock implements AutoCloseable {
  private static final Logger LOGGER = LogManager.getLogger(AcrFileLock.class);

  private final File lockFile;
  private final InstanceLock lock;
  private final boolean locked;

  AcrFileLock(final Path dir) throws IOException {
    this.lockFile = dir.resolve("acr_file.lck").toFile();
    FileHelper.createFile(lockFile);
    this.lock = new InstanceLock("acr");
    // A false result is stored rather than thrown, so callers must check isLocked before doing the
    // work the lock guards.
    this.locked = lock.tryLock(lockFile);

    if (this.locked) {
      LOGGER.info("Taken ACR lock");
    }
  }

  final boolean isLocked() {
    return locked;
  }

  @Override
  public void close() {
    if (this.locked) {
      LOGGER.info("Releasing ACR lock");
      lock.unlock(this.lockFile);
    }
  }
}
