/*
 * Collects a tag name and an optional id, class and index, trimming the strings, then creates a
 * LinkPathNode. An unset id or class stays null and an unset index stays 0, and the node treats
 * these as absent.
 */
package uk.co.mivotor.seospider.linkpath;

public final class LinkPathNodeBuilder {
   private final String elementName;
   private String idValue;
   private String classValue;
   private int index;

   public LinkPathNodeBuilder(String elementName) {
      this.elementName = elementName.trim();
      this.idValue = null;
      this.classValue = null;
      this.index = 0;
   }

   /**
    * A null argument throws NullPointerException from trim; the same holds for the name in the
    * constructor and for withClassValue.
    */
   public final LinkPathNodeBuilder withIdValue(String idValue) {
      this.idValue = idValue.trim();
      return this;
   }

   public final LinkPathNodeBuilder withClassValue(String classValue) {
      this.classValue = classValue.trim();
      return this;
   }

   public final LinkPathNodeBuilder withIndex(int index) {
      this.index = index;
      return this;
   }

   public final LinkPathNode build() {
      return new LinkPathNode(this.elementName, this.idValue, this.classValue, this.index);
   }

}
