/*
 * Supplies only a translated label and a fixed service prefix; the forwarding base class does the
 * click logging and browser opening.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.messages.UiStrings;

/**
 * Opens PageSpeed Insights with the raw URL appended.
 */
public class PageSpeedInsightsContextMenuItem extends AbstractUrlForwarderContextMenuItem {
    public PageSpeedInsightsContextMenuItem(String url) {
        // The URL is concatenated unencoded after url=.
        super(UiStrings.translate("urlcontextmenu.pagespeedinsights"), "https://developers.google.com/speed/pagespeed/insights/?url=", url);
    }
}
