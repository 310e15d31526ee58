/*
 * Builds the column layout for page speed data. The encoded URL, link count and follow count
 * columns are shared with ApiRequestColumns, and they are followed by one column for each
 * available PageSpeedMetricsItem, mapped to an SQL type.
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import seo.spider.columndata.PageSpeedMetricsItem;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.ColumnTypes2;
import uk.co.mivotor.db.utils.DbInputOutputType;

public final class DbColumns {
	public static final Column2 encodedUrl = ApiRequestColumns.encodedUrl;
	static final Column2 linkCount = ApiRequestColumns.linkCount;
	static final Column2 followCount = ApiRequestColumns.followCount;

	/**
	 * Builds a new unmodifiable list on each call, with the three fixed columns first and the
	 * metric columns in the order getAvailableItems returns them.
	 */
	static List<Column2> allColumns () {
		List<Column2> columns = new ArrayList<>();

		columns.add(encodedUrl);
		columns.add(linkCount);
		columns.add(followCount);

		columns.addAll(PageSpeedMetricsItem
			.getAvailableItems()
			.stream()
			.map(DbColumns::toDbColumn)
			.toList());

		return Collections.unmodifiableList(columns);
	}

	/**
	 * Drops columns whose name exactly equals one of the given names; names that match nothing are
	 * ignored.
	 */
	static List<Column2> columnsExcept (String... columnsToSkip) {
		List<String> skippedNames = Arrays.asList(columnsToSkip);

		return allColumns()
			.stream().filter(column -> !skippedNames.contains(column.getName()))
			.toList();
	}

	public static Column2 toDbColumn (PageSpeedMetricsItem item) {
		String name = item.getFieldName();

		// The switch expression must cover every data type, so a new type needs a case here; JSON
		// maps to a blob of size 10_000_000 and STRING to VARCHAR(10000).
		return switch (item.getDataType()) {
			case INT -> new Column2(name, "INT", DbInputOutputType.INT);
			case FLOAT -> new Column2(name, "FLOAT", DbInputOutputType.FLOAT);
			case LONG -> new Column2(name, "BIGINT", DbInputOutputType.LONG);
			case STRING -> new Column2(name, "VARCHAR(10000)", DbInputOutputType.STRING);
			case JSON -> new Column2(name, ColumnTypes2.blob(10_000_000), DbInputOutputType.JSON);
		};
	}
}
