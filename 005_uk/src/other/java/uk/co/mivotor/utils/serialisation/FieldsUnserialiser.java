/*
 * Reads the default-serialised fields of one object in a single readFields call and keeps both the
 * values and the set of names the stream recorded. Each typed get checks its name against that
 * set, so a field the stream did not record yields the caller's default. The list overloads try
 * names in order and read the first recorded one. Names are validated before any lookup, so a null
 * or empty name throws even where a default could have been returned.
 */
package uk.co.mivotor.utils.serialisation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamField;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Unserialisation of fields with a default value. When this class is created, it
 * consumes all the fields from the given ObjectInputStream to unserialise all
 * the fields to unserialise in one shot.
 *
 * The methods from this class allow to get the (un)serialised value of the given
 * field name with a default value if the field can't be found.
 *
 * It is possible to unserialise a field that has given alternative names. Only
 * the first found is (un)serialised.
 */
public class FieldsUnserialiser
{
	/**
	 * GetField.get throws IllegalArgumentException for a name that is not a serializable field, or
	 * for a type that differs from the recorded one; the fieldNames check avoids the first case
	 * for names the stream lacks.
	 */
	private final ObjectInputStream.GetField fields;

	/**
	 * Taken from the stream's class descriptor, not from the local class, so it lists only what
	 * was actually written.
	 */
	private final Set<String> fieldNames;

	/**
	 * readFields works only inside a readObject method and consumes the whole fields block, so it
	 * runs once here and later reads on the stream start after those fields.
	 */
	public FieldsUnserialiser(final ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		Objects.requireNonNull(ois, "ois can't be null");

		this.fields = ois.readFields();
		this.fieldNames = Stream.of(this.fields.getObjectStreamClass().getFields())
				.map(ObjectStreamField::getName)
				.collect(Collectors.toSet());
	}

	public boolean get(final String fieldName, final boolean defaultVal) throws IOException
	{
		// Example: with fieldNames holding only count, get("visible", true) returns true without
		// reading the field values.
		return !this.fieldNames.contains(checkFieldName(fieldName)) ? defaultVal : this.fields.get(fieldName, defaultVal);
	}

	public boolean get(final List<String> possibleFieldNames, final boolean defaultVal) throws IOException
	{
		// The whole list is validated first, so a null name late in the list throws even when an
		// earlier name would have matched.
		for (final String fieldName : checkFieldNames(possibleFieldNames))
		{
			if (this.fieldNames.contains(checkFieldName(fieldName)))
			{
				// Example: with names [newName, oldName] and only oldName recorded, the first test
				// fails and oldName's value is returned; if both are recorded, newName wins.
				return this.fields.get(fieldName, defaultVal);
			}
		}
		// Reached only when none of the names was recorded.
		return defaultVal;
	}

	public byte get(final String fieldName, final byte defaultVal) throws IOException
	{
		return !this.fieldNames.contains(checkFieldName(fieldName)) ? defaultVal : this.fields.get(fieldName, defaultVal);
	}

	public byte get(final List<String> possibleFieldNames, final byte defaultVal) throws IOException
	{
		for (final String fieldName : checkFieldNames(possibleFieldNames))
		{
			if (this.fieldNames.contains(checkFieldName(fieldName)))
			{
				return this.fields.get(fieldName, defaultVal);
			}
		}
		return defaultVal;
	}

	public char get(final String fieldName, final char defaultVal) throws IOException
	{
		return !this.fieldNames.contains(checkFieldName(fieldName)) ? defaultVal : this.fields.get(fieldName, defaultVal);
	}

	public char get(final List<String> possibleFieldNames, final char defaultVal) throws IOException
	{
		for (final String fieldName : checkFieldNames(possibleFieldNames))
		{
			if (this.fieldNames.contains(checkFieldName(fieldName)))
			{
				return this.fields.get(fieldName, defaultVal);
			}
		}
		return defaultVal;
	}

	public short get(final String fieldName, final short defaultVal) throws IOException
	{
		return !this.fieldNames.contains(checkFieldName(fieldName)) ? defaultVal : this.fields.get(fieldName, defaultVal);
	}

