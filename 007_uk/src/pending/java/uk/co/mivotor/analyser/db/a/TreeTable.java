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

/**
 * Table view that shows a directory tree when the tab config's search field is non-empty;
 * otherwise it falls back to the plain table behaviour of the superclass.
 */
public final class TreeTable extends id491830274
{
	private static final Logger log;
	private final uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest urlFilter;
	private final String treeKey;
	private OptimisedViewResolver navigator;

	public TreeTable(final Supplier<Connection> connectionSupplier, final uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest urlFilter, final uk.co.mivotor.seospider.e.a.PathSplitter urlParser, final id853396289 projectDataFactory, final ColumnMetaDataList metaDataList, final AbstractView config, final uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback tabConfig, final String name) {
		super(name, connectionSupplier, urlFilter, urlParser, projectDataFactory, metaDataList, config, tabConfig);
		this.urlFilter = urlFilter;
		treeKey = id1162298492("Tree", name);
	}

	@Override
	public final OptimisedTableViewsKey getKey() {
		// With an empty search field the tree is not used, so the superclass key is returned
		// unchanged.
		if (id1162298492_3.id2067973746().isEmpty()) {
			return super.getKey();
		}
		final OptimisedTableViewsKey innerKey = id950495942.getKey();
		// The type part combines the inner key's type with treeKey, so tree views never share a
		// cached key with the flat view of the same table.
		final OptimisedTableViewsKey key = OptimisedTableViewsKey.of(innerKey.getCustom(), id1162298492_3.id950495942().id().id(), id1162298492_3.id2067973746(), id1162298492_3.id222405990(), id1162298492_3.id(), id1162298492_3.id1088776601(), id1162298492(innerKey.getType(), treeKey));
		return key;
	}

	@Override
	public final uk.co.mivotor.analyser.project.api.RowData id1162298492(final OptimisedViewResolver navigator, final List<uk.co.mivotor.db.utils.TableField> additionalColumns) {
		// The navigator is kept because buildNode reads it later; buildNode must not run before
		// this method has been called once.
		this.navigator = navigator;
		id1162298492(navigator);
		return buildTree(navigator, additionalColumns);
	}

	@Override
	public final int id1162298492(final String name, final String key) {
		// Same empty-search fallback as getKey(), so key and population stay consistent.
		if (id1162298492_3.id2067973746().isEmpty()) {
			return super.id1162298492(name, key);
		}
		log.debug(() -> "Populating sub table for directories tree view");
		final StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		// buildNode populates the flat table first; the sub table is then built from that node's
		// rows.
		final uk.co.mivotor.analyser.project.api.responsecodes.OptimisedTableData outerNode = buildNode(name);
		final id1997775243 subTable = new id1997775243(id_2, outerNode, uk.co.mivotor.analyser.db.tables.UrlSummaryTable.PATH, id222405990, AbstractView, new id2129954292(id_2, name, key, id222405990));
		final int numRows = subTable.id1162298492(new uk.co.mivotor.analyser.project.api.responsecodes.id134565044());
		log.debug(() -> "Populated table for directories tree view in " + stopWatch.snapshot());
		return numRows;
	}

	@Override
	protected final String id1162298492(final String tableName, final int limit, final int offset, final List<uk.co.mivotor.db.utils.TableField> additionalColumns) {
		final StringBuilder sb = new StringBuilder();
		final List<uk.co.mivotor.db.utils.TableField> rowNumberColumns = new ArrayList<>();
		rowNumberColumns.addAll(additionalColumns);
		rowNumberColumns.add(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.POS);
		// Stays empty when no sort column maps to this table, giving no ORDER BY and leaving the
		// row order up to the database.
		String orderByStatement = "";
		final String orderByColumn = id222405990(id1162298492_3.id950495942().id().id());
		if (!orderByColumn.isBlank()) {
			final String sortType = id1162298492_3.id950495942().id1162298492() == SortType.ASCENDING ? "ASC" : "DESC";
			orderByStatement = "ORDER BY " + orderByColumn + ' ' + sortType;
		}
		// The filter value is passed through the escaping helper before being placed inside the
		// quoted literal; pos numbers rows in the order produced by the inner ORDER BY.
		uk.co.mivotor.db.utils.DbUtils.id1162298492(sb, "SELECT {0}, ROW_NUMBER() OVER () AS pos FROM ( SELECT {0} FROM {1} WHERE {2} = ''{3}'' {4}) AS T", id1162298492(rowNumberColumns), tableName, uk.co.mivotor.analyser.db.tables.UrlSummaryTable.PARENT_PATH.getName(), uk.co.mivotor.db.utils.DbUtils.escapeQuotes((String) urlFilter.getFirstUrl().get()), orderByStatement);
		return sb.toString();
	}

	@Override
	protected final void id2067973746() {
		id950495942.id2067973746();
	}

	@Override
	protected final void id647078399() {
		id950495942.id647078399();
	}

	private uk.co.mivotor.analyser.project.api.RowData buildTree(final OptimisedViewResolver navigator, final List<uk.co.mivotor.db.utils.TableField> additionalColumnGroupingSet) {
		final uk.co.mivotor.analyser.project.api.RowData result = new uk.co.mivotor.analyser.project.api.RowData();
		final uk.co.mivotor.analyser.project.api.responsecodes.OptimisedTableData outerNode = navigator.resolve(this);
		// An empty result is returned when there is no node or its table does not exist on the
		// current connection.
		if (outerNode == null || !uk.co.mivotor.db.utils.DbUtils.id1162298492(id_2.get(), outerNode.tableName())) {
			return result;
		}
		result.setTotalResultsAvailable(outerNode.size());
		// Entries start one level below the current level; the upper bound is also shifted by one.
		final int startingLevel = id1162298492_3.id1792046545() + 1;
		try {
			final List<uk.co.mivotor.analyser.column.TableRow> entries = id(outerNode.tableName(), startingLevel, id1162298492_3.id795471378() + 1, additionalColumnGroupingSet);
			int i = 0;
			final String idKey = uk.co.mivotor.analyser.db.tables.UrlSummaryTable.POS.getName();
			for (final uk.co.mivotor.analyser.column.TableRow entry : entries) {
				// Each entry's id column is overwritten with its zero-based position, so ids match
				// the result indices.
				entry.findColumn(idKey).id1162298492(i);
				result.put(i, entry);
				++i;
			}
		}
		catch (final SQLException e) {
			// SQL failures are logged at FATAL and the partly filled result is still returned.
			uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, e);
		}
		return result;
	}

	private uk.co.mivotor.analyser.project.api.responsecodes.OptimisedTableData buildNode(final String key) {
		// Uses the superclass key so the flat table is cached separately from the tree key.
		final String rootNodeId = navigator.id1162298492(this, super.getKey());
		final int numRows = super.id1162298492(key, rootNodeId);
		// The row count is recorded back on the navigator under the same flat key.
		navigator.id1162298492(numRows, super.getKey());
		return new uk.co.mivotor.analyser.project.api.responsecodes.OptimisedTableData(rootNodeId, numRows);
	}

	static {
		log = LogManager.getLogger(TreeTable.class);
	}
}
