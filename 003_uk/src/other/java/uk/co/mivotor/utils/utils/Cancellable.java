/*
 * Declares a single cancel operation for work that can be stopped.
 */
package uk.co.mivotor.utils.utils;

public interface Cancellable {

    void cancel();

}
