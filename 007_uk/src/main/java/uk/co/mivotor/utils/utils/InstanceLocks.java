package uk.co.mivotor.utils.utils;

import java.nio.file.Path;

/** Convenience interface to {@link AppInstanceLock} */
public final class InstanceLocks {

  /**
   * Adds an instance lock, kept in the {@code instance_locks} file in {@code dir}.
   *
   * @param dir location for the {@code instance_locks} file storing the instance locks
   */
  public static void lock(Path dir) {
    // The manager is created once from the first dir passed in; dirs passed in later calls are
    // ignored.
    manager(dir).acquire();
  }

  /**
   * Removes the current instance lock
   *
   * @param dir location for the {@code instance_locks} file
   */
  public static void unlock(Path dir) {
    manager(dir).release();
  }

  /**
   * Return true if the {@code instance_locks} file holds more than one lock.
   *
   * @param dir the location for the {@code instance_locks} file
   * @return true if instance locks contain more than one entry
   */
  public static boolean isLockedByOthers(Path dir) {
    final LockAudit locks = manager(dir).auditLocks();
    // Counting more than one lock means this instance's own lock is assumed to be among them.
    return locks.records().size() > 1 ? true : false;
  }

  public static LockAudit lockInfo(Path dir) {
    return manager(dir).cleanOrphanedLocks();
  }

  /**
   * Synchronized so that concurrent first calls don't create two managers.
   */
  private static synchronized AppInstanceLock manager(Path dir) {
    if (manager == null) {
      manager = new AppInstanceLock(dir, "instance_locks");
    }

    return manager;
  }

  private static AppInstanceLock manager;

}
