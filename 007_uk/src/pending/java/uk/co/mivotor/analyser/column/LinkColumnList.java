package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.id1017830957;
import uk.co.mivotor.analyser.db.tables.id607020616;

/**
 * Same shape as ExtendedColumnList, with a different second column and property.
 */
public final class LinkColumnList {
	private static final ColumnMetaDataList COLUMNS = LinkColumnList.build();

	public static ColumnMetaDataList getColumns() {
		return LinkColumnList.COLUMNS;
	}

	private static ColumnMetaDataList build() {
		final ColumnMetaDataList columns = new ColumnMetaDataList();
		columns.id1162298492(CommonColumns.COLUMN_01);
		columns.id1162298492(new ColumnMetaData(id1017830957.id320735032, new StringColumnType(id1792046545.id629738839)));
		columns.id1162298492(new ColumnMetaData(id607020616.id, new IntegerColumnType(id1792046545.id2064278338)));

		// Common trailing columns are appended last.
		id950495942.id1162298492(columns);
		return columns;
	}
}
