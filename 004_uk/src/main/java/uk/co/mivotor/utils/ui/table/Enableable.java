/*
 * Contract for objects that callers can switch on and off.
 */
package uk.co.mivotor.utils.ui.table;

public interface Enableable {

    void enable();

    void disable();
}
