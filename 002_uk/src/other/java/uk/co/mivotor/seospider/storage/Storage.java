package uk.co.mivotor.seospider.storage;

import seo.spider.results.ElementResults;

import uk.co.mivotor.seospider.data.AbstractLink;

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
  void store(AbstractLink data, ElementResults excludedPathItems);

  /**
   * Persists the specified data to storage.
   *
   * @param aData the data to persist
   */
  void store(AbstractLink aData);

  /** Clears any data currently stored in this storage. */
  void clear();
}
