/*
 * Menu entry with an external-link icon that opens every given url in its own browser call. It
 * stops at a fixed cap.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import java.util.List;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.utils.BrowserOpener;

public class OpenInBrowserContextMenuItem extends ContextMenuItem {
	public OpenInBrowserContextMenuItem(final List<String> urls) {
		super(UtilsKeys.getString("urlcontextmenu.openinbrowser"), e -> {
			// The list is read when the entry is clicked, not when it is built. With 120 urls,
			// only indexes 0 to 49 open, and an empty list opens nothing.
			UserEventLogger.logUserClick("Open in BrowserContext");
			// opens at most the first 50 urls
			urls.subList(0, Math.min(50, urls.size())).forEach(BrowserOpener::open);
		}, null, FontAwesome.Glyph.EXTERNAL_LINK);

	}
}
