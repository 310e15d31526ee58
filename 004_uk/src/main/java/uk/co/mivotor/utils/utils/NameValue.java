/*
 * Immutable pair of two strings with value-based equality, so it can serve as a map key or set
 * element. Either string may be null.
 */
package uk.co.mivotor.utils.utils;

import java.util.Objects;

public class NameValue
{
  private final String mName;
  private final String mValue;

  public NameValue(final String name, final String value)
  {
    mName = name;
    mValue = value;
  }

  /**
   * @return the name
   */
  public String getName()
  {
    return mName;
  }

  /**
   * @return the value
   */
  public String getValue()
  {
    return mValue;
  }

  @Override
  public int hashCode()
  {
    // Objects.hash and Objects.equals both accept nulls and treat two nulls as equal, which keeps
    // hashCode consistent with equals.
    return Objects.hash(mName, mValue);
  }

  @Override
  public boolean equals(final Object obj)
  {
    if (this == obj)
      return true;
    // The instanceof check also rejects null and admits subclasses of NameValue.
    if (!(obj instanceof NameValue))
      return false;
    final NameValue other = (NameValue)obj;

    return Objects.equals(mName, other.mName) && Objects.equals(mValue, other.mValue);
  }

  @Override
  public String toString()
  {
    return "NameValue [mName=" + mName + ", mValue=" + mValue + "]";
  }
}
