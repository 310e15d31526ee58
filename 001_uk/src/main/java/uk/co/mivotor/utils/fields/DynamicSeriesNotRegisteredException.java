/*
 * Unchecked argument error for a dynamic series whose ID has no registered field series.
 */
package uk.co.mivotor.utils.fields;

final class DynamicSeriesNotRegisteredException
        extends IllegalArgumentException {
    DynamicSeriesNotRegisteredException(final FieldSeriesId seriesId) {
        super("Dynamic series %s not registered as a field series".formatted(seriesId));
    }
}
