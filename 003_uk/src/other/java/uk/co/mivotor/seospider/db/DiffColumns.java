/*
 * Defines the database columns for URL diff rows: a key column shared with ApiRequestColumns, a
 * long mapped encoded URL, and a series of fixed-width binary enum-map columns for the current,
 * previous, added, new, removed, missing and parity states. getAllColumns builds the table's
 * column list, getKeyColumns pairs the key with the current enum map, and keymapName derives a
 * table name for each filter type.
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.ColumnTypes2;
import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import seo.spider.seoelements.RowSink;

public final class DiffColumns
{
	/** Primary key column */
	public static final Column2 keyColumn = ApiRequestColumns.keyColumn;

	/** Mapped encoded URL */
	public static final Column2 mappedEncodedUrl = new Column2("mapped_encoded_url",
			ColumnTypes2.varchar(10000), DbInputOutputType.STRING);

	/** Current enum map */
	public static final Column2 enumMap = binaryColumn("enum_map");

	/** Previous enum map */
	public static final Column2 diffPreviousEnumMap = binaryColumn("diff_previous_enum_map");

	/** Added enum map */
	public static final Column2 diffAddedEnumMap = binaryColumn("diff_added_enum_map");
	
	/** New enum map */
	public static final Column2 diffNewEnumMap = binaryColumn("diff_new_enum_map");
	
	/** Removed enum map */
	public static final Column2 diffRemovedEnumMap = binaryColumn("diff_removed_enum_map");
	
	/** Missing enum map */
	public static final Column2 diffMissingEnumMap = binaryColumn("diff_missing_enum_map");
	
	/** Parity current enum map */
	public static final Column2 diffParityCurrentEnumMap = binaryColumn("diff_parity_current_enum_map");
	
	/** Parity previous enum map */
	public static final Column2 diffParityPreviousEnumMap = binaryColumn("diff_parity_previous_enum_map");

	/**
	 * Returns a new mutable list on every call, with the key first, the mapped URL second and then
	 * RowSink's columns; the binary enum-map fields declared above are not added here.
	 */
	public static List<Column2> getAllColumns()
	{
		final List<Column2> columns = new ArrayList<>();
		columns.add(keyColumn);
		columns.add(mappedEncodedUrl);
		columns.addAll(RowSink.getDbColumns());
		return columns;
	}

	public static List<Column2> getKeyColumns()
	{
		// Arrays.asList gives a fixed-size list, so callers cannot add or remove columns from it.
		return Arrays.asList(keyColumn, enumMap);
	}

	public static String keymapName(final FilterKeyType filterType)
	{
		// Uses the enum constant's name, so a constant FOO yields url_filter_keymap_FOO, and
		// renaming a constant changes the table it maps to.
		return "url_filter_keymap_" + filterType.name();
	}

	private static Column2 binaryColumn(final String name)
	{
		// Each binary column is a fixed 253-byte CHAR FOR BIT DATA field, read and written as raw
		// bytes through CHAR_FOR_BIT_DATA.
		return new Column2(name, "CHAR(253) FOR BIT DATA",
				DbInputOutputType.CHAR_FOR_BIT_DATA);
	}
}
