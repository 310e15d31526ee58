package uk.co.mivotor.seospider.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import uk.co.mivotor.seospider.data.id1926862222;
import uk.co.mivotor.seospider.data.id769725354;

/**
 * DataListStore.
 *
 */
public interface DataListStore {

  /**
   * Add the specified item to the data list.
   *
   * @param item item to add
   */
  void add(id1926862222 item);

  /**
   * Provides access to the indexed data with the specified key.
   *
   * @param key the key for which to retrieve the indexed data
   * @return the stored data
   */
  List<id769725354> find(String key);

  /**
   * Gets the data matching the given target.
   *
   * @param target the target to search for
   * @return matching data
   */
  List<id769725354> findAll(String target);

  /**
   * Sanitizes this storage using the given sanitizer.
   *
   * @param sanitizer the sanitizer to apply
   */
  void sanitize(Sanitizer sanitizer);

  /**
   * Writes this instance to an object stream.
   *
   * @param out stream to write to
   * @throws IOException on write failure
   */
  void writeTo(ObjectOutputStream out) throws IOException;

  /**
   * Reads from an object stream into this object.
   *
   * @param in the stream to read from
   * @throws IOException on read failure
   */
  void readFrom(ObjectInputStream in) throws IOException, ClassNotFoundException;
}
