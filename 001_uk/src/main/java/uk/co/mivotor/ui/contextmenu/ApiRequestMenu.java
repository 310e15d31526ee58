/*
 * Builds a submenu with one data-request entry per API connector, each a RequestApiDataMenuItem
 * sharing the tracker, controller and selected links. The parent has no action of its own, and an
 * empty connector list gives an empty submenu.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.ArrayList;
import java.util.List;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.MainWindowController;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

final class ApiRequestMenu extends ContextMenuItem {

    /**
     * Translated once, when the class is initialised, and reused by every instance.
     */
    private static final String title = Messages.translate("api.requestapidata");

    ApiRequestMenu(
        AnalyticsTracker tracker,
        List<ApiConnector> apis,
        List<AbstractLink> urls,
        MainWindowController controller
    ) {
        super(title, null, buildMenuItems(tracker, apis, urls, controller), FontAwesome.Glyph.CLOUD_DOWNLOAD);
    }

    private static List<ContextMenuItem> buildMenuItems(
        AnalyticsTracker tracker,
        List<ApiConnector> apis,
        List<AbstractLink> urls,
        MainWindowController controller
    ) {
        final List<ContextMenuItem> res = new ArrayList<>();

        for (final ApiConnector api : apis) {
            res.add(new RequestApiDataMenuItem(tracker, api, controller, urls));
        }

        return res;
    }
}
