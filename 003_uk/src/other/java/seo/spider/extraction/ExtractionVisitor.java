/*
 * Callbacks DataType.accept invokes, one per kind of element content.
 */
package seo.spider.extraction;

public interface ExtractionVisitor {

    void visitInnerHtml();

    void visitOuterHtml();

    void visitText();
} // ExtractionVisitor
