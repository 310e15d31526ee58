/*
 * Menu entry that the URL-forwarding base class builds from a translated label, the PageSpeed
 * Insights prefix and the URL.
 */
package uk.co.mivotor.utils.V.j.b;

import uk.co.mivotor.utils.ui.table.contextmenu.AbstractUrlForwarderContextMenuItem;

public final class PageSpeedMenuItem extends AbstractUrlForwarderContextMenuItem {

	public PageSpeedMenuItem(String url) {
		super(uk.co.mivotor.utils.messages.UiStrings.translate("urlcontextmenu.pagespeedinsights"), "https://developers.google.com/speed/pagespeed/insights/?url=", url);
	}
}
