package uk.co.mivotor.utils.Q;

/**
 * SQL helper class for holding assignments such as "key0 = 11, key1 = 12".
 * 
 *
 */
public final class Assignments {

  private final StringBuilder builder;

  public Assignments() {
    builder = new StringBuilder();
  }

  /**
   * Adds the key and value as "key0 = value0" pair to the assignments.
   * @param key the key that is assigned a value
   * @param value the value to assign the key
   */
  public final void add(String key, String value) {
    // A separator is added only between pairs, so one pair gives "k = v" and two give "k = v, k2 =
    // v2".
    if (builder.length() != 0) {
      builder.append(", ");
    }
    builder.append(key);
    builder.append(" = ");
    // The value is appended as given, with no quoting or escaping.
    builder.append(value);
  }

  @Override
  public final String toString() {
    return builder.toString();
  }

}
