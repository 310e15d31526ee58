package uk.co.mivotor.seospider.tables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.seospider.api.ga4.columns.DefaultColumnHeaders;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;

/**
 * The key and url columns always come first, followed by one column per GA4 header of the full
 * header list, in its order.
 */
public final class GA4Columns {

	// keys
	public static final TableField keyColumn = new TableField("ga4_key", "VARCHAR(10000) UNIQUE", DbInputOutputType.STRING);
	public static final TableField urlColumn = UrlColumns.encodedUrlKey;

	public static List<TableField> getColumns() {
		List<TableField> columns = new ArrayList<>();
		columns.add(keyColumn);
		columns.add(urlColumn);

		// Columns are built from the full GA4 header list on every call.
		columns.addAll(DefaultColumnHeaders.buildHeaders().getHeaders().stream().map(GA4Columns::toColumn).toList());

		return Collections.unmodifiableList(columns);
	}

	public static List<TableField> getMutableColumns() {
		return new ArrayList<>(getColumns());
	}

	public static String getColumnName(GA4ColumnHeader columnHeader) {
		// Names are lowercased with the root locale so the result does not depend on the default
		// locale, then sanitised for use as identifiers.
		return DbTableUtils.sanitizeName(columnHeader.getGaName().toLowerCase(Locale.ROOT));
	}

	public static TableField toColumn(GA4ColumnHeader columnHeader) {
		String columnName = getColumnName(columnHeader);

		return new TableField(columnName, SqlTypes.varchar(4000), DbInputOutputType.STRING);
	}
}
