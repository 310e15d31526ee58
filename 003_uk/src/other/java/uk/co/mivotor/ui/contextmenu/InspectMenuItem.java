/*
 * Wraps a single UrlInspectionMenuItem for the page in a submenu under the inspect caption and a
 * search glyph. The parent has no handler, so the action lies in the child.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.List;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;

/**
 * URL Inspection menu item.
 */
public final class InspectMenuItem extends ContextMenuItem {

    public InspectMenuItem(AbstractCacheableData page) {
        super(Messages.get("contextmenu.inspect"),
                null,
                List.of(
                        new UrlInspectionMenuItem(page)
                ),
                FontAwesome.Glyph.SEARCH);
    }

}
