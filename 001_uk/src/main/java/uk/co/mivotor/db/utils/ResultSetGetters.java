/*
 * Shared ResultGetter instances, the read-side counterparts of ParameterSetters. The numeric
 * getters go through getConverted, so SQL NULL yields null instead of 0. Any Number the driver
 * returns is narrowed or widened to the wanted type.
 */
package uk.co.mivotor.db.utils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.function.UnaryOperator;

public final class ResultSetGetters
{

	/**
	 * getBoolean yields false for SQL NULL, unlike the numeric getters, which yield null.
	 */
	public static final ResultGetter booleanGetter   = ResultSet::getBoolean;
	/**
	 * Narrowing can truncate: a Long of 5000000000 becomes the int 705032704.
	 */
	public static final ResultGetter intGetter       = (res, column) -> getConverted(res, column, value -> ((Number) value).intValue());
	public static final ResultGetter floatGetter     = (res, column) -> getConverted(res, column, value -> ((Number) value).floatValue());
	public static final ResultGetter doubleGetter    = (res, column) -> getConverted(res, column, value -> ((Number) value).doubleValue());
	public static final ResultGetter longGetter      = (res, column) -> getConverted(res, column, value -> ((Number) value).longValue());
	public static final ResultGetter stringGetter    = ResultSet::getString;
	/**
	 * Returns epoch milliseconds; a SQL NULL column gives null.
	 */
	public static final ResultGetter timestampGetter = (res, column) ->
	{
		final Timestamp timestamp = res.getTimestamp(column);
		return timestamp == null ? null : timestamp.getTime();
	};
	public static final ResultGetter textGetter      = ResultSet::getString;
	public static final ResultGetter bytesGetter     = ResultSet::getBytes;
	public static final ResultGetter byteArrayGetter = (res, column) ->
	{
		final byte[] bytes = res.getBytes(column);
		if (bytes == null)
		{
			return null;
		}
		// The wrapper holds the array returned by the driver.
		return new ByteArray(bytes);
	};
	public static final ResultGetter charForBitDataGetter = ResultSet::getBytes;

	/**
	 * Calls getObject and applies the converter only to a non-null value; a SQL NULL passes
	 * through as null.
	 */
	private static Object getConverted(final ResultSet set, final String column, final UnaryOperator<Object> converter) throws SQLException
	{
		final Object value = set.getObject(column);
		if (value != null)
		{
			return converter.apply(value);
		}
		return value;
	}
}
