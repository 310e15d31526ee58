package uk.co.mivotor.seospider.structured.data.ntriples.model;

import java.text.ParseException;
import java.util.Objects;

/**
 * Kind of a {@link LiteralValue}: a plain literal keeps its value as given, a date literal holds a
 * {@link java.util.Date}.
 */
public enum LiteralType {
	Plain {
		@Override
		final Object convert(Object value) {
			// Null is rejected, and any non-null value passes through unchanged.
			return Objects.requireNonNull(value, "value cannot be null");
		}
	},
	Date {
		/**
		 * A date is kept as is; any other value is read as text with the day-only pattern that
		 * LiteralValue writes dates with.
		 */
		@Override
		final Object convert(Object value) {
			Objects.requireNonNull(value, "value cannot be null");
			if (value instanceof java.util.Date)
				return value;
			try {
				// DateFormat.parse reads from the start and may stop early, so trailing text after
				// a matching date is ignored.
				return LiteralValue.dateFormat().parse(value.toString());
			}
			catch (ParseException ex) {
				// Rewrapped so callers only see an unchecked exception.
				throw new IllegalArgumentException("not a date: " + value, ex);
			}
		}
	};

	/**
	 * Converts a value to the form this kind of literal holds.
	 */
	abstract Object convert(Object value);
}
