/*
 * A Serializable name and search-term pair with value equality and mutable fields. An instance can
 * be made from an index, from both values, or as a copy of another instance.
 */
package uk.co.mivotor.seospider.linkpath;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

public class CustomLinkPositionInfo implements Serializable {
   /**
    * An explicit serialVersionUID keeps the stream identity fixed when members are edited
    * compatibly.
    */
   private static final long serialVersionUID = 1L;

   private String mName;
   private String mSearchTerm;

   /**
    * Index 3 gives the name "Position 3" and an empty search term. No range is enforced, so 0 or
    * negative values are accepted.
    */
   public CustomLinkPositionInfo(int index) {
      mName = "Position " + index;
      mSearchTerm = "";
   }

   public CustomLinkPositionInfo(String name, String searchTerm) {
      mName = name;
      mSearchTerm = searchTerm;
   }

   /**
    * Copies both fields from the source; a null source throws NullPointerException.
    */
   public CustomLinkPositionInfo(CustomLinkPositionInfo customLinkPosition) {
      mName = customLinkPosition.mName;
      mSearchTerm = customLinkPosition.mSearchTerm;
   }

   public final String getName() {
      return mName;
   }

   public final void setName(String name) {
      mName = name;
   }

   public final String getSearchTerm() {
      return mSearchTerm;
   }

   public final void setSearchTerm(String searchTerm) {
      mSearchTerm = searchTerm;
   }

   /**
    * Requires an exact class match, so a subclass instance never equals a base instance. Both
    * fields are compared, and null matches null.
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o == null || getClass() != o.getClass()) {
         return false;
      }

      CustomLinkPositionInfo customLinkPosition = (CustomLinkPositionInfo)o;

      return new EqualsBuilder()
            .append(mName, customLinkPosition.mName)
            .append(mSearchTerm, customLinkPosition.mSearchTerm)
            .isEquals();
   }

   /**
    * Uses the same two fields as equals, so equal objects hash alike. The setters change those
    * fields, so an instance changed after being put in a hash set no longer sits in its matching
    * bucket.
    */
   @Override
   public int hashCode() {
      return new HashCodeBuilder(17, 37)
            .append(mName)
            .append(mSearchTerm)
            .toHashCode();
   }

   @Override
   public String toString() {
      return new StyledToStringBuilder("CustomLinkPositionInfo", this)
            .appendField("mName", mName)
            .appendField("mSearchTerm", mSearchTerm)
            .toString();
   }

}
