/*
 * Immutable snapshot of one column: id, display title and visibility.
 */
package uk.co.mivotor.utils.bg.m.columns;

import uk.co.mivotor.utils.fields.FieldSeriesId;

public record ColumnEntry(FieldSeriesId column, String title, boolean visible) {
}
