/*
 * Implemented by types that expose a title string through getTitle.
 */
package uk.co.mivotor.utils.ui.menu;

public interface HasTitle {
    String getTitle();
}
