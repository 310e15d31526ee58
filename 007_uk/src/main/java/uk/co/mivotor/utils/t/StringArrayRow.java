/*
 * A row backed by a string array, such as a record read from a CSV file. A missing column or a
 * null array gives null instead of an error.
 */
package uk.co.mivotor.utils.t;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.util.Strings;

public final class StringArrayRow implements DataRow {
   private List<String> values = new ArrayList<>();

   public StringArrayRow(String[] values) {
      // A null array leaves the empty list, so every column returns null.
      if (values != null) {
         // Arrays.asList makes a fixed-size view backed by the array, so later changes to the
         // array show through.
         this.values = Arrays.asList(values);
      }

   }

   public final String getValue(int column) {
      String value = null;
      // Columns at or past the end give null. Negative columns pass this check and make get throw,
      // so callers must pass non-negative indexes.
      if (column < this.values.size()) {
         value = this.values.get(column);
      }

      return value;
   }

   public final String toString() {
      // Joins the values with commas inside brackets. For example, a and b print as [a,b].
      return "[" + Strings.join(this.values, ',') + "]";
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && this.getClass() == other.getClass()) {
         StringArrayRow that = (StringArrayRow)other;
         return (new EqualsBuilder()).append(this.values, that.values).isEquals();
      } else {
         return false;
      }
   }

   public final int hashCode() {
      return (new HashCodeBuilder(17, 37)).append(this.values).toHashCode();
   }
}
