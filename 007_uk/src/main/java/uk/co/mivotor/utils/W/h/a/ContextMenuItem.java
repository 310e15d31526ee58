/*
 * Plain holder for one menu entry: label text, an optional action handler, optional child entries
 * and an optional graphic. It has no behavior, and its fields are package-private, so only code in
 * this package can read them.
 */
package uk.co.mivotor.utils.W.h.a;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.W.e.FontAwesomeGlyphs;

public class ContextMenuItem {

    final String text;

    final EventHandler<ActionEvent> handler;

    /**
     * Null unless the four-argument constructor was given a list, as the submenu builders in this
     * package do.
     */
    final List<ContextMenuItem> children;

    /**
     * Not final because the four-argument constructor assigns it only when a glyph is given;
     * otherwise it keeps the default null.
     */
    Node graphic;

    public ContextMenuItem(final String text) {
        this.text = text;
        handler = null;
        children = null;
        graphic = null;
    }

    public ContextMenuItem(final String text,
                           final EventHandler<ActionEvent> handler) {
        this.text = text;
        this.handler = handler;
        children = null;
        graphic = null;
    }

    public ContextMenuItem(final String text,
                           final EventHandler<ActionEvent> handler,
                           final Node graphic) {
        this.text = text;
        this.handler = handler;
        children = null;
        this.graphic = graphic;
    }

    public ContextMenuItem(final String text,
            final EventHandler<ActionEvent> actionEventHandler,
            final List<ContextMenuItem> children,
            final FontAwesome.Glyph glyph) {
        this.text = text;
        this.handler = actionEventHandler;
        this.children = children;

        if (glyph != null) {
            this.graphic = FontAwesomeGlyphs.glyph(glyph);
        }
    }
}
