package uk.co.mivotor.ui.b.a;

import java.util.List;

import seo.spider.ui.MainWindowController;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

/**
 * Menu entry that requests data from one API for the clicked items. An empty item list only logs
 * the click and sends nothing.
 */
final class ApiRequestMenuItem extends ContextMenuItem {
    ApiRequestMenuItem(uk.co.mivotor.seospider.api.ApiConnector api, MainWindowController uiController,
                       List<uk.co.mivotor.seospider.data.AbstractLink> clickedItems) {
        super(api.id1491090013().id1986286646(), e -> {
            uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("request api data for: " + api.id1491090013());
            if (!clickedItems.isEmpty()) {
                uiController.id1986286646(clickedItems, api);
            }
        });

    }
}
