package uk.co.mivotor.utils.utils;

import java.nio.file.Path;

/** Convenience interface to {@link id453105914} */
public final class InstanceLocks {

  /**
   * Adds an instance lock, kept in the {@code instance_locks} file in {@code dir}.
   *
   * @param dir location for the {@code instance_locks} file storing the instance locks
   */
  public static void lock(Path dir) {
    // The manager is created once from the first dir passed in; dirs passed in later calls are
    // ignored.
    manager(dir).id1162298492();
  }

  /**
   * Removes the current instance lock
   *
   * @param dir location for the {@code instance_locks} file
   */
  public static void unlock(Path dir) {
    manager(dir).id();
  }

  /**
   * Return true if the {@code instance_locks} file holds more than one lock.
   *
   * @param dir the location for the {@code instance_locks} file
   * @return true if instance locks contain more than one entry
   */
  public static boolean isLockedByOthers(Path dir) {
    final id134565044 locks = manager(dir).id222405990();
    // Counting more than one lock means this instance's own lock is assumed to be among them.
    return locks.id1162298492().size() > 1 ? true : false;
  }

  public static id134565044 lockInfo(Path dir) {
    return manager(dir).id1088776601();
  }

  /**
   * Synchronized so that concurrent first calls don't create two managers.
   */
  private static synchronized id453105914 manager(Path dir) {
    if (manager == null) {
      manager = new id453105914(dir, "instance_locks");
    }

    return manager;
  }

  private static id453105914 manager;

}
