/*
 * Builds, once, a list that starts with position, remote host and user-agent id, followed by the
 * shared block from CommonColumns.add. The user-agent column reads UserAgentMatchTable's id field
 * but is integer-typed and carries the user-agent-text property.
 */
package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;
import uk.co.mivotor.analyser.db.tables.UserAgentMatchTable;

public final class ExtendedColumnList {
	private static final ColumnMetaDataList COLUMNS = ExtendedColumnList.build();

	public static ColumnMetaDataList getColumns() {
		return ExtendedColumnList.COLUMNS;
	}

	private static ColumnMetaDataList build() {
		final ColumnMetaDataList columns = new ColumnMetaDataList();
		columns.add(CommonColumns.COLUMN_01);
		columns.add(new ColumnMetaData(UrlSummaryTable.REMOTE_HOST, new StringColumnType(ColumnProperties.REMOTE_HOST)));
		columns.add(new ColumnMetaData(UserAgentMatchTable.USER_AGENT_ID, new IntegerColumnType(ColumnProperties.USER_AGENT_TEXT)));

		CommonColumns.add(columns);
		return columns;
	}
}
