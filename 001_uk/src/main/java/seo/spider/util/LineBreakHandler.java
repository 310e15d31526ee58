package seo.spider.util;

import org.jsoup.nodes.Element;

/**
 * A line break ends the current line; each br adds one, so two in a row leave a blank line.
 */
final class LineBreakHandler implements TagHandler {
    @Override
    public void startElement(final PlainTextFormatter formatter, final Element element) {
        // Always adds a break, even at the top of the output, unlike BlockHandler.
        formatter.newlines(1);
    }
}
