package uk.co.mivotor.seospider.api.ga4.columns;

import java.util.Map;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.api.ga4.headers.GA4MetricGroup;

/**
 * Maps each metric group to the header type used to sort its results; every group currently sorts
 * by sessions.
 */
public final class MetricGroupSortMapping {
    private MetricGroupSortMapping() { }

    private static final Map<GA4MetricGroup, GA4ColumnHeaderType> typeByGroup;
    static {
        // Only checked with assertions enabled; adding a group without a map entry makes typeFor
        // return null for it.
        assert GA4MetricGroup.values().length == 8 : "Need to update GAMetricGroupSortMetric";
        typeByGroup = Map.of(
            GA4MetricGroup.ECOMMERCE, GA4ColumnHeaderType.SESSIONS,
            GA4MetricGroup.EVENT,     GA4ColumnHeaderType.SESSIONS,
            GA4MetricGroup.OTHER,     GA4ColumnHeaderType.SESSIONS,
            GA4MetricGroup.PAGE,      GA4ColumnHeaderType.SESSIONS,
            GA4MetricGroup.PUBLISHER, GA4ColumnHeaderType.SESSIONS,
            GA4MetricGroup.REVENUE,   GA4ColumnHeaderType.SESSIONS,
            GA4MetricGroup.SESSION,   GA4ColumnHeaderType.SESSIONS,
            GA4MetricGroup.USER,      GA4ColumnHeaderType.SESSIONS
        );
    }

    /**
     * Returns null for a group with no entry, and Map.of rejects a null key with
     * NullPointerException.
     */
    public static GA4ColumnHeaderType typeFor(GA4MetricGroup group) {
        return typeByGroup.get(group);
    }
}
