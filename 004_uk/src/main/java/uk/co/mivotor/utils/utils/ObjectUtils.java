package uk.co.mivotor.utils.utils;

import java.util.function.Supplier;

public final class ObjectUtils {
	private ObjectUtils() {
	}

	/**
	 * Like {@link java.util.Objects#requireNonNullElse(Object, Object)} but takes a {@link java.util.function.Supplier} for the defaultObj
	 *
	 * @param obj the {@code Object} to test
	 * @param defaultObj the {@link java.util.function.Supplier} for the default {@code Object} to use.
	 * @param <T> the type of the reference
	 * 
	 * @return {@code obj} if not {@code null}, otherwise the supplied {@code defaultObj}
	 * 
	 * @throws NullPointerException if both {@code obj} is null and
	 * {@code defaultObj} is null
	 */
	public static <T> T defaultIfNull(T obj, Supplier<T> defaultObj) {
		// The supplier is only called when obj is null, so a costly default is never built
		// otherwise.
		if (obj == null) {
			return defaultObj.get();
		}
		return obj;
	}


	/** Takes any object and uses {@link Object#toString()} to get a String.
	 * <p>{@link Float} &amp; {@link Double} values are instead formatted with {@link NumberFormat#THREE_DEC} (3 decimal places)</p>
	 * @param val the object to return the String value of
	 * @return String value
	 */
	public static String getString(Object val) {
		// Exact class checks, so other Number types, including subclasses, fall through to
		// toString. A null val throws NullPointerException.
		if (val.getClass()==Float.class || val.getClass()==Double.class) {
			return NumberFormat.THREE_DEC.format(val);
		}
		return val.toString();
	}
}
