/*
 * Copy entry with a copy icon; its click logs the action and delegates to the given
 * TableCopyHandler, which decides what text is copied.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.logging.UserEventLogger;

/**
 * Context menu item for copying the selected cells to the clipboard
 */
public class CopyContextMenuItem extends ContextMenuItem {
    public CopyContextMenuItem(TableCopyHandler handler) {
        super(
                UiStrings.translate("contextmenu.copy"),
                (event) -> {
                    UserEventLogger.logUserClick("Copy Context Menu");
                    handler.copySelectionToClipboard();
                },
                null,
                FontAwesome.Glyph.COPY
                );
        // Checked only when assertions are enabled; without them a null handler is accepted here
        // and fails with a NullPointerException on click.
        assert handler != null;
    }
}
