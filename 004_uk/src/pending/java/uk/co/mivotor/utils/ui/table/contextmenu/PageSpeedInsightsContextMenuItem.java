package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.i18n.UtilsKeys;

/**
 * Opens PageSpeed Insights with the raw URL appended.
 */
public class PageSpeedInsightsContextMenuItem extends AbstractUrlForwarderContextMenuItem {
    public PageSpeedInsightsContextMenuItem(String url) {
        super(UtilsKeys.urlContextMenuPageSpeedInsights(), "https://developers.google.com/speed/pagespeed/insights/?url=", url);
    }
}