	public short get(final List<String> possibleFieldNames, final short defaultVal) throws IOException
	{
		for (final String fieldName : checkFieldNames(possibleFieldNames))
		{
			if (this.fieldNames.contains(checkFieldName(fieldName)))
			{
				return this.fields.get(fieldName, defaultVal);
			}
		}
		return defaultVal;
	}

	public int get(final String fieldName, final int defaultVal) throws IOException
	{
		// Once a name is recorded, its stored value is returned and the default plays no part.
		return !this.fieldNames.contains(checkFieldName(fieldName)) ? defaultVal : this.fields.get(fieldName, defaultVal);
	}

	public int get(final List<String> possibleFieldNames, final int defaultVal) throws IOException
	{
		for (final String fieldName : checkFieldNames(possibleFieldNames))
		{
			if (this.fieldNames.contains(checkFieldName(fieldName)))
			{
				return this.fields.get(fieldName, defaultVal);
			}
		}
		return defaultVal;
	}

	public long get(final String fieldName, final long defaultVal) throws IOException
	{
		return !this.fieldNames.contains(checkFieldName(fieldName)) ? defaultVal : this.fields.get(fieldName, defaultVal);
	}

	public long get(final List<String> possibleFieldNames, final long defaultVal) throws IOException
	{
		for (final String fieldName : checkFieldNames(possibleFieldNames))
		{
			if (this.fieldNames.contains(checkFieldName(fieldName)))
			{
				return this.fields.get(fieldName, defaultVal);
			}
		}
		return defaultVal;
	}

	public float get(final String fieldName, final float defaultVal) throws IOException
	{
		return !this.fieldNames.contains(checkFieldName(fieldName)) ? defaultVal : this.fields.get(fieldName, defaultVal);
	}

	public float get(final List<String> possibleFieldNames, final float defaultVal) throws IOException
	{
		for (final String fieldName : checkFieldNames(possibleFieldNames))
		{
			if (this.fieldNames.contains(checkFieldName(fieldName)))
			{
				return this.fields.get(fieldName, defaultVal);
			}
		}
		return defaultVal;
	}

	public double get(final String fieldName, final double defaultVal) throws IOException
	{
		return !this.fieldNames.contains(checkFieldName(fieldName)) ? defaultVal : this.fields.get(fieldName, defaultVal);
	}

	public double get(final List<String> possibleFieldNames, final double defaultVal) throws IOException
	{
		for (final String fieldName : checkFieldNames(possibleFieldNames))
		{
			if (this.fieldNames.contains(checkFieldName(fieldName)))
			{
				return this.fields.get(fieldName, defaultVal);
			}
		}
		return defaultVal;
	}

	public Object get(final String fieldName, final Object defaultVal) throws IOException, ClassNotFoundException
	{
		// The default is returned as given; a field recorded as null comes back as null rather
		// than as the default.
		return !this.fieldNames.contains(checkFieldName(fieldName)) ? defaultVal : this.fields.get(fieldName, defaultVal);
	}

	public Object get(final List<String> possibleFieldNames, final Object defaultVal) throws IOException, ClassNotFoundException
	{
		for (final String fieldName : checkFieldNames(possibleFieldNames))
		{
			if (this.fieldNames.contains(checkFieldName(fieldName)))
			{
				return this.fields.get(fieldName, defaultVal);
			}
		}
		return defaultVal;
	}

	/**
	 * A null name throws NullPointerException and an empty one IllegalArgumentException; the name
	 * is returned so the check fits inside an expression.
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

	/**
	 * A null list throws NullPointerException; an empty list, or one holding any null or empty
	 * name, throws IllegalArgumentException.
	 */
	private static List<String> checkFieldNames(final List<String> possibleFieldNames)
	{
		Objects.requireNonNull(possibleFieldNames, "possibleFieldNames can't be null");
		if (possibleFieldNames.isEmpty())
		{
			throw new IllegalArgumentException("possibleFieldNames can't be empty");
		}
		if (possibleFieldNames.stream().anyMatch(name -> name == null || name.isEmpty()))
		{
			throw new IllegalArgumentException("possibleFieldNames must contain valid field names");
		}
		return possibleFieldNames;
	}
}
