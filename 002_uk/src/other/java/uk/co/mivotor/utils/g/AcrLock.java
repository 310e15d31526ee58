/*
 * Wraps the lock file acr_file.lck in the given directory for try-with-resources use. The
 * constructor tries once to take it through the locker and stores the result. Callers check
 * isAcquired, and close releases the file only when that attempt succeeded.
 */
package uk.co.mivotor.utils.g;

import java.io.File;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id1575041401;

class AcrLock implements AutoCloseable {
  private static final Logger LOG = LogManager.getLogger(AcrLock.class);
  private final File lockFile;
  private final id1575041401 locker;
  private final boolean acquired;

  AcrLock(final Path directory) {
    lockFile = directory.resolve("acr_file.lck").toFile();
    uk.co.mivotor.utils.y.id499292051.id1986286646(lockFile);
    locker = new id1575041401("acr");
    acquired = locker.id1986286646(lockFile);
    if (acquired) {
      LOG.info("Taken ACR lock");
    }
  }

  final boolean isAcquired() {
    return acquired;
  }

  @Override
  public void close() {
    if (acquired) {
      LOG.info("Releasing ACR lock");
      locker.id142006137(lockFile);
    }
  }
}
