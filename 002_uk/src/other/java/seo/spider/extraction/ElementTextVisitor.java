/*
 * Renders one jsoup element in the form chosen by its data type. The data type calls back one
 * visit method, and that method stores the element's content.
 */
package seo.spider.extraction;

import org.jsoup.nodes.Element;

final class ElementTextVisitor implements DataTypeVisitor{
   private final CustomExtractionInfo$DataType dataType;
   private final Element element;
   private String value = "";

   public ElementTextVisitor(CustomExtractionInfo$DataType dataType, Element element) {
      this.dataType = dataType;
      this.element = element;
   }

   @Override
   public final void visitInnerHtml() {
      value = element.html();
   }

   @Override
   public final void visitOuterHtml() {
      value = element.outerHtml();
   }

   @Override
   public final void visitText() {
      // wholeText keeps the element's text whitespace as is.
      value = element.wholeText();
   }

   /**
    * If the data type calls no visit method, the initial empty string is returned.
    */
   public final String extract() {
      dataType.id1986286646(this);
      return value;
   }
}
