/*
 * Item that logs the click and then opens each URL in the list in the browser, one call per URL.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import java.util.List;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.utils.BrowserOpener;

public class OpenInBrowserContextMenuItem extends ContextMenuItem {
    public OpenInBrowserContextMenuItem(List<String> urls) {
        super(
                UiStrings.translate("urlcontextmenu.openinbrowser"),
                event -> {
                    UserEventLogger.logUserClick("Open in BrowserContext");
                    // Caps the count at 50: with 120 URLs, indices 0 to 49 open; with 3 URLs, all
                    // three open; an empty list opens nothing. The list is read when the item is
                    // clicked.
                    urls.subList(0, Math.min(50, urls.size())).forEach(BrowserOpener::open);
                },
                null,
                FontAwesome.Glyph.EXTERNAL_LINK
        );
    }
}
