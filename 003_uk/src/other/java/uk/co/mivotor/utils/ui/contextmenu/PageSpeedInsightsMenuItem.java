package uk.co.mivotor.utils.ui.contextmenu;

import uk.co.mivotor.utils.messages.UiStrings;

/**
 * Opens PageSpeed Insights with the URL appended to its query.
 */
public final class PageSpeedInsightsMenuItem extends UrlSearchMenuItem {
    public PageSpeedInsightsMenuItem(String url) {
        super(UiStrings.translate("urlcontextmenu.pagespeedinsights"),
                "https://developers.google.com/speed/pagespeed/insights/?url=",
                url);
    }
}
