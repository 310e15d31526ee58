/*
 * Lets a caller put one entry of type T back to a reset state.
 */
package uk.co.mivotor.ui.visualisations;

public interface Resetter<T> {
    void reset(T entry);
}
