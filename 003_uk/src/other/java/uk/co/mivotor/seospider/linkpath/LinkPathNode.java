/*
 * One immutable step of a link path, which renders itself as an XPath step or a CSS compound
 * selector. LinkPathNodeBuilder creates it. LinkPath reads getElementName while building a path,
 * then joins the toXPath or toCssSelector output of its nodes. A null idValue or classValue leaves
 * that part out, and an index of 0 adds no position.
 */
package uk.co.mivotor.seospider.linkpath;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * An element name along with optional ID, CSS class, and index, which uniquely identifies an element in a path.
 * This information could be used to construct CSS selectors or XPaths.
 */
public final class LinkPathNode {
   private final String elementName;
   private final String idValue;
   private final String classValue;
   /**
    * Boxed, but always set from the int constructor parameter, so it is never null; only values
    * above 0 add a positional part.
    */
   private final Integer index;

   static {
      new LinkPathNodeBuilder("body").build();
   }

   /**
    * Package-private; from outside this package, nodes are made through LinkPathNodeBuilder, which
    * trims the strings first.
    */
   LinkPathNode(String elementName, String idValue, String classValue, int index) {
      this.elementName = elementName;
      this.idValue = idValue;
      this.classValue = classValue;
      this.index = index;
   }

   public final String getElementName() {
      return elementName;
   }

   final String toXPath() {
      StringBuilder builder = new StringBuilder(this.elementName);
      if (this.idValue != null) {
         builder.append("[");
         builder.append("@id='").append(this.idValue).append("'");
         if (this.classValue != null) {
            builder.append(" and ");
            builder.append("@class='").append(this.classValue).append("'");
         }
         builder.append("]");
      } else if (this.classValue != null) {
         builder.append("[");
         builder.append("@class='").append(this.classValue).append("'");
         builder.append("]");
      }

      if (this.index > 0) {
         builder.append("[").append(this.index).append("]");
      }

      return builder.toString();
   }

   /**
    * Name div, id foo, class "a b" and index 2 give div#foo.a.b:nth-of-type(2). Each space in the
    * class value becomes a dot, so every listed class must match.
    */
   final String toCssSelector() {
      StringBuilder builder = new StringBuilder(this.elementName);
      if (this.idValue != null) {
         builder.append("#").append(this.idValue);
      }
      if (this.classValue != null) {
         builder.append(".");
         builder.append(this.classValue.replace(" ", "."));
      }

      if (this.index > 0) {
         builder.append(":nth-of-type(").append(this.index).append(")");
      }

      return builder.toString();
   }

   @Override
   public final String toString() {
      return new StyledToStringBuilder("LinkPathNode", this)
            .appendField("mElementName", elementName)
            .appendField("mIdValue", idValue)
            .appendField("mClassValue", classValue)
            .appendField("mIndex", index)
            .toString();
   }

   /**
    * Compares all four fields, so nodes that differ only in index are unequal. LinkPath equality
    * compares its node lists through this method.
    */
   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o == null || getClass() != o.getClass()) {
         return false;
      }

      LinkPathNode that = (LinkPathNode)o;

      return new EqualsBuilder()
            .append(elementName, that.elementName)
            .append(idValue, that.idValue)
            .append(classValue, that.classValue)
            .append(index, that.index)
            .isEquals();
   }

   @Override
   public final int hashCode() {
      return new HashCodeBuilder(17, 37)
            .append(elementName)
            .append(idValue)
            .append(classValue)
            .append(index)
            .toHashCode();
   }

}
