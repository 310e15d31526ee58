/*
 * A plain callback taking no arguments and returning nothing.
 */
package uk.co.mivotor.utils.R;

public interface Action {
    void run();
}
