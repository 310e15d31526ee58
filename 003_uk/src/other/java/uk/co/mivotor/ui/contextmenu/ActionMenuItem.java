/*
 * Gives action menu items a shared external-link glyph and passes the caption, the handler and an
 * optional submenu straight to ContextMenuItem. The two-argument form passes null for the submenu.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;

/**
 * A menu item running an action, shown with an external link glyph.
 */
public class ActionMenuItem extends ContextMenuItem {

    public ActionMenuItem(String caption, EventHandler<ActionEvent> handler, List<ContextMenuItem> subMenu) {
        super(caption, handler, subMenu, FontAwesome.Glyph.EXTERNAL_LINK);
    }

    public ActionMenuItem(String caption, EventHandler<ActionEvent> action) {
        this(caption, action, null);
    }
}
