/*
 * An EntryIterator that yields nothing: hasNext is always false, next throws
 * NoSuchElementException as the Iterator contract requires, and close has nothing to release.
 */
package uk.co.mivotor.seospider.tables;

import java.util.Map;
import java.util.NoSuchElementException;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;

public final class EmptyIterator implements EntryIterator {

  @Override public final boolean hasNext() {
    return false;
  }

  @Override public final void close() {
  }

  @Override public final Map.Entry<String, ApiMetrics> next() {
    throw new NoSuchElementException();
  }
}
