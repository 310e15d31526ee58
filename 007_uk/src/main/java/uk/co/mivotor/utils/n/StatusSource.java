/*
 * Contract for a source that reports readiness, can be refreshed, and supplies an integer count.
 */
package uk.co.mivotor.utils.n;

public interface StatusSource {
  boolean isReady();
  void refresh();
  int getCount();
}
