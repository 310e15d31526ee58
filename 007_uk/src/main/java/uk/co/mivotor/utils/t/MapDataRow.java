/*
 * A row built by appending values, each stored under the next column index counting from zero.
 * Reading a column that was never added gives null.
 */
package uk.co.mivotor.utils.t;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class MapDataRow implements DataRow {
   private final Map<Integer, String> values = new HashMap<>();
   private int nextIndex = 0;

   public final String getValue(int column) {
      return this.values.get(column);
   }

   public final void add(String value) {
      // A null value is stored as well, so it still uses up its column index.
      this.values.put(this.nextIndex, value);
      ++this.nextIndex;
   }

   public final String toString() {
      // Prints only the values, in the map's iteration order, without their column indexes.
      return this.values.values().toString();
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && this.getClass() == other.getClass()) {
         MapDataRow that = (MapDataRow)other;
         // Two rows are equal when they hold the same values under the same indexes and have
         // appended the same count.
         return (new EqualsBuilder()).append(this.nextIndex, that.nextIndex).append(this.values, that.values).isEquals();
      } else {
         return false;
      }
   }

   public final int hashCode() {
      return (new HashCodeBuilder(17, 37)).append(this.values).append(this.nextIndex).toHashCode();
   }
}
