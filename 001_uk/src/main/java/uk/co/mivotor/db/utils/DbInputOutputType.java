/*
 * Each constant pairs a setter that binds a Java value to a PreparedStatement parameter with a
 * getter that reads it back from a ResultSet. Callers pick one constant per column so that writing
 * and reading use matching conversions. TYPES_BY_NAME picks a constant from a Java class's simple
 * name.
 */
package uk.co.mivotor.db.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum DbInputOutputType
{
	BOOL(ParameterSetters.booleanSetter, ResultSetGetters.booleanGetter),
	INT(ParameterSetters.intSetter, ResultSetGetters.intGetter),
	FLOAT(ParameterSetters.floatSetter, ResultSetGetters.floatGetter),
	DOUBLE(ParameterSetters.doubleSetter, ResultSetGetters.doubleGetter),
	LONG(ParameterSetters.longSetter, ResultSetGetters.longGetter),
	STRING(ParameterSetters.stringSetter, ResultSetGetters.stringGetter),
	TIMESTAMP(ParameterSetters.timestampSetter, ResultSetGetters.timestampGetter),
	TEXT(ParameterSetters.textSetter, ResultSetGetters.textGetter),
	BLOB(ParameterSetters.bytesSetter, ResultSetGetters.bytesGetter),
	/**
	 * Unlike BLOB, which uses raw byte[], JSON passes ByteArray wrappers in both directions.
	 */
	JSON(ParameterSetters.byteArraySetter, ResultSetGetters.byteArrayGetter),
	CHAR_FOR_BIT_DATA(ParameterSetters.charForBitDataSetter, ResultSetGetters.charForBitDataGetter),
	;

	/**
	 * Only String, Float, Long and Integer have entries, and the map cannot be modified. A lookup
	 * such as "Double" returns null.
	 */
	public static final Map<String, DbInputOutputType> TYPES_BY_NAME;

	static
	{
		final Map<String, DbInputOutputType> typesByName = new HashMap<>();
		typesByName.put(String.class.getSimpleName(), STRING);
		typesByName.put(Float.class.getSimpleName(), FLOAT);
		typesByName.put(Long.class.getSimpleName(), LONG);
		typesByName.put(Integer.class.getSimpleName(), INT);
		TYPES_BY_NAME = Collections.unmodifiableMap(typesByName);
	}

	private final ParameterSetter mStatementSetter;
	private final ResultGetter    mResultSetGetter;

	private DbInputOutputType(final ParameterSetter setter, final ResultGetter getter)
	{
		mStatementSetter = setter;
		mResultSetGetter = getter;
	}

	public final ParameterSetter getStatementSetter()
	{
		return mStatementSetter;
	}

	public final ResultGetter getResultSetGetter()
	{
		return mResultSetGetter;
	}
}
