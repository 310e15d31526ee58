/*
 * Helpers for AJAX crawling URLs. A link is crawlable if it is already in escaped-fragment form or
 * its URL carries an AJAX fragment, and toUglyUrl converts a link between the two forms.
 */
package seo.spider.spider;

import java.net.URISyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.url.AjaxUrls;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class UrlUtils {

    private UrlUtils() {

    }

    private static final Logger logger = LogManager.getLogger(UrlUtils.class);

    public static boolean isCrawlable(final AbstractLink link) {
        return link.isEscapedFragment() || AjaxUrls.hasAjaxFragmentString(link.getUrl());
    }

    /**
     * For an escaped-fragment link the parameter is cleared. Any other link is turned into the
     * escaped-fragment form.
     */
    public static String toUglyUrl(final AbstractLink link) {
        String url = "";
        try {
            if (link.isEscapedFragment()) {
                url = AjaxUrls.clearEscapedFragmentParamString(link.getUrl());
            } else {
                url = AjaxUrls.toEscapedFragmentString(link.getUrl());
            }
        } catch (URISyntaxException e) {
            logger.warn("Failed to create ugly url for " + link.getDisplayUrl(), e);
        }
        return url;
    }

}
