/*
 * Shows one level of a directory tree: the rows whose parent path equals the request's first URL,
 * renumbered from zero. With no search text, keys and population come from the parent view. With
 * search text, buildNode first fills the parent's unsearched table, then a RecordPopulator copies
 * rows keyed on PATH into a keyed sub table. loadTable stores the navigator that buildNode uses,
 * so it must run before a searched populateSubTable.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.utils.utils.SortType;

public final class TreeTable extends UrlsParentsView
{
	private static final Logger log;
	private final uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest urlFilter;
	/**
	 * Suffix joined to the base view's type in searched keys, so each named tree keeps its own
	 * cached tables.
	 */
	private final String treeKey;
	/**
	 * Set by loadTable; it is null before that call.
	 */
	private OptimisedViewResolver navigator;

	public TreeTable(final Supplier<Connection> connectionSupplier, final uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest urlFilter, final uk.co.mivotor.seospider.e.a.PathSplitter urlParser, final ViewCreator projectDataFactory, final ColumnMetaDataList metaDataList, final AbstractView config, final uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback tabConfig, final String name) {
		super(name, connectionSupplier, urlFilter, urlParser, projectDataFactory, metaDataList, config, tabConfig);
		this.urlFilter = urlFilter;
		treeKey = join("Tree", name);
	}

	@Override
	public final OptimisedTableViewsKey getTableDefinition() {
		if (config.getSearchText().isEmpty()) {
			return super.getTableDefinition();
		}
		final OptimisedTableViewsKey innerKey = baseView.getTableDefinition();
		// Keeps the base view's custom part but swaps in this request's sort, search and filters,
		// and a type extended with treeKey.
		final OptimisedTableViewsKey key = OptimisedTableViewsKey.of(innerKey.getCustom(), config.getSortData().getSortColumnProperty().getDbFieldName(), config.getSearchText(), config.getUserAgent(), config.getDateRange(), config.getBotVerificationDisplayType(), join(innerKey.getType(), treeKey));
		return key;
	}

	@Override
	public final uk.co.mivotor.analyser.project.api.RowData loadTable(final OptimisedViewResolver navigator, final List<uk.co.mivotor.db.utils.TableField> additionalColumns) {
		this.navigator = navigator;
		resolveBaseTable(navigator);
		return buildTree(navigator, additionalColumns);
	}

	@Override
	public final int populateSubTable(final String name, final String key) {
		// Same empty-search fallback as getTableDefinition(), so key and population stay consistent.
		if (config.getSearchText().isEmpty()) {
			return super.populateSubTable(name, key);
		}
		log.debug(() -> "Populating sub table for directories tree view");
		final StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		final uk.co.mivotor.analyser.project.api.responsecodes.OptimisedTableData outerNode = buildNode(name);
		// Copies rows from the parent's table, keyed on PATH, into the table identified by name
		// and key.
		final RecordPopulator subTable = new RecordPopulator(connectionSupplier, outerNode, uk.co.mivotor.analyser.db.tables.UrlSummaryTable.PATH, columns, tableColumns, new KeyedSqlTable(connectionSupplier, name, key, columns));
		final int numRows = subTable.populate(new uk.co.mivotor.analyser.project.api.responsecodes.NoOpListener());
		log.debug(() -> "Populated table for directories tree view in " + stopWatch.snapshot());
		return numRows;
	}

	@Override
	protected final String rowsSql(final String tableName, final int limit, final int offset, final List<uk.co.mivotor.db.utils.TableField> additionalColumns) {
		final StringBuilder sb = new StringBuilder();
		final List<uk.co.mivotor.db.utils.TableField> rowNumberColumns = new ArrayList<>();
		rowNumberColumns.addAll(additionalColumns);
		rowNumberColumns.add(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.POS);
		String orderByStatement = "";
		// A blank resolved column leaves the rows unordered. For example, an ascending sort on a
		// column that resolves to bytes gives ORDER BY bytes ASC.
		final String orderByColumn = resolveSortColumn(config.getSortData().getSortColumnProperty().getDbFieldName());
		if (!orderByColumn.isBlank()) {
			final String sortType = config.getSortData().getSortType() == SortType.ASCENDING ? "ASC" : "DESC";
			orderByStatement = "ORDER BY " + orderByColumn + ' ' + sortType;
		}
		// The inner query filters and orders the rows, and ROW_NUMBER() OVER () then numbers them
		// as returned. getFirstUrl() must hold a value, which is quote-escaped before it goes
		// between the quotes.
		uk.co.mivotor.db.utils.DbUtils.appendFormatted(sb, "SELECT {0}, ROW_NUMBER() OVER () AS pos FROM ( SELECT {0} FROM {1} WHERE {2} = ''{3}'' {4}) AS T", joinNames(rowNumberColumns), tableName, uk.co.mivotor.analyser.db.tables.UrlSummaryTable.PARENT_PATH.getName(), uk.co.mivotor.db.utils.DbUtils.escapeQuotes(urlFilter.getFirstUrl().get()), orderByStatement);
		return sb.toString();
	}

	@Override
	protected final void beforePopulate() {
		baseView.beforePopulate();
	}

	@Override
	protected final void afterPopulate() {
		baseView.afterPopulate();
	}

	private uk.co.mivotor.analyser.project.api.RowData buildTree(final OptimisedViewResolver navigator, final List<uk.co.mivotor.db.utils.TableField> additionalColumnGroupingSet) {
		final uk.co.mivotor.analyser.project.api.RowData result = new uk.co.mivotor.analyser.project.api.RowData();
		final uk.co.mivotor.analyser.project.api.responsecodes.OptimisedTableData outerNode = navigator.resolve(this);
		// A missing node or missing table gives an empty result rather than an error.
		if (outerNode == null || !uk.co.mivotor.db.utils.DbUtils.tableExists(connectionSupplier.get(), outerNode.tableName())) {
			return result;
		}
		// The total is the node's full size, not the size of this page.
		result.setTotalResultsAvailable(outerNode.size());
		// Example: startIdx 0 and maxResults 50 ask getRows for 51 rows starting at 1.
		final int startingLevel = config.getStartIdx() + 1;
		try {
			final List<uk.co.mivotor.analyser.column.TableRow> entries = getRows(outerNode.tableName(), startingLevel, config.getMaxResults() + 1, additionalColumnGroupingSet);
			int i = 0;
			final String idKey = uk.co.mivotor.analyser.db.tables.UrlSummaryTable.POS.getName();
			for (final uk.co.mivotor.analyser.column.TableRow entry : entries) {
				// pos is overwritten with the index within this page, so the rows read 0, 1, 2 and
				// so on.
				entry.findColumn(idKey).setValue(i);
				result.put(i, entry);
				++i;
			}
		}
		catch (final Exception e) {
			// Only an SQLException is reported at FATAL and swallowed, returning whatever rows
			// were already added; any other exception propagates.
			if (!(e instanceof SQLException sqlException)) {
				throw e;
			}
			uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, sqlException);
		}
		return result;
	}

	private uk.co.mivotor.analyser.project.api.responsecodes.OptimisedTableData buildNode(final String key) {
		// Uses super's unsearched definition, so the table filled here is the parent view's, named
		// through the navigator stored by loadTable.
		final String rootNodeId = navigator.getTableName(this, super.getTableDefinition());
		final int numRows = super.populateSubTable(key, rootNodeId);
		// Records the row count against that definition before the node is returned.
		navigator.updateRow(numRows, super.getTableDefinition());
		return new uk.co.mivotor.analyser.project.api.responsecodes.OptimisedTableData(rootNodeId, numRows);
	}

	static {
		log = LogManager.getLogger(TreeTable.class);
	}
}
