package uk.co.mivotor.utils.text;

import org.apache.commons.lang3.builder.StandardToStringStyle;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Utility class used to simplify generating toString type strings where
 * a string prefix is followed by the contents of an object
 * between brackets [].
 */
public final class PrefixedToStringBuilder {

  private final String prefix;
  private final ToStringBuilder builder;

  /**
   * One shared style for all instances, set up once and not changed after the static block.
   */
  private static final StandardToStringStyle STYLE;

  static {
    STYLE = new StandardToStringStyle();
    STYLE.setUseClassName(false);
    STYLE.setUseIdentityHashCode(false);
    STYLE.setContentStart(" [");
    // Each field goes on its own line, indented three spaces; the separator is also placed before
    // the first field.
    STYLE.setFieldSeparator(System.lineSeparator() + "   ");
    STYLE.setFieldSeparatorAtStart(true);
    // Fields end in a newline followed by the closing bracket, so the output reads as prefix, "
    // [", one field per line, then "]".
    STYLE.setContentEnd(System.lineSeparator() + "]");
  }

  /**
   * begins a new PrefixedToStringBuilder chain
   * @param prefix the text placed before the built contents
   * @param object the object to build a string for
   */
  public PrefixedToStringBuilder(String prefix, Object object) {

    // The class name and identity hash are turned off in STYLE, so the object itself never appears
    // in the output; the prefix stands in for it.
    this.builder = new ToStringBuilder(object, STYLE);
    this.prefix = prefix;

  }

  public final PrefixedToStringBuilder append(int value) {
    builder.append(value);
    return this;
  }

  public final PrefixedToStringBuilder append(Object o) {
    builder.append(o);
    return this;
  }


  public final PrefixedToStringBuilder append(String fieldName, boolean value) {
    builder.append(fieldName, value);
    return this;
  }

  public final PrefixedToStringBuilder append(String fieldName, double value) {
    builder.append(fieldName, value);
    return this;
  }

  public final PrefixedToStringBuilder append(String fieldName, double[] value) {
    builder.append(fieldName, value);
    return this;
  }

  public final PrefixedToStringBuilder append(String fieldName, float value) {
    builder.append(fieldName, value);
    return this;
  }

  public final PrefixedToStringBuilder append(String fieldName, int value) {
    builder.append(fieldName, value);
    return this;
  }

  public final PrefixedToStringBuilder append(String fieldName, long value) {
    builder.append(fieldName, value);
    return this;
  }

  public final PrefixedToStringBuilder append(String fieldName, Object val) {
    builder.append(fieldName, val);
    return this;
  }

  public final PrefixedToStringBuilder append(String fieldName, Object[] objarray) {
    builder.append(fieldName, objarray);
    return this;
  }

  public final PrefixedToStringBuilder appendSuper(String superToString) {
    builder.appendSuper(superToString);
    return this;
  }

  /**
   * returns the prefix followed by the string built by the ToStringBuilder
   */
  @Override
  public final String toString() {
    // The prefix is added here rather than to the builder, so it comes before " [" with no
    // separator.
    return prefix + builder.toString();
  }
}
