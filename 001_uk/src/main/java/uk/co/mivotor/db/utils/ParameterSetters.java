/*
 * Shared ParameterSetter instances used by DbInputOutputType, one per kind of column. Each casts a
 * non-null value to its expected boxed type and calls the typed JDBC setter; a null value goes
 * through setObject instead. The caller must pass exactly that type, or the cast throws
 * ClassCastException.
 */
package uk.co.mivotor.db.utils;

import java.sql.Timestamp;
import java.sql.Types;

public final class ParameterSetters
{

	public static final ParameterSetter booleanSetter = (st, pos, value) ->
	{
		if (value != null)
		{
			st.setBoolean(pos, (Boolean) value);
		}
		else
		{
			st.setObject(pos, value);
		}

	};
	public static final ParameterSetter intSetter       = (st, pos, value) ->
	{
		if (value != null)
		{
			// The cast needs an Integer. A Long such as 5L throws ClassCastException rather than
			// being narrowed.
			st.setInt(pos, (int) value);
		}
		else
		{
			st.setObject(pos, value);
		}
	};

	public static final ParameterSetter floatSetter     = (st, pos, value) ->
	{
		if (value != null)
		{
			// The cast needs a Float, so a Double value throws ClassCastException here.
			st.setFloat(pos, (float) value);
		}
		else
		{
			st.setObject(pos, value);
		}
	};

	public static final ParameterSetter doubleSetter     = (st, pos, value) ->
	{
		if (value != null)
		{
			st.setDouble(pos, (Double) value);
		}
		else
		{
			st.setObject(pos, value);
		}
	};

	public static final ParameterSetter longSetter     = (st, pos, value) ->
	{
		if (value != null)
		{
			st.setLong(pos, (Long) value);
		}
		else
		{
			st.setObject(pos, value);
		}
	};
		
	public static final ParameterSetter stringSetter = (st, pos, value) ->
	{
		if (value != null)
		{
			st.setString(pos, (String) value);
		}
		else
		{
			st.setObject(pos, value);
		}
	};
	
	public static final ParameterSetter timestampSetter = (st, pos, value) ->
	{
		if (value != null)
		{
			// Expects epoch milliseconds as a Long, the same form that
			// ResultSetGetters.timestampGetter returns.
			st.setTimestamp(pos, new Timestamp((Long) value));
		}
		else
		{
			st.setObject(pos, value);
		}
	};

	/**
	 * TEXT columns are bound exactly like STRING columns.
	 */
	public static final ParameterSetter textSetter = stringSetter;
	
	public static final ParameterSetter bytesSetter = (st, pos, value) ->
	{
		if (value != null)
		{
			st.setBytes(pos, (byte[]) value);
		}
		else
		{
			st.setObject(pos, value);
		}
	};

	public static final ParameterSetter byteArraySetter = (st, pos, value) ->
	{
		if (value != null)
		{
			// Only the wrapped array reaches the driver, so the bytes are stored as they are,
			// compressed or not.
			st.setBytes(pos, ((ByteArray) value).getByteArray());
		}
		else
		{
			st.setObject(pos, value);
		}
	};

	public static final ParameterSetter charForBitDataSetter = (st, pos, value) ->
	{
		if (value != null)
		{
			// The value is not cast here; it goes to the driver with SQL type BINARY instead of
			// through setBytes.
			st.setObject(pos, value, Types.BINARY);
		}
		else
		{
			st.setObject(pos, value);
		}
	};

}
