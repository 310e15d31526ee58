package uk.co.mivotor.seospider.storage;

import java.util.Iterator;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.data.id489249162;

/**
 * Item store.
 */
public interface ItemStore {

  /**
   * Adds an item to the store.
   *
   * @param item the item to store
   */
  void add(id489249162 item);

  /**
   * Takes the next item from the store.
   *
   * @return the queued item
   */
  id489249162 poll();

  /**
   * Checks for an item in the store.
   *
   * @param item the item to check for
   * @return <code>true</code> if the item is present, <code>false</code> otherwise
   */
  boolean contains(String item);

  /**
   * Removes any entry if the provided filter matches the element.
   *
   * @param filter filter used to check against elements to remove
   */
  void removeIf(Predicate<String> filter);

  /**
   * Removes an item from this store.
   *
   * @param item the item to remove
   * @return <code>true</code> if the item is removed, <code>false</code> otherwise
   */
  boolean remove(String item);

  /**
   * Returns true if the store is empty.
   *
   * @return <code>true</code> if empty
   */
  boolean isEmpty();

  /**
   * Returns the number of items in the store.
   *
   * @return the number of items
   */
  int size();

  /**
   * Removes an item from the store.
   *
   * @param item the item to remove
   * @return <code>true</code> if the item is removed, <code>false</code> otherwise
   */
  boolean remove(id489249162 item);

  /**
   * Gets the total count of items.
   *
   * @return the number of items
   */
  int totalCount();

  /**
   * Returns an iterator over the store.
   *
   * @return an iterator over the store
   */
  Iterator<id489249162> iterator();
}
