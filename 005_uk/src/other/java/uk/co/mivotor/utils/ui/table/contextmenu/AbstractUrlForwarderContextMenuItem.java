/*
 * Base class for menu entries that forward a page address to an outside web tool. When clicked,
 * the entry logs its label with " Context Menu" added, then opens the prefix plus the address in
 * the browser.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.utils.BrowserOpener;

public abstract class AbstractUrlForwarderContextMenuItem extends ContextMenuItem {
	public AbstractUrlForwarderContextMenuItem(String text, String urlPrefix, String url) {
		super(text,e -> {
			UserEventLogger.logUserClick(text + " Context Menu");
			// The address is joined to the prefix exactly as passed, with no encoding. Both
			// strings are captured when the entry is built.
			BrowserOpener.open(urlPrefix + url);
		});
	}
}
