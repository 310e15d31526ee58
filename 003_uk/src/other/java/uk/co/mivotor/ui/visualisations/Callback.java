/*
 * Callback that takes no arguments and returns nothing.
 */
package uk.co.mivotor.ui.visualisations;

interface Callback {
    void run();
}
