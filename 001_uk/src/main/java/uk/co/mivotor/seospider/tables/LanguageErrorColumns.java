/*
 * Defines the columns of a language error table: the shared encoded URL key, a JSON blob of error
 * data, the language code, and spelling and grammar error counts.
 */
package uk.co.mivotor.seospider.tables;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.TableField;

public final class LanguageErrorColumns {

    public static final TableField urlColumn = UrlColumns.encodedUrlKey;
    public static final TableField languageErrorDataColumn = new TableField("language_error_data", "BLOB", DbInputOutputType.JSON);

    public static final TableField languageCodeColumn = new TableField("language_code", "VARCHAR(10000)", DbInputOutputType.STRING);
    public static final TableField spellingErrorsColumn = new TableField("spelling_errors", "INT", DbInputOutputType.INT);
	public static final TableField grammarErrorsColumn = new TableField("grammar_errors", "INT", DbInputOutputType.INT);

    /**
     * Fixes the column order; callers that bind or create columns by position depend on it.
     */
    static List<TableField> getColumns() {
		return List.of(
				urlColumn,
				languageErrorDataColumn,
				languageCodeColumn,
				spellingErrorsColumn,
				grammarErrorsColumn
            );
    }

    /**
     * Keeps the order of getColumns() and matches fields with equals; excluding a field that isn't
     * in the list changes nothing.
     */
    static List<TableField> getColumnsExcept(TableField... columnsToExclude) {
		List<TableField> toExclude = Arrays.asList(columnsToExclude);
        return getColumns().stream()
                           .filter(c -> !toExclude.contains(c))
                           .toList();
    }

}
