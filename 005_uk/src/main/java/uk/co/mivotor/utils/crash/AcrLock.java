/*
 * Makes sure acr_file.lck exists in the given product directory and then tries once, in the
 * constructor, to take an InstanceLock on it. isLocked reports whether that attempt worked, and
 * close releases the lock only if it was taken, so an instance fits a try-with-resources block.
 */
package uk.co.mivotor.utils.crash;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.utils.InstanceLock;

/**
 * File lock on "acr_file.lck" in the product directory, held while ACR work is done.
 */
// package private class
class AcrLock implements AutoCloseable {

  private static final Logger logger = LogManager.getLogger(AcrLock.class);

  private final File lockFile;
  private final InstanceLock lock;
  private final boolean locked;

  AcrLock(final Path productDir) throws IOException {
    lockFile = productDir.resolve("acr_file.lck").toFile();
    SFFileUtils.createNewFile(lockFile);
    lock = new InstanceLock("acr");
    // locked is fixed here; a failed attempt is never retried, and close then does nothing.
    locked = lock.tryLock(lockFile);
    if (locked) {
      logger.info("Taken ACR lock");
    }
  }

  final boolean isLocked() {
    return locked;
  }

  @Override
  public void close() throws Exception {
    if (locked) {
      logger.info("Releasing ACR lock");
      lock.unlock(lockFile);
    }
  }
}
