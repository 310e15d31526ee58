/*
 * Filter for the rel next/prev report's non-200 URLs, keeping any URL whose status is not in the
 * 2xx range.
 */
package seo.spider.reports;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.StatusCodes;

/**
 * Excludes URLs whose status is 2xx, leaving only the non-200 targets.
 */
public final class RelNextPrevNon200Filter extends SimpleElementFilter {

    @Override
    protected final boolean isExcluded(final AbstractCacheableData value) {
        // The cast requires every value checked to be a LinkRecord; any other type throws
        // ClassCastException.
        return StatusCodes.isStatus2xx((LinkRecord) value);
    }

    @Override
    protected final String getTitleKey() {
        return "menu.reports.relnextprev.non200urls";
    }
}
