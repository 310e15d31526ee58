/*
 * Adds a copy entry with a copy icon that logs the action and then calls the given Copyable on
 * each click; the list and tree table copy handlers here implement Copyable.
 */
package uk.co.mivotor.utils.ui.contextmenu;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.logging.Logger2;

public final class CopyMenuItem extends ContextMenuItem {
    public CopyMenuItem(Copyable copyable) {
        super(Messages.get("contextmenu.copy"), e -> {
            Logger2.logAction("Copy Context Menu");
            copyable.copy();
        }, null, FontAwesome.Glyph.COPY);
    }
}
