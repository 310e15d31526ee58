package seo.spider.reports;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Hreflang report limited to links that have no inlinks.
 */
public final class UnlinkedUrlsReport extends HreflangReferencedFilter {
    @Override
    protected final boolean accepts(final AbstractLink hreflang) {
        return ElementLinksReport.hasNoLinks(hreflang);
    }

    @Override
    protected final String getMessageKey() {
        return "menu.reports.hreflang.unlinkedurls";
    }
}
