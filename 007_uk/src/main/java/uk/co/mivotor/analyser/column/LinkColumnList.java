/*
 * Builds, once, a list of position, referrer and integer-typed user-agent id, then appends the
 * shared block from CommonColumns.add. It differs from ExtendedColumnList only in having referrer
 * where that list has remote host.
 */
package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;
import uk.co.mivotor.analyser.db.tables.UserAgentMatchTable;

public final class LinkColumnList {
	private static final ColumnMetaDataList COLUMNS = LinkColumnList.build();

	public static ColumnMetaDataList getColumns() {
		return LinkColumnList.COLUMNS;
	}

	private static ColumnMetaDataList build() {
		final ColumnMetaDataList columns = new ColumnMetaDataList();
		columns.add(CommonColumns.COLUMN_01);
		columns.add(new ColumnMetaData(UrlSummaryTable.REFERER, new StringColumnType(ColumnProperties.REFERER)));
		columns.add(new ColumnMetaData(UserAgentMatchTable.USER_AGENT_ID, new IntegerColumnType(ColumnProperties.USER_AGENT_TEXT)));

		CommonColumns.add(columns);
		return columns;
	}
}
