/*
 * Adapts a jsoup Element to ContentVisitor. extractValue lets the DataType call back the matching
 * visit method, which stores the element's inner HTML, outer HTML or whole text, and then returns
 * that value.
 */
package seo.spider.extraction;

import org.jsoup.nodes.Element;

import seo.spider.extraction.CustomExtractionInfo.DataType;

/**
 * Reads the contents of an Element from its visitor method
 */
final class ElementContentReader implements ContentVisitor {
	
	private final DataType dataType;
	private final Element element;
	/**
	 * Stays empty for FUNCTION_VALUE, which calls no visit method.
	 */
	private String value = "";
	
	public ElementContentReader(DataType dataType, Element element) {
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
		value = element.wholeText();
	}
	
	public final String extractValue() {
		dataType.accept(this);
		return value;
	}
}
