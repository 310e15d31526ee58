/*
 * Unchecked argument error: a cluster's leading series is missing from the registered field
 * series.
 */
package uk.co.mivotor.utils.fields;

final class LeadingSeriesNotRegisteredException
        extends IllegalArgumentException {
    LeadingSeriesNotRegisteredException(final FieldSeriesId seriesId) {
        super("Cluster's leading series %s not registered as a field series".formatted(seriesId));
    }
}
