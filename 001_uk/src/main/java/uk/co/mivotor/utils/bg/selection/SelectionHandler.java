/*
 * Callback contract with one method, handleSelection, that takes and returns nothing.
 */
package uk.co.mivotor.utils.bg.selection;

public interface SelectionHandler {

    void handleSelection();
}
