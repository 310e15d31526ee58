/*
 * Reads serialised fields by name from within a custom readObject, returning a caller's default
 * when the stream's class description lacks the field, so streams written with a different set of
 * fields still load. The constructor consumes the field block once through readFields and records
 * the names present; every read method checks that set before calling GetField.get.
 */
package uk.co.mivotor.utils.N;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamField;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SafeFieldReader
{
	private static final Logger logger = LogManager.getLogger(SafeFieldReader.class);

	private final ObjectInputStream.GetField fields;
	private final Set<String> fieldNames;

	public SafeFieldReader(final ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		Objects.requireNonNull(ois, "ois can't be null");
		fields = ois.readFields();
		// The names come from the class descriptor in the stream, not the local class, which is
		// what lets absent fields be detected.
		fieldNames = Stream.of(fields.getObjectStreamClass().getFields()).map(ObjectStreamField::getName).collect(Collectors.toSet());
	}

	public final boolean readBoolean(final String fieldName, final boolean defaultValue) throws IOException
	{
		boolean result = defaultValue;

		if (fieldNames.contains(checkFieldName(fieldName)))
		{
			result = fields.get(fieldName, defaultValue);
		}

		return result;
	}

	public final boolean readBoolean(final List<String> possibleFieldNames, final boolean defaultValue) throws IOException
	{
		boolean result = defaultValue;

		Objects.requireNonNull(possibleFieldNames, "possibleFieldNames can't be null");
		if (possibleFieldNames.isEmpty())
		{
			throw new IllegalArgumentException("possibleFieldNames can't be empty");
		}
		// All names are validated before any lookup, so a null or empty name later in the list
		// throws even when an earlier name matches.
		if (possibleFieldNames.stream().anyMatch(fieldName -> fieldName == null || fieldName.isEmpty()))
		{
			throw new IllegalArgumentException("possibleFieldNames must contain valid field names");
		}

		// Names are tried in list order and the first present one wins: with ["active", "enabled"]
		// and only enabled in the stream, enabled's value is returned.
		for (final String fieldName : possibleFieldNames)
		{
			if (fieldNames.contains(checkFieldName(fieldName)))
			{
				result = fields.get(fieldName, defaultValue);
				break;
			}
		}

		return result;
	}

	public final int readInt(final String fieldName, final int defaultValue) throws IOException
	{
		int result = defaultValue;

		if (fieldNames.contains(checkFieldName(fieldName)))
		{
			result = fields.get(fieldName, defaultValue);
		}

		return result;
	}

	public final long readLong(final String fieldName, final long defaultValue) throws IOException
	{
		// This returns defaultValue when the field is absent, and defaultValue is also
		// the fallback passed to get.
		long result = defaultValue;

		if (fieldNames.contains(checkFieldName(fieldName)))
		{
			result = fields.get(fieldName, defaultValue);
		}

		return result;
	}

	public final double readDouble(final String fieldName, final double defaultValue) throws IOException
	{
		double result = defaultValue;

		if (fieldNames.contains(checkFieldName(fieldName)))
		{
			result = fields.get(fieldName, defaultValue);
		}

		return result;
	}

	@SneakyThrows
	public final Object readObject(final String fieldName, final Object defaultValue)
	{
		Object result = defaultValue;

		if (fieldNames.contains(checkFieldName(fieldName)))
		{
			try
			{
				result = fields.get(fieldName, defaultValue);
			}
			catch (final ClassNotFoundException e)
			{
				logger.warn(() -> "Failed to find class " + e, e);
				result = null;
			}
		}
		return result;
	}

	/**
	 * Returns its argument once checked so it can sit inline in the contains test; null throws
	 * NullPointerException and empty throws IllegalArgumentException.
	 */
	private static String checkFieldName(final String fieldName)
	{
		Objects.requireNonNull(fieldName, "fieldName can't be null");
		if (fieldName.isEmpty())
		{
			throw new IllegalArgumentException("fieldName can't be empty");
		}

		return fieldName;
	}
}
