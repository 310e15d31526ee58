/*
 * Builds the "copy" submenu for one link row, with a pretty-URL copy item followed by an ugly-URL
 * copy item.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.messages.UiStrings;

final class CopyMenu extends ContextMenuItem
{
    public CopyMenu(final AbstractLink row)
    {
        super(UiStrings.translate("contextmenu.copy"), buildItems(row));
    }

    private static List<ContextMenuItem> buildItems(final AbstractLink row)
    {
        // The order here is the display order: pretty first, then ugly.
        final List<ContextMenuItem> items = new ArrayList<>();
        items.add(new CopyPrettyUrlMenuItem(row));
        items.add(new CopyUglyUrlMenuItem(row));
        return items;
    }
}
