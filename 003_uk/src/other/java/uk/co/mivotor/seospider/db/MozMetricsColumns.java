/*
 * Builds the column lists for Moz metrics tables. Each list starts with the URL, status code and
 * status columns, followed by one column per MozMetricsItem. The SQL name and type of that column
 * come from the item's name and value class. allColumns covers every item, while columnsFor keeps
 * only the items present in a given ApiMetrics, so an insert can name just the columns it has
 * values for.
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import seo.spider.columndata.MozMetricsItem;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.ColumnTypes2;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;

public final class MozMetricsColumns {
	public static final Column2 urlColumn = ApiRequestColumns.urlColumn;
	private static Column2 baseColumn1 = ApiRequestColumns.statusCodeColumn;
	private static Column2 baseColumn2 = ApiRequestColumns.statusColumn;


	/**
	 * Returns an unmodifiable list with the three base columns first, then one column per
	 * MozMetricsItem in enum declaration order.
	 */
	public static List<Column2> allColumns() {
		List<Column2> out = new ArrayList<>();
		out.add(urlColumn);
		out.add(baseColumn1);
		out.add(baseColumn2);

		out.addAll(Stream.of(MozMetricsItem.values())
				.map(MozMetricsColumns::toColumn)
				.toList());

		return Collections.unmodifiableList(out);
	}

	/**
	 * Keeps the same order as allColumns but skips items missing from metrics; an ApiMetrics with
	 * no Moz keys yields just the three base columns. Unlike allColumns, the returned list can be
	 * modified.
	 */
	public static List<Column2> columnsFor(ApiMetrics metrics) {
		List<Column2> out = new ArrayList<>();
		out.add(urlColumn);
		out.add(baseColumn1);
		out.add(baseColumn2);

		out.addAll(mozMetricsFor(metrics).stream()
				.map(MozMetricsColumns::toColumn)
				.toList());

		return out;
	}

	/**
	 * An item counts as present when its id(), not its name, is among metrics.keys().
	 */
	public static List<MozMetricsItem> mozMetricsFor(ApiMetrics metrics) {
		return Stream.of(MozMetricsItem.values())
				.filter(mozMetricsItem -> metrics.keys().contains(mozMetricsItem.id()))
				.toList();
	}

	/**
	 * Uses the same sanitising as toColumn, so names built here match the generated column names.
	 */
	public static String columnName(MozMetricsItem mozMetricsItem) {
		return SqlHelper.sanitiseIdentifier(mozMetricsItem.name());
	}

	/**
	 * The value class's simple name is used to look up both the SQL type and the
	 * DbInputOutputType.
	 */
	private static Column2 toColumn(MozMetricsItem item) {
		String columnName = SqlHelper.sanitiseIdentifier(item.name());
		String className = item.valueClass().getSimpleName();
		String sqlType = ColumnTypes2.sqlTypeByJavaType.get(className);
		return new Column2(columnName, sqlType, DbInputOutputType.byJavaTypeName.get(className));
	}
}
