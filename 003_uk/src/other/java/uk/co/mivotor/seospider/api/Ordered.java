/*
 * Lets a type expose an int position through ordinal(), the same method that enums already
 * provide.
 */
package uk.co.mivotor.seospider.api;

public interface Ordered {
  int ordinal();
}
