package seo.spider.ui;

import java.util.Objects;

/**
 * A row of URL details: a name, a canonical name, a value and the value from the other crawl
 * when diffing.
 */
public final class UrlDetailsRow {

  private final String name;
  private final String value;
  private final String diffOtherValue;
  private final String canonicalName;

  public UrlDetailsRow(String name, String canonicalName, String value, String diffOtherValue) {
    this.name = name;
    this.canonicalName = canonicalName;
    this.value = value;
    this.diffOtherValue = diffOtherValue;
  }

  public final String getName() {
    return name;
  }

  public final String getValue() {
    return value;
  }

  public final String getDiffOtherValue() {
    return diffOtherValue;
  }

  // Not supported; rows are not meant for hash-based collections.
  @Override
  public final int hashCode() {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean equals(Object otherObj) {
    boolean isEqual;

    if (this == otherObj) {
      isEqual = true;
    } else if (otherObj instanceof UrlDetailsRow other) {
      isEqual = Objects.equals(name, other.name)
          && Objects.equals(value, other.value)
          && Objects.equals(canonicalName, other.canonicalName)
          && Objects.equals(diffOtherValue, other.diffOtherValue);
    } else {
      isEqual = false;
    }
    return isEqual;
  }

  @Override
  public final String toString() {
    // Field labels in the output keep an m prefix that does not match the field names.
    return "UrlDetailsRow [mName=" + name + ", mCanonicalName=" + canonicalName + ", mValue="
        + value + ", mDiffOtherValue=" + diffOtherValue + "]";
  }
}
