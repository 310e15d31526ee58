/*
 * Turns a jsoup element into a string for one data type, by letting DataType.accept call back the
 * matching visit method.
 */
package seo.spider.extraction;

import org.jsoup.nodes.Element;

import seo.spider.extraction.CustomExtractionInfo.DataType;

/**
 * Reads the content of an HTML element according to the requested data type.
 *
 */
final class ElementContentReader implements ExtractionVisitor {
    private final DataType dataType;
    private final Element element;
    /**
     * Stays empty for data types that trigger no visit, such as COUNT and FUNCTION_VALUE.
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
        // wholeText keeps the element's text with its original whitespace.
        value = element.wholeText();
    }

    public final String getValue() {
        dataType.accept(this);
        return value;
    }
}
