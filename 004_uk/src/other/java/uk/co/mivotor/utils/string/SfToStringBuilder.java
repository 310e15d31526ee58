/*
 * Wraps a commons-lang ToStringBuilder that uses the no-class-name style, and puts a fixed prefix
 * in front of its output. Every append overload passes its arguments unchanged to the wrapped
 * builder and returns this, so calls chain just as they would on ToStringBuilder itself. Text is
 * produced only in toString, which joins the prefix with the wrapped builder's output. For
 * example, new SfToStringBuilder("Key", obj).append("id", 5).toString() gives Key[id=5].
 */
package uk.co.mivotor.utils.string;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Prepare the String returned from {@link #toString()} with a fixed {@code prefix} passed at construction time.
 *
 * For extensively chained {@link #append} calls, consider using a 2 line format to ensure prefix is not separated from
 * first appended parameter. E.g. instead of:
 * <pre>{@code
 	@Override
 	public String getCacheKey() {
 		return PREFIX + new ToStringBuilder()
				.append("customExtractorId", customExtractorId)
				.append("semonticTagConfig", semonticTagConfig)
				.toString();
	}
 * }</pre>
 * use:
 * <pre>{@code
	@Override
	public String getCacheKey() {
		return new SfToStringBuilder(PREFIX, this)
				.append("customExtractorId", customExtractorId)
				.append("semonticTagConfig", semonticTagConfig)
				.toString();
	}
 * }</pre>
 *
 */
public final class SfToStringBuilder {
	/**
	 * Placed in front as given; a null prefix becomes the text null through string concatenation.
	 */
	private final String prefix;
	/**
	 * Receives every append; its style is fixed here and cannot be changed later.
	 */
	private final ToStringBuilder builder;

	/**
	 * The object is handed to ToStringBuilder, but with this style neither its class name nor its
	 * identity hash appears, so the prefix is the only text before the field list.
	 */
	public SfToStringBuilder(String prefix, Object toStringBuidable) {
		builder = new ToStringBuilder(toStringBuidable, ToStringStyle.NO_CLASS_NAME_STYLE);
		this.prefix = prefix;
	}

	/**
	 * Overloads without a field name print only the value, with no name= part in front.
	 */
	public final SfToStringBuilder append(boolean value) {
		builder.append(value);
		return this;
	}

	/**
	 * Array overloads print each element between braces, and a null array prints as the style's
	 * null text.
	 */
	public final SfToStringBuilder append(boolean[] array) {
		builder.append(array);
		return this;
	}

	public final SfToStringBuilder append(byte value) {
		builder.append(value);
		return this;
	}

	public final SfToStringBuilder append(byte[] array) {
		builder.append(array);
		return this;
	}

	public final SfToStringBuilder append(char value) {
		builder.append(value);
		return this;
	}

	/**
	 * A char array prints as separate elements, not as one joined string.
	 */
	public final SfToStringBuilder append(char[] array) {
		builder.append(array);
		return this;
	}

	public final SfToStringBuilder append(double value) {
		builder.append(value);
		return this;
	}

	public final SfToStringBuilder append(double[] array) {
		builder.append(array);
		return this;
	}

	public final SfToStringBuilder append(float value) {
		builder.append(value);
		return this;
	}

	public final SfToStringBuilder append(float[] array) {
		builder.append(array);
		return this;
	}

	public final SfToStringBuilder append(int value) {
		builder.append(value);
		return this;
	}

	public final SfToStringBuilder append(int[] array) {
		builder.append(array);
		return this;
	}

	public final SfToStringBuilder append(long value) {
		builder.append(value);
		return this;
	}

	public final SfToStringBuilder append(long[] array) {
		builder.append(array);
		return this;
	}

	/**
	 * The overload is chosen by static type, so an array held in an Object variable comes here;
	 * ToStringBuilder still detects it and prints it as an array.
	 */
	public final SfToStringBuilder append(Object object) {
		builder.append(object);
		return this;
	}

	public final SfToStringBuilder append(Object[] array) {
		builder.append(array);
		return this;
	}

	public final SfToStringBuilder append(short value) {
		builder.append(value);
		return this;
	}

	public final SfToStringBuilder append(short[] array) {
		builder.append(array);
		return this;
	}

	/**
	 * Named overloads add fieldName=value to the field list; appending the same name twice prints
	 * it twice, nothing is merged.
	 */
	public final SfToStringBuilder append(String fieldName, boolean value) {
		builder.append(fieldName, value);
		return this;
	}

	public final SfToStringBuilder append(String fieldName, boolean[] array) {
		builder.append(fieldName, array);
		return this;
	}

	/**
	 * fullDetail chooses between listing every element and a short summary, which for arrays is
	 * the size in angle brackets.
	 */
	public final SfToStringBuilder append(String fieldName, boolean[] array, boolean fullDetail) {
		builder.append(fieldName, array, fullDetail);
		return this;
	}

	public final SfToStringBuilder append(String fieldName, byte value) {
		builder.append(fieldName, value);
		return this;
	}

	public final SfToStringBuilder append(String fieldName, byte[] array) {
		builder.append(fieldName, array);
		return this;
	}

	/**
	 * A byte array follows the same rule as any other primitive array, so with fullDetail true it
	 * lists each byte as a number.
	 */
	public final SfToStringBuilder append(String fieldName, byte[] array, boolean fullDetail) {
		builder.append(fieldName, array, fullDetail);
		return this;
	}

	public final SfToStringBuilder append(String fieldName, char value) {
		builder.append(fieldName, value);
		return this;
	}

	public final SfToStringBuilder append(String fieldName, char[] array) {
		builder.append(fieldName, array);
		return this;
	}

	public final SfToStringBuilder append(String fieldName, char[] array, boolean fullDetail) {
		builder.append(fieldName, array, fullDetail);
		return this;
	}

	public final SfToStringBuilder append(String fieldName, double value) {
		builder.append(fieldName, value);
		return this;
	}

	public final SfToStringBuilder append(String fieldName, double[] array) {
		builder.append(fieldName, array);
		return this;
	}

	public final SfToStringBuilder append(String fieldName, double[] array, boolean fullDetail) {
		builder.append(fieldName, array, fullDetail);
		return this;
	}

	public final SfToStringBuilder append(String fieldName, float value) {
		builder.append(fieldName, value);
		return this;
	}

	public final SfToStringBuilder append(String fieldName, float[] array) {
		builder.append(fieldName, array);
		return this;
	}

	public final SfToStringBuilder append(String fieldName, float[] array, boolean fullDetail) {
		builder.append(fieldName, array, fullDetail);
		return this;
	}

	public final SfToStringBuilder append(String fieldName, int value) {
		builder.append(fieldName, value);
		return this;
	}

	public final SfToStringBuilder append(String fieldName, int[] array) {
		builder.append(fieldName, array);
		return this;
	}

	public final SfToStringBuilder append(String fieldName, int[] array, boolean fullDetail) {
		builder.append(fieldName, array, fullDetail);
		return this;
	}

	public final SfToStringBuilder append(String fieldName, long value) {
		builder.append(fieldName, value);
		return this;
	}

	public final SfToStringBuilder append(String fieldName, long[] array) {
		builder.append(fieldName, array);
		return this;
	}

	public final SfToStringBuilder append(String fieldName, long[] array, boolean fullDetail) {
		builder.append(fieldName, array, fullDetail);
		return this;
	}

	/**
	 * The object is printed through its own toString, so its output is nested inside this field
	 * list.
	 */
	public final SfToStringBuilder append(String fieldName, Object object) {
		builder.append(fieldName, object);
		return this;
	}

	/**
	 * With fullDetail false, a plain object is summarised as its short class name in angle
	 * brackets instead of its toString.
	 */
	public final SfToStringBuilder append(String fieldName, Object object, boolean fullDetail) {
		builder.append(fieldName, object, fullDetail);
		return this;
	}

	public final SfToStringBuilder append(String fieldName, Object[] array) {
		builder.append(fieldName, array);
		return this;
	}

	/**
	 * fullDetail false gives the array's size summary; true lists each element's toString.
	 */
	public final SfToStringBuilder append(String fieldName, Object[] array, boolean fullDetail) {
		builder.append(fieldName, array, fullDetail);
		return this;
	}

	public final SfToStringBuilder append(String fieldName, short value) {
		builder.append(fieldName, value);
		return this;
	}

	public final SfToStringBuilder append(String fieldName, short[] array) {
		builder.append(fieldName, array);
		return this;
	}

	public final SfToStringBuilder append(String fieldName, short[] array, boolean fullDetail) {
		builder.append(fieldName, array, fullDetail);
		return this;
	}

	/**
	 * Puts another toString result, for example a superclass's, into the field list.
	 * ToStringBuilder expects that text to use the same style so that it can take the field part
	 * out of it.
	 */
	public final SfToStringBuilder appendSuper(String superToString) {
		builder.appendSuper(superToString);
		return this;
	}

	@Override
	public final String toString() {
		// The prefix and the builder text are joined with no separator, so any spacing must be
		// part of the prefix.
		return prefix + builder.toString();
	}
}
