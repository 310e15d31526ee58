/*
 * Receives column types; the flag is false when the configured defaults are passed instead.
 */
package uk.co.mivotor.analyser.project.api.responsecodes.a;

import java.util.List;

import uk.co.mivotor.analyser.column.AbstractColumnType;

public interface ColumnTypeListener {
    void handleColumnTypes(boolean hasColumnTypes, List<AbstractColumnType> columnTypes);
}
