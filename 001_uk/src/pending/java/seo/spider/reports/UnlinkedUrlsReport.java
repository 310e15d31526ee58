package seo.spider.reports;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Hreflang report limited to links that HreflangChecks treats as unlinked.
 */
public final class UnlinkedUrlsReport extends HreflangReferencedFilter {
    @Override
    protected final boolean accepts(final AbstractLink hreflang) {
        return HreflangChecks.isUnlinked(hreflang);
    }

    @Override
    protected final String getMessageKey() {
        return "menu.reports.hreflang.unlinkedurls";
    }
}
