package uk.co.mivotor.seospider.P.a;

import java.util.Set;

/**
 * Maps URL keys between the current and previous crawls so rows from both databases can be paired.
 */
interface UrlKeyMapper {

  /**
   * Gets the current key for a previous URL.
   *
   * @param prevKey the previous key
   * @return the current key
   */
  String currentKey(String prevKey);

  /**
   * Gets the previous key for a current URL.
   *
   * @param currKey the current key
   * @return the previous key
   */
  String previousKey(String currKey);

  /**
   * Keys that have no current value.
   *
   * @return Set of keys
   */
  Set<String> keys();
}
