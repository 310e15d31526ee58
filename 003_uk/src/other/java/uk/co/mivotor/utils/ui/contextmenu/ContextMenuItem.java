/*
 * Describes one context menu entry as plain data: a label, an optional click action, an optional
 * child list and an optional graphic, which ContextMenuBuilder later turns into JavaFX controls. A
 * non-null child list makes the entry a submenu, and a label of "-" makes it a separator. The
 * constructors differ only in which parts they set; the remaining parts stay null.
 */
package uk.co.mivotor.utils.ui.contextmenu;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;

public class ContextMenuItem {
    final String label;
    final EventHandler<ActionEvent> action;
    final List<ContextMenuItem> subItems;

    /**
     * Not final because the glyph constructor assigns it only when an icon is given. The fields
     * are package-private, so the builder reads them directly.
     */
    Node graphic;

    public ContextMenuItem(String label, EventHandler<ActionEvent> action, List<ContextMenuItem> subItems, FontAwesome.Glyph icon) {
        this.label = label;
        this.action = action;
        this.subItems = subItems;
        // A null icon leaves graphic null, so the built menu item shows no icon.
        if (icon != null) {
            this.graphic = FontAwesomeGlyphs.glyph(icon);
        }
    }

    public ContextMenuItem(String label, EventHandler<ActionEvent> action, Node graphic) {
        this.label = label;
        this.action = action;
        this.subItems = null;
        this.graphic = graphic;
    }

    public ContextMenuItem(String label, EventHandler<ActionEvent> action) {
        this.label = label;
        this.action = action;
        this.subItems = null;
        this.graphic = null;
    }

    public ContextMenuItem(String label) {
        this.label = label;
        this.action = null;
        this.subItems = null;
        this.graphic = null;
    }

    public ContextMenuItem(String label, List<ContextMenuItem> subItems) {
        // Delegates through the private constructor below to the glyph constructor with a null
        // icon, giving a submenu with no action and no graphic.
        this(label, (EventHandler<ActionEvent>) null, subItems);
    }

    private ContextMenuItem(String label, EventHandler<ActionEvent> action, List<ContextMenuItem> subItems) {
        this(label, action, subItems, null);
    }
}
