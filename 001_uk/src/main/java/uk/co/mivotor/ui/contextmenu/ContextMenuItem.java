/*
 * Pins the glyph of the library menu item to EXTERNAL_LINK, so same-package items give only a
 * label, an action and an optional submenu; the two-argument form passes a null submenu.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import org.controlsfx.glyphfont.FontAwesome;


/**
 * {@link uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem} shown with an external link icon.
 */
public class ContextMenuItem extends uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem {

    public ContextMenuItem(String name, EventHandler<ActionEvent> onAction, List<uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem> subMenu) {
        super(name, onAction, subMenu, FontAwesome.Glyph.EXTERNAL_LINK);
    }

    public ContextMenuItem(String name, EventHandler<ActionEvent> onAction) {
        this(name, onAction, null);
    }

}
