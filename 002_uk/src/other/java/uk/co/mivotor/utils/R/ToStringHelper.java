package uk.co.mivotor.utils.R;

import org.apache.commons.lang3.builder.StandardToStringStyle;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Pretty prints data.
 *
 */
public final class ToStringHelper {

  /**
   * Shared by all instances; configured once when the class is loaded.
   */
  private static final StandardToStringStyle STYLE = new StandardToStringStyle();
  static {
    STYLE.setUseClassName(false);
    STYLE.setUseIdentityHashCode(false);
    STYLE.setContentStart(" [");
    // Each field goes on its own indented line and the closing bracket on a new line.
    STYLE.setFieldSeparator(System.lineSeparator() + "   ");
    STYLE.setFieldSeparatorAtStart(true);
    STYLE.setContentEnd(System.lineSeparator() + "]");
  }

  private final String prefix;

  private final ToStringBuilder builder;

  /**
   * Constructor.
   * 
   * @param originalString string returned from Object#toString()
   * @param instance of class from which toString was called
   */
  public ToStringHelper(String originalString, Object instance) {
    // The style omits the class name and hash, so the given prefix identifies the object instead.
    this.builder = new ToStringBuilder(instance, STYLE);
    this.prefix = originalString;
  }

  /**
   * Appends an {@code int} value to the {@code toString}.
   *
   * @param value the value to add to the {@code toString}
   * @return this
   */
  public final ToStringHelper append(int value) {
    builder.append(value);
    return this;
  }

  /**
   * Appends an {@code Object} value to the {@code toString}.
   *
   * @param obj the value to add to the {@code toString}.
   * @return this
   */
  public final ToStringHelper append(Object obj) {
    builder.append(obj);
    return this;
  }

  /**
   * Appends a {@code boolean} value to the {@code toString}.
   *
   * @param fieldName the field name
   * @param value the value to add to the {@code toString}
   * @return this
   */
  public final ToStringHelper append(String fieldName, boolean value) {
    builder.append(fieldName, value);
    return this;
  }

  /**
   * Appends a {@code double} value to the {@code toString}.
   *
   * @param fieldName the field name
   * @param value the value to add to the {@code toString}
   * @return this
   */
  public final ToStringHelper append(String fieldName, double value) {
    builder.append(fieldName, value);
    return this;
  }

  /**
   * Appends a {@code double[]} value to the {@code toString}.
   *
   * @param fieldName the field name
   * @param values the value to add to the {@code toString}
   * @return this
   */
  public final ToStringHelper append(String fieldName, double[] values) {
    builder.append(fieldName, values);
    return this;
  }

  /**
   * Appends a {@code float} value to the {@code toString}.
   *
   * @param fieldName the field name
   * @param value the value to add to the {@code toString}
   * @return this
   */
  public final ToStringHelper append(String fieldName, float value) {
    builder.append(fieldName, value);
    return this;
  }

  /**
   * Appends a {@code int} value to the {@code toString}.
   *
   * @param fieldName the field name
   * @param value the value to add to the {@code toString}
   * @return this
   */
  public final ToStringHelper append(String fieldName, int value) {
    builder.append(fieldName, value);
    return this;
  }

  /**
   * Appends a {@code long} value to the {@code toString}.
   *
   * @param fieldName the field name
   * @param value the value to add to the {@code toString}
   * @return this
   */
  public final ToStringHelper append(String fieldName, long value) {
    builder.append(fieldName, value);
    return this;
  }

  /**
   * Appends an {@code Object} value to the {@code toString}.
   *
   * @param fieldName the field name
   * @param value the value to add to the {@code toString}. This member may be {@code null}
   * @return this
   */
  public final ToStringHelper append(String fieldName, Object value) {
    builder.append(fieldName, value);
    return this;
  }

  /**
   * Calls {@code super.toString()} and appends the value to the {@code toString}.
   *
   * @param superToString the result of calling {@code super.toString()}
   * @return this
   */
  public final ToStringHelper appendSuper(String superToString) {
    builder.appendSuper(superToString);
    return this;
  }

  @Override
  public final String toString() {
    // For example "Foo" followed by " [", a line per field, then "]".
    return prefix + builder.toString();
  }

}
