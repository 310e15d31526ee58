/*
 * Builds, once at class initialisation, a fixed ordered list of nine shared column definitions
 * taken from CommonColumns, and returns that same list instance from every getColumns call.
 */
package uk.co.mivotor.analyser.column;

public final class BaseColumnList {
	private static final ColumnMetaDataList COLUMNS = build();

	public static ColumnMetaDataList getColumns() {
		return BaseColumnList.COLUMNS;
	}

	private static ColumnMetaDataList build() {
		final ColumnMetaDataList columns = new ColumnMetaDataList();
		columns.add(CommonColumns.COLUMN_01);
		columns.add(CommonColumns.COLUMN_02);
		columns.add(CommonColumns.COLUMN_03);
		columns.add(CommonColumns.COLUMN_04);
		columns.add(CommonColumns.COLUMN_06);
		columns.add(CommonColumns.COLUMN_07);
		// The list keeps this order, so bytes per day sits between average bytes and the CO2
		// columns.
		columns.add(CommonColumns.COLUMN_21);
		columns.add(CommonColumns.COLUMN_09);
		columns.add(CommonColumns.COLUMN_08);
		return columns;
	}
}
