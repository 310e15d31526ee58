/*
 * A callback that receives one primitive int; the expand-to-level entry uses it for the chosen
 * level.
 */
package uk.co.mivotor.utils.ui.contextmenu;

@FunctionalInterface
public interface IntHandler {
    void handle(int value);
}
