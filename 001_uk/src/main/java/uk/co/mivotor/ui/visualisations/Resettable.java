/*
 * Declares one callback that resets state when given a value of type T.
 */
package uk.co.mivotor.ui.visualisations;

public interface Resettable<T> {

    void reset(final T exception);
}
