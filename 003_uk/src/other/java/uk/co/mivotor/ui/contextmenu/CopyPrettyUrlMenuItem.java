/*
 * Menu item that logs the action and puts the row's pretty URL on the clipboard when clicked.
 */
package uk.co.mivotor.ui.contextmenu;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.utils.Clipboard;

public final class CopyPrettyUrlMenuItem extends ContextMenuItem
{
    public CopyPrettyUrlMenuItem(final AbstractCacheableData data)
    {
        super(Messages.get("contextmenu.prettyurl"),
            event ->
            {
                Logger2.info("Copy->Pretty URL");
                // The URL is read from the data when the item is clicked, not when it is built, so
                // it reflects the row's state at that moment.
                Clipboard.copy(data.getPrettyUrl());
            },
            null,
            FontAwesome.Glyph.COPY);
    }
}
