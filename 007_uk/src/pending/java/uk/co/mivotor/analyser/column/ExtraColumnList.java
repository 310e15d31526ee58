package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.id1017830957;
import uk.co.mivotor.analyser.db.tables.id607020616;

/**
 * The row-id column is typed as a string here, unlike in the Link and Extended lists.
 */
public final class ExtraColumnList {
	private static final ColumnMetaDataList COLUMNS = ExtraColumnList.build();

	public static ColumnMetaDataList getColumns() {
		return ExtraColumnList.COLUMNS;
	}

	private static ColumnMetaDataList build() {
		final ColumnMetaDataList columns = new ColumnMetaDataList();
		columns.id1162298492(CommonColumns.COLUMN_01);
		columns.id1162298492(new ColumnMetaData(id1017830957.id2099371127, new StringColumnType(id1792046545.id2028457024)));
		columns.id1162298492(new ColumnMetaData(id607020616.id, new StringColumnType(id1792046545.id1675548606)));

		// Common trailing columns are appended last.
		id950495942.id1162298492(columns);
		return columns;
	}
}
