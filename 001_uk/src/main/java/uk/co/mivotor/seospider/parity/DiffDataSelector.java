package uk.co.mivotor.seospider.parity;

import static seo.spider.results.DiffType.DIFF_CURRENT;
import static seo.spider.results.DiffType.DIFF_PREVIOUS;

import uk.co.mivotor.seospider.data.AbstractLink;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

/**
 * Selects URL entries across the current and previous sessions of a crawl comparison.
 */
public final class DiffDataSelector {

    /**
     * Returns the entry of the session for the given diff type, translating the URL
     * when the given entry belongs to the other session.
     */
    public static AbstractLink selectDiffEntry(final AbstractLink current,
                                               final CrawlContext diffContext,
                                               final DiffType diffType) {

        // Ownership is decided by identity against the current session. Any other owner is treated
        // as the previous session.
        final DiffType currentContextType = current.getOwner() == diffContext.getSession(DIFF_CURRENT)
                ? DIFF_CURRENT
                : DIFF_PREVIOUS;

        // The URL is translated only when the requested session differs from the entry's own.
        // Otherwise the URL is used as is.
        final String selectedUrl;
        if (currentContextType == DIFF_CURRENT) {
            selectedUrl = diffType == DIFF_CURRENT
                    ? current.getUrl()
                    : DiffResolver.translate(diffContext, current.getUrl());
        } else {
            selectedUrl = diffType == DIFF_CURRENT
                    ? DiffResolver.translate(diffContext, current.getUrl())
                    : current.getUrl();
        }

        // The result can be null when the selected URL is absent from that session's URL map.
        return diffContext
                .getSession(diffType)
                .getUrlStore()
                .getKnownUrls()
                .get(selectedUrl);
    }
}
