package uk.co.mivotor.utils.ui.contextmenu;

import uk.co.mivotor.utils.i18n.Messages;

/**
 * Opens PageSpeed Insights with the URL appended to its query.
 */
public final class PageSpeedInsightsMenuItem extends UrlSearchMenuItem {
    public PageSpeedInsightsMenuItem(String url) {
        super(Messages.get("urlcontextmenu.pagespeedinsights"),
                "https://developers.google.com/speed/pagespeed/insights/?url=",
                url);
    }
}
