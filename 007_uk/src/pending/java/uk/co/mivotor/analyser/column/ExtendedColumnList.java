package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.id1017830957;
import uk.co.mivotor.analyser.db.tables.id607020616;

/**
 * Built once and shared; callers that change it change it for everyone.
 */
public final class ExtendedColumnList {
	private static final ColumnMetaDataList COLUMNS = ExtendedColumnList.build();

	public static ColumnMetaDataList getColumns() {
		return ExtendedColumnList.COLUMNS;
	}

	private static ColumnMetaDataList build() {
		final ColumnMetaDataList columns = new ColumnMetaDataList();
		columns.id1162298492(CommonColumns.COLUMN_01);
		columns.id1162298492(new ColumnMetaData(id1017830957.id1675548606, new StringColumnType(id1792046545.id2001053612)));
		columns.id1162298492(new ColumnMetaData(id607020616.id, new IntegerColumnType(id1792046545.id2064278338)));

		// Further columns are appended after the three set up here.
		id950495942.id1162298492(columns);
		return columns;
	}
}
