/*
 * Base for views whose rows come from an already resolved base view's table. populate hands that
 * table, the URL column, this view's columns, the PathSplitter and a ViewCreator product to a
 * RecordPopulator, and reports progress. The definition reuses the base view's custom key and
 * type, suffixed with this view's name. subTableSql copies rows between tables under a filter and
 * the request's sort.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.Arrays;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.formula.eval.NotImplementedException;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.analyser.project.api.SortData;

public abstract class UrlsParentsView extends AbstractView {
	private static final Logger logger = LogManager.getLogger(UrlsParentsView.class);
	protected final uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest config;
	protected final uk.co.mivotor.seospider.e.a.PathSplitter tableColumns;
	private ViewCreator factory;
	protected final AbstractView baseView;
	private uk.co.mivotor.analyser.project.api.responsecodes.OptimisedTableData baseTable;
	private final uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback progress;

	protected UrlsParentsView(
		String viewName, Supplier<Connection> supplier, uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest config,
		uk.co.mivotor.seospider.e.a.PathSplitter tableColumns, ViewCreator factory, ColumnMetaDataList columns, AbstractView baseView,
		uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback progress
	) {
		// The view name becomes UrlsParentsCreator_<viewName>, and the columns pass through
		// DefaultColumns.withDefaults.
		super(join("UrlsParentsCreator", viewName), supplier, uk.co.mivotor.analyser.column.DefaultColumns.withDefaults(columns), config);
		this.config = config;
		this.tableColumns = tableColumns;
		this.factory = factory;
		this.baseView = baseView;
		this.progress = progress;
	}

	/**
	 * Joins with underscores: join("a", "b") gives "a_b", and a single part is returned as is.
	 */
	public static String join(String... parts) {
		return Arrays.asList(parts).stream().collect(Collectors.joining("_"));
	}

	/**
	 * True only with no search text and the default sort column.
	 */
	@Override
	public final boolean isAvailable() {
		return config.getSearchText().isEmpty()
			&& SortData.DEFAULT.getSortColumnProperty().getDbFieldName().equals(viewConfig.getSortData().getSortColumnProperty().getDbFieldName());
	}

	/**
	 * The type is the base type joined to viewName, so base type "A" and viewName "B" give "A_B".
	 */
	@Override
	public OptimisedTableViewsKey getTableDefinition() {
		OptimisedTableViewsKey base = baseView.getTableDefinition();
		return OptimisedTableViewsKey.of(base.getCustom(), config.getSortData().getSortColumnProperty().getDbFieldName(),
			config.getSearchText(), config.getUserAgent(), config.getDateRange(),
			config.getBotVerificationDisplayType(), join(base.getType(), viewName));
	}

	@Override
	public final OptimisedTableViewsKey getDefaultTableDefinition() {
		OptimisedTableViewsKey base = baseView.getTableDefinition();
		return OptimisedTableViewsKey.of(base.getCustom(), SortData.DEFAULT.getSortColumnProperty().getDbFieldName(), "", config.getUserAgent(),
			config.getDateRange(), config.getBotVerificationDisplayType(),
			join(base.getType(), viewName));
	}

	@Override
	protected final uk.co.mivotor.db.utils.TableField keyColumn() {
		return uk.co.mivotor.analyser.db.tables.UrlSummaryTable.PATH;
	}

	/**
	 * Calls onComplete only if population returns normally, since an exception skips it. Returns
	 * the populator's row count.
	 */
	@Override
	public final int populate(String input) {
		logger.debug(() -> "Populating base table for view " + viewName);
		StopWatch watch = new StopWatch();
		watch.start();
		progress.onMessage(new uk.co.mivotor.utils.utils.Progress(
			uk.co.mivotor.ui.a.Translations.translate("optimizedview.getting_records")));
		// baseTable is null until resolveBaseTable runs, so calling populate first throws
		// NullPointerException here.
		RecordPopulator populator = new RecordPopulator(connectionSupplier, baseTable,
			uk.co.mivotor.analyser.db.tables.UrlSummaryTable.URL, columns, tableColumns,
			factory.create(connectionSupplier, baseTable.tableName(), input, baseView.getColumns(), columns));
		int rowCount = populator.populate(progress);
		logger.info(() -> "Populated table for view " + viewName + " in " + watch.snapshot());
		progress.onComplete();
		return rowCount;
	}

	@Override
	protected final String populateSql(String input) {
		// This view has no single query that fills it; its table is filled by populate(String) instead.
		throw new NotImplementedException("Shouldn't be called");
	}

	/**
	 * The same column list is named in the INSERT and the SELECT, so values land in matching
	 * columns by position; the filter and the request's sort follow.
	 */
	@Override
	protected final String subTableSql(String sourceTable, String targetTable, uk.co.mivotor.analyser.j.SqlCondition filter) {
		StringBuilder builder = new StringBuilder();
		builder.append("INSERT INTO ");
		builder.append(targetTable);
		builder.append(" (");
		builder.append(joinedColumnNames());
		builder.append(") ");
		builder.append("SELECT ");
		builder.append(joinedColumnNames());
		builder.append(" FROM ");
		builder.append(sourceTable);
		appendWhere(filter, builder);
		appendOrderBy(config.getSortData(), builder);
		return builder.toString();
	}

	@Override
	protected final SortData getDefaultSort() {
		return SortData.DEFAULT;
	}

	/**
	 * Must run before the table is populated, because populate(String) reads baseTable.
	 */
	protected final void resolveBaseTable(OptimisedViewResolver resolver) {
		baseTable = resolver.resolve(baseView);
		// Checked only when assertions are enabled; otherwise a null result is stored without
		// complaint.
		assert baseTable != null;
	}
}
