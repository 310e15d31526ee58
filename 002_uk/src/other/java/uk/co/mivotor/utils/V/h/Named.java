/*
 * Declares a single accessor that returns a name string.
 */
package uk.co.mivotor.utils.V.h;

public interface Named {
    String getName();
}
