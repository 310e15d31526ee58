/*
 * Menu item labelled with the connector's provider name that, when clicked, logs the request under
 * that name and asks the main window controller to fetch API data for the links. The click is
 * still logged when the list is empty, but no request is made.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.List;

import seo.spider.ui.MainWindowController;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

final class RequestApiDataMenuItem extends ContextMenuItem {
    RequestApiDataMenuItem(AnalyticsTracker contextMenuLog, ApiConnector apiConnector,
            MainWindowController crawlMenuFactory, List<AbstractLink> abstractLinks) {
        super(apiConnector.getProvider().getName(), event -> {
            contextMenuLog.track("Request API Data - %s".formatted(apiConnector.getProvider().getName()));
            if (!abstractLinks.isEmpty()) {
                crawlMenuFactory.requestApiData(abstractLinks, apiConnector);
            }
        });
    }
}
