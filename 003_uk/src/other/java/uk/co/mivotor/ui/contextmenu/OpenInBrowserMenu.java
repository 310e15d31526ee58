/*
 * Builds the "open in browser" submenu for one row, offering a pretty-URL item and an
 * UglyUrlMenuItem in that order.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.i18n.Messages;

final class OpenInBrowserMenu extends ActionMenuItem
{
    OpenInBrowserMenu(final AbstractCacheableData item)
    {
        // The null action means clicking the parent entry does nothing but show its children.
        super(Messages.get("urlcontextmenu.openinbrowser"), null, buildItems(item));
    }

    private static List<ContextMenuItem> buildItems(final AbstractCacheableData item)
    {
        final List<ContextMenuItem> items = new ArrayList<>();
        items.add(new OpenPrettyUrlMenuItem(item));
        items.add(new UglyUrlMenuItem(item));
        return items;
    }
}
