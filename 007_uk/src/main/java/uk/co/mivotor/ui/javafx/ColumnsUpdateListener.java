/*
 * Declares one callback, columnsUpdated, which receives a boolean sort flag.
 */
package uk.co.mivotor.ui.javafx;

interface ColumnsUpdateListener {

    void columnsUpdated(boolean sort);
}
