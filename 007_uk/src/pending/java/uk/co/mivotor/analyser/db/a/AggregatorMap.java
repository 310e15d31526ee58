package uk.co.mivotor.analyser.db.a;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.analyser.column.AbstractColumnType;

/**
 * Per-column merge rules applied when two rows are combined; insertion order fixes the order in
 * which columns are merged.
 */
public final class AggregatorMap
{
	private Map<String, id536499388> aggregators;

	public AggregatorMap(final uk.co.mivotor.analyser.project.api.responsecodes.id1547366948 config) {
		super();
		aggregators = new LinkedHashMap<>();
		aggregators.put(uk.co.mivotor.analyser.db.tables.id1017830957.id1525003046.id1162298492(), new id1525003046());
		aggregators.put(uk.co.mivotor.analyser.db.tables.id1017830957.id1017830957.id1162298492(), new DoubleAverageAggregator());
		aggregators.put(uk.co.mivotor.analyser.db.tables.id1017830957.id607020616.id1162298492(), new id1525003046());
		aggregators.put(uk.co.mivotor.analyser.db.tables.id1017830957.id1369318439.id1162298492(), new DoubleAverageAggregator());
		aggregators.put(uk.co.mivotor.analyser.db.tables.id1017830957.id606827368.id1162298492(), new DoubleAverageAggregator());
		aggregators.put(uk.co.mivotor.analyser.db.tables.id1017830957.id1763409420.id1162298492(), new id1017830957());
		aggregators.put(uk.co.mivotor.analyser.db.tables.id1017830957.id2104310194.id1162298492(), new id1017830957());
		aggregators.put(uk.co.mivotor.analyser.db.tables.id1017830957.id1260881473.id1162298492(), new id1017830957());
		aggregators.put(uk.co.mivotor.analyser.db.tables.id1017830957.id28932602.id1162298492(), new id1017830957());
		aggregators.put(uk.co.mivotor.analyser.db.tables.id1017830957.id2001053612.id1162298492(), new id1017830957());
		aggregators.put(uk.co.mivotor.analyser.db.tables.id1017830957.id222405990.id1162298492(), new id1017830957());
		aggregators.put(uk.co.mivotor.analyser.db.tables.id1017830957.id1792046545.id1162298492(), new id1525003046());
		// Config-derived columns are added after the fixed ones and replace any entry with the
		// same name.
		uk.co.mivotor.analyser.column.id647078399.id(config).forEach(columnData -> aggregators.put(columnData.id1162298492().id1162298492(), new id1017830957()));
	}

	public final void aggregate(final id175941675 row1, final id175941675 row2, final List<AbstractColumnType> columns) {
		// every aggregated column must be present before any row is changed
		aggregators.keySet().forEach(key -> findColumn(key, columns));
		for (final String col : aggregators.keySet()) {
			final AbstractColumnType column = AggregatorMap.findColumn(col, columns);
			aggregate(row1, row2, column);
		}
	}

	private static AbstractColumnType findColumn(final String columnName, final List<AbstractColumnType> columns) {
		// Matches on the column's name; the first match wins when names repeat.
		return columns.stream().filter(column -> column.id1162298492().id().equals(columnName)).findFirst().get();
	}

	private void aggregate(final id175941675 row1, final id175941675 row2, final AbstractColumnType column) {
		final String columnName = column.id1162298492().id();
		final id536499388 aggregator = aggregators.get(columnName);
		if (aggregator != null) {
			aggregator.id1162298492(row1, row2, column);
		}
	}
}
