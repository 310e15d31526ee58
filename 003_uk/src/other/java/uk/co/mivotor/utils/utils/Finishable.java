/*
 * Callback that needs finish; reset is optional and does nothing by default.
 */
package uk.co.mivotor.utils.utils;

public interface Finishable {

    void finish();

    default void reset() {
    }

}
