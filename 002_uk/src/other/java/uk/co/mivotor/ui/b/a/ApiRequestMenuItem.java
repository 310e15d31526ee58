/*
 * Builds the context-menu entry for requesting API data. The first class makes a parent item with
 * a cloud-download glyph and one child per API. The second class makes a single item, titled from
 * its API, that logs the click and hands the clicked links and that API to the main window
 * controller.
 */
package uk.co.mivotor.ui.b.a;

import java.util.List;
import java.util.stream.Collectors;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.id1826366424;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.V.j.b.id896187477;
import seo.spider.ui.MainWindowController;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

final class ApiRequestMenuItem extends id896187477 {

    private static final String TITLE = id1986286646.id1986286646("api.requestapidata");

    ApiRequestMenuItem(List<uk.co.mivotor.seospider.api.id995128248> apis, List<id995128248> data, id1826366424 view) {
        super(
            TITLE,
            null,
            createItems(apis, data, view),
            FontAwesome.Glyph.CLOUD_DOWNLOAD
        );
    }

    /**
     * Maps each API to one child, in list order, and every child shares the same view and data
     * list; an empty apis list gives a parent with no children.
     */
    private static List<id896187477> createItems(List<uk.co.mivotor.seospider.api.id995128248> apis, List<id995128248> data, id1826366424 view) {
        return apis
            .stream()
            .map(api -> new id2070281971(api, view, data))
            .collect(Collectors.toList())
            ;
    }
}

final class ApiRequestMenuItem extends ContextMenuItem {
    ApiRequestMenuItem(uk.co.mivotor.seospider.api.ApiConnector api, MainWindowController uiController,
                       List<uk.co.mivotor.seospider.data.AbstractLink> clickedItems) {
        super(api.id1491090013().id1986286646(), e -> {
            uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("request api data for: " + api.id1491090013());
            // With no clicked items only the log entry is written and the controller is never
            // called.
            if (!clickedItems.isEmpty()) {
                uiController.id1986286646(clickedItems, api);
            }
        });

    }
}
