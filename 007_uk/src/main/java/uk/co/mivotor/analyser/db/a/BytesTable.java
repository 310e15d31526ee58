/*
 * Builds a "bytes" view over URL summaries. It fills its own table with an INSERT ... SELECT that
 * copies the same columns from an inner LogFileUrls view, keeping only rows that pass the URL
 * condition from LogQueries. Searched and sorted sub tables are then built from that table.
 * loadTable must run first, because it resolves and stores the inner view's table node that
 * populateSql reads. Keys are tagged "bytes", and the view counts as available only in its
 * all-content, unsearched, default-sort state.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.db.tables.ContentGroup;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.config.UrlsTabConfig;

public class BytesTable extends AbstractView
{
	/**
	 * Set once in the static block from the URLs tab's default sort.
	 */
	private static final SortData sortData;
	private final uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest config;
	private final LogFileUrls innerTable;
	/**
	 * The inner view's resolved table; it stays null until loadTable runs.
	 */
	private uk.co.mivotor.analyser.project.api.responsecodes.OptimisedTableData node;

	public BytesTable(final Supplier<Connection> connectionSupplier, final uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest config, final uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback tabConfig) {
		super("bytes", connectionSupplier, uk.co.mivotor.analyser.column.BaseColumnList.getColumns(), config);
		this.config = config;
		// The inner view gets a request built by cloneConfig, so it is not narrowed by URL or
		// search text; populateSql applies the URL condition instead.
		innerTable = new LogFileUrls(connectionSupplier, cloneConfig(config), tabConfig);
	}

	@Override
	protected final uk.co.mivotor.db.utils.TableField keyColumn() {
		return uk.co.mivotor.analyser.db.tables.UrlSummaryTable.URL;
	}

	@Override
	public final uk.co.mivotor.analyser.project.api.RowData loadTable(final OptimisedViewResolver navigator, final List<uk.co.mivotor.db.utils.TableField> columnGroupingSet) {
		this.node = navigator.resolve(innerTable);
		// Assertions run only with -ea; otherwise a null node surfaces later as a
		// NullPointerException in populateSql.
		assert this.node != null;
		// This view is resolved as well before delegating; the returned node is used only by the
		// assertion.
		final uk.co.mivotor.analyser.project.api.responsecodes.OptimisedTableData selfNode = navigator.resolve(this);
		assert selfNode != null;
		return super.loadTable(navigator, columnGroupingSet);
	}

	@Override
	protected final String populateSql(final String tableName) {
		final StringBuilder sb = new StringBuilder();
		sb.append("INSERT INTO ");
		sb.append(tableName);
		sb.append(" (");
		sb.append(joinedColumnNames());
		sb.append(") ");
		sb.append("SELECT ");
		sb.append(joinedColumnNames());
		sb.append(" FROM ");
		// Reads from the inner table's node, so loadTable(navigator, ...) must have run first.
		sb.append(this.node.tableName());
		sb.append(" WHERE ");
		sb.append(uk.co.mivotor.analyser.db.tables.LogQueries.urlStartsWith(config.getUrls()));
		return sb.toString();
	}

	@Override
	protected final String subTableSql(final String tableNameFrom, final String tableNameTo, final uk.co.mivotor.analyser.j.SqlCondition search) {
		final StringBuilder sb = new StringBuilder();
		sb.append("INSERT INTO ");
		sb.append(tableNameTo);
		sb.append(" (");
		sb.append(joinedColumnNames());
		sb.append(") ");
		sb.append("SELECT ");
		sb.append(joinedColumnNames());
		sb.append(" FROM ");
		sb.append(tableNameFrom);
		// Search conditions and the request's sort are applied only when copying into a sub table;
		// populateSql adds neither.
		appendWhere(search, sb);
		appendOrderBy(config.getSortData(), sb);
		return sb.toString();
	}

	@Override
	protected final SortData getDefaultSort() {
		return BytesTable.sortData;
	}

	@Override
	public final boolean isAvailable() {
		// True only for the all-content-group, unsearched, default-sort view, which matches getDefaultTableDefinition().
		return ContentGroup.ALL == config.getContentGroup() && config.getSearchText().isEmpty() && BytesTable.sortData.getSortColumnProperty().getDbFieldName().equals(config.getSortData().getSortColumnProperty().getDbFieldName());
	}

	@Override
	public final OptimisedTableViewsKey getTableDefinition() {
		// Content group, sort column, search text, user agent, date range and bot display type all
		// feed the key, so changing any one of them names a different cached table.
		return OptimisedTableViewsKey.of(config.getContentGroup().toString(), config.getSortData().getSortColumnProperty().getDbFieldName(), config.getSearchText(), config.getUserAgent(), config.getDateRange(), config.getBotVerificationDisplayType(), "bytes");
	}

	@Override
	public final OptimisedTableViewsKey getDefaultTableDefinition() {
		// Uses the same key shape with the ALL content group, the default sort column and an empty
		// search. Whenever isAvailable is true, this key holds the same values as
		// getTableDefinition.
		return OptimisedTableViewsKey.of(ContentGroup.ALL.toString(), BytesTable.sortData.getSortColumnProperty().getDbFieldName(), "", config.getUserAgent(), config.getDateRange(), config.getBotVerificationDisplayType(), "bytes");
	}

	private static uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest cloneConfig(final uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest config) {
		// Copies the date range, bot display type, content group, user agent(s) and sort; the URLs
		// and search text are not copied.
		return new uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequestBuilder().dateRange(config.getDateRange()).botVerificationDisplayType(config.getBotVerificationDisplayType()).setContentGroup(config.getContentGroup()).userAgent(config.getUserAgent()).setUserAgents(config.getUserAgents()).sortData(config.getSortData()).build();
	}

	static {
		sortData = UrlsTabConfig.DEFAULT_SORT;
	}
}
