/*
 * Lookup table from each metric header category to a column header type, built once into an
 * immutable map when the class loads. All eight categories currently map to SESSIONS.
 */
package uk.co.mivotor.seospider.api.ga4.catalog;

import java.util.Map;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.api.ga4.headers.HeaderCategory;

public final class MetricGroupSortMapping {
    private MetricGroupSortMapping() { }

    private static final Map<HeaderCategory, GA4ColumnHeaderType> typeByGroup;
    static {
        // Runs only when assertions are enabled. It fails as soon as a category is added, so this
        // map is extended too; otherwise typeFor would return null for the new category.
        assert HeaderCategory.values().length == 8 : "Need to update GAMetricGroupSortMetric";
        typeByGroup = Map.of(
            HeaderCategory.ECOMMERCE, GA4ColumnHeaderType.SESSIONS,
            HeaderCategory.EVENT,     GA4ColumnHeaderType.SESSIONS,
            HeaderCategory.OTHER,     GA4ColumnHeaderType.SESSIONS,
            HeaderCategory.PAGE,      GA4ColumnHeaderType.SESSIONS,
            HeaderCategory.PUBLISHER, GA4ColumnHeaderType.SESSIONS,
            HeaderCategory.REVENUE,   GA4ColumnHeaderType.SESSIONS,
            HeaderCategory.SESSION,   GA4ColumnHeaderType.SESSIONS,
            HeaderCategory.USER,      GA4ColumnHeaderType.SESSIONS
        );
    }

    /**
     * Plain map lookup; returns null for any category not listed above.
     */
    public static GA4ColumnHeaderType typeFor(HeaderCategory group) {
        return typeByGroup.get(group);
    }
}
