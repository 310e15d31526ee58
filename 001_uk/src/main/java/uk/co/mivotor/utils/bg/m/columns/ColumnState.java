/*
 * Immutable value pairing a column's string id and its field with whether the column is shown.
 */
package uk.co.mivotor.utils.bg.m.columns;

import uk.co.mivotor.utils.fields.FieldId;

public record ColumnState(String columnId, FieldId column, boolean visible) {}
