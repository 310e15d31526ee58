/*
 * SQL column-type fragments for building table definitions. SQL_TYPES maps the same four simple
 * class names as DbInputOutputType.TYPES_BY_NAME to column types; for example, "Long" maps to
 * BIGINT.
 */
package uk.co.mivotor.db.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SqlTypes
{
	public static final Map<String, String> SQL_TYPES;

	static
	{
		final Map<String, String> types = new HashMap<>();
		types.put(String.class.getSimpleName(), "VARCHAR(10000)");
		types.put(Float.class.getSimpleName(), "FLOAT");
		types.put(Long.class.getSimpleName(), "BIGINT");
		types.put(Integer.class.getSimpleName(), "INT");
		SQL_TYPES = Collections.unmodifiableMap(types);
	}

	public static String varchar(int length)
	{
		return "VARCHAR(" + length + ")";
	}

	public static String varcharWithDefault(int length, String defaultValue)
	{
		// defaultValue is placed between single quotes as given. For example, (20, "x") produces
		// VARCHAR(20) DEFAULT 'x' NOT NULL.
		return "VARCHAR(" + length + ") DEFAULT '" + defaultValue + "' NOT NULL";
	}

	public static String varcharEmptyNotNull(int length)
	{
		return varcharWithDefault(length, "");
	}

	public static String intMinusOneNotNull(int length)
	{
		return "INT NOT NULL DEFAULT " + Integer.toString(-1);
	}
}
