/*
 * Unchecked argument error reporting that a dynamic series did not match its registered field
 * series.
 */
package uk.co.mivotor.utils.fields;

final class DynamicSeriesMismatchException
        extends IllegalArgumentException {
    DynamicSeriesMismatchException(final FieldSeriesId seriesId) {
        super("Dynamic series %s did not match registered field series".formatted(seriesId));
    }
}
