/*
 * Lists the actions a context menu can trigger: export or rename.
 */
package uk.co.mivotor.ui.javafx.h;

public enum ContextMenuAction {
    CONTEXT_MENU_EXPORT,
    CONTEXT_MENU_RENAME
}
