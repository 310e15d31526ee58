/*
 * Builds a context-menu entry that groups one API-request item per API connection. For each
 * connection, the child item hands the selected rows and that connection to the main window
 * controller. The label is resolved once, and the children are built up front in a static helper
 * before the superclass constructor runs.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.ArrayList;
import java.util.List;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.MainWindowController;

import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;

final class ApiRequestMenu extends ContextMenuItem
{
    /**
     * Static, so the message is looked up once when the class loads, not each time a menu is
     * built.
     */
    private static final String apiLabel = Messages.get("api.requestapidata");

    ApiRequestMenu(final List<ApiConnection> connections,
                   final List<AbstractCacheableData> rows,
                   final MainWindowController controller)
    {
        // The children have to come from a static method because nothing instance-level can be
        // used before super() returns.
        super(apiLabel, null, buildItems(connections, rows, controller), FontAwesome.Glyph.CLOUD_DOWNLOAD);
    }

    private static List<ContextMenuItem> buildItems(final List<ApiConnection> connections,
                                                    final List<AbstractCacheableData> rows,
                                                    final MainWindowController controller)
    {
        // Children keep the connection list's order; an empty connection list yields a submenu
        // with no children.
        final List<ContextMenuItem> items = new ArrayList<>();
        for (ApiConnection connection : connections)
        {
            // Every child shares the same rows list, so it should not be changed after the menu is
            // built.
            items.add(new RequestApiDataMenuItem(connection, controller, rows));
        }
        return items;
    }
}
