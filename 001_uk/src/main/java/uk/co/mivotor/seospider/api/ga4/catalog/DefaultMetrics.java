package uk.co.mivotor.seospider.api.ga4.catalog;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaders;

/**
 * The fixed default set of seven headers, in display order.
 */
public final class DefaultMetrics {
    /**
     * Filled once by the static block and never returned itself. Callers go through
     * defaultMetrics.
     */
    private static final GA4ColumnHeaders headers = new GA4ColumnHeaders();

    static {
        // The add order is the column order, from SESSIONS first to TOTAL_REVENUE last, seven
        // headers in all.
        headers.add(GA4ColumnHeader.create(GA4ColumnHeaderType.SESSIONS));
        headers.add(GA4ColumnHeader.create(GA4ColumnHeaderType.SCREEN_PAGE_VIEWS));
        headers.add(GA4ColumnHeader.create(GA4ColumnHeaderType.ENGAGED_SESSIONS));
        headers.add(GA4ColumnHeader.create(GA4ColumnHeaderType.ENGAGEMENT_RATE));
        headers.add(GA4ColumnHeader.create(GA4ColumnHeaderType.KEY_EVENTS));
        headers.add(GA4ColumnHeader.create(GA4ColumnHeaderType.EVENT_COUNT));
        headers.add(GA4ColumnHeader.create(GA4ColumnHeaderType.TOTAL_REVENUE));
    }

    /**
     * Returns a new wrapper around the shared list, so callers adding to it leave the static set
     * unchanged.
     */
    public static GA4ColumnHeaders defaultMetrics() {
        return new GA4ColumnHeaders(headers);
    }
}
