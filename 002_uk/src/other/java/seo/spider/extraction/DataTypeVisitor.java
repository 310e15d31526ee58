/*
 * Callbacks a data type dispatches to, one per content form.
 */
package seo.spider.extraction;

public interface DataTypeVisitor {
	void visitInnerHtml();
	void visitOuterHtml();
	void visitText();
}
