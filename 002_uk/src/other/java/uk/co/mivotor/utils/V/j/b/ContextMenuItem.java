/*
 * Plain definition of one context menu entry: its label, its click handler, an optional list of
 * child entries and an optional icon node. ContextMenuBinder reads these package-private fields to
 * build JavaFX items. A text of "-" marks a separator, and a non-null child list marks a submenu.
 */
package uk.co.mivotor.utils.V.j.b;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;

import org.controlsfx.glyphfont.FontAwesome;

public class ContextMenuItem
{
    final String text;
    final EventHandler<ActionEvent> action;
    final List<ContextMenuItem> children;
    /**
     * Not final, because the glyph constructor sets it only when an icon is given and otherwise
     * leaves it null.
     */
    Node graphic;

    public ContextMenuItem(final String text,
                           final EventHandler<ActionEvent> action,
                           final List<ContextMenuItem> children,
                           final FontAwesome.Glyph icon)
    {
        this.text = text;
        this.action = action;
        this.children = children;
        if (icon != null)
        {
            // The node is created once per definition from the glyph; a null icon leaves the entry
            // without a graphic.
            this.graphic = uk.co.mivotor.utils.V.e.id.id1986286646(icon);
        }
    }

    public ContextMenuItem(final String text,
                           final EventHandler<ActionEvent> action,
                           final Node graphic)
    {
        this.text = text;
        this.action = action;
        // Only the four-argument constructor can set children, so every entry built here is a
        // leaf.
        this.children = null;
        this.graphic = graphic;
    }

    public ContextMenuItem(final String text,
                           final EventHandler<ActionEvent> action)
    {
        this.text = text;
        this.action = action;
        this.children = null;
        this.graphic = null;
    }

    public ContextMenuItem(final String text)
    {
        this.text = text;
        this.action = null;
        this.children = null;
        this.graphic = null;
    }

    public ContextMenuItem(final String text, final List<ContextMenuItem> children)
    {
        // Goes through the private three-argument constructor, which ends in the glyph constructor
        // with a null action and a null icon.
        this(text, null, children);
    }

    private ContextMenuItem(final String text,
                            final EventHandler<ActionEvent> action,
                            final List<ContextMenuItem> children)
    {
        this(text, null, children, null);
    }
}
