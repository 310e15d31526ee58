package seo.spider.util;

import org.jsoup.nodes.Element;

/**
 * Keeps the cells of a table row apart: a cell ends with a space, which the formatter drops at
 * the start or end of a line and does not double.
 */
final class TableCellHandler implements TagHandler {
    @Override
    public void endElement(final PlainTextFormatter formatter, final Element element) {
        // Added after every cell, including the last one in a row.
        formatter.appendText(" ");
    }
}
