/*
 * Produces multi-line toString text by putting a caller-supplied class name in front of a
 * commons-lang ToStringBuilder output, with one shared style. Each append forwards to the builder
 * and returns this so calls can be chained.
 */
package uk.co.mivotor.utils.S;

import org.apache.commons.lang3.builder.StandardToStringStyle;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A wrapper around {@code ToStringBuilder} to assist in formatting class members in calls to
 * {@code toString()}.
 */
public final class ToStringHelper {
  private static final StandardToStringStyle STYLE;

  static {
    STYLE = new StandardToStringStyle();
    // The builder prints neither the class name nor the identity hash, so the label comes only
    // from the name field.
    STYLE.setUseClassName(false);
    STYLE.setUseIdentityHashCode(false);
    STYLE.setContentStart(" [");
    STYLE.setFieldSeparator(System.lineSeparator() + "   ");
    // With the separator also placed before the first field, every field gets its own indented
    // line.
    STYLE.setFieldSeparatorAtStart(true);
    STYLE.setContentEnd(System.lineSeparator() + "]");
  }

  private final ToStringBuilder builder;
  private final String name;

  public ToStringHelper(String className, Object object) {
    this.builder = new ToStringBuilder(object, STYLE);
    this.name = className;
  }

  public final ToStringHelper append(Object s) {
    builder.append(s);
    return this;
  }

  public final ToStringHelper append(String fieldName, boolean value) {
    builder.append(fieldName, value);
    return this;
  }

  public final ToStringHelper append(String fieldName, int value) {
    builder.append(fieldName, value);
    return this;
  }

  public final ToStringHelper append(String fieldName, long value) {
    builder.append(fieldName, value);
    return this;
  }

  public final ToStringHelper append(String fieldName, Object value) {
    builder.append(fieldName, value);
    return this;
  }

  @Override
  public final String toString() {
    // For example, name "Foo" with append("a", 1) gives "Foo [", then "   a=1", then "]" on three
    // lines.
    return name + builder.toString();
  }
}
