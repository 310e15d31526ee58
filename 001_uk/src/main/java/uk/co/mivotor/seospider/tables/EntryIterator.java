/*
 * An iterator over URL-keyed ApiMetrics entries that works in try-with-resources.
 */
package uk.co.mivotor.seospider.tables;

import java.util.Iterator;
import java.util.Map;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;

public interface EntryIterator
    extends AutoCloseable, Iterator<Map.Entry<String, ApiMetrics>> {
  /**
   * Redeclaring close without a throws clause lets callers close the iterator without handling a
   * checked Exception.
   */
  @Override
  void close();
}
