/*
 * A single action that takes no arguments and returns nothing.
 */
package uk.co.mivotor.ui.visualisations;

interface Task2 {
    void run();
}
