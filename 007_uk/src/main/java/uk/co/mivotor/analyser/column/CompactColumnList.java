/*
 * Builds, once, a short four-column list of position, referrer, event count and event percentage.
 * It reuses three definitions from CommonColumns and creates its own referrer column.
 */
package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;

public final class CompactColumnList {
	private static final ColumnMetaDataList COLUMNS = CompactColumnList.build();

	public static ColumnMetaDataList getColumns() {
		return CompactColumnList.COLUMNS;
	}

	private static ColumnMetaDataList build() {
		final ColumnMetaDataList columns = new ColumnMetaDataList();
		columns.add(CommonColumns.COLUMN_01);
		columns.add(new ColumnMetaData(UrlSummaryTable.REFERER, new StringColumnType(ColumnProperties.REFERER)));
		columns.add(CommonColumns.COLUMN_03);
		columns.add(CommonColumns.COLUMN_04);
		return columns;
	}
}
