package uk.co.mivotor.seospider.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Exposes access to storage using string key.
 *
 */
public interface KeyedStore
    extends Iterable<Map.Entry<String, uk.co.mivotor.seospider.api.h.id1986286646>> {

  /**
   * Adds multiple entries to this store.
   *
   * @param entries a list of entries to add to this store
   */
  void addAll(Collection<uk.co.mivotor.seospider.api.h.id185793919> entries);

  /**
   * Puts a data into to backing storage.
   *
   * @param key is the key of the entry to put
   * @param entry is the data to put
   */
  void put(String key, uk.co.mivotor.seospider.api.h.id1986286646 entry);

  /**
   * Removes the specified entry from the backing store.
   *
   * @param key the id of the data to remove
   */
  void remove(String key);

  /**
   * Gets the data associated with the specified id.
   *
   * @param key the id of the data to access
   * @return the stored data associated by the specified key
   */
  uk.co.mivotor.seospider.api.h.id1986286646 get(String key);

  /** Clears all entries from the store. */
  void clear();

  /**
   * Gets whether the storage is empty.
   * @return true if the storage contains no elements
   */
  boolean isEmpty();

  /**
   * Returns the number of elements in this storage.
   *
   * @return the number of elements in the storage
   */
  int size();

  /**
   * Saves the data storage state to the given stream.
   * @param aOut The stream to which the state should be saved.
   * @param aCancellationChecker Method to check if the user has cancelled the save task.
   * @throws IOException The data cannot be stored due to IO problems.
   * @throws InterruptedException Save task has been cancelled by the user.
   */
  void writeTo(
      final ObjectOutputStream aOut,
      final uk.co.mivotor.utils.q.id499292051 aCancellationChecker)
    throws IOException, InterruptedException;

  /**
   * Restores the state from the specified stream.
   * @param aIn The stream containing the saved state.
   * @param aTracker Consumer invoked for each data read from the stream.
   * @param aCancellationChecker Method to check if the user has cancelled
   *                             the restoration task.
   * @throws IOException The state stream contains invalid state.
   * @throws ClassNotFoundException The state stream contains a reference to
   *                                a class that cannot be found by the JVM
   *                                class loader.
   */
  void readFrom(
      final ObjectInputStream aIn,
      final Consumer<uk.co.mivotor.seospider.api.h.id1986286646> aTracker,
      final uk.co.mivotor.utils.q.id499292051 aCancellationChecker)
    throws IOException, ClassNotFoundException;

  /**
   * Provides an iterator over the stored entries.
   * @return An iterator over the stored entries.
   */
  uk.co.mivotor.seospider.db.id2017611188 entryIterator();

  /**
   * Provides an iterator over the stored entries.
   * @return An iterator over the stored entries.
   */
  @Override
  default Iterator iterator() {
    // Returns entryIterator as a raw Iterator, so the generic type is lost. Callers that iterate
    // as Map.Entry rely on that iterator yielding entries. Any writeTo implementation must produce
    // the layout that BaseStorage.readFrom reads back: a long version, an int count, then a UTF
    // key and the entry state for each entry.
    return entryIterator();
  }
}
