package uk.co.mivotor.seospider.storage;

import seo.spider.results.id1088717679;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * The single-argument store passes no excluded path items. Each implementation decides how it
 * treats the two overloads.
 */
public interface Storage {

  /**
   * Persists the specified data to storage.
   *
   * @param data the data to persist
   * @param excludedPathItems items passed along with the data
   */
  void store(id995128248 data, id1088717679 excludedPathItems);

  /**
   * Persists the specified data to storage.
   *
   * @param aData the data to persist
   */
  void store(id995128248 aData);

  /** Clears any data currently stored in this storage. */
  void clear();
}
