/*
 * Narrows the hreflang-referenced URLs to those whose status is outside 2xx; each link is cast to
 * PageRecord before the check.
 */
package seo.spider.reports;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.PageRecord;

/**
 * Report of non-200 hreflang URLs.
 */
public final class HreflangNon200Report extends HreflangReferencedFilter {

    @Override
    protected final boolean accepts(AbstractLink link) {
        return !DataChecks.isStatus2xx((PageRecord) link);
    }

    @Override
    protected final String getMessageKey() {
        return "menu.reports.hreflang.non200urls";
    }
}
