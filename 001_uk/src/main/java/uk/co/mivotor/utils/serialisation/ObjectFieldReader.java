/*
 * Reads named fields of one serialized object from an ObjectInputStream and returns a
 * caller-supplied default for any name that the stream's class description does not list. The
 * constructor consumes the persistent fields once and caches both the values and the set of field
 * names. Each getter first rejects a null or empty name, then checks that set before asking the
 * cached fields for the value. Checked exceptions are rethrown unchanged through sneakyThrow
 * without being declared.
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ObjectFieldReader {

	private static final Logger logger = LogManager.getLogger(ObjectFieldReader.class);
	private final ObjectInputStream.GetField fields;
	private final Set<String> fieldNames; 

	
	/**
	 * readFields is only allowed inside a class's own readObject, so build the reader there, once
	 * per object, because the call consumes the fields from the stream.
	 */
	public ObjectFieldReader(final ObjectInputStream ois) {
		Objects.requireNonNull(ois, "ois can't be null");
		try {
			this.fields = ois.readFields();
			// The names come from the class descriptor read with the data, so a field that was not
			// written is absent here and its getter returns the default.
			this.fieldNames = Stream.of(this.fields.getObjectStreamClass().getFields())
					.map(ObjectStreamField::getName)
					.collect(Collectors.toSet());
		} catch (final Throwable e) {
			// Writing throw before sneakyThrow tells the compiler that control ends here, so the
			// final fields need no assignment on this path.
			throw sneakyThrow(e);
		}
	}

	public final boolean getBoolean(final String fieldName, final boolean defaultValue) {
		try {
			boolean value = defaultValue;
			if (this.fieldNames.contains(checkFieldName(fieldName))) {
				value = this.fields.get(fieldName, defaultValue);
			}
			return value;
		} catch (final Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Tries the names in list order and takes the first one present. For example, with ["enabled",
	 * "active"] and only "active" written, it returns the value of "active"; with neither written,
	 * it returns defaultValue.
	 */
	public final boolean getBooleanFromAny(final List<String> possibleFieldNames, final boolean defaultValue) {
		try {
	        boolean value = defaultValue;
	        Objects.requireNonNull(possibleFieldNames, "possibleFieldNames can't be null");
	        if (possibleFieldNames.isEmpty()) {
	            throw new IllegalArgumentException("possibleFieldNames can't be empty");
	        }
	        // A null or empty entry is rejected up front, even when an earlier name would have
	        // matched.
	        if (possibleFieldNames.stream().anyMatch(s-> s == null || s.isEmpty())) {
	            throw new IllegalArgumentException("possibleFieldNames must contain valid field names");
	        }
	        for (String possibleFieldName : possibleFieldNames) {
	            if (this.fieldNames.contains(checkFieldName(possibleFieldName))) {
	                value = this.fields.get(possibleFieldName, defaultValue);
	                break;
	            }
	        }
			return value;
		} catch (final Throwable e) {
			throw sneakyThrow(e);
		}
	}

	public final int getInt(final String fieldName, final int defaultValue) {
		try {
			int value = defaultValue;
			if (this.fieldNames.contains(checkFieldName(fieldName))) {
				value = this.fields.get(fieldName, defaultValue);
			}
			return value;
		} catch (final Throwable e) {
			throw sneakyThrow(e);
		}
	}

	public final long getLong(final String fieldName, final long defaultValue) {
		try {
			long value = defaultValue;
			if (this.fieldNames.contains(checkFieldName(fieldName))) {
				value = this.fields.get(fieldName, defaultValue);
			}
			return value;
		} catch (final Throwable e) {
			throw sneakyThrow(e);
		}
	}

	public final double getDouble(final String fieldName, final double defaultValue) throws IOException {
		double value = defaultValue;
		if (this.fieldNames.contains(checkFieldName(fieldName))) {
			value = this.fields.get(fieldName, defaultValue);
		}
		return value;
	}

	public final Object getObject(final String fieldName, final Object defaultValue) {
		try {
			Object value = defaultValue;
			if (this.fieldNames.contains(checkFieldName(fieldName))) {
				try {
					value = this.fields.get(fieldName, defaultValue);
				} catch (final ClassNotFoundException e) {
					logger.warn(()-> "Failed to find class " + e, e);
					// When the class is missing on this side, the result is null rather than
					// defaultValue, and a warning is logged.
					value = null;
				}
			}
			return value;
		} catch (final Throwable e) {
			throw sneakyThrow(e);
		}
	}

	private static String checkFieldName(final String fieldName) {
		Objects.requireNonNull(fieldName, "fieldName can't be null");
		if (fieldName.isEmpty()) {
			throw new IllegalArgumentException("fieldName can't be empty");
		}
		return fieldName;
	}

	/**
	 * Rethrows the throwable as is, without wrapping or declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}

}
