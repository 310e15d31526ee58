/*
 * Handles preformatted blocks with BlockHandler spacing values of 1 and 1, and keeps the
 * formatter's preformatted flag set from entry until the element ends.
 */
package seo.spider.util;

import org.jsoup.nodes.Element;

final class PreformattedHandler extends BlockHandler {
    PreformattedHandler() {
        super(1, 1);
    }

    @Override
    public void startElement(final PlainTextFormatter formatter, final Element element) {
        super.startElement(formatter, element);
        // The flag is set after the base block handling on entry, and it is cleared after that
        // handling on exit.
        formatter.preformatted = true;
    }

    @Override
    public void endElement(final PlainTextFormatter formatter, final Element element) {
        super.endElement(formatter, element);
        formatter.preformatted = false;
    }
}
