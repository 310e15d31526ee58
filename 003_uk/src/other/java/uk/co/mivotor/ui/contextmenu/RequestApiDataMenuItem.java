package uk.co.mivotor.ui.contextmenu;

import java.util.List;

import seo.spider.ui.MainWindowController;

import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;

/**
 * Menu item, labelled with the connection's name, that asks the controller to fetch data from that
 * API connection for the selected rows.
 */
final class RequestApiDataMenuItem extends ContextMenuItem
{
    RequestApiDataMenuItem(final ApiConnection connection,
                           final MainWindowController controller,
                           final List<AbstractCacheableData> rows)
    {
        // The label is read once at construction, so renaming the connection later does not change
        // an open menu.
        super(connection.getName().getLabel(),
            event ->
            {
                Logger2.info("request api data for: " + connection.getName());
                // With no rows the click only logs, and the controller is never called.
                if(!rows.isEmpty())
                {
                    controller.requestApiData(rows, connection);
                }
            });

    }
}
