package uk.co.mivotor.seospider.storage;

/**
 * A set of names.
 *
 */
public interface NameSet {

  /**
   * Names are stored exactly as given.
   */
  void add(String name);

  void remove(String name);

  boolean contains(String name);
}
