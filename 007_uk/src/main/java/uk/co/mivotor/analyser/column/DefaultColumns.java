/*
 * Supplies the five tree-structure columns (path, parent path, level, child count and blank flag)
 * and puts them in front of any column list while keeping the position column first.
 */
package uk.co.mivotor.analyser.column;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;
import uk.co.mivotor.db.utils.TableField;

public final class DefaultColumns {
	private static final List<ColumnMetaData> DEFAULT_COLUMNS = Arrays.asList(
			CommonColumns.COLUMN_16,
			CommonColumns.COLUMN_17,
			CommonColumns.COLUMN_18,
			CommonColumns.COLUMN_19,
			CommonColumns.COLUMN_20);

	/**
	 * Returns a new fixed-size list on each call, in the same order as DEFAULT_COLUMNS;
	 * columnNames maps these fields to their names.
	 */
	public static List<TableField> databaseColumns() {
		return Arrays.asList(
				UrlSummaryTable.PATH,
				UrlSummaryTable.PARENT_PATH,
				UrlSummaryTable.LEVEL,
				UrlSummaryTable.CHILD_COUNT,
				UrlSummaryTable.IS_BLANK);
	}

	public static List<String> columnNames() {
		return databaseColumns().stream()
				.map(TableField::getName)
				.collect(Collectors.toList());
	}

	/**
	 * Builds a new list and leaves pColumns unchanged. For an input of [POS, URL] the combined
	 * list is [PATH, PARENT_PATH, LEVEL, CHILD_COUNT, IS_BLANK, POS, URL]. POS is then removed by
	 * name and, when found, re-inserted at index 0. Without POS in the input, the defaults stay in
	 * front.
	 */
	public static ColumnMetaDataList withDefaults(final ColumnMetaDataList pColumns) {
		final List<ColumnMetaData> columns = new ArrayList<>();
		columns.addAll(DEFAULT_COLUMNS);
		columns.addAll(pColumns.stream().collect(Collectors.toList()));

		final ColumnMetaDataList withDefaults = new ColumnMetaDataList(columns);
		final ColumnMetaData addressColumn = withDefaults.removeByName(UrlSummaryTable.POS.getName());
		if (addressColumn != null) {
			withDefaults.addFirst(0, addressColumn);
		}
		return withDefaults;
	}
}
