/*
 * Builds, once, a list that starts with position, the user-agent string field from UrlSummaryTable
 * and the user-agent id from UserAgentMatchTable, then appends the shared block from
 * CommonColumns.add. The two user-agent columns carry different properties, USER_AGENT_STRING and
 * USER_AGENT.
 */
package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;
import uk.co.mivotor.analyser.db.tables.UserAgentMatchTable;

/**
 * The row-ColumnData column is typed as a string here, unlike in the Link and Extended lists.
 */
public final class ExtraColumnList {
	private static final ColumnMetaDataList COLUMNS = ExtraColumnList.build();

	public static ColumnMetaDataList getColumns() {
		return ExtraColumnList.COLUMNS;
	}

	private static ColumnMetaDataList build() {
		final ColumnMetaDataList columns = new ColumnMetaDataList();
		columns.add(CommonColumns.COLUMN_01);
		columns.add(new ColumnMetaData(UrlSummaryTable.USER_AGENT, new StringColumnType(ColumnProperties.USER_AGENT_STRING)));
		columns.add(new ColumnMetaData(UserAgentMatchTable.USER_AGENT_ID, new StringColumnType(ColumnProperties.USER_AGENT)));

		CommonColumns.add(columns);
		return columns;
	}
}
