package uk.co.mivotor.seospider.storage;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * IndexStore.
 */
public interface IndexStore {

  /**
   * Finds the specified result set.
   *
   * @param name the id of the data to find
   * @return the result data matching the name
   */
  seo.spider.results.id1702790497 find(String name);

  /**
   * Inserts a new data at the specified position.
   * @param aData Data to be inserted.
   * @param aPosition Position of the inserted data.
   */
  void add(AbstractLink aData, int aPosition);

  /**
   * Clears all data.
   */
  void clear();
}
