/*
 * Selects pages whose status is not 2xx for the hreflang report base class, so a 301 or 404 page
 * matches and a 200 page does not.
 */
package seo.spider.reports;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.StatusCodes;

public final class HreflangNon200Filter extends AbstractHreflangReport {
    @Override
    protected final boolean matchesPage(AbstractCacheableData page) {
        // The page is cast to LinkRecord, so a page of any other type fails here with a
        // ClassCastException.
        return !StatusCodes.isStatus2xx((LinkRecord)page);
    }

    @Override
    protected final String getTitleKey() {
        return "menu.reports.hreflang.non200urls";
    }
}
