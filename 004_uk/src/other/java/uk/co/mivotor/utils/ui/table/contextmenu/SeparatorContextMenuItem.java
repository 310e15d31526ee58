/*
 * Menu entry with the label "-" and no handler, sub-items or icon.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

public class SeparatorContextMenuItem extends ContextMenuItem {
    public SeparatorContextMenuItem() {
        super("-");
    }
}
