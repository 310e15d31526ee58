package seo.spider.extraction;

/**
 * The visitor interface for a custom extractor DataType.
 */
public interface ContentVisitor {

	void visitInnerHtml();

	void visitOuterHtml();

	void visitText();
}
