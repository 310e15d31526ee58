/*
 * Unchecked argument error for a field ID that repeats within a series; the message names the
 * series, then the field.
 */
package uk.co.mivotor.utils.fields;

/**
 * Thrown when a duplicate field is found.
 */
final class DuplicateFieldException
        extends IllegalArgumentException {
    DuplicateFieldException(final FieldId    fieldId,
                            final FieldSeriesId seriesId) {
        super("Found duplicate field [%s]-[%s]".formatted(seriesId,
                                                          fieldId));
    }
}
