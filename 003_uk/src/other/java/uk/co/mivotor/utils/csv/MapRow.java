/*
 * A row built by appending values, each stored under the next position starting at 0, so getValue
 * returns null past the last value added.
 */
package uk.co.mivotor.utils.csv;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class MapRow implements Row2 {

  private final Map<Integer, String> values = new HashMap<>();
  /**
   * Only addValue changes this, so it always equals the number of values added; comparing it in
   * equals and hashCode adds no separate condition.
   */
  private int nextIndex = 0;

  @Override
  public final String getValue( int aColIndex ) {
    return values.get( aColIndex );
  }

  /**
   * An added null is stored as such and reads back the same as a missing column.
   */
  public final void addValue( String aValue ) {
    values.put( nextIndex, aValue );
    nextIndex++;
  }

  @Override
  public final String toString() {
    return values.values().toString();
  }


  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if ((obj == null) || (getClass() != obj.getClass())) {
      return false;
    }
    MapRow other = (MapRow) obj;
    return new EqualsBuilder()
      .append(nextIndex, other.nextIndex)
      .append(values, other.values)
      .isEquals();
  }


  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public final int hashCode() {
    return new HashCodeBuilder(17, 37)
      .append(values)
      .append(nextIndex)
      .toHashCode();
  }
  
}
