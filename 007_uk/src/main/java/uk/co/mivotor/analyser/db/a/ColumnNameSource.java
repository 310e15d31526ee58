/*
 * Declares a single lookup from one column name to a list of names.
 */
package uk.co.mivotor.analyser.db.a;

import java.util.List;

public interface ColumnNameSource
{
    List<String> namesFor(String columnName);
}
