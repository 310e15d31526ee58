/*
 * Holds one menu entry: label text, click handler, child items and icon, in package-private final
 * fields that code in this package reads. Every constructor chains to the four-argument one and
 * leaves the omitted parts null.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import org.controlsfx.glyphfont.FontAwesome;

public class ContextMenuItem {
    final String text;
    final EventHandler<ActionEvent> handler;
    final List<ContextMenuItem> subItems;
    final FontAwesome.Glyph glyph;

    public ContextMenuItem(String text, EventHandler<ActionEvent> handler, List<ContextMenuItem> subItems, FontAwesome.Glyph glyph) {
        this.text = text;
        this.handler = handler;
        this.subItems = subItems;
        this.glyph = glyph;
    }

    public ContextMenuItem(String text, EventHandler<ActionEvent> handler) {
        this(text, handler, null);
    }

    public ContextMenuItem(String text) {
        this(text, null, null);
    }

    public ContextMenuItem(String text, List<ContextMenuItem> subItems) {
        this(text, null, subItems);
    }

    /**
     * Private, so that the two-argument and label-only constructors share one path. Items built
     * through it always have a null glyph, and label-only items such as the separator have neither
     * a handler nor sub-items.
     */
    private ContextMenuItem(String text, EventHandler<ActionEvent> handler, List<ContextMenuItem> subItems) {
        this(text, handler, subItems, null);
    }
}
