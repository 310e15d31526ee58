/*
 * A single action, invoked by the copy menu entry, that puts content on the clipboard.
 */
package uk.co.mivotor.utils.ui.contextmenu;

public interface Copyable {
    void copy();
}
