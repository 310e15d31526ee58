package uk.co.mivotor.db.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the column value kinds the database layer handles. Each one is paired with a
 * StatementSetter from TableSetters and a ResultSetGetter from ResultSetGetters, so callers can
 * write and read a column through one constant.
 */
public enum DbInputOutputType
{
	BOOL(TableSetters.BOOL_SETTER, ResultSetGetters.BOOL_GETTER),
	INT(TableSetters.INT_SETTER, ResultSetGetters.INT_GETTER),
	FLOAT(TableSetters.FLOAT_SETTER, ResultSetGetters.FLOAT_GETTER),
	DOUBLE(TableSetters.DOUBLE_SETTER, ResultSetGetters.DOUBLE_GETTER),
	LONG(TableSetters.LONG_SETTER, ResultSetGetters.LONG_GETTER),
	STRING(TableSetters.STRING_SETTER, ResultSetGetters.STRING_GETTER),
	TIMESTAMP(TableSetters.TIMESTAMP_SETTER, ResultSetGetters.TIMESTAMP_GETTER),
	CLOB(TableSetters.CLOB_SETTER, ResultSetGetters.CLOB_GETTER),
	BLOB(TableSetters.BLOB_SETTER, ResultSetGetters.BLOB_GETTER),
	JSON(TableSetters.JSON_SETTER, ResultSetGetters.JSON_GETTER),
	CHAR_FOR_BIT_DATA(TableSetters.CHAR_FOR_BIT_DATA, ResultSetGetters.CHAR_FOR_BIT_DATA);

	/**
	 * Maps Java simple class names to constants for four types only: "String", "Float", "Long" and
	 * "Integer". MAP.get("Integer") gives INT, while "Double" or "Boolean" give null. The map
	 * cannot be modified.
	 */
	public static final Map<String, DbInputOutputType> MAP;

	static
	{
		Map<String, DbInputOutputType> dbMap = new HashMap<>();
		dbMap.put(String.class.getSimpleName(), STRING);
		dbMap.put(Float.class.getSimpleName(), FLOAT);
		dbMap.put(Long.class.getSimpleName(), LONG);
		dbMap.put(Integer.class.getSimpleName(), INT);

		MAP = Collections.unmodifiableMap(dbMap);
	}

	private final StatementSetter mStatementSetter;
	private final ResultSetGetter mResultSetGetter;

	DbInputOutputType(StatementSetter statementSetter, ResultSetGetter resultSetGetter)
	{
		mStatementSetter = statementSetter;
		mResultSetGetter = resultSetGetter;
	}

	public final StatementSetter getStatementSetter()
	{
		return mStatementSetter;
	}

	public final ResultSetGetter getResultSetGetter()
	{
		return mResultSetGetter;
	}
}
