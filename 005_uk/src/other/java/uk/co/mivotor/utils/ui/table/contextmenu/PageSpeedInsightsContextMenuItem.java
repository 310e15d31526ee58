/*
 * Menu entry that sends the page url to a public page-speed report by adding it to that report's
 * fixed query prefix.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.i18n.UtilsKeys;

public class PageSpeedInsightsContextMenuItem extends AbstractUrlForwarderContextMenuItem {
	public PageSpeedInsightsContextMenuItem(String url) {
		super(UtilsKeys.getString("urlcontextmenu.pagespeedinsights"), "https://developers.google.com/speed/pagespeed/insights/?url=", url);
	}

}
