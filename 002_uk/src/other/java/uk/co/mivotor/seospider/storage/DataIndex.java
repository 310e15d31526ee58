package uk.co.mivotor.seospider.storage;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * DataIndex is a storage index of data.
 */
public interface DataIndex {

  /**
   * Adds the specified data to storage.
   *
   * @param data the data to add
   */
  void add(id995128248 data);

  /**
   * Removes the specified data from storage.
   *
   * @param data the data to remove
   */
  void remove(id995128248 data);

  /**
   * Finds the specified result data.
   *
   * @param name the id of the data to find
   * @return the result data matching the name
   */
  seo.spider.results.id896187477 find(String name);

  /**
   * Clears all data.
   */
  void clear();

  /**
   * Trims the data within specified max.
   *
   * @param max the max number of results to trim to
   */
  void trim(int max);

  /**
   * Resets the data index.
   */
  void reset();

}
