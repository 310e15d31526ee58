/*
 * Index error thrown by FieldSeries.getField when an index is at or past the series length; the
 * message gives the index, the series ID and the length.
 */
package uk.co.mivotor.utils.fields;

/**
 * Thrown when a series index is out of bounds.
 */
final class FieldIndexOutOfBoundsException
        extends IndexOutOfBoundsException {
    FieldIndexOutOfBoundsException(final FieldSeriesId seriesId,
                                   final int              index,
                                   final int              length) {
        super("Index %d out of bounds in field series %s of length %d".formatted(index,
                                                                       seriesId,
                                                                       length));
    }
}
