/*
 * Merges two URL summary rows column by column. The constructor maps each summary column name,
 * plus one name per user-agent column from the request, to a combining strategy: sums,
 * event-weighted averages or integer merges. aggregate walks that map in insertion order, finds
 * the column with the same database field name, and hands both rows to that column's combiner.
 */
package uk.co.mivotor.analyser.db.a;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.analyser.column.AbstractColumnType;

public final class AggregatorMap
{
	/**
	 * LinkedHashMap keeps insertion order, so the average entries run before the NUM_EVENTS entry.
	 * The averages read NUM_EVENTS from both rows as weights, so if that entry's combiner rewrites
	 * row1, this order decides which count they see.
	 */
	private Map<String, ColumnCombiner> aggregators;

	public AggregatorMap(final uk.co.mivotor.analyser.project.api.responsecodes.UrlsRequest config) {
		super();
		aggregators = new LinkedHashMap<>();
		aggregators.put(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.TOTAL_BYTES.getName(), new DoubleSumAggregator());
		aggregators.put(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.AVERAGE_BYTES.getName(), new DoubleAverageAggregator());
		aggregators.put(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.TOTAL_CO2_GREEN.getName(), new DoubleSumAggregator());
		aggregators.put(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.AVERAGE_CO2_GREEN.getName(), new DoubleAverageAggregator());
		aggregators.put(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.AVERAGE_RESPONSE_TIME.getName(), new DoubleAverageAggregator());
		aggregators.put(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_1XX.getName(), new IntegerColumnMerger());
		aggregators.put(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_2XX.getName(), new IntegerColumnMerger());
		aggregators.put(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_3XX.getName(), new IntegerColumnMerger());
		aggregators.put(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_4XX.getName(), new IntegerColumnMerger());
		aggregators.put(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_5XX.getName(), new IntegerColumnMerger());
		aggregators.put(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_EVENTS.getName(), new IntegerColumnMerger());
		aggregators.put(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.PERCENT_EVENTS.getName(), new DoubleSumAggregator());
		// Adds one integer merger per user-agent column from the request; a name equal to an
		// earlier key replaces that entry.
		uk.co.mivotor.analyser.column.LogFileColumns.userAgentColumns(config).forEach(columnData -> aggregators.put(columnData.getTableField().getName(), new IntegerColumnMerger()));
	}

	public final void aggregate(final TableData row1, final TableData row2, final List<AbstractColumnType> columns) {
		// every aggregated column must be present before any row is changed
		aggregators.keySet().forEach(key -> findColumn(key, columns));
		for (final String col : aggregators.keySet()) {
			final AbstractColumnType column = AggregatorMap.findColumn(col, columns);
			aggregate(row1, row2, column);
		}
	}

	private static AbstractColumnType findColumn(final String columnName, final List<AbstractColumnType> columns) {
		// Matches on the column's database field name, and the first match wins if names repeat.
		// Optional.get throws NoSuchElementException when no column has that name.
		return columns.stream().filter(column -> column.getColumnProperty().getDbFieldName().equals(columnName)).findFirst().get();
	}

	private void aggregate(final TableData row1, final TableData row2, final AbstractColumnType column) {
		final String columnName = column.getColumnProperty().getDbFieldName();
		// Called from the public aggregate, every name comes from the map itself, so the null
		// check only matters for a column with no registered combiner.
		final ColumnCombiner aggregator = aggregators.get(columnName);
		if (aggregator != null) {
			aggregator.combine(row1, row2, column);
		}
	}
}
