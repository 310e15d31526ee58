/*
 * Callback that SelectionNotifier runs after the set of selected rows changes.
 */
package uk.co.mivotor.utils.W.h;

public interface SelectionHandler {
    void handleSelection();
}
