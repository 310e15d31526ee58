/*
 * Leaf entry with a plus-square icon that runs the caller's handler as given; its label comes from
 * a fixed key.
 */
package uk.co.mivotor.utils.V.j.b;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import org.controlsfx.glyphfont.FontAwesome;

public final class ExpandAllMenuItem extends ContextMenuItem
{
    public ExpandAllMenuItem(EventHandler<ActionEvent> handler)
    {
        super(uk.co.mivotor.utils.w.id142006137.id1986286646("contextmenu.treeview.expandall"),
            handler, null, FontAwesome.Glyph.PLUS_SQUARE_ALT);
    }
}
